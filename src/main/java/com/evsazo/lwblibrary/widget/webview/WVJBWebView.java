/*
 * WebView with a two-way message bridge to page JavaScript. injectBridge evaluates BRIDGE_JS,
 * which defines window.WebViewJavascriptBridge. Page messages arrive as JSON on the WVJBInterface
 * object and are posted to the view's thread. There receive routes each one to a pending native
 * callback or to a registered handler. Native calls go out through callHandler and dispatch. A
 * call sent before the bridge script has run on the current page has no receiver, which is why
 * BaseWebViewClient injects it in onPageFinished.
 */
package com.evsazo.lwblibrary.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带JS桥的WebView。页面脚本以 setupWebViewJavascriptBridge(function(bridge){...}) 取得桥，
 * bridge.callHandler(name, data, callback) 调用这里注册的处理器，bridge.registerHandler(name, handler)
 * 供这里的 callHandler 调用。消息是JSON：调用 {handlerName, data, callbackId}，回应 {responseId, responseData}；
 * 页面经 window.WVJBInterface.send(json) 发来，这里经 WebViewJavascriptBridge._handleMessageFromNative(json) 发去。
 */
public class WVJBWebView extends WebView {

    /**
     * Named subtype of ResponseCallback, used both for answers to native calls and for a handler's
     * reply to the page.
     */
    public interface WVJBResponseCallback extends ResponseCallback {
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Returns early if the bridge already exists, so a second injection keeps the page's handlers
     * and callbacks. Page ids are prefixed js_ and native ids native_, which keeps ids from the
     * two sides distinct. Page code queued in window.WVJBCallbacks before injection runs once with
     * the bridge.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},id=0;"
            + "function send(m,cb){if(cb){m.callbackId='js_'+(++id);callbacks[m.callbackId]=cb;}WVJBInterface.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(h)h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "window.setupWebViewJavascriptBridge=function(cb){cb(WebViewJavascriptBridge);};"
            + "var q=window.WVJBCallbacks||[];window.WVJBCallbacks=[];for(var i=0;i<q.length;i++)q[i](WebViewJavascriptBridge);})();";

    /**
     * Handlers the page can call, keyed by name; registering a name again replaces the earlier
     * handler.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * Native callbacks awaiting a page response, keyed by callbackId; each is removed when its
     * response arrives.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Counter for callback ids; it is pre-incremented, so the first id is native_1.
     */
    private long uniqueId = 0;

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String message) {
                // JavascriptInterface methods run off the main thread, so the raw message is
                // posted whole. It is parsed and routed on the view's thread, where the maps and
                // evaluateJavascript are used.
                post(() -> receive(JSON.parseObject(message)));
            }
        }, "WVJBInterface");
    }

    public void registerHandler(String name, WVJBHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, Object data) {
        callHandler(name, data, null);
    }

    public void callHandler(String name, Object data, WVJBResponseCallback callback) {
        JSONObject message = new JSONObject();
        message.put("handlerName", name);
        message.put("data", data);
        if (callback != null) {
            // Only calls with a callback get an id, so calls without one leave nothing in
            // responseCallbacks.
            String callbackId = "native_" + (++uniqueId);
            responseCallbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        dispatch(message);
    }

    /** 通知页面：调用其名为 name 的处理器，不带数据 */
    public void notifyHandler(String name) {
        callHandler(name, null);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void receive(JSONObject message) {
        // A responseId marks the page's answer to an earlier native call; any other message is a
        // call into a handler.
        String responseId = message.getString("responseId");
        if (responseId != null) {
            // Uses remove rather than get, so a callback fires at most once and an unknown or
            // repeated id is ignored.
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.respond(message.get("responseData"));
            }
            return;
        }
        WVJBHandler handler = handlers.get(message.getString("handlerName"));
        // An unregistered name drops the call, and a page callback waiting on it is never
        // answered.
        if (handler == null) {
            return;
        }
        String callbackId = message.getString("callbackId");
        // The page's callbackId is captured now, so the handler may reply later. A reply is sent
        // only if the page asked for one.
        handler.request(message.get("data"), data -> {
            if (callbackId != null) {
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatch(response);
            }
        });
    }

    private void dispatch(JSONObject message) {
        // The JSON text is inserted as a JavaScript object literal, so _handleMessageFromNative
        // receives an object rather than a string.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message.toJSONString() + ");", null);
    }
}
