/*
 * Click handler that toggles the "spkg" flag in the vpings prefs. If the flag was true, it shows
 * the open-lock icon and clears the flag. If it was false or missing, it shows the close-lock
 * icon, opens VideoPage as a new task, and sets the flag.
 */
package com.teldario.vpingsplugin;

import android.content.Intent;
import android.view.View;

class SpkgToggleListener implements View.OnClickListener {
    final VideoActivity activity;

    SpkgToggleListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean spkg = VpingsPrefs.getBoolean("spkg");
        if(spkg) {
            this.activity.spkgButton.setImageResource(R.drawable.switch_open_lock);
            VpingsPrefs.putBoolean("spkg", false);
            DebugLog.log("spkg =" + spkg);
            return;
        }

        DebugLog.log("spkg 1=" + spkg);
        this.activity.spkgButton.setImageResource(R.drawable.switch_close_lock);
        Intent lockIntent = new Intent(this.activity, VideoPage.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(lockIntent);
        // The flag is stored only after startActivity returns, so a throw there leaves it false.
        VpingsPrefs.putBoolean("spkg", true);
        DebugLog.log("spkg 2=" + spkg);
    }
}
