/*
 * Loads one incoming request by its id off the main thread and binds it into the views that
 * RequestDetailFragment sets up; the base calls load on each resume and refresh. A thrown
 * exception, a result without Success or a result without Data all end in the base's failure
 * toast. The footer's two buttons hand a target status to the base's runAction, which sends it
 * and, on success, calls load again, so the screen redraws from the server's answer.
 */
package com.ralveren.shs.request;

import android.os.AsyncTask;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.shared.view.FooterButtonsView;
import com.ralveren.shsdata.models.APIResultYuepaiRequestInfoSimple;
import com.ralveren.shsdata.models.ThreadWxRequestInfoSimple;
import com.ralveren.shsdata.types.RequestTransactionStatus;

import base.common.util.AsyncTaskRunner;

/**
 * A request to a yuepai of the signed-in user, as its owner sees it: the sender, the message and
 * the status; while it waits (sent or paid) the owner accepts or rejects it.
 */
public class IncomingRequestDetailFragment extends RequestDetailFragment {

    public static IncomingRequestDetailFragment newInstance(int requestId) {
        return withRequestId(new IncomingRequestDetailFragment(), requestId);
    }

    @Override
    protected void load() {
        // The request id goes in as the task's parameter; any exception in the call becomes null,
        // so onPostExecute handles it like a refused result.
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultYuepaiRequestInfoSimple>() {
            @Override
            protected APIResultYuepaiRequestInfoSimple doInBackground(Integer... ids) {
                try {
                    return ApiClient.getInstance().getRequestInfoSimple(AuthManager.getInstance().getAuthInfo(), ids[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultYuepaiRequestInfoSimple result) {
                if (result != null && result.Success && result.Data != null) {
                    bind(result.Data);
                } else {
                    showFailed();
                }
            }
        }, requestId);
    }

    private void bind(ThreadWxRequestInfoSimple data) {
        userInfoCell.bind(data.RequestUserAvatarLarge, data.RequestUserTitle, data.RequestUserSex, data.RequestUserLabelsTitle);
        showFee(data.RequestPayType, data.RequestPayTypeTitle, data.RequestPayFee);
        messageView.setText(data.RequestMessage);
        // Uses the status title worded for the user who received the request, not the sender's
        // wording.
        statusView.setText(data.RequestTransactionStatusTitle4ReceivedUser);
        // Only a request in the start (sent) or paid status can still be answered; for any other
        // status showFooter hides the footer and no buttons are set here.
        boolean waiting = RequestTransactionStatus.STATUS_START.equals(data.RequestTransactionStatus)
                || RequestTransactionStatus.STATUS_PAID.equals(data.RequestTransactionStatus);
        if (waiting) {
            footerButtons.setLeftButton("拒绝", FooterButtonsView.ButtonStyle.Alert, new FooterButtonsView.OnButtonClickListener() {
                @Override
                public void onButtonClick(int index) {
                    // The rejected status makes the base's sendAction call the reject endpoint.
                    runAction(RequestTransactionStatus.STATUS_REJECTED);
                }
            });
            footerButtons.setRightButton("接受", FooterButtonsView.ButtonStyle.Primary, new FooterButtonsView.OnButtonClickListener() {
                @Override
                public void onButtonClick(int index) {
                    // The received status makes the base's sendAction call the accept endpoint.
                    runAction(RequestTransactionStatus.STATUS_RECEIVED);
                }
            });
        }
        showFooter(waiting);
    }
}
