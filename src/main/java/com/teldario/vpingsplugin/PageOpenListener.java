package com.teldario.vpingsplugin;

import android.content.Intent;
import android.view.View;

class PageOpenListener implements View.OnClickListener {
    final VideoPage page;

    PageOpenListener(VideoPage page) {
        this.page = page;
    }

    /**
     * Opens the control page from VideoPage as a new task.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.page, VideoPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        page.startActivity(intent);
    }
}
