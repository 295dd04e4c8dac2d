package com.ralveren.shs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralveren.shs.data.pay.SessionState;
import com.ralveren.shs.utils.wechat.WxApiProvider;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this Activity ([YourPackageName].wxapi.WXPayEntryActivity) with the answer of a pay
 * request. A paid answer sets SessionState's pending result, which closes PayActivity as paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WxApiProvider.getWxApi(this).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SessionState.hasPendingResult = true;
		}
	}
}
