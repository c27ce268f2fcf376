/*
 * Dismisses the owning ActionDialog on any touch delivered to the view it is attached to.
 */
package com.teldario.vpingsplugin;

import android.view.MotionEvent;
import android.view.View;

class ActionTouchListener implements View.OnTouchListener {

    final ActionDialog dialog;

    ActionTouchListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.dialog.dismiss();
        // Returning false leaves the touch unconsumed, so other handlers still get it.
        return false;
    }

}
