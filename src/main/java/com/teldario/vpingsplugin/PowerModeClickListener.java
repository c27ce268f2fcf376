/*
 * Toggles the isxn flag in VpingsPrefs on each click and shows a toast. Per the toasts, false
 * means power-saving mode and true means smooth mode.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class PowerModeClickListener implements View.OnClickListener {

    final VideoPageActivity activity;

    PowerModeClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the flag reads true it flips to false, the power-saving mode named in the toast.
        if (VpingsPrefs.getBooleanOrTrue("isxn")) {
            VpingsPrefs.putBoolean("isxn", false);
            ToastUtil.showMessage("节能模式已开启");
        } else {
            VpingsPrefs.putBoolean("isxn", true);
            ToastUtil.showMessage("流畅模式已开启");
        }

    }
}
