/*
 * Shows the dialog_hy layout as a centered dialog with no title, sized to the screen width less
 * 40dp. A click on its submit view calls the ActionCallback given through setCallback, and a touch
 * on the root view dismisses it. Both listeners read the dialog itself, so the callback can be set
 * after construction.
 */
package com.teldario.vpingsplugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ActionDialog extends Dialog {

    ActionCallback callback;

    public ActionDialog(Context context) {
        // Only this constructor builds the content; the themed constructor leaves the dialog with
        // no view or listeners.
        this(context, R.style.quick_dialog);
        this.initView();
    }

    public ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static int dpToPx(int dp) {
        float density = HYApplication.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
        // + 0.5 = 23.
        return (int) (dp * density + 0.5f);
    }

    private void initView() {
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_hy, null);
        view.findViewById(R.id.tv_submit).setOnClickListener(new ActionClickListener(this));
        // The title feature must be requested before setContentView adds content, so it comes
        // ahead of the super call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setOnTouchListener(new ActionTouchListener(this));
        super.setContentView(view);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        WindowManager wm = (WindowManager) HYApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // HYApplication.appContext must already be set. At a density of 3, a 1080px display gives
        // 1080 - 120 = 960px, leaving about 20dp on each side.
        layoutParams.width = display.getWidth() - dpToPx(40);
        this.getWindow().setAttributes(layoutParams);
    }
}
