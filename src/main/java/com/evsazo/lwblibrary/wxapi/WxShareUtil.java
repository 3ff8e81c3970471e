/*
 * Builds WeChat SDK requests for login, sharing and payment, and sends each through WxConfig.api,
 * so that field must be set before any method here runs. Mini-program shares fetch the thumbnail
 * on a new thread and send from that thread. Web page shares and payment send at once. Results
 * come back to the app through the SDK, not as return values.
 */
package com.evsazo.lwblibrary.wxapi;

import android.app.Activity;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.base.ApiUrls;
import com.evsazo.lwblibrary.bean.PayReponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;

/**
 * 微信登录、分享与支付，经 MainActivity 注册的 WxConfig.api 发出
 */
public class WxShareUtil {

    /** 小程序原始id */
    public static final String MINI_PROGRAM_ID = "gh_000000000000";

    /**
     * state is echoed back unchanged in the auth response, so the caller can match the response to
     * this request.
     */
    public static void login(Activity activity, String state) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile, not only an openid.
        req.scope = "snsapi_userinfo";
        req.state = state;
        WxConfig.api.sendReq(req);
    }

    /** 分享小程序页面 path；缩略图为 imgUrl 的图片（在子线程下载），没有时用应用自带的图片 */
    public static void shareMiniProgram(Activity activity, String path, String title, String imgUrl, int mbType) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        // webpageUrl is the page that older WeChat clients open when they can't show mini
        // programs.
        program.webpageUrl = ApiUrls.shopH5Url;
        program.userName = MINI_PROGRAM_ID;
        program.path = path;
        program.miniprogramType = mbType;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        // thumbData may block on a download, so the thumbnail is fetched and the share sent on a
        // new thread.
        new Thread(() -> {
            message.thumbData = thumbData(activity, imgUrl);
            shareMessage(message);
        }).start();
    }

    /**
     * Returns the downloaded image bytes, otherwise the bundled default icon's bytes, otherwise
     * null. Catching IllegalArgumentException covers a URL that OkHttp rejects, so a malformed
     * imgUrl also falls back to the icon.
     */
    private static byte[] thumbData(Activity activity, String imgUrl) {
        if (imgUrl != null) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(imgUrl).build()).execute()) {
                if (response.isSuccessful()) {
                    return response.body().bytes();
                }
            } catch (IOException | IllegalArgumentException e) {
                // 下载失败时用自带的图片
            }
        }
        try (InputStream in = activity.getResources().openRawResource(R.mipmap.icon_default_user)) {
            return Okio.buffer(Okio.source(in)).readByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void shareMiniProgram(Activity activity, String path, int mbType) {
        // No title and no image, so the thumbnail is the bundled icon.
        shareMiniProgram(activity, path, null, null, mbType);
    }

    /**
     * Same as the five-argument shareMiniProgram; url is passed on as the mini-program path.
     */
    public static void shareWithImage(Activity activity, String url, String title, String img, int mbType) {
        shareMiniProgram(activity, url, title, img, mbType);
    }

    public static void shareWithoutImage(Activity activity, String url, int mbType) {
        shareMiniProgram(activity, url, mbType);
    }

    /**
     * Same as shareWithoutImage.
     */
    public static void shareProgram(Activity activity, String url, int mbType) {
        shareMiniProgram(activity, url, mbType);
    }

    /** 分享网页 */
    public static void shareDefault(Activity activity, String url, int mbType) {
        // Only the URL is set on the message, with no title or thumbnail.
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        shareMessage(new WXMediaMessage(page));
    }

    private static void shareMessage(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time serves as the transaction id, so the SDK response can be matched to
        // this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession shares to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WxConfig.api.sendReq(req);
    }

    /** 调起微信支付；结果由 WXPayEntryActivity 收到 */
    public static void pay(Activity activity, PayReponse payReponse) {
        // Each field is copied unchanged from the server's prepay response, because the server
        // signs these values.
        PayReq req = new PayReq();
        req.appId = payReponse.appid;
        req.partnerId = payReponse.partnerid;
        req.prepayId = payReponse.prepayid;
        req.packageValue = payReponse.packageValue;
        req.nonceStr = payReponse.noncestr;
        req.timeStamp = payReponse.timestamp;
        req.sign = payReponse.sign;
        WxConfig.api.sendReq(req);
    }
}
