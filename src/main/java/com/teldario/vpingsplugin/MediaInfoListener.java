/*
 * When the first video frame renders, this logs the time since lastStartTime and calls
 * resizeSurface(1), which refits the surface only if the aspect ratio changed. Returning false
 * leaves the info event unhandled.
 */
package com.teldario.vpingsplugin;

import android.media.MediaPlayer;

import java.util.Date;

class MediaInfoListener implements MediaPlayer.OnInfoListener {

  final VideoWallpaperController controller;

  MediaInfoListener(VideoWallpaperController controller) {
    this.controller=controller;
  }

  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
        DebugLog.log("MEDIA_INFO_VIDEO_RENDERING_START " + (new Date().getTime() - controller.lastStartTime));
        controller.resizeSurface(1);
        break;
    }
    return false;
  }
}
