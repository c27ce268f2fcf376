/*
 * Forwards a click on the InfoDialog's submit view to its submit callback; with none set, the
 * click does nothing and the dialog stays open.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class InfoSubmitClickListener implements View.OnClickListener {

    final InfoDialog dialog;

    InfoSubmitClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.submitCallback != null) {
            this.dialog.submitCallback.onSubmit();
        }
    }
}
