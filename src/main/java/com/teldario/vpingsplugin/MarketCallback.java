/*
 * Submit callback that tries to open the app's store details page in a new task. If starting that
 * activity throws, it shows the video_d_z string as a toast and prints the exception instead. In
 * both cases the activity's confirm dialog is dismissed afterwards.
 */
package com.teldario.vpingsplugin;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

class MarketCallback implements InfoSubmitCallback {
    final VideoActivity activity;
    final Resources resources;

    MarketCallback(VideoActivity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public void onSubmit() {
        try {
            Uri uri = Uri.parse("market://details?id=com.teldario.vpings");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } catch(Exception e) {
            ToastUtil.showToast(this.resources.getString(R.string.video_d_z));
            e.printStackTrace();
        }

        this.activity.confirmDialog.dismiss();
    }
}
