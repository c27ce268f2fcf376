/*
 * Runs the video page's queued UI work on this handler's looper thread. Message 0 clears busy, 1
 * shows or hides the controls, and 2 finishes the activity; other codes are ignored.
 */
package com.teldario.vpingsplugin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoPageHandler extends Handler {

    final VideoPageActivity activity;

    VideoPageHandler(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.busy = false;
                break;
            case 1:
                // Clearing tapPending lets the next tap start a new tap window.
                this.activity.tapPending = false;
                // rootLayout decides for all three views: if it is VISIBLE, all are hidden, and
                // any other state, INVISIBLE included, shows all three.
                if (activity.rootLayout.getVisibility() == View.VISIBLE) {
                    activity.rootLayout.setVisibility(View.GONE);
                    activity.xnView.setVisibility(View.GONE);
                    activity.spkgView.setVisibility(View.GONE);

                } else {
                    activity.rootLayout.setVisibility(View.VISIBLE);
                    activity.xnView.setVisibility(View.VISIBLE);
                    activity.spkgView.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                this.activity.tapPending = false;
                activity.finish();
                break;
        }
    }
}
