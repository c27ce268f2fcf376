/*
 * Runnable holding one boolean that writes it to the content provider at ProviderConfig.contentUri
 * as the "true" or "false" selection argument, with empty ContentValues.
 */
package com.teldario.vpingsplugin;

import android.content.ContentResolver;
import android.content.ContentValues;

class SettingsUpdateTask implements Runnable {
    final LockVoiceToggleListener holder;
    final boolean enabled;

    SettingsUpdateTask(LockVoiceToggleListener holder, boolean enabled) {
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            ContentResolver cr = HYApplication.appContext.getContentResolver();
            // A null resolver skips the write, and any exception from update is printed and
            // swallowed.
            if (cr != null) {
               ContentValues cv = new ContentValues();
               cr.update(ProviderConfig.contentUri, cv, "2", new String[] { "" + this.enabled });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
