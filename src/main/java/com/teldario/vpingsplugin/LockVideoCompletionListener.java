/*
 * Loops the lock-page video: when playback completes, it calls start on the same player again,
 * which replays it from the beginning.
 */
package com.teldario.vpingsplugin;

import android.media.MediaPlayer;

class LockVideoCompletionListener implements MediaPlayer.OnCompletionListener {

  final LockVideoPage page;

  LockVideoCompletionListener(LockVideoPage page) {
    this.page = page;
  }

  public void onCompletion(MediaPlayer mp) {
    mp.start();
  }
}
