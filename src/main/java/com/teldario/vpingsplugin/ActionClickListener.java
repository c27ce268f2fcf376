/*
 * Click listener for the action dialog's submit view; it forwards the click to the dialog's
 * callback and does nothing while none is set.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    ActionClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onAction();
        }
    }
}
