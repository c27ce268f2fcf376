/*
 * Flips the lock page's sound on each click: it reads the stored "voice" flag, then shows the
 * opposite icon and sets the opposite volume.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class LockVoiceToggleListener implements View.OnClickListener {
  final LockVideoPage page;
     LockVoiceToggleListener(LockVideoPage page) {
      this.page=page;
  }
  public void onClick(View v) {
    boolean voiceState = page.prefs.getBoolean("voice",false);
    boolean enabled;
     if(voiceState){
       page.voiceIcon.setImageResource(R.drawable.icon_spv_off);
       page.setVideoVolume(0, page.videoView);
       enabled = false;
     }else{
       page.voiceIcon.setImageResource(R.drawable.icon_spv_on);
       page.setVideoVolume(1, page.videoView);
       enabled = true;
     }
    page.voiceIcon.post(new SettingsUpdateTask(this, enabled));
    page.prefsEditor.putBoolean("voice", enabled);
    page.prefsEditor.commit();
  }
}
