/*
 * Exposes the login module's resource ids as constants, resolved through the R class of its own
 * package.
 */
package com.soltalia.loginmodule;

/**
 * 登录模块资源id
 */
public final class LoginRes {

    /**
     * View ids for the suggestion and address screens.
     */
    public static final class LoginIds {
        public static final int suggestContent = R.id.suggest_content;
        public static final int suggestSubmit = R.id.suggest_submit;
        public static final int addressList = R.id.address_list;
    }

    /**
     * Layout ids for the suggestion and address screens.
     */
    public static final class LoginLayouts {
        public static final int activitySuggest = R.layout.activity_suggest;
        public static final int activityMeAddress = R.layout.activity_me_address;
    }
}
