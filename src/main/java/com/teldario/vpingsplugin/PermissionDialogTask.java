/*
 * Runnable that shows an AuthorityDialog on MainActivity and routes its choices to a
 * PermissionChoiceListener. Neither the back key nor an outside touch can close the dialog.
 */
package com.teldario.vpingsplugin;

class PermissionDialogTask implements Runnable {
    final MainActivity activity;

    PermissionDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AuthorityDialog dialog = new AuthorityDialog(this.activity, false);
        dialog.setListener(new PermissionChoiceListener(this, dialog));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
