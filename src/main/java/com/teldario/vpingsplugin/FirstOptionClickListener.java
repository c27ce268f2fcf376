/*
 * Click listener that reports option index 0 to the menu's OptionSelectListener and ignores the
 * click while no listener is set.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {

    final AuthorityDialog menu;

    FirstOptionClickListener(AuthorityDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        if (this.menu.listener != null) {
            this.menu.listener.onSelect(0);
        }
    }
}
