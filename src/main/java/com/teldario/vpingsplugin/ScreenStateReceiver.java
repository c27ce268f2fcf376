package com.teldario.vpingsplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Records the latest screen event under "SCREEN" in the HYApplication prefs. userPresent is
 * cleared on every broadcast and set again only on USER_PRESENT, after the user unlocks.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    private String lastAction = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.lastAction = intent.getAction();

        SharedPreferences.Editor editor = context.getSharedPreferences("HYApplication", Context.MODE_PRIVATE).edit();
        DebugLog.log("ScreenBroadcastReceiver " + this.lastAction);
        HYApplication.userPresent = false;
        if ("android.intent.action.SCREEN_ON".equals(this.lastAction)) {
            // commit writes synchronously, so a read right after this broadcast sees the new
            // value. Actions not listed here write nothing.
            editor.putString("SCREEN", "ACTION_SCREEN_ON");
            editor.commit();
        } else if ("android.intent.action.SCREEN_OFF".equals(this.lastAction)) {
            editor.putString("SCREEN", "ACTION_SCREEN_OFF");
            editor.commit();
        } else if ("android.intent.action.USER_PRESENT".equals(this.lastAction)) {
            HYApplication.userPresent = true;
            editor.putString("SCREEN", "ACTION_USER_PRESENT");
            editor.commit();
        }
    }
}
