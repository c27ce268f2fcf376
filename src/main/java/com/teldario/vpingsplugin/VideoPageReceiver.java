package com.teldario.vpingsplugin;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Acts only on the custom "VideoPageReceiver" action and ignores every other action.
 */
public class VideoPageReceiver extends BroadcastReceiver {
    Context context;
    Handler handler = new VideoPageReceiverHandler(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.context = context;
        if (action.equals("VideoPageReceiver")) {
            DebugLog.log("VideoPageReceiver");
            // Posts message 0 at once to VideoPageReceiverHandler. Only while the keyguard is showing does it also
            // open VideoPage, as a new task, because the start comes from a receiver context.
            handler.sendEmptyMessageDelayed(0, 0);
            if (((KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                DebugLog.log("VideoPageReceiver \u9501\u5c4f\u4e86");
                Intent lockIntent = new Intent(context, VideoPage.class);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    }
}
