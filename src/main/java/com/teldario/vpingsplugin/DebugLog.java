/*
 * A static switch for debug logging: log writes to Log.e under logTag only while debugEnabled is
 * true, and debugEnabled starts as false.
 */
package com.teldario.vpingsplugin;

import android.util.Log;

public class DebugLog {
    public static boolean debugEnabled = false;
    public static String logTag = "ghyengine-------";

    public static void log(String msg) {
        if (DebugLog.debugEnabled) {
            Log.e(DebugLog.logTag, msg);
        }
    }
}
