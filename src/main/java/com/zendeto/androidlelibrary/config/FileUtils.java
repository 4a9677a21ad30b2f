/*
 * Deletes files and directory trees without letting exceptions escape: deleteRecursive clears a
 * directory depth first and then removes it, while deleteFile removes one existing file,
 * optionally logging first, and reports a boolean.
 */
package com.zendeto.androidlelibrary.config;

import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static void deleteRecursive(File fileOrDirectory) {
        try {
            // Only directories are handled; a plain file passed in is left in place.
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                // list() returns null when the directory cannot be read, and then nothing, not
                // even the directory, is removed.
                if (children != null) {
                    for (String child : children) {
                        File file = new File(fileOrDirectory, child);
                        if (file.isDirectory()) deleteRecursive(file);
                        file.delete();
                    }
                    fileOrDirectory.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(File file, String logsInfo) {
        try {
            if (file != null && file.exists()) {
                if (!TextUtils.isEmpty(logsInfo)) {
                    MyBugfender.Log.d(TAG, logsInfo + "", MyBugfender.LogType.ALL);
                }
                // False also covers a null or missing file and any exception.
                return file.delete();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }
}
