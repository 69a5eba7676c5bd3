/*
 * Returns the external files directory path, or the internal files directory when
 * getExternalFilesDir gives null.
 */
package common.core.framework.util;

import android.content.Context;

import java.io.File;

/**
 * 存储目录：优先使用外部文件目录，不可用时使用内部文件目录
 */
public class StorageUtils {

    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
