/*
 * Dismisses the AuthorityDialog on any touch reaching the view it listens to, and returns false so
 * the touch is not consumed.
 */
package com.teldario.vpingsplugin;

import android.view.MotionEvent;
import android.view.View;

class MenuDismissTouchListener implements View.OnTouchListener {

    final AuthorityDialog menu;

    MenuDismissTouchListener(AuthorityDialog menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        menu.dismiss();
        return false;
    }
}
