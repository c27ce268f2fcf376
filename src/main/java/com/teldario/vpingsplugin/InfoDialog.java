/*
 * Builds a centered, title-less dialog from the dialog_hy layout. Its title, description and
 * submit texts are filled in by setContent. A click on the submit view goes to the
 * InfoSubmitCallback set through setSubmitCallback, and a touch on the root view dismisses the
 * dialog. The dialog does not close itself on submit, so the callback has to dismiss it.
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
import android.widget.TextView;

public class InfoDialog extends Dialog {

    private TextView titleView;
    private TextView submitView;
    private TextView descView;
    InfoSubmitCallback submitCallback;

    public InfoDialog(Context context) {
        this(context, R.style.quick_dialog);
        // Only this constructor inflates the views; after the themed constructor, the view fields
        // stay null.
        initView();
    }

    public InfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public static int dpToPx(int dp) {
        float density = HYApplication.appContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15dp at density 1.5 is 22.5, and adding 0.5 truncates to
        // 23.
        return (int) (dp * density + 0.5f);
    }

    private void initView() {
        View  view = this.getLayoutInflater().inflate(R.layout.dialog_hy, null);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.descView = (TextView) view.findViewById(R.id.tv_des);
        this.submitView = (TextView) view.findViewById(R.id.tv_submit);
        this.submitView.setOnClickListener(new InfoSubmitClickListener(this));
        // This must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setOnTouchListener(new InfoTouchListener(this));
        super.setContentView(view);
    }

    public void setSubmitCallback(InfoSubmitCallback callback) {
        this.submitCallback = callback;
    }

    public void setContent(String title, String desc, String confirm) {
        // titleView is null only when initView never ran, and then the call does nothing. The
        // other two views are assigned in the same initView pass, so checking titleView covers
        // them.
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.descView.setText(desc);
            this.submitView.setText(confirm);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        WindowManager wm = (WindowManager) HYApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The width is the display width less 40dp: 720px at density 2 gives 640px.
        layoutParams.width = display.getWidth() - dpToPx(40);
        this.getWindow().setAttributes(layoutParams);
    }
}
