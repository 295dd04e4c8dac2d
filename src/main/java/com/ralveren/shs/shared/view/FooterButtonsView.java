/*
 * Wraps a footer layout that holds a left and a right text/button pair, found by id in create.
 * Calling setLeftButton or setRightButton hides that side's text, shows its button with the given
 * label and stores the listener. The click handlers are attached once in the constructor and read
 * the listener field at click time. A listener can therefore be set or swapped later without
 * rewiring the buttons.
 */
package com.ralveren.shs.shared.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralveren.shs.R;

public class FooterButtonsView {
    TextView leftText;
    Button leftButton;

    TextView rightText;
    Button rightButton;

    OnButtonClickListener leftListener;
    OnButtonClickListener rightListener;

    private FooterButtonsView(ViewGroup footer, TextView leftText, Button leftButton, TextView rightText, Button rightButton) {
        this.leftText = leftText;
        this.leftButton = leftButton;
        this.rightText = rightText;
        this.rightButton = rightButton;

        // Left clicks report index 0 and are dropped while no listener is set.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onButtonClick(0);
                }
            }
        });
        // Right clicks report index 1, so a single listener can tell the two sides apart.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onButtonClick(1);
                }
            }
        });
    }

    /**
     * Expects footer to contain views with ids left_text, left_button, right_text and
     * right_button. The constructor attaches click listeners to both buttons, so each button must
     * be found.
     */
    public static FooterButtonsView create(ViewGroup footer) {
        TextView leftText = (TextView)footer.findViewById(R.id.left_text);
        Button leftButton = (Button)footer.findViewById(R.id.left_button);

        TextView rightText = (TextView)footer.findViewById(R.id.right_text);
        Button rightButton = (Button)footer.findViewById(R.id.right_button);

        return new FooterButtonsView(footer, leftText, leftButton, rightText, rightButton);
    }

    /**
     * A null listener leaves the button visible, but its clicks then do nothing.
     */
    public void setLeftButton(String text, ButtonStyle buttonStyle, OnButtonClickListener listener ) {
        this.leftText.setVisibility(View.GONE);
        this.leftButton.setText(text);
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftListener = listener;
    }

    public void setRightButton(String text, ButtonStyle buttonStyle, OnButtonClickListener listener ) {
        this.rightText.setVisibility(View.GONE);
        this.rightButton.setText(text);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightListener = listener;
    }

    public enum ButtonStyle {
        Alert,
        Primary,
    }

    public interface OnButtonClickListener {
        void onButtonClick(int index);
    }
}
