/* Stand-in for JCore's data-collection switch (the Jiguang SDKs are not served). */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean enable) {
    }
}
