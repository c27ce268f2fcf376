/*
 * Runs the controller's timed steps on its Looper, with each step chosen by message number. It
 * receives messages from the controller, PhoneCallListener and MediaErrorListener. Most cases read
 * or write the controller's shared flags: visible, inCall, screenOn, wasScreenOn, screenState and
 * playScheduled. Since a case runs later than it was queued, the screen-dependent cases ask
 * powerManager.isScreenOn() again instead of trusting the state at send time. Senders cancel or
 * replace pending messages with removeMessages, so a queued case may never run.
 */
package com.teldario.vpingsplugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
     final VideoWallpaperController controller;
     PlaybackHandler(VideoWallpaperController controller) {
        this.controller=controller;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // This is the delayed start queued by onVisibilityChanged. Setting playScheduled back
            // to true lets the next visibility change queue another one, so at most one is
            // pending.
            case 0:
                controller.playScheduled = true;
                DebugLog.log("sendEmptyMessageDelayed r2:3"+controller.visible+" "+controller.inCall);
                if(controller.visible&&!controller.inCall){
                    controller.mediaPlayer.start();
                    controller.applyVolume();
                }
                break;
            // Sent by MediaErrorListener. After the list reloads, startPlayback discards the
            // failed player and builds a new one on the saved surface.
            case 1:
                HYApplication.loadVideoList();
                controller.startPlayback(controller.surfaceHolder);
                break;
            // Sent 65 s after the wallpaper is hidden. onVisibilityChanged removes it when the
            // screen comes on visibly, or when the wallpaper shows again with a loaded player.
            case 2:
                DebugLog.log("sendEmptyMessageDelayed 2: "+VpingsPrefs.getBooleanOrTrue("isxn"));
                if (controller.mediaPlayer != null) {
                    controller.mediaPlayer.pause();
                }
                break;
            // Behaves like case 4. onVisibilityChanged cancels it when the screen turns on while
            // visible.
            case 3:
                if(controller.powerManager.isScreenOn()){
                    controller.wasScreenOn = true;
                    DebugLog.log("isScreenOn:1 "+controller.visible);
                    controller.screenState = 1;
                    controller.screenOn = true;
                    if (controller.mediaPlayer == null&&!controller.inCall&&controller.visible) {
                        controller.startPlayback(controller.surfaceHolder);
                    } else if(controller.mediaPlayer!=null&&controller.visible&&!controller.inCall){
                        controller.mediaPlayer.start();
                    }
                }

                break;

            // Sent 500 ms after the SCREEN preference reports ACTION_SCREEN_ON. If the screen is
            // still on, it records that state, then creates a player or resumes the existing one,
            // but only while visible and not in a call.
            case 4:
                if(controller.powerManager.isScreenOn()){
                    DebugLog.log("sendEmptyMessageDelayed 41:2");
                    DebugLog.log("isScreenOn:4 true");
                    controller.wasScreenOn = true;
                    DebugLog.log("isScreenOn 5:1");
                    controller.screenState = 1;
                    controller.screenOn = true;
                    if (controller.mediaPlayer == null&&!controller.inCall&&controller.visible) {
                        controller.startPlayback(controller.surfaceHolder);
                    } else if(controller.mediaPlayer!=null&&controller.visible&&!controller.inCall){
                        controller.mediaPlayer.start();
                    }
                }
                break;
            // Sent 65 s after ACTION_SCREEN_OFF and cancelled by a later screen-on. If the screen
            // is still off, it frees the player, so the next start builds a new one. In list mode,
            // resetCount counts these releases; when startPlayback finds it at 3, it moves on to
            // another item instead of reloading.
            case 5:
                if(!controller.powerManager.isScreenOn()){
                    DebugLog.log("sendEmptyMessageDelayed 42:2");
                    DebugLog.log("isScreenOn 5:5 true");
                    if (controller.mediaPlayer!= null) {
                        controller.mediaPlayer.reset();
                        controller.mediaPlayer.release();
                        controller.mediaPlayer = null;
                        if(HYApplication.isListMode){
                            controller.resetCount++;
                        }
                    }
                }
                break;
            // While the device is locked and "spkg" is set, this launches the lock page. It
            // reposts itself every 50 ms until HYApplication.lockPageVisible becomes true.
            case 500:
                // During a call this only pauses and does not repost, so the launch loop ends.
                if(controller.inCall){
                    if (controller.mediaPlayer != null) {
                        controller.mediaPlayer.pause();
                    }
                }else if(VpingsPrefs.getBoolean("spkg")&&!controller.inCall){
                    DebugLog.log("manager.isScreenOn() "+controller.powerManager.isScreenOn());
                    if(controller.powerManager.isScreenOn()){
                            boolean locked = controller.keyguardManager.inKeyguardRestrictedInputMode();
                            if(locked){
                                DebugLog.log("HYApplication.isVpa "+HYApplication.lockPageVisible);
                                Intent i = new Intent();
                                i.setAction("android.intent.action.PAGEvpings");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                controller.context.startActivity(i);
                                if(!HYApplication.lockPageVisible){
                                    controller.handler.sendEmptyMessageDelayed(500, 50);
                                }
                            }
                        DebugLog.log("HYApplication.isShowPage "+HYApplication.lockPageActive);
                        DebugLog.log("inKeyguardRestrictedInputMode "+locked);
                        DebugLog.log("startActivity1 "+HYApplication.controlScreenVisible);

                    }
                }
                break;
            // Broadcasts every 50 ms for as long as HYApplication.lockPageVisible stays true.
            case 501:
                // Started with no delay on ACTION_USER_PRESENT. onVisibilityChanged removes it
                // when the screen comes on visibly.
                Intent i = new Intent();
                i.setAction("MyBroadcastReceiver");
                controller.context.sendBroadcast(i);
                DebugLog.log("HYApplication.isVpa "+HYApplication.lockPageVisible);
                if(HYApplication.lockPageVisible){
                    controller.handler.sendEmptyMessageDelayed(501, 50);
                }
                break;
            // Sent 1.5 s after a call goes idle, by PhoneCallListener or the call_idle key. It is
            // the only place inCall is cleared, and it replays the last visibility so playback
            // resumes under the usual rules.
            case 8:
                controller.inCall = false;
                controller.onVisibilityChanged(controller.visible);
                break;
            default:
                break;
        }
    }
}
