package com.evsazo.lwblibrary.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 应用入口；路由表在构建时注册
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
    }
}
