/*
 * Runnable that pushes a voice on/off value to the content provider at ProviderConfig.contentUri.
 * It sends the value as the string "true" or "false" in the selection arguments, with empty
 * ContentValues.
 */
package com.teldario.vpingsplugin;

import android.content.ContentResolver;
import android.content.ContentValues;

class PageVoiceSyncTask implements Runnable {
    final PageVoiceListener listener;
    final boolean enabled;

    PageVoiceSyncTask(PageVoiceListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            ContentResolver resolver = HYApplication.appContext.getContentResolver();
            // The resolver is null-checked, and any exception from the update is printed and
            // swallowed, so a failed sync never reaches the caller.
            if(resolver != null) {
                ContentValues values = new ContentValues();
                resolver.update(ProviderConfig.contentUri, values, "2", new String[]{"" + this.enabled});
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
