/*
 * Each getter builds a subfolder under an app-owned base directory and passes it through mkdirs,
 * which creates it when missing and returns the same File. getInternalDiskCacheDir always uses
 * internal cache.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用自己的存储目录，用到时创建。外部存储不可用时退回到内部目录。
 */
public class StorageUtils {

    /**
     * A folder under the app's external files directory, as a path.
     */
    public static String getDirPath(Context context, String dirName) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        File base = context.getExternalFilesDir(null);
        return mkdirs(new File(base != null ? base : context.getFilesDir(), dirName)).getAbsolutePath();
    }

    public static File getExternalDiskCacheDir(Context context, String uniqueName) {
        File base = context.getExternalCacheDir();
        return mkdirs(new File(base != null ? base : context.getCacheDir(), uniqueName));
    }

    public static File getInternalDiskCacheDir(Context context, String uniqueName) {
        return mkdirs(new File(context.getCacheDir(), uniqueName));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
