/*
 * Runnable posted by VoiceToggleListener that passes the new voice value to
 * VideoActivity.setVoiceEnabled. It then writes the value to the content provider at
 * ProviderConfig.contentUri as the "true" or "false" selection argument. Resolver failures are
 * printed and ignored.
 */
package com.teldario.vpingsplugin;

import android.content.ContentResolver;
import android.content.ContentValues;

class VoiceSyncTask implements Runnable {
    final VoiceToggleListener holder;
    final boolean enabled;

    VoiceSyncTask(VoiceToggleListener holder, boolean enabled) {
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Called before the try block, so it runs even when the provider update fails.
        VideoActivity.setVoiceEnabled(this.enabled);
        try {
            ContentResolver cr = HYApplication.appContext.getContentResolver();
            if (cr != null){
                ContentValues cv = new ContentValues();
                cr.update(ProviderConfig.contentUri, cv, "2", new String[] { "" + this.enabled });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
