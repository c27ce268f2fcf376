/*
 * Broadcast receiver bound to one LockVideoPage that logs and finishes that page on any broadcast
 * it receives; the intent's action is never checked.
 */
package com.teldario.vpingsplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockScreenReceiver extends BroadcastReceiver {
    final LockVideoPage page;

    LockScreenReceiver(LockVideoPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("MyBroadcastReceiver");
        this.page.finish();
    }
}
