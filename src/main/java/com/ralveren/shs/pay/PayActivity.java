/*
 * Lets the user pay for the order whose id comes in the launch intent, using the account balance,
 * WeChat or Alipay. onCreate wires the three check rows and the pay button, then loadPayStageInfo
 * fetches the goods name, fee and balance on a background task, and bindPayStage picks a default
 * method. Pressing pay runs the path for the checked row. The account path calls the server and
 * finishes. The Alipay path fetches an order string and runs the Alipay SDK on its own thread,
 * which reports back through payHandler. The WeChat path fetches signed pay data and hands it to
 * the WeChat API, and its completion is picked up from the shared SessionState flag when the
 * screen returns to the foreground.
 */
package com.ralveren.shs.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.PayArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.pay.SessionState;
import com.ralveren.shs.shared.view.IconTitleRow;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.alipay.PayResult;
import com.ralveren.shs.utils.wechat.WxApiProvider;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultPayStageInfo;
import com.ralveren.shsdata.models.APIResultText;
import com.ralveren.shsdata.models.APIResultWechatPayData;
import com.ralveren.shsdata.models.UserPayStageInfo;
import com.ralveren.shsdata.models.WechatPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;

public class PayActivity extends BaseActivity {

    /**
     * Holds the payId read from the launch intent; every server call in this activity passes it as
     * the only task parameter.
     */
    private PayArgs payArgs;

    /**
     * Null until loadPayStageInfo succeeds; onPayClicked and onPayMethodSelected return early
     * while it is null, so nothing can be paid before the stage is known.
     */
    private UserPayStageInfo payStageInfo;
    /**
     * Balance returned with the stage info; it is compared with PayFee to decide whether the
     * account row is shown, preselected or selectable.
     */
    private int localAccountBalance = 0;

