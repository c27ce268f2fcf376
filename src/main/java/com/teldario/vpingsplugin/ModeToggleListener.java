/*
 * Click handler that flips the "isxn" flag in the vpings prefs and shows a toast naming the mode
 * that is now on.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
    final VideoActivity activity;

    ModeToggleListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A missing key reads as true, so the first tap stores false.
        boolean isxn = VpingsPrefs.getBooleanOrTrue("isxn");
        if(isxn) {
            VpingsPrefs.putBoolean("isxn", false);
            ToastUtil.showMessage("\u8282\u80fd\u6a21\u5f0f\u5df2\u5f00\u542f");
        } else {
            VpingsPrefs.putBoolean("isxn", true);
            ToastUtil.showMessage("\u6d41\u7545\u6a21\u5f0f\u5df2\u5f00\u542f");
        }
    }
}
