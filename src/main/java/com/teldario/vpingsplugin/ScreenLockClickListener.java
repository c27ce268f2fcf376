/*
 * Flips the spkg flag in VpingsPrefs on each click. Per the toasts, true means screen lock on and
 * false means off.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class ScreenLockClickListener implements View.OnClickListener {

    final VideoPageActivity activity;

    ScreenLockClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (VpingsPrefs.getBoolean("spkg")) {
            ToastUtil.showMessage("锁屏已关闭");
            VpingsPrefs.putBoolean("spkg", false);
        } else {
            ToastUtil.showMessage("锁屏已开启");
            VpingsPrefs.putBoolean("spkg", true);
        }
    }
}
