/*
 * Dismisses the InfoDialog on any touch delivered to its root view.
 */
package com.teldario.vpingsplugin;

import android.view.MotionEvent;
import android.view.View;

class InfoTouchListener implements View.OnTouchListener {

    final InfoDialog dialog;

    InfoTouchListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.dialog.dismiss();
        // Returning false keeps the touch unconsumed for other handlers.
        return false;
    }

}
