package com.teldario.vpingsplugin;

import android.content.Intent;
import android.view.View;

/**
 * Opens the control page from the lock page as a new task.
 */
class LockPageOpenListener implements View.OnClickListener {
    final LockVideoPage page;

    LockPageOpenListener(LockVideoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.page, VideoPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        page.startActivity(intent);
    }
}
