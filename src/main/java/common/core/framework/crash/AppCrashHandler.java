/*
 * Uses the base crash handling unchanged; only a constructor is added.
 */
package common.core.framework.crash;

import android.content.Context;

/**
 * 应用的异常处理器
 */
public class AppCrashHandler extends BaseCrashHandler {

    public AppCrashHandler(Context context) {
        super(context);
    }
}
