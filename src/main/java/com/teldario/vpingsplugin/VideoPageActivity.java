/*
 * Full-screen control page shown over the lock screen, with buttons for playback pattern,
 * previous, next, add video, voice, screen lock and power mode. onCreate builds the view, wires
 * each button to its click listener, and restores the voice and pattern state from preferences.
 * When the page leaves the foreground, onPause starts VideoPage in a new task and finishes this
 * activity, so a paused instance does not remain. addVideo and showConfirmDialog each build their
 * dialog on first use and reuse it after that.
 */
package com.teldario.vpingsplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class VideoPageActivity extends Activity {
    ActionDialog confirmDialog;
    ImageView spkgView;
    ImageView xnView;
    boolean tapPending;
    boolean busy;
    InfoDialog updateDialog;
    ImageView voiceView;
    /**
     * Handler for this activity's delayed messages; it is created with a reference to this
     * activity.
     */
    Handler handler = new VideoPageHandler(this);
    private View decorView;
    private LinearLayout bottomLayout;
    private LinearLayout imageLayout;
    private ImageView nextSongView;
    LinearLayout rootLayout;
    /**
     * One listener shared by the pattern, next, add and previous buttons, which are wired to it in
     * onCreate.
     */
    View.OnClickListener clickListener = new PlaybackModeClickListener(this);

    private ImageView lastSongView;

    private ImageView addVideoView;

    ImageView patternView;
    /**
     * prefs and prefsEditor both point at the "HYApplication" file; prefs is opened through the
     * application context, and the editor through this activity.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Asks another app to open its add-video screen through the custom VPINGS action, with the
     * extra VPINGSH set to videoAdd, and finishes this page only if the start succeeds. If no
     * activity handles the action, startActivity throws and an update prompt appears instead,
     * whose submit button leads to the store. The prompt is built on the first failure and reused
     * on later ones.
     */
    final void addVideo() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VPINGS");
            intent.putExtra("VPINGSH", "videoAdd");
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.updateDialog == null) {
                this.updateDialog = new InfoDialog(this);
                this.updateDialog.setContent("\u706b\u8424App\u7248\u672c\u8fc7\u4f4e",
                        "\u66f4\u65b0\u540e\uff0c\u5373\u53ef\u6dfb\u52a0\u65b0\u89c6\u9891\u5230\u64ad\u653e\u5217\u8868",
                        "\u7acb\u5373\u66f4\u65b0");
                this.updateDialog.setSubmitCallback(new OpenMarketCallback(this));
                this.updateDialog.setCancelable(true);
                this.updateDialog.setCanceledOnTouchOutside(true);
            }
            this.updateDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views so that the click listeners, which receive this activity, can
        // write through it.
        prefsEditor = this.getSharedPreferences("HYApplication", Context.MODE_PRIVATE).edit();
        ToastUtil.cancelToast();
        // Must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        this.decorView = window.getDecorView();
        // fullscreen, shown over the lock screen, translucent status and navigation bars
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        this.setContentView(R.layout.activity_video);
        HYApplication.controlScreenLaunching = false;
        // A tap anywhere on the root goes to TapToggleClickListener.
        findViewById(R.id.rl_root).setOnClickListener(new TapToggleClickListener(this));
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        // The back image is rotated 180 degrees into a new bitmap, which becomes the top bar's
        // background; the bar itself starts hidden.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.jz_back);
        Matrix matrix = new Matrix();
        matrix.postRotate(180f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        topLayout.setBackgroundDrawable(new BitmapDrawable(rotated));
        topLayout.setVisibility(View.GONE);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // The bottom row is lifted 30 dp above the screen edge by setting its bottom margin on the
        // existing layout params.
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        ((LinearLayout.LayoutParams) this.bottomLayout.getLayoutParams()).setMargins(0, 0,
                0, DisplayUtil.dip2px(this, 30));
        this.lastSongView = (ImageView) findViewById(R.id.iv_lastSong);
        this.nextSongView = (ImageView) findViewById(R.id.iv_nextSong);
        this.addVideoView = (ImageView) findViewById(R.id.iv_videoAdd);
        this.patternView = (ImageView) findViewById(R.id.iv_videoPattern);
        this.voiceView = (ImageView) findViewById(R.id.iv_videoVoice);
        this.imageLayout = (LinearLayout) findViewById(R.id.imageView);
        this.spkgView = (ImageView) findViewById(R.id.iv_spkg);
        this.xnView = (ImageView) findViewById(R.id.iv_xn);
        this.patternView.setOnClickListener(this.clickListener);
        this.nextSongView.setOnClickListener(this.clickListener);
        this.addVideoView.setOnClickListener(this.clickListener);
        this.lastSongView.setOnClickListener(this.clickListener);
        VpingsPrefs.getBooleanOrTrue("isxn");
        VpingsPrefs.getBoolean("spkg");
        // The hint layout and the screen-lock button both start hidden.
        this.imageLayout.setVisibility(View.GONE);
        this.spkgView.setVisibility(View.GONE);
        this.spkgView.setOnClickListener(new ScreenLockClickListener(this));
        this.xnView.setOnClickListener(new PowerModeClickListener(this));
        this.prefs = HYApplication.appContext.getSharedPreferences("HYApplication", Context.MODE_PRIVATE);
        // A missing voice key reads as off, so the first launch shows the off icon.
        boolean voiceOn = this.prefs.getBoolean("voice", false);
        VideoPageActivity.setVoiceEnabled(voiceOn);
        if (voiceOn) {
            this.voiceView.setImageResource(R.drawable.icon_zj_05_b);
        } else {
            this.voiceView.setImageResource(R.drawable.icon_zj_05_a);
        }
        this.voiceView.setOnClickListener(new VoiceToggleClickListener(this));
        // getString returns "" for a missing key, so pattern is never null here. Writing the
        // value back turns any unset or unknown value into "a".
        String pattern = VpingsPrefs.getString("videoPattern");
        if (pattern.equals("b")) {
            this.patternView.setImageResource(R.drawable.icon_zj_01_b);
            VpingsPrefs.putString("videoPattern", "b");
        } else if (pattern.equals("c")) {
            this.patternView.setImageResource(R.drawable.icon_zj_01_c);
            VpingsPrefs.putString("videoPattern", "c");
        } else {
            this.patternView.setImageResource(R.drawable.icon_zj_01_a);
            VpingsPrefs.putString("videoPattern", "a");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on any loss of focus, including a switch to another app. VideoPage opens in a new
        // task because it is started from a page that is finishing.
        Intent intent = new Intent(this, VideoPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        DebugLog.log("onPause");
        // lockPageVisible tracks whether this page is in front, and onResume sets it back to true.
        HYApplication.lockPageVisible = false;
        DebugLog.log(" HYApplication.isVpa " + HYApplication.lockPageVisible);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HYApplication.lockPageVisible = true;
        DebugLog.log(" HYApplication.isVpa " + HYApplication.lockPageVisible);
    }

    public static void setVoiceEnabled(boolean enabled) {
    }

    /**
     * Shows the add-video action dialog, creating it with an AddVideoActionCallback the first
     * time. The back key or an outside touch can close it.
     */
    final void showConfirmDialog() {
        if (this.confirmDialog == null) {
            this.confirmDialog = new ActionDialog(this);
            this.confirmDialog.setCallback(new AddVideoActionCallback(this));
            this.confirmDialog.setCancelable(true);
            this.confirmDialog.setCanceledOnTouchOutside(true);
        }

        this.confirmDialog.show();
    }
}
