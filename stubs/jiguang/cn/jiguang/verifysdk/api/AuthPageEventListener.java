/* Stand-in for the JVerification one-tap login SDK (not served, and a carrier login cannot run here). */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
