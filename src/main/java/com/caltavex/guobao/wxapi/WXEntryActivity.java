/*
 * Completes WeChat login after the WeChat SDK calls back into this activity through WxConfig.api.
 * A successful SendAuth response sends its code to ApiUrls.wxTokenUrl, and the result is saved in
 * UserInfoCache. When the response state is "diandi_wx_login", the flow goes on to
 * requestWXUserInfo and then loginWithUnionId. That path reads the access token and openid which
 * the token step just cached. Each successful path ends with setResult(2), a broadcast of
 * WXManager.loginAction and finish(). Failures show a toast and in most cases finish.
 */
package com.caltavex.guobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.base.ApiUrls;
import com.evsazo.lwblibrary.bean.WXBean;
import com.evsazo.lwblibrary.bean.user.UserInfo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.network.HttpClient;
import com.evsazo.lwblibrary.network.HttpParams;
import com.evsazo.lwblibrary.network.ResultCallback;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.wxapi.WXManager;
import com.evsazo.lwblibrary.wxapi.WxConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String logTag = "MicroMsg.WXEntryActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back onReq or onResp on this activity. If the shared WxConfig.api has
        // not been set, nothing is dispatched and the activity stays open.
        if (getIntent() != null && WxConfig.api != null) {
            WxConfig.api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent on the next line returns the new one
        // rather than the intent the activity was created with.
        setIntent(intent);
        if (getIntent() != null && WxConfig.api != null) {
            WxConfig.api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("==WXTest", "onReq OK");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("==WXTest", "onReq OK");
        // Only ERR_OK keeps the activity open, and only for a SendAuth response, where network
        // callbacks later finish it. Each error code shows a toast and finishes at once.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXTest", "onResp OK");
                // Other successful response types, such as a mini program launch, finish here with
                // no login request.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    String code = sendResp.code;
                    String state = sendResp.state;
                    Log.i("WXTest", "onResp code = " + code);
                    // The state is passed on because it chooses between the short token-only login
                    // and the longer user-info and unionid chain.
                    loginWithAuthCode(code, state);
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                TCToastUtils.showToast(this, "拒绝登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                TCToastUtils.showToast(this, "取消授权");
                finish();
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + resp.errCode);
                TCToastUtils.showToast(this, "default code:" + resp.errCode);
                finish();
                break;
        }

        // This runs after the switch whatever the errCode was. The type check guarantees that the
        // cast on the next line matches the response class.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            Log.i("WXTest", "extraData:" + extraData);
            finish();
        }
    }


    /**
     * 获取WX UserInfo
     */
    private void requestWXUserInfo() {
        // The access token and openid come from UserInfoCache, so this must run after
        // loginWithAuthCode has saved the token response.
        HttpParams params = new HttpParams();
        params.put("accessToken", UserInfoCache.getAccessToken(WXEntryActivity.this), new boolean[0]);
        params.put("openid", UserInfoCache.getOpenId(WXEntryActivity.this), new boolean[0]);
        HttpClient.getInstance(WXEntryActivity.this).getWithParams(ApiUrls.wxUserInfoUrl, params, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final JSONObject object) {
                LogUtil.Companion.getInstance().i("== LoginWXUserInfo object:" + object.toJSONString());
                // The whole response is saved as a WXBean, and its "unionid" field is then read
                // straight from the JSON to drive the app login.
                WXBean bean = JSON.parseObject(object.toJSONString(), WXBean.class);
                UserInfoCache.saveWXLoginData(WXEntryActivity.this, bean);
                String unionId = object.getString("unionid");
                loginWithUnionId(unionId);
            }

            @Override
            public void onFailure(String s) {
                LogUtil.Companion.getInstance().d("==onFail:" + s);
                TCToastUtils.showToast(WXEntryActivity.this, s);
                WXEntryActivity.this.finish();
            }
        });
    }

    private void loginWithUnionId(String unionId) {
        HttpParams params = new HttpParams();
        params.put("unionid", unionId, new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        JSONObject object = new JSONObject();
        object.put("unionid", unionId);
        object.put("platform", "android");
        // Only the JSON object is sent, so its unionid and platform fields make up the request
        // body.
        HttpClient.getInstance(WXEntryActivity.this).postJson(ApiUrls.loginUrl, object, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final JSONObject object) {
                LogUtil.Companion.getInstance().i("==LoginUseInfo object:" + object.toJSONString());
                UserInfo userInfo = JSON.parseObject(object.toJSONString(), UserInfo.class);
                UserInfoCache.saveUserInfo(WXEntryActivity.this, userInfo);
                // Result code 2 and the loginAction broadcast match the token-only path in
                // loginWithAuthCode, so listeners see the same signal on both routes.
                WXEntryActivity.this.setResult(2);
                Intent intent = new Intent();
                intent.setAction(WXManager.loginAction);
                WXEntryActivity.this.sendBroadcast(intent);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onFailure(String s) {
                // A failure is shown and the activity finishes; no broadcast is sent.
                LogUtil.Companion.getInstance().d("==onFail:" + s);
                TCToastUtils.showToast(WXEntryActivity.this, s);
                WXEntryActivity.this.finish();
            }
        });
    }

    /**
     * 获取wx token
     */
    private void loginWithAuthCode(final String code, final String state) {
        HttpParams params = new HttpParams();
        params.put("code", code, new boolean[0]);
        HttpClient.getInstance(WXEntryActivity.this).getWithParams(ApiUrls.wxTokenUrl, params, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final JSONObject object) {
                // A non-null "user" field means the useful data is nested, and only that
                // sub-object is cached. Otherwise the whole response is cached as it is.
                if (object.getString("user") != null) {
                    JSONObject jsonObject = object.getJSONObject("user");
                    UserInfoCache.saveWXUserInfo(WXEntryActivity.this, jsonObject);
                } else {
                    UserInfoCache.saveWXUserInfo(WXEntryActivity.this, object);
                }
                // Only this state value leads to the extra user-info request and unionid login.
                // Any other state treats the cached token response as the finished login.
                if (state.equals("diandi_wx_login")) {
                    requestWXUserInfo();
                } else {
                    WXEntryActivity.this.setResult(2);
                    Intent intent = new Intent();
                    intent.setAction(WXManager.loginAction);
                    WXEntryActivity.this.sendBroadcast(intent);
                    WXEntryActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.Companion.getInstance().d("==onFail:" + s);
                // An empty message gets a generic toast and finishes. A non-empty message is
                // shown, but the activity is left open.
                if (s.isEmpty()) {
                    TCToastUtils.showToast(WXEntryActivity.this, "登录异常！");
                    WXEntryActivity.this.finish();
                } else {
                    TCToastUtils.showToast(WXEntryActivity.this, s);
                }
            }
        });
    }
}
