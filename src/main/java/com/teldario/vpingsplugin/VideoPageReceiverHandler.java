/*
 * Handler that holds a VideoPageReceiver; its handleMessage does nothing beyond the base Handler,
 * which ignores every message.
 */
package com.teldario.vpingsplugin;

import android.os.Handler;
import android.os.Message;

class VideoPageReceiverHandler extends Handler {
    final VideoPageReceiver receiver;

    VideoPageReceiverHandler(VideoPageReceiver videoPageReceiver) {
        this.receiver = videoPageReceiver;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
