/*
 * Handler that runs VideoActivity's tap logic. Message 0 clears pendingFlag. Message 1, sent after
 * a single tap's delay, toggles the control layout. Message 2 closes the activity. Messages 1 and
 * 2 both clear tapPending so that the next tap starts fresh.
 */
package com.teldario.vpingsplugin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoHandler extends Handler {
    final VideoActivity activity;

    VideoHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        switch(m.what) {
            case 0: {
                this.activity.pendingFlag = false;
                break;
            }
            case 1: {
                this.activity.tapPending = false;
                // Hiding also hides both side buttons. Showing keeps the xn button hidden and
                // shows the spkg button only when phoneBrand equals one of the two brand values
                // checked.
                if(this.activity.rootLayout.getVisibility() == View.VISIBLE) {
                    this.activity.rootLayout.setVisibility(View.GONE);
                    this.activity.xnButton.setVisibility(View.GONE);
                    this.activity.spkgButton.setVisibility(View.GONE);
                    return;
                }

                this.activity.rootLayout.setVisibility(View.VISIBLE);
                this.activity.xnButton.setVisibility(View.GONE);
                if(HYApplication.phoneBrand.equals("HUAWEI") || HYApplication.phoneBrand.equals("HONOR")) {
                    this.activity.spkgButton.setVisibility(View.VISIBLE);
                } else {
                    this.activity.spkgButton.setVisibility(View.GONE);
                }

                break;
            }
            case 2: {
                this.activity.tapPending = false;
                this.activity.finish();
                break;
            }
        }
    }
}
