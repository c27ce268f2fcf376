/*
 * Click listener that reports option index 1 to the menu's OptionSelectListener and does nothing
 * while no listener is set.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {

    final AuthorityDialog menu;

    SecondOptionClickListener(AuthorityDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (this.menu.listener != null) {
            this.menu.listener.onSelect(1);
        }
    }
}
