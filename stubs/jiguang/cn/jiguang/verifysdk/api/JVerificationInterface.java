/* Stand-in for the JVerification one-tap login SDK (not served, and a carrier login cannot run here). */
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * No carrier login here: verification is not available unless a test sets the answer loginAuth gives.
 */
public class JVerificationInterface {

    private static Integer answerCode;
    private static String answerContent;
    private static String answerOperator;

    /** For tests: the answer loginAuth gives (e.g. 6000 and a login token); null for none. */
    public static void setLoginAuthAnswer(Integer code, String content, String operator) {
        answerCode = code;
        answerContent = content;
        answerOperator = operator;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(8000, "init success");
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return answerCode != null;
    }

    /** Without a carrier network the pre-login fails (code 7001). */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(answerCode == null ? 7001 : 7000, answerCode == null ? "no carrier network" : "pre-login success");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener events) {
        if (answerCode == null) {
            listener.onResult(6001, "fetch loginToken failed", null);
        } else {
            listener.onResult(answerCode, answerContent, answerOperator);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
