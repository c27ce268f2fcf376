/*
 * Action callback that, when fired, opens the activity's add-video flow and then closes that
 * activity's settings dialog.
 */
package com.teldario.vpingsplugin;

class AddVideoCallback implements ActionCallback {
    final VideoActivity activity;

    AddVideoCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.openVideoAdd();
        this.activity.settingsDialog.dismiss();
    }
}
