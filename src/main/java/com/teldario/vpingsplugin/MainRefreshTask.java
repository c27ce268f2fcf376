package com.teldario.vpingsplugin;

/**
 * Wraps applyWallpaperFromIntent in a Runnable so it can be posted and run later.
 */
class MainRefreshTask implements Runnable {
    final MainActivity activity;

    MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.applyWallpaperFromIntent();
    }
}
