/*
 * Sets up process-wide state at application start: a static application context, a default
 * uncaught-exception handler, and a private preferences file.
 */
package com.brineria.xxyykbdd.application;

import android.app.Application;
import android.content.Context;

import common.core.framework.crash.AppCrashHandler;
import common.core.framework.crash.BaseCrashHandler;

public abstract class BaseApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化全局变量
        appContext = this.getApplicationContext();
        // appContext is stored first so the fallback handler receives it; a non-null hook result
        // is requested twice, and the second instance is installed.
        Thread.setDefaultUncaughtExceptionHandler(createCrashHandler() == null ? new AppCrashHandler(appContext) : createCrashHandler());

        // 初始化SharedPreferences
        getSharedPreferences("local_kuy", MODE_PRIVATE);
    }

    public abstract BaseCrashHandler createCrashHandler();
}
