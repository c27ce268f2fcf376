/*
 * Touch handler that finishes the LockVideoPage when a gesture ends far enough to the right of
 * where it started. It records the down X and the latest move X. It returns true for every event
 * so that the move and up events keep arriving.
 */
package com.teldario.vpingsplugin;

import android.view.MotionEvent;
import android.view.View;

class SwipeFinishListener implements View.OnTouchListener {
    private float lastX;
    final LockVideoPage page;
    private float downX;

    SwipeFinishListener(LockVideoPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = event.getX();
                // A tap with no move is measured from its own down point, not an earlier gesture's.
                this.lastX = this.downX;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only the last move position counts, so drifting back before lifting shortens the
                // distance.
                float distance = this.lastX-this.downX;

                DebugLog.log("xMOVE "+this.lastX);
                DebugLog.log("xDOWN "+this.downX);
                DebugLog.log("v1 "+distance);
                // The distance must be strictly greater than DisplayUtil.dip2px of 90. If that
                // gives 270, a drag from x=100 to x=400 measures 300 and finishes the page, while
                // any leftward drag is negative and never does.
                if(distance > DisplayUtil.dip2px(HYApplication.appContext, 90)) {
                    this.page.finish();
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.lastX = event.getX();
                break;
            }
        }

        return true;
    }
}
