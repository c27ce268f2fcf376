/*
 * Handles the choice made in the permission dialog, and each of the two handled options dismisses
 * the dialog before acting.
 */
package com.teldario.vpingsplugin;

import android.content.Intent;
import android.net.Uri;

class PermissionChoiceListener implements OptionSelectListener {
    final PermissionDialogTask task;
    final AuthorityDialog dialog;

    PermissionChoiceListener(PermissionDialogTask task, AuthorityDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int which) {
        // Option 0 opens this app's system details settings page, with the result returned to the
        // activity under request code 606. Option 1 calls requestStoragePermissions again. Any
        // other value does nothing and leaves the dialog open.
        switch(which) {
            case 0: {
                this.dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + this.task.activity.getPackageName());
                intent.setData(uri);
                this.task.activity.startActivityForResult(intent, 606);
                break;
            }
            case 1: {
                this.dialog.dismiss();
                this.task.activity.requestStoragePermissions();
                break;
            }
        }
    }
}
