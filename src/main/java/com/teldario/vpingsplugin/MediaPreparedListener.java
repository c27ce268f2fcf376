/*
 * Prepared listener that startPlayback attaches to every new MediaPlayer, holding the controller.
 */
package com.teldario.vpingsplugin;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

  final VideoWallpaperController controller;

  MediaPreparedListener(VideoWallpaperController controller) {
    this.controller=controller;
  }

  public void onPrepared(MediaPlayer mp) {
  }
}
