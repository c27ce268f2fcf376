/*
 * Tells single taps from double taps. The first tap queues message 1 for 200 ms later; a second
 * tap before it fires cancels it and sends message 2 at once. Taps at 0 and 150 ms send 2; taps at
 * 0 and 250 ms let 1 run.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class TapToggleClickListener implements View.OnClickListener {

    final VideoPageActivity activity;

    TapToggleClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.tapPending) {
            this.activity.handler.removeMessages(1);
            this.activity.handler.sendEmptyMessage(2);
        } else {

            this.activity.tapPending = true;

            this.activity.handler.sendEmptyMessageDelayed(1, 200);
        }
    }
}
