/*
 * Writes each uncaught exception's stack trace to a crash_ file under the storage path's log
 * folder. It then passes the exception to the handler that was the default when this one was
 * built.
 */
package common.core.framework.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import common.core.framework.util.StorageUtils;

/**
 * 未捕获异常处理：把异常写入日志目录，再交给系统默认的处理器
 */
public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public BaseCrashHandler(Context context) {
        this.context = context;
        // Read at construction time, so the handler that was default before this object existed is
        // the one called later.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File log = new File(StorageUtils.getStoragePath(context) + "/log", "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(log))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("crash", "log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
