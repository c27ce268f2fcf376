/*
 * Broadcast receiver tied to one VideoPage that logs and finishes that page on every broadcast it
 * gets, whatever the action.
 */
package com.teldario.vpingsplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PageScreenReceiver extends BroadcastReceiver {
    final VideoPage page;

    PageScreenReceiver(VideoPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("MyBroadcastReceiver");
        this.page.finish();
    }
}
