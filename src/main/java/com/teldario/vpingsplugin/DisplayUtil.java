package com.teldario.vpingsplugin;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Screen-unit conversion and the wallpaper service's state.
 */
public class DisplayUtil {

    /**
     * True when the running services include one whose class name is className.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables this app's service component className, so the live-wallpaper picker can resolve it.
     */
    public static void prepareWallpaperService(Context context, String className) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, className);
        if (pm.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Rounds to the nearest pixel: 90 dp at density 2.75 gives 247.5 + 0.5, so 248.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
