/*
 * Shows a screen titled 设置QQ whose single edit row, wrapped as an AmountRowView, is labeled QQ; no
 * input is read or saved.
 */
package com.ralveren.shs.user;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.shared.view.AmountRowView;

public class SetQQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_qq);

        setupToolbar(true, "设置QQ");

        // Wraps the edit_row layout in the AmountRowView helper so its label can be set.
        AmountRowView amountRowView = AmountRowView.from((ViewGroup) findViewById(R.id.edit_row));
        amountRowView.setLabel("QQ");
    }
}
