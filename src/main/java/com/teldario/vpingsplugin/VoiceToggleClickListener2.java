package com.teldario.vpingsplugin;

import android.view.View;

class VoiceToggleClickListener2 implements View.OnClickListener {
  final LockVideoPage page;
     VoiceToggleClickListener2(LockVideoPage page) {
      this.page=page;
  }
  /**
   * Flips the stored "voice" flag. The icon and volume change first, then commit() writes the new
   * value synchronously. SettingsUpdateTask runs later on the view's queue.
   */
  public void onClick(View v) {
    boolean voiceState = page.prefs.getBoolean("voice",false);
    boolean isSave;
     if(voiceState){
       page.voiceIcon.setImageResource(R.drawable.icon_spv_off);
       page.setVideoVolume(0, page.videoView);
       isSave = false;
     }else{
       page.voiceIcon.setImageResource(R.drawable.icon_spv_on);
       page.setVideoVolume(1, page.videoView);
       isSave = true;
     }
    page.voiceIcon.post(new SettingsUpdateTask(this, isSave));
    page.prefsEditor.putBoolean("voice", isSave);
    page.prefsEditor.commit();
  }
};
