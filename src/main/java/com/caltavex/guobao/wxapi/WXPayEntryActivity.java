/*
 * Turns WeChat pay results into a broadcast on WXManager.payAction carrying an int "status" extra:
 * 0 for success and -1 for error, cancel or any other code. It then shows a toast and finishes.
 * The SDK delivers results by calling onResp through WxConfig.api.handleIntent from onCreate or
 * onNewIntent. Responses that are not pay results are ignored and do not finish the activity.
 */
package com.caltavex.guobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.wxapi.WXManager;
import com.evsazo.lwblibrary.wxapi.WxConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WxConfig.api is used without a null check, so it must be set before this activity
		// starts.
		WxConfig.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is both stored and passed directly, so later getIntent calls match what
		// was handled.
		setIntent(intent);
		WxConfig.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Success broadcasts status 0; failure, cancel and any other code broadcast -1.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Each branch sets msg, and the single toast after the switch shows it.
			String msg = "";
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK: {
					msg = "支付成功";
					Intent intent = new Intent();
					intent.setAction(WXManager.payAction);
					intent.putExtra("status", 0);
					sendBroadcast(intent);
					finish();
					break;
				}
				// ERR_COMM shares the default block, so a comm error and any unlisted code both
				// report status -1.
				case BaseResp.ErrCode.ERR_COMM:
				default: {
					msg = "支付失败";
					Intent intent = new Intent();
					intent.setAction(WXManager.payAction);
					intent.putExtra("status", -1);
					sendBroadcast(intent);
					finish();
					break;
				}
				// This label is still matched before default, because case order does not affect
				// matching. A cancel therefore gets its own message but the same -1 status.
				case BaseResp.ErrCode.ERR_USER_CANCEL: {
					msg = "支付取消";
					Intent intent = new Intent();
					intent.setAction(WXManager.payAction);
					intent.putExtra("status", -1);
					sendBroadcast(intent);
					finish();
					break;
				}
			}
			TCToastUtils.showToast(this, msg);
		}
	}
}
