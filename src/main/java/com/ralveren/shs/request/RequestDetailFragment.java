package com.ralveren.shs.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.shared.view.FooterButtonsView;
import com.ralveren.shs.shared.view.UserInfoCell;
import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIRequestActionInfo;
import com.ralveren.shsdata.models.APIResultRequestAction;
import com.ralveren.shsdata.types.FeeType;
import com.ralveren.shsdata.types.RequestTransactionStatus;

import java.io.IOException;

import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;
import base.common.util.StringUtils;

/**
 * One request to a yuepai: a user, the fee, the message, the status and, in the footer, what can
 * be done to it now. A subclass loads it in load() and binds it.
 */
abstract class RequestDetailFragment extends BaseFragment {
    private static final String ARG_REQUEST_ID = "requestId";

    protected int requestId;
    protected UserInfoCell userInfoCell;
    protected TextView messageView;
    protected TextView statusView;
    protected TextView transactionsView;
    protected FooterButtonsView footerButtons;
    private TextView feeTypeView;
    private TextView feeView;
    private View footer;

    static <F extends Fragment> F withRequestId(F fragment, int requestId) {
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_ID, requestId);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract void load();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_detail, container, false);
        requestId = getArguments().getInt(ARG_REQUEST_ID);
        userInfoCell = UserInfoCell.create(view.findViewById(R.id.user_info_cell));
        feeTypeView = view.findViewById(R.id.yuepai_fee_type);
        feeView = view.findViewById(R.id.yuepai_fee);
        messageView = view.findViewById(R.id.request_message);
        statusView = view.findViewById(R.id.request_status_description);
        transactionsView = view.findViewById(R.id.request_transactions);
        footer = view.findViewById(R.id.footer_buttons);
        footerButtons = FooterButtonsView.create((ViewGroup) footer);
        footer.setVisibility(View.GONE);
        return view;
    }

    /**
     * Loads on each return too, so that a payment or an action made elsewhere shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void refresh() {
        load();
    }

    /**
     * The fee type's title, and the amount when the type has one and it is known (null when not).
     */
    protected void showFee(String payType, String payTypeTitle, Integer fee) {
        feeTypeView.setText(payTypeTitle);
        boolean showFee = FeeType.shouldDisplayFeeAmount(payType) && fee != null;
        feeView.setText(showFee ? fee + getString(R.string.rmb_yuan) : "");
        feeView.setVisibility(showFee ? View.VISIBLE : View.GONE);
    }

    protected void showFooter(boolean visible) {
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void showFailed() {
        MessageUtils.showToast(getActivity(), R.string.message_action_failed);
    }

    /**
     * Brings the request to a status: the yuepai's owner accepts (received) or rejects it, its
     * sender cancels it.
     */
    private static APIResultRequestAction sendAction(String status, int requestId) throws IOException {
        APIRequestActionInfo info = new APIRequestActionInfo();
        info.ThreadRequestID = requestId;
        APIClient api = ApiClient.getInstance();
        APIAuthInfo auth = AuthManager.getInstance().getAuthInfo();
        if (status.equals(RequestTransactionStatus.STATUS_RECEIVED)) {
            return api.acceptRequest(auth, info);
        } else if (status.equals(RequestTransactionStatus.STATUS_REJECTED)) {
            return api.rejectRequest(auth, info);
        }
        return api.cancelRequest(auth, info);
    }

    /**
     * Runs the action, then shows the request again; a refusal shows the server's reason.
     */
    protected void runAction(String status) {
        runAction(getActivity(), status, requestId, new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * Runs the action on the request, then calls reload; a refusal shows the server's reason on
     * the screen context.
     */
    static void runAction(final Context context, String status, final int requestId, final Runnable reload) {
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultRequestAction>() {
            @Override
            protected APIResultRequestAction doInBackground(String... statuses) {
                try {
                    return sendAction(statuses[0], requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultRequestAction result) {
                if (result != null && result.Success) {
                    reload.run();
                } else if (result != null && !StringUtils.isEmpty(result.ErrorMessage)) {
                    MessageUtils.showToast(context, result.ErrorMessage);
                } else {
                    MessageUtils.showToast(context, R.string.message_action_failed);
                }
            }
        }, status);
    }
}
