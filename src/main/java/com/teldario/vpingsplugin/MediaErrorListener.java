/*
 * On any player error, this logs both codes and sends message 1, which reloads the video list and
 * rebuilds playback, one second later. Returning true marks the error as handled.
 */
package com.teldario.vpingsplugin;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

  final VideoWallpaperController controller;

  MediaErrorListener(VideoWallpaperController controller) {
    this.controller=controller;
  }

  public boolean onError(MediaPlayer mp, int what, int extra) {
    DebugLog.log("extra " + extra);
    DebugLog.log("what " + what);
    controller.handler.sendEmptyMessageDelayed(1, 1000);
    return true;
  }
}