    private TextView titleView;
    private TextView feeView;
    private IconTitleRow localAccountRow;
    private View localAccountSeparator;
    private IconTitleRow wechatRow;
    private IconTitleRow alipayRow;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        payArgs = PayArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_pay);

        titleView = findViewById(R.id.pay_title);
        feeView = findViewById(R.id.pay_fee);

        // Each row is created as a check row with a fixed key; the key passed back through
        // onRowClick is matched against these keys in onPayMethodSelected.
        localAccountRow = IconTitleRow.create("local", IconTitleRow.RowCategory.Check, findViewById(R.id.local_account_pay_row));
        localAccountRow.setListener(new IconTitleRow.OnRowClickListener() {
            @Override
            public void onRowClick(String key) {
                onPayMethodSelected(key);
            }
        });
        localAccountSeparator = findViewById(R.id.local_account_pay_row_separator);

        wechatRow = IconTitleRow.create("wechat", IconTitleRow.RowCategory.Check, findViewById(R.id.wechat_pay_row));
        wechatRow.setIconAndTitleRes(R.drawable.ic_wechat, R.string.title_wechat_pay);

        wechatRow.setListener(new IconTitleRow.OnRowClickListener() {
            @Override
            public void onRowClick(String key) {
                onPayMethodSelected(key);
            }
        });

        alipayRow = IconTitleRow.create("alipay", IconTitleRow.RowCategory.Check, findViewById(R.id.alipay_pay_row));
        // The Alipay row can be null, so it is guarded here and at every later use.
        if(alipayRow != null) {
            alipayRow.setIconAndTitleRes(R.drawable.ic_alipay, R.string.title_alipay_pay);
            alipayRow.setListener(new IconTitleRow.OnRowClickListener() {
                @Override
                public void onRowClick(String key) {
                    onPayMethodSelected(key);
                }
            });
        }

        payButton= findViewById(R.id.pay_button);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayClicked();
            }
        });

        // 请求订单
        loadPayStageInfo();
    }

    /**
     * If the shared flag says a payment completed while this screen was away, it is cleared before
     * finishing so the same result is handled only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(SessionState.hasPendingResult) {
            SessionState.clearPendingResult();
            finishWithPaySuccess();
        }
    }

    /**
     * Same check as onResume; onStart runs first, so when it consumes the flag, the later onResume
     * check finds it cleared.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(SessionState.hasPendingResult) {
            SessionState.clearPendingResult();
            finishWithPaySuccess();
        }
    }

    /**
     * The stage info is fetched on a background task; an exception is caught and becomes a null
     * result, which onPostExecute handles like an unsuccessful response by disabling the pay
     * button and showing a load failure toast.
     */
    private void loadPayStageInfo() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultPayStageInfo>() {
            @Override
            protected APIResultPayStageInfo doInBackground(String... strings) {
                String payId = strings[0];
                final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    APIResultPayStageInfo resultUserPayInfo = ApiClient.getPayApi().getPayStageInfo(authInfo, payId);
                    return resultUserPayInfo;
                }
                catch (Exception e) {
                }
                return null;

            }

            @Override
            protected void onPostExecute(APIResultPayStageInfo apiResultPayStageInfo) {
                hideProgress();
                if(apiResultPayStageInfo != null && apiResultPayStageInfo.Success) {
                    payButton.setEnabled(true);
                    bindPayStage(apiResultPayStageInfo.Data, apiResultPayStageInfo.UserAccountMoney);
                }
                else {
                    payButton.setEnabled(false);
                    MessageUtils.showToast(getApplicationContext(), "加载数据失败，请稍后再试");
                }
            }
        },  payArgs.payId);
    }

    /**
     * Stores the stage and balance, then shows the name and formatted fee. The account row appears
     * only when the stage allows account money and the balance is positive, and it is preselected
     * only when the fee fits in the balance; otherwise WeChat is checked. For example, a fee of 30
     * with a balance of 50 checks the account row, while a fee of 30 with a balance of 20 shows
     * the row but checks WeChat.
     */
    private void bindPayStage(UserPayStageInfo stageInfo, int localAccountBalance) {
        this.payStageInfo = stageInfo;
        this.localAccountBalance = localAccountBalance;

        if(stageInfo != null) {
            titleView.setText(stageInfo.GoodName);
            String text = formatFee(stageInfo.PayFee);
            feeView.setText(text);

            if(stageInfo.UseAccountMoney && localAccountBalance > 0) {
                String title = String.format(ColorUtils.getString(this, R.string.title_local_account_pay_format), localAccountBalance);
                localAccountRow.show();
                localAccountRow.setIconAndTitle(R.drawable.ic_local_account, title);
                localAccountSeparator.setVisibility(View.VISIBLE);
            }

            if(stageInfo.UseAccountMoney && stageInfo.PayFee <= localAccountBalance) {
                localAccountRow.setChecked(true);
            }
            else {
                wechatRow.setChecked(true);
            }
        }
    }

    /**
     * Rows are tested in a fixed order (account, WeChat, Alipay) and only the first checked one is
     * used; with no stage info or no checked row, the click does nothing.
     */
    private void onPayClicked() {
        if(payStageInfo == null) {
            return;
        }

        if(localAccountRow.isChecked()) {
            payWithLocalAccount();
        }
        else if(wechatRow.isChecked()) {
            payWithWechat();
        }
        else if(alipayRow != null && alipayRow.isChecked()) {
            loadAlipayOrder();
        }
    }

    /**
     * The server supplies the order string for this pay id; only a successful response reaches
     * payWithAlipay, and a null or failed one shows a generic failure toast.
     */
    private void loadAlipayOrder() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultText>() {
            @Override
            protected APIResultText doInBackground(String... strings) {
                String orderId = strings[0];
                final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    APIResultText payData = ApiClient.getPayApi().getOrderString(authInfo, orderId);
                    return payData;
                }
                catch (Exception e) {

                }
                return null;

            }

            @Override
            protected void onPostExecute(APIResultText resultData) {
                hideProgress();
                if(resultData != null && resultData.Success) {
                    payWithAlipay(resultData.TextValue);
                }
                else {
                    MessageUtils.showToast(getApplicationContext(), R.string.message_action_failed);
                }
            }
        },  payArgs.payId);
    }

    /**
     * Asks the server to pay from the account balance; on success the activity finishes with the
     * paid result, otherwise it stays open with a failure toast so another method can be tried.
     */
    private void payWithLocalAccount() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResult>() {
            @Override
            protected APIResult doInBackground(String... strings) {
                String payId = strings[0];
                final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    APIResult result = ApiClient.getPayApi().payWithAccountMoney(authInfo, payId);
                    return result;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResult apiResultPayInfo) {
                hideProgress();
                if(apiResultPayInfo != null && apiResultPayInfo.Success) {
                    showMessage("支付成功");
                    finishWithPaySuccess();
                }
                else {
                    MessageUtils.showToast(getApplicationContext(), R.string.message_action_failed);
                }
            }
        },  payArgs.payId);
    }

    /**
     * Fetches the WeChat pay data for this pay id; only a successful response is passed on to
     * sendWechatPayRequest.
     */
    private void payWithWechat() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultWechatPayData>() {
            @Override
            protected APIResultWechatPayData doInBackground(String... strings) {
                String payId = strings[0];
                final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    APIResultWechatPayData payData = ApiClient.getPayApi().getPayData(authInfo, payId);
                    return payData;
                }
                catch (Exception e) {

                }
                return null;

            }

            @Override
            protected void onPostExecute(APIResultWechatPayData resultData) {
                hideProgress();
                if(resultData != null && resultData.Success) {
                    sendWechatPayRequest(resultData.Data);
                }
                else {
                    MessageUtils.showToast(getApplicationContext(), R.string.message_action_failed);
                }
            }
        },  payArgs.payId);
    }

    /**
     * Clears the shared pending flag before launching, so only a result set after this request can
     * finish the activity in onStart or onResume. The prepay id, package, nonce, timestamp and
     * sign are copied from the server response, and the method returns without waiting for the
     * outcome.
     */
    private void sendWechatPayRequest(WechatPayData payData) {
        SessionState.clearPendingResult();

        IWXAPI api = WxApiProvider.getWxApi(this);

        final PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = payData.prepayid;
        req.packageValue = payData.packageValue;
        req.nonceStr = payData.noncestr;
        req.timeStamp = payData.timestamp;
        req.sign = payData.sign;
        api.sendReq(req);
    }

    /**
     * Behaves like a radio group: the row whose key matches becomes checked and the others are
     * unchecked. Choosing the account when PayFee exceeds the balance shows a warning and leaves
     * the current selection unchanged.
     */
    private void onPayMethodSelected(String key) {
        if(payStageInfo == null) {
            return;
        }

        if(key == localAccountRow.key && payStageInfo.PayFee > localAccountBalance) {
            showMessage(R.string.title_local_account_pay_not_enough);
            return;
        }

        localAccountRow.setChecked(localAccountRow.key.equals(key));
        wechatRow.setChecked(wechatRow.key.equals(key));
        if(alipayRow != null) {
            alipayRow.setChecked(alipayRow.key.equals(key));
        }
    }

    /**
     * Returns RESULT_OK with a true "paysuccess" extra to the caller and closes the screen; every
     * successful path ends here.
     */
    private void finishWithPaySuccess() {
        Intent intent = new Intent();
        intent.putExtra("paysuccess", true);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Drops the decimal part only when the fee is whole. For example, 25.0 casts to 25, compares
     * equal and is printed with %d as 25, while 25.5 casts to 25, differs, and is printed with %s
     * as 25.5.
     */
    public String formatFee(double payFee) {
        long longValue = (long)payFee;
        if(payFee == longValue) {
            return String.format("需支付：%d元", longValue);
        }
        else {
            return String.format("需支付：%s元", payFee);
        }
    }

    /**
     * payV2 is called off the main thread, and its result map is posted to payHandler so the
     * result is handled on the thread that created the handler.
     */
    private void payWithAlipay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it uses
     * the main thread's looper and handleMessage can update the UI.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay pay result
                case 1: {
                    // The raw map returned by payV2 is parsed to extract the result status
                    // compared below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage("支付成功");
                        finishWithPaySuccess();
                    } else {
                        // "8000"代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showMessage("支付结果确认中...");

                        } else {
                            // 其他值就可以判断为支付失败
                            showMessage("支付失败");

                        }
                    }
                    break;
                }
                // Check result
                case 2: {
                    Toast.makeText(getApplicationContext(),
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
