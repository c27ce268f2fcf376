/*
 * Every call-state change, including idle, marks the controller as in a call and mutes the player.
 * On idle it queues message 8 for 1.5 s later, which clears inCall and reruns onVisibilityChanged.
 * It also calls applyVolume at once, which restores the volume stored under "voice".
 */
package com.teldario.vpingsplugin;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallListener extends PhoneStateListener {

    final VideoWallpaperController controller;

    public PhoneCallListener(VideoWallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onCallStateChanged(int callState, String incomingNumber) {
        controller.inCall = true;
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setVolume(0, 0);
        }
        DebugLog.log("onCallStateChanged ");
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                controller.handler.sendEmptyMessageDelayed(8, 1500);
                controller.applyVolume();
                break;
            default:
                break;
        }
        super.onCallStateChanged(callState, incomingNumber);
    }
}
