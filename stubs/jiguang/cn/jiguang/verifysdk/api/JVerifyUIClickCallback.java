/* Stand-in for the JVerification one-tap login SDK (not served, and a carrier login cannot run here). */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
