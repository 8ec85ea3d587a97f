/*
 * Adds up the file sizes under the app's cache directories into a short K, M or G string, and
 * deletes the contents of those directories. Clearing first asks the image loader to drop its
 * cache, but only once the loader is set up.
 */
package com.zp365.zhnmshop.util;

import android.content.Context;
import android.os.Environment;

import com.lantemex.CustomImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's cache folders (internal, and external when mounted), which also
 * hold the image loader's disc cache.
 */
public class DataCleanManager {

    /**
     * The external cache counts only while external storage is mounted, so the total can change
     * with the storage state. A null external directory counts as 0 in getFolderSize.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        // When ImageLoader has not been initialized, the loader's own cache clearing is skipped.
        // The folder deletion below runs either way.
        if (ImageLoader.getInstance().isInited()) {
            CustomImageLoader.deleteAllCache();
        }
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes everything inside dir, leaving dir itself. */
    private static void deleteDir(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are deleted first so that each directory is empty when delete runs on it.
            // File.delete fails on a non-empty directory.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, and also for a directory it cannot read, so
        // either case counts the entry's own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** "0K" for an empty cache, else K, M or G with two decimals. */
    private static String getFormatSize(long size) {
        // Worked example: 512 bytes gives kb 0.5 and returns 0K. 1536 bytes gives kb 1.5 with mb
        // below 1, so the result is 1.50K.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
