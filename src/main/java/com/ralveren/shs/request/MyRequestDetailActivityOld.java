/*
 * Shows one request the current user sent: the other user's cell, the fee type and amount, the
 * message and a status description. onCreate binds the views and calls loadRequestInfo, whose
 * matching result is kept in threadInfo and passed to bindRequestInfo, which ends in
 * updateStatusDescription. Only the start status adds footer buttons. Paying hands the request id
 * to startRequestPayment, and cancelling asks for confirmation, then runs the cancel action
 * through RequestDetailFragment.runAction with a callback that reloads the request. Tapping the
 * avatar opens the thread's detail screen once the request has loaded.
 */
package com.ralveren.shs.request;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.common.args.MyRequestArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.shared.view.FooterButtonsView;
import com.ralveren.shs.shared.view.UserInfoCell;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultYuepaiRequestInfo;
import com.ralveren.shsdata.models.ThreadWxRequestInfo;
import com.ralveren.shsdata.types.FeeType;
import com.ralveren.shsdata.types.RequestTransactionStatus;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class MyRequestDetailActivityOld extends BaseRequestDetailActivity {

    MyRequestArgs args;
    /**
     * Null until a matching response arrives; openThreadDetail checks it, and the pay button
     * exists only after it has been set.
     */
    ThreadWxRequestInfo threadInfo;

    UserInfoCell userInfoCell;
    TextView feeTypeView;
    TextView feeView;
    TextView messageView;
    TextView statusDescriptionView;
    FooterButtonsView footerButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_request_detail_old);

        args = MyRequestArgs.fromIntent(getIntent());
        setupToolbar(true, R.string.activity_yuepai_my_request_detail);

        userInfoCell = UserInfoCell.create(findViewById(R.id.user_info_cell));
        userInfoCell.setListener(new UserInfoCell.OnAvatarClickListener() {
            @Override
            public void onAvatarClick() {
                openThreadDetail();
            }
        });
        feeTypeView = findViewById(R.id.yuepai_fee_type);
        feeView = findViewById(R.id.yuepai_fee);

        messageView = findViewById(R.id.request_message);
        statusDescriptionView = findViewById(R.id.request_status_description);
        footerButtons = FooterButtonsView.create((ViewGroup) findViewById(R.id.footer_buttons));

        loadRequestInfo();
    }

    /**
     * The request is fetched by the intent's id on a background task; an exception is printed and
     * becomes a null result.
     */
    private void loadRequestInfo(){
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultYuepaiRequestInfo>() {
            @Override
            protected APIResultYuepaiRequestInfo doInBackground(Integer... ids) {
                int requestId = ids[0];
                final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getInstance().getRequestInfo(authInfo, requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultYuepaiRequestInfo requestInfoAPIResult) {
                hideProgress();
                // A failure, or a response whose RequestID differs from the one in the intent, binds
                // nothing and shows that the load failed.
                if(requestInfoAPIResult != null && requestInfoAPIResult.Success &&
                    requestInfoAPIResult.Data != null && requestInfoAPIResult.Data.RequestID == args.requestId) {
                    threadInfo = requestInfoAPIResult.Data;
                    bindRequestInfo(threadInfo);
                } else {
                    showMessage(R.string.message_load_failed);
                }
            }
        },  args.requestId);
    }

    /**
     * Sends the cancelled status for this request id, and the callback reloads the request so the
     * screen shows the server's new state.
     */
    private void cancelRequest() {
        RequestDetailFragment.runAction(this, RequestTransactionStatus.STATUS_CANCELLED, args.requestId, new Runnable() {
            @Override
            public void run() {
                loadRequestInfo();
            }
        });
    }

    /**
     * Confirming runs cancelRequest; the negative button has an empty listener, so it only closes
     * the dialog.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyRequestDetailActivityOld.this, R.style.MyDialogTheme);
        builder.setTitle(R.string.dialog_cancel_request);
        builder.setPositiveButton(getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelRequest();
            }
        });
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * threadInfo is assigned before bindRequestInfo can add the pay button, so it is non-null
     * whenever this runs.
     */
    private void payRequest(){
        startRequestPayment(this.threadInfo.RequestID);
    }

    /**
     * Does nothing until the request has loaded; it then opens the detail screen for the request's
     * thread id, passed through DetailArgs.
     */
    private void openThreadDetail() {
        if(threadInfo != null) {
            Intent intent = new Intent(this, DetailActivity.class);
            DetailArgs detailArgs = new DetailArgs();
            detailArgs.threadId = threadInfo.ThreadID;
            detailArgs.applyTo(intent);
            startActivity(intent);
        }
    }

    /**
     * Maps the status string to a description. An empty value counts as submitted, and a value
     * matching none of the constants leaves the previous text. Footer buttons are added only for
     * the start status.
     */
    private void updateStatusDescription(String requestStatus) {
        if(StringUtils.isEmpty(requestStatus) || requestStatus.equals(RequestTransactionStatus.STATUS_SUBMITTED)) {
            statusDescriptionView.setText(R.string.request_status_submitted_description);
        }
        else {
            if (requestStatus.equals(RequestTransactionStatus.STATUS_START)) {
                statusDescriptionView.setText(R.string.request_status_start_description);
                footerButtons.setRightButton("现在支付", FooterButtonsView.ButtonStyle.Primary, new FooterButtonsView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int buttonIndex) {
                        payRequest();
                    }
                });
                footerButtons.setLeftButton("取消约拍", FooterButtonsView.ButtonStyle.Alert, new FooterButtonsView.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int buttonIndex) {
                        showCancelDialog();
                    }
                });
            } else if (requestStatus.equals(RequestTransactionStatus.STATUS_CANCELLED)) {
                statusDescriptionView.setText(R.string.request_status_cancelled_description);
            } else if (requestStatus.equals(RequestTransactionStatus.STATUS_PAID)) {
                statusDescriptionView.setText(R.string.request_status_paid_description);
            } else if (requestStatus.equals(RequestTransactionStatus.STATUS_ABORTED)) {
                statusDescriptionView.setText(R.string.request_status_aborted_description);
            } else if (requestStatus.equals(RequestTransactionStatus.STATUS_RECEIVED)) {
                statusDescriptionView.setText(R.string.request_status_received_description);
            } else if (requestStatus.equals(RequestTransactionStatus.STATUS_REJECTED)) {
                statusDescriptionView.setText(R.string.request_status_rejected_description);
            } else if (requestStatus.equals(RequestTransactionStatus.STATUS_FINISHED)) {
                statusDescriptionView.setText(R.string.request_status_finished_description);
            }
        }
    }

    /**
     * Fills the user cell, fee type, fee amount and message, then sets the status text and buttons
     * from the transaction status.
     */
    private void bindRequestInfo(ThreadWxRequestInfo requestInfo) {
        if(requestInfo == null) {
            return;
        }

        userInfoCell.bind(requestInfo.UserAvatarLarge, requestInfo.UserTitle, requestInfo.UserSex, requestInfo.UIUserLabelTitle);

        feeTypeView.setText(requestInfo.PayTypeTitle);
        boolean showFee = false;
        if(FeeType.shouldDisplayFeeAmount(requestInfo.PayType) && requestInfo.PayFee.isPresent()) {
            showFee = true;
            // The amount's string form is followed by the currency unit string from resources.
            String formattedFee = String.format("%s%s", requestInfo.PayFee.get(), ColorUtils.getString(this, R.string.rmb_yuan));
            feeView.setText(formattedFee);
        }
        // Visibility is set on every bind, so a reload whose fee no longer qualifies hides an
        // amount shown earlier.
        feeView.setVisibility(showFee ? View.VISIBLE : View.GONE);
        messageView.setText(requestInfo.RequestMessage);
        updateStatusDescription(requestInfo.RequestTransactionStatus);
    }
}
