/*
 * Loads a request the signed-in user sent, with its transaction history, off the main thread and
 * binds both into the base fragment's views; the base calls load on each resume and refresh, so
 * the status is fetched again after returning from the pay screen. An exception, an unsuccessful
 * result or missing Data ends in the base's failure toast. The footer offers cancel through the
 * base's runAction, which reloads on success, and payment through the hosting
 * BaseRequestDetailActivity, which opens the pay screen for this request's id.
 */
package com.ralveren.shs.request;

import android.content.Intent;
import android.os.AsyncTask;

import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.shared.view.FooterButtonsView;
import com.ralveren.shs.shared.view.UserInfoCell;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shsdata.models.APIResultYuepaiRequestRelatedInfo;
import com.ralveren.shsdata.models.RequestTransactionInfo;
import com.ralveren.shsdata.models.ThreadWxRequestInfo;
import com.ralveren.shsdata.types.FeeType;
import com.ralveren.shsdata.types.RequestTransactionStatus;

import java.util.List;

import base.common.util.AsyncTaskRunner;

/**
 * A request that the signed-in user sent: the yuepai's owner (the avatar opens the yuepai), the
 * fee, the message, the status and what was done to it. Before the owner answers it can be
 * cancelled, and paid for when the yuepai charges.
 */
public class MyRequestDetailFragment extends RequestDetailFragment {

    public static MyRequestDetailFragment newInstance(int requestId) {
        return withRequestId(new MyRequestDetailFragment(), requestId);
    }

    @Override
    protected void load() {
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultYuepaiRequestRelatedInfo>() {
            @Override
            protected APIResultYuepaiRequestRelatedInfo doInBackground(Integer... ids) {
                try {
                    return ApiClient.getInstance().getRequestRelatedInfo(AuthManager.getInstance().getAuthInfo(), ids[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultYuepaiRequestRelatedInfo result) {
                if (result != null && result.Success && result.Data != null) {
                    bind(result.Data, result.Transactions);
                } else {
                    showFailed();
                }
            }
        }, requestId);
    }

    private void bind(final ThreadWxRequestInfo data, List<RequestTransactionInfo> transactions) {
        userInfoCell.bind(data.UserAvatarLarge, data.UserTitle, data.UserSex, data.UIUserLabelTitle);
        // The listener captures this bind's data, so a tap on the avatar opens the thread with
        // this request's ThreadID.
        userInfoCell.setListener(new UserInfoCell.OnAvatarClickListener() {
            @Override
            public void onAvatarClick() {
                openThread(data.ThreadID);
            }
        });
        // PayFee is an optional value here; when it is null or absent, null goes to showFee, which
        // then hides the amount and shows only the fee type's title.
        showFee(data.PayType, data.PayTypeTitle, data.PayFee != null && data.PayFee.isPresent() ? data.PayFee.get() : null);
        messageView.setText(data.RequestMessage);
        statusView.setText(data.RequestTransactionStatusTitle);
        // Each transaction becomes one line of time, user and action separated by spaces, e.g.
        // "10:00", "Owner" and "accepted" give "10:00 Owner accepted"; trim drops the last
        // newline, and a null or empty list leaves the text empty.
        StringBuilder history = new StringBuilder();
        if (transactions != null) {
            for (RequestTransactionInfo transaction : transactions) {
                history.append(transaction.CreatedTime).append(' ').append(transaction.UserTitle).append(' ')
                        .append(transaction.TransactionActionTitle).append('\n');
            }
        }
        transactionsView.setText(history.toString().trim());

        // Only a request still in its start status can be cancelled or paid; for any other status
        // the footer is hidden.
        boolean start = RequestTransactionStatus.STATUS_START.equals(data.RequestTransactionStatus);
        if (start) {
            footerButtons.setLeftButton("取消约拍", FooterButtonsView.ButtonStyle.Alert, new FooterButtonsView.OnButtonClickListener() {
                @Override
                public void onButtonClick(int index) {
                    runAction(RequestTransactionStatus.STATUS_CANCELLED);
                }
            });
            if (FeeType.shouldPayForRequest(data.PayType)) {
                // The pay button is set only when the fee type makes the sender pay, and its tap
                // casts the host to BaseRequestDetailActivity, so this fragment must sit in such
                // an activity.
                footerButtons.setRightButton("现在支付", FooterButtonsView.ButtonStyle.Primary, new FooterButtonsView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int index) {
                        ((BaseRequestDetailActivity) getActivity()).startRequestPayment(requestId);
                    }
                });
            }
        }
        showFooter(start);
    }

    /**
     * Opens the yuepai detail screen with the thread's id passed in DetailArgs.
     */
    private void openThread(int threadId) {
        DetailArgs args = new DetailArgs();
        args.threadId = threadId;
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        args.applyTo(intent);
        startActivity(intent);
    }
}
