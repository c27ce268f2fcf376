package com.teldario.vpingsplugin;

import android.content.Intent;
import android.net.Uri;

class OpenMarketCallback implements InfoSubmitCallback{

    final VideoPageActivity activity;

    OpenMarketCallback(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit() {
        try {
            Uri uri = Uri.parse("market://details?id=com.teldario.vpings");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the market open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showMessage("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
        this.activity.updateDialog.dismiss();
    }

}
