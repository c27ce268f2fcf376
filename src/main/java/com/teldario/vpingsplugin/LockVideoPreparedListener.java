package com.teldario.vpingsplugin;

import android.media.MediaPlayer;

class LockVideoPreparedListener implements MediaPlayer.OnPreparedListener {

  final LockVideoPage page;

  LockVideoPreparedListener(LockVideoPage page) {
    this.page = page;
  }

  /**
   * The VideoView's player exists only from here on, so the stored sound state is applied now.
   */
  public void onPrepared(MediaPlayer mp) {
    if (page.prefs.getBoolean("voice", false)) {
      mp.setVolume(1.0f, 1.0f);
    } else {
      mp.setVolume(0, 0);
    }
  }
}
