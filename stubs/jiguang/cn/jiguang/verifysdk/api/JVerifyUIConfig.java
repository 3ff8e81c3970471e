/* Stand-in for the JVerification one-tap login SDK (not served, and a carrier login cannot run here). */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.List;

/**
 * The one-tap auth page's look; nothing shows it here, so the builder keeps nothing.
 */
public class JVerifyUIConfig {

    public static class Builder {

        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setNavColor(int value) { return this; }
        public Builder setNavReturnBtnHeight(int value) { return this; }
        public Builder setNavReturnBtnOffsetX(int value) { return this; }
        public Builder setNavReturnBtnOffsetY(int value) { return this; }
        public Builder setNavReturnBtnWidth(int value) { return this; }
        public Builder setNavTextColor(int value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberSize(int value) { return this; }
        public Builder setPrivacyCheckboxSize(int value) { return this; }
        public Builder setPrivacyNavColor(int value) { return this; }
        public Builder setPrivacyOffsetX(int value) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setNavReturnBtnHidden(boolean value) { return this; }
        public Builder setNavTransparent(boolean value) { return this; }
        public Builder setNumberTextBold(boolean value) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean value) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean value) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean value) { return this; }
        public Builder setAuthBGImgPath(String value) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setLogBtnImgPath(String value) { return this; }
        public Builder setLogBtnText(String value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setNavReturnImgPath(String value) { return this; }
        public Builder setNavText(String value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public Builder setAppPrivacyOne(String first, String second) { return this; }
        public Builder setAppPrivacyTwo(String first, String second) { return this; }
        public Builder setPrivacyText(String first, String second) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }
        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean bottom) { return this; }
        public Builder enableHintToast(boolean enable, Toast toast) { return this; }
        public Builder setLoadingView(View view, Animation animation) { return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }
        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) { return this; }
        /**
         * Unlike the JVerification SDK, whose built config carries the builder's settings to the
         * auth page, this build returns an empty object, so no test can check the UI values the
         * app passes.
         */
        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
