/* Stand-in for the JVerification one-tap login SDK (not served, and a carrier login cannot run here). */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
