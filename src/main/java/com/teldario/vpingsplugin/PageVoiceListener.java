/*
 * Click handler on VideoPage that flips the "voice" preference, swaps the voice button icon to
 * match, and posts a PageVoiceSyncTask with the new value.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class PageVoiceListener implements View.OnClickListener {
    final VideoPage page;

    PageVoiceListener(VideoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        boolean enabled;
        // A missing key reads as off, so the first tap turns voice on.
        if(this.page.prefs.getBoolean("voice", false)) {
            enabled = false;
            this.page.voiceButton.setImageResource(R.drawable.icon_spv_off);
        } else {
            enabled = true;
            this.page.voiceButton.setImageResource(R.drawable.icon_spv_on);
        }

        // Because it is posted, the sync runs on the UI thread after this handler returns, which
        // is after the commit below.
        this.page.voiceButton.post(new PageVoiceSyncTask(this, enabled));
        this.page.prefsEditor.putBoolean("voice", enabled);
        this.page.prefsEditor.commit();
    }
}
