/*
 * A centered dialog with no title that offers two options from the dialog_authority layout. Each
 * option view gets its own click listener, and each listener is handed this dialog. The listener
 * field is set through setListener. The view is built inside the constructor, so setListener can
 * only be called after construction.
 */
package com.teldario.vpingsplugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class AuthorityDialog extends Dialog {
    private Context context;
    private boolean touchDismiss;
    OptionSelectListener listener;

    public AuthorityDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor stores the context and flags and builds the view; the theme-only
     * constructor leaves the dialog without content.
     */
    public AuthorityDialog(Context ctx, boolean touchDismiss) {
        this(ctx, R.style.quick_dialog);
        this.context = ctx;
        this.touchDismiss = touchDismiss;
        this.initView();
    }

    private void initView() {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_authority, null);
        view.findViewById(R.id.tv_submit).setOnClickListener(new FirstOptionClickListener(this));
        view.findViewById(R.id.tv_submits).setOnClickListener(new SecondOptionClickListener(this));
        // It must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When touchDismiss is set, touches on the content view go to MenuDismissTouchListener;
        // PermissionDialogTask passes false, so its dialog has no such listener.
        if (this.touchDismiss) {
            view.setOnTouchListener(new MenuDismissTouchListener(this));
        }

        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }
}
