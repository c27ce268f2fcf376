package com.teldario.vpingsplugin;

import android.content.Intent;
import android.view.View;

/**
 * Opens the control page from the lock page as a new task. 268435456 is FLAG_ACTIVITY_NEW_TASK.
 */
class LockPageOpenListener implements View.OnClickListener {
    final LockVideoPage page;

    LockPageOpenListener(LockVideoPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.page, VideoPageActivity.class);
        intent.addFlags(268435456);
        page.startActivity(intent);
    }
}
