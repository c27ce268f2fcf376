/*
 * When any broadcast reaches it, checks through DisplayUtil whether HYWallpaperService is running
 * and, if not, starts the system live-wallpaper change activity with that service preselected; the
 * intent's action is not checked.
 */
package com.teldario.vpingsplugin;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.teldario.vpingsplugin.android.service.wallpaper.HYWallpaperService;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("开机启动");
        if (!DisplayUtil.isServiceRunning(context, HYWallpaperService.class.getCanonicalName())) {
            DebugLog.log("设置桌面");
            // 设置当前壁纸
            Intent intentLive = new Intent();
            // A receiver's Context is not an Activity, and starting an activity from such a
            // Context needs FLAG_ACTIVITY_NEW_TASK.
            intentLive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentLive.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName componentName = new ComponentName("com.teldario.vpingsplugin", HYWallpaperService.class.getCanonicalName());
            intentLive.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            intentLive.putExtra("test", "test");
            context.startActivity(intentLive);

        }
    }
}
