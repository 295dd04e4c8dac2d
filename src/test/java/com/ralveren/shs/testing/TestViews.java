package com.ralveren.shs.testing;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;

/**
 * Reading and driving a screen's views as a user does.
 */
public final class TestViews {

    private TestViews() {
    }

    /**
     * The text of the TextView of that id.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of the TextView of that id under view.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The first TextView under view (itself included) that shows exactly text; null when none does.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Waits (TestServer.await) until the activity shows the text.
     */
    public static void awaitText(Activity activity, String text) {
        TestServer.await(() -> shows(activity, text));
    }

    /**
     * The list (list_view) of the activity's fragment of that type; null while it has no view.
     */
    public static RecyclerView list(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    /**
     * The row at position of a RecyclerView, created for its view type and bound as the list
     * binds it, whether or not it is laid out.
     */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The menu of the activity's action bar.
     */
    public static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /**
     * Clicks the save_button of the action view of the toolbar's menu item.
     */
    public static void clickActionButton(Activity activity, int itemId) {
        MenuItemCompat.getActionView(menu(activity).findItem(itemId)).findViewById(R.id.save_button).performClick();
    }
}
