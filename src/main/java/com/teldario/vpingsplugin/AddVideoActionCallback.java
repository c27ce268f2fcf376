/*
 * Dialog callback that first runs the activity's addVideo and then dismisses its confirmDialog.
 */
package com.teldario.vpingsplugin;

class AddVideoActionCallback implements ActionCallback {

    final VideoPageActivity activity;

    AddVideoActionCallback(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.addVideo();
        this.activity.confirmDialog.dismiss();
    }
}
