package com.teldario.vpingsplugin;

import android.view.View;

class VideoToggleListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoToggleListener(VideoActivity activity) {
        this.activity = activity;
    }

    // a second tap within 200 ms closes the page, a single tap toggles the controls
    @Override
    public void onClick(View view) {
        if(this.activity.tapPending) {
            // Removing the pending message 1 stops the first tap of a double tap from also
            // toggling the controls.
            this.activity.handler.removeMessages(1);
            this.activity.handler.sendEmptyMessage(2);
            return;
        }

        // The flag stays set until message 1 or 2 runs and clears it.
        this.activity.tapPending = true;
        this.activity.handler.sendEmptyMessageDelayed(1, 200);
    }
}
