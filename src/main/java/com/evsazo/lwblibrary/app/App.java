/*
 * On create, sets itself as App.instance, reads the package's version code and name into static
 * fields, then initializes ARouter; it also gives WorkManager a default configuration.
 */
package com.evsazo.lwblibrary.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.work.Configuration;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口；路由表在构建时注册
 */
public class App extends Application implements Configuration.Provider {

    public static App instance;
    public static int versionCode;
    public static String versionName = "";
    public static boolean isSupportOaid = false;
    public static String oaid = "";
    /** 大图页的图片 */
    public static List<String> bigImageUrls = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code that reads App.instance, such as SearchHistory and HttpClient, finds
        // it.
        instance = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /** WorkManager 按需初始化 */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
