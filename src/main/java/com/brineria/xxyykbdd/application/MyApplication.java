/*
 * Extends startup to record screen size, configure xUtils with a wrapping HTTP manager, compute
 * the device id and a derived key, and set the video cache directory. onCreate publishes this
 * object as the static instance. The lazily built video proxy server and its file name generator
 * rely on that instance and on appInfo, so both need onCreate to have run first. A static activity
 * stack lets exitApp finish every added activity before ending the process.
 */
package com.brineria.xxyykbdd.application;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import app.core.main.config.AppInfo;
import common.core.framework.crash.AppCrashHandler;
import common.core.framework.crash.BaseCrashHandler;
import app.main.common.util.DeviceUtils;
import common.core.framework.util.StorageUtils;

import java.io.File;
import java.util.Stack;

import org.xutils.x;

public class MyApplication extends BaseApplication {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static AppInfo appInfo;
    public int screenWidth = 0;
    public int screenHeight = 0;

    public static Stack<Activity> activityStack;

    public static boolean sdkReady = false;

    public static String videoCacheDirectory;

    public static String decodedKey;
    public String packageTag;
    public String deviceId;


    // VideoCache
    public HttpProxyCacheServer proxyCacheServer;
    /**
     * Built once and reused, and needs videoCacheDirectory from onCreate. If the directory is
     * missing and cannot be created, the server is built without a cache directory, so the
     * library's default location is used.
     */
    public static HttpProxyCacheServer getProxyCacheServer() {
        MyApplication application = MyApplication.getInstance();
        if (application.proxyCacheServer == null) {
            File cacheDir = new File(videoCacheDirectory);

            boolean cacheAvailable = cacheDir.exists();
            if (!cacheAvailable) {
                cacheAvailable = cacheDir.mkdirs();
            }

            application.proxyCacheServer = cacheAvailable ? new HttpProxyCacheServer.Builder(application)
                    .fileNameGenerator(new VideoFileNameGenerator())
                    .cacheDirectory(cacheDir).build()
                    : new HttpProxyCacheServer.Builder(application).fileNameGenerator(new VideoFileNameGenerator()).build();
        }
        return application.proxyCacheServer;
    }

    @Override
    public BaseCrashHandler createCrashHandler() {
        return new AppCrashHandler(BaseApplication.appContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtils.initialized = false;
        String path = StorageUtils.getStoragePath(this) + "/log";
        File logDir = new File(path);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // From here getInstance returns this running Application instead of constructing a new
        // object.
        instance = MyApplication.this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;// 屏幕宽度
        screenHeight = dm.heightPixels;

        // 初始化Xutils
        x.Ext.init(this);
        x.Ext.setDebug(false); //是否输出debug日志
        // Wraps the manager returned by x.http() after init and installs the wrapper in its place.
        x.Ext.setHttpManager(new ServerHttpManager(x.http()));
        deviceId = DeviceUtils.getDeviceUuid(this);

        String randomBytes = "042f78273f91bc9362f6da234624e704";
        decodedKey = DeviceUtils.sha1(randomBytes);

        appInfo = AppInfo.getInstance();

        videoCacheDirectory = getFilesDir() + "/videocache/";
    }

    public static class VideoFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            Uri uri = Uri.parse(url);
            return MyApplication.appInfo.appId + "_" + uri.getQueryParameter("filename");
        }
    }

    /**
     * The stack is created on first use, and there is no duplicate check.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public void exitApp() {
        // If no activity was ever added the stack is null and the exception is swallowed, so the
        // process still exits.
        try {
            finishAllActivities();
        }catch (Exception e) {
        }
        System.exit(0);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // finish() does not remove entries here, so the loop bound stays valid; null entries are
        // skipped and the stack is emptied afterwards.
        int lens = activityStack.size();
        for (int i = 0; i < lens; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }
}
