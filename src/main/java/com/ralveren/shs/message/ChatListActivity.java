/*
 * Hosts the chat list by placing a ChatListFragment, tagged "ChatListFragment", in the layout's
 * fragment container.
 */
package com.ralveren.shs.message;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class ChatListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a duplicate.
        if(savedInstanceState == null) {
            ChatListFragment chatListFragment = new ChatListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, chatListFragment, "ChatListFragment");
            transaction.commit();
        }
    }

}
