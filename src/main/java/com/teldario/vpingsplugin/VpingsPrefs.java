/*
 * Static helpers over the private "vpings" preferences file, which is opened from
 * HYApplication.appContext on every call, so appContext must be set before first use. For a
 * missing key, getString returns "", getBoolean returns false, getBooleanOrTrue returns true and
 * getInt returns 0. Each put opens its own editor and commits one key synchronously.
 */
package com.teldario.vpingsplugin;

import android.content.Context;
import android.content.SharedPreferences;

public class VpingsPrefs {
    public static String getString(String key) {
        return HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor e = HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).edit();
        e.putInt(key, value);
        e.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor e = HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).edit();
        e.putString(key, value);
        e.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor e = HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public static boolean getBoolean(String key) {
        return HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * For flags that should read as on until first written, such as "isxn" in ModeToggleListener.
     */
    public static boolean getBooleanOrTrue(String key) {
        return HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static int getInt(String key) {
        return HYApplication.appContext.getSharedPreferences("vpings", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
