/*
 * Click handler on VideoActivity's voice button. It reads "voice" from the activity prefs, where a
 * missing key means off, and flips it. It then updates the icon, shows a toast with the new state,
 * posts a VoiceSyncTask with the value, and commits the flipped value.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class VoiceToggleListener implements View.OnClickListener {
    final VideoActivity activity;

    VoiceToggleListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean enabled;
        String msg;
        if(this.activity.prefs.getBoolean("voice", false)) {
            enabled = false;
            msg = "\u684c\u9762\u58f0\u97f3\u5df2\u5173\u95ed";
            this.activity.videoVoiceButton.setImageResource(R.drawable.icon_zj_05_a);

        } else {
            enabled = true;
            msg = "\u684c\u9762\u58f0\u97f3\u5df2\u5f00\u542f";
            this.activity.videoVoiceButton.setImageResource(R.drawable.icon_zj_05_b);
        }

        // Posted to the button, so the sync runs on the UI thread after this handler returns, once
        // the commit below has finished.
        this.activity.videoVoiceButton.post(new VoiceSyncTask(this, enabled));
        ToastUtil.showMessage(msg);
        this.activity.prefsEditor.putBoolean("voice", enabled);
        this.activity.prefsEditor.commit();
    }
}
