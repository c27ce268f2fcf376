/*
 * Click handler that marks the hint as seen by storing true under "imgs" in the vpings prefs, then
 * hides the activity's image layout.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class HintDismissListener implements View.OnClickListener {
    final VideoActivity activity;

    HintDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VpingsPrefs.putBoolean("imgs", true);
        this.activity.imageLayout.setVisibility(View.GONE);
    }
}
