/*
 * Runnable that startPlayback posts to HYApplication.mainHandler with a 300 ms delay.
 */
package com.teldario.vpingsplugin;

class DelayedStartTask implements Runnable {

  final VideoWallpaperController controller;

  DelayedStartTask(VideoWallpaperController controller) {
    this.controller=controller;
  }

  public void run() {
  }
}
