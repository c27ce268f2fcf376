/*
 * Applies a voice change posted by VoiceToggleClickListener: it sets VideoPageActivity's static
 * flag, then notifies the provider through an update.
 */
package com.teldario.vpingsplugin;

import android.content.ContentResolver;
import android.content.ContentValues;

class VoiceUpdateRunnable implements Runnable {
    final boolean voiceEnabled;
    final VoiceToggleClickListener owner;

    VoiceUpdateRunnable(VoiceToggleClickListener owner, boolean voiceEnabled) {
        this.owner = owner;
        this.voiceEnabled = voiceEnabled;
    }

    public void run() {
        VideoPageActivity.setVoiceEnabled(this.voiceEnabled);
        try {
            ContentResolver contentResolver = HYApplication.appContext.getContentResolver();
            if (contentResolver != null) {
                ContentValues contentValues = new ContentValues();
                // No column values are sent; the selection "2" and the flag as text, "true" or
                // "false", make up the whole request.
                contentResolver.update(ProviderConfig.contentUri, contentValues, "2", new String[]{this.voiceEnabled + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
