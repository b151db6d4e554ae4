/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package com.caltaren.app.utils;

import android.util.Log;

/**
 * Debug log lines.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
