/*
 * Entry activity for WeChat callbacks. onCreate passes its launching intent to
 * WeChatModule.handleIntent and finishes at once, so no screen stays visible. As an
 * IWXAPIEventHandler, onResp shows a toast with a status label for the response's error code and
 * type. For mini-program launches it shows a second toast with openId, extMsg and errStr, then
 * closes.
 */
package com.ralveren.shs.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.theweflex.react.WeChatModule;

/**
 * This Activity name MUST be [YourPackageName].wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static String TAG = "MicroMsg.WXEntryActivity";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatModule.handleIntent(getIntent());
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;

		// Error codes other than the four listed get the generic label, so every response still
		// produces a toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = "不支持错误";
			break;
		default:
			result = "发送返回";
			break;
		}
		String toastMsg = result + ", type=" + resp.getType();
		Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
		// The cast is valid only because this type check confirms a WXLaunchMiniProgram response.
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			String msg = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId,launchMiniProgramResp.extMsg,launchMiniProgramResp.errStr);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
