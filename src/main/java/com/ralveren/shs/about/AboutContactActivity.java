/*
 * Contact screen whose only button starts a chat with the help account. After a login check it
 * shows progress and fetches the help user id on a background AsyncTask. onPostExecute then hides
 * the progress on the UI thread and opens ChatUserActivity with that id, or shows a not-found
 * message.
 */
package com.ralveren.shs.about;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.common.util.AsyncTaskRunner;

import com.ralveren.shs.BaseTabActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.message.ChatUserActivity;
import com.ralveren.shs.common.args.ChatArgs;

public class AboutContactActivity extends BaseTabActivity {

    private void startChat() {
        // Without a login it opens the login flow and starts no request.
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }
        showProgress();
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance().getHelpUserId();
                }
                catch (Exception ex) {
                    // A failed request is only printed; falling through to return 0 makes it look
                    // like a missing help user.
                    ex.printStackTrace();
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer userId) {
                hideProgress();
                // Zero and negative ids are both taken as no help user, so an exception (0) and a
                // non-positive server value give the same message.
                if (userId <= 0) {
                    showUserNotFound();
                } else {
                    openChatUser(userId);
                }
            }
        };
        AsyncTaskRunner.execute(task);
    }

    private void showUserNotFound()
    {
        showMessage(R.string.message_help_user_not_found);
    }

    private void openChatUser(int userId) {
        ChatArgs args = new ChatArgs();
        args.userId = userId;
        Intent intent = new Intent(this, ChatUserActivity.class);
        // The chosen user id goes onto the intent through ChatArgs before the chat screen starts.
        args.applyTo(intent);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_contact);
        setupToolbar(true, R.string.activity_about_contact);

        Button buttonView = (Button) findViewById(R.id.chat_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startChat();
            }
        });
    }
}
