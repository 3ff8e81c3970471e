/*
 * Exposes ApiUrls.ossUploadUrl under the name UPLOAD_FILE.
 */
package com.evsazo.lwblibrary.base;

/**
 * 公共接口地址
 */
public class BaseApi {

    public static final String UPLOAD_FILE = ApiUrls.ossUploadUrl;
}
