/*
 * Decides what follows when the wallpaper video ends, and does nothing unless the screen is on. In
 * list mode, the stored videoPattern decides: "a" or empty advances with playNext, "b" replays the
 * current item, and anything else picks a random item. Outside list mode, the single video
 * replays.
 */
package com.teldario.vpingsplugin;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.Date;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

  final VideoWallpaperController controller;

  MediaCompletionListener(VideoWallpaperController controller) {
    this.controller=controller;
  }

  public void onCompletion(MediaPlayer mp) {
    DebugLog.log("isScreenOn =" + controller.screenOn);
    DebugLog.log("HYApplication.isList =" + HYApplication.isListMode);
    if (controller.powerManager.isScreenOn()) {
      // This is the start time that MediaInfoListener measures its render delay from.
      controller.lastStartTime = new Date().getTime();
      if (HYApplication.isListMode) {
        String videoPattern =   VpingsPrefs.getString("videoPattern");
        DebugLog.log("videoPattern " + videoPattern);
        controller.resetCount=0;
        if (videoPattern.equals("a") || TextUtils.isEmpty(videoPattern)) {
          controller.playNext();
        } else if (videoPattern.equals("b")) {
          controller.resetCount=0;
          // The replay happens only while the wallpaper is visible and no call is active;
          // otherwise the player stays stopped at its end.
          if (controller.mediaPlayer != null&&controller.visible&&!controller.inCall) {
            controller.mediaPlayer.seekTo(0);
            controller.mediaPlayer.start();
          }
        } else {
          controller.playRandom();
        }
      } else {
        controller.resetCount=0;
        if (controller.mediaPlayer != null&&controller.visible&&!controller.inCall) {
          controller.mediaPlayer.seekTo(0);
          controller.mediaPlayer.start();
        }
      }
    }
  }
}
