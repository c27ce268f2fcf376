/*
 * Drives the two control screens, VideoActivity and VideoPageActivity, through the same checks
 * through shared assert helpers: the controls toggle on a single tap, a double tap closes the
 * screen, and the voice, list, add-video, lock-page and power toggles work. Each check reads the
 * result back from the HYApplication and VpingsPrefs preferences, the host provider row, toasts,
 * dialogs and started intents. Every test starts from reset static state and a provider row with
 * voice "false". Activity resolution is strict, so each branch that has no handler is exercised
 * until handles() registers one.
 */
package com.teldario.vpingsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {
    /**
     * Both the plug-in's writes and the reads below go through this one Robolectric application,
     * so the preferences seen here are the ones the activities wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences hyPrefs = app.getSharedPreferences("HYApplication", 0);
    /**
     * phoneBrand is a static field. Its value from before any test is kept here so tearDown can
     * undo the brand that a single test forces.
     */
    private final String brand = HYApplication.phoneBrand;

    @Before
    public void setUp() {
        // Static fields such as isListMode and the visibility flags would otherwise carry over
        // from an earlier test in the same runtime.
        Host.resetApp();
        Host.provider("false", "0");
        // Android refuses an intent that nothing handles.
        shadowOf(app).checkActivities(true);
    }

    @After
    public void tearDown() {
        HYApplication.phoneBrand = brand;
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs whatever falls due, so tap
     * timing is set exactly rather than by wall time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icon changes can be
     * compared with R.drawable ids.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Registers an activity in another package whose filter takes action, the default category
     * and, if given, scheme. This makes startActivity resolve that intent instead of failing. The
     * action string also serves as the class name, which keeps one component per action.
     */
    private void handles(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        ComponentName handler = new ComponentName("other.app", action);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    /**
     * Two taps 200 ms apart each toggle the controls. Two taps 100 ms apart leave them visible and
     * finish the activity. So a single tap's toggle is applied only after a wait longer than 100
     * ms and at most 200 ms, which leaves room for a second tap to turn it into a close.
     */
    private void assertControlsToggleAndADoubleTapCloses(Activity activity) {
        View controls = activity.findViewById(R.id.ll_root);
        assertEquals(View.VISIBLE, controls.getVisibility());
        click(activity, R.id.rl_root);
        idle(200);
        assertEquals(View.GONE, controls.getVisibility());
        click(activity, R.id.rl_root);
        idle(200);
        assertEquals(View.VISIBLE, controls.getVisibility());

        click(activity, R.id.rl_root);
        idle(100);
        click(activity, R.id.rl_root);
        idle(0);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(activity.isFinishing());
    }

    /** The voice toggle: its icon, the voice pref and the host provider's row. */
    private void assertVoiceToggles(Activity activity) {
        // The voice icon starts on the "a" image because setUp stores no voice preference.
        assertEquals(R.drawable.icon_zj_05_a, image(activity, R.id.iv_videoVoice));
        click(activity, R.id.iv_videoVoice);
        idle(0);
        assertEquals(R.drawable.icon_zj_05_b, image(activity, R.id.iv_videoVoice));
        assertTrue(hyPrefs.getBoolean("voice", false));
        // The toggle is expected to write "2" into the host row's telephone column next to voice
        // "true".
        assertEquals("2", Host.hostRow("telephone"));
        assertEquals("true", Host.hostRow("voice"));
        assertEquals("桌面声音已开启", ShadowToast.getTextOfLatestToast());
    }

    /** In list mode: the pattern cycles a, b, c, and previous / next write the engine's keys. */
    private void assertListControls(Activity activity) {
        // List mode is switched on only after the activity is built, so the screens must read it
        // on each click rather than at creation.
        HYApplication.isListMode = true;
        assertEquals("a", VpingsPrefs.getString("videoPattern"));
        click(activity, R.id.iv_videoPattern);
        assertEquals("b", VpingsPrefs.getString("videoPattern"));
        assertEquals(R.drawable.icon_zj_01_b, image(activity, R.id.iv_videoPattern));
        click(activity, R.id.iv_videoPattern);
        assertEquals("c", VpingsPrefs.getString("videoPattern"));
        // The switch to "c" is the one step whose toast is checked: it must show the expected
        // text.
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.iv_videoPattern);
        assertEquals("a", VpingsPrefs.getString("videoPattern"));

        click(activity, R.id.iv_lastSong);
        // Only the prefix is checked, so whatever follows the control's name in the stored value
        // may differ from run to run.
        assertTrue(hyPrefs.getString("lastSong", "").startsWith("lastSong"));
        click(activity, R.id.iv_nextSong);
        assertTrue(hyPrefs.getString("nextSong", "").startsWith("nextSong"));
        // In list mode these controls must act directly and open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Outside list mode a list control opens the ActionDialog, whose button adds a video; with no
     * handler for that, the update dialog's button opens the market, or a toast tells of none.
     */
    private void assertAddVideoFallsBackToTheMarket(Activity activity, String noMarket) {
        // setUp left isListMode false, so the next-song control opens the ActionDialog instead of
        // writing a key.
        click(activity, R.id.iv_nextSong);
        Dialog action = ShadowDialog.getLatestDialog();
        assertTrue(action instanceof ActionDialog && action.isShowing());

        action.findViewById(R.id.tv_submit).performClick();
        assertFalse(action.isShowing());
        // No activity handles the add-video request yet, so pressing submit must fall through to
        // the update InfoDialog.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof InfoDialog && update.isShowing());
        String title = ((TextView) update.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title.endsWith(app.getString(R.string.video_d_t)));

        update.findViewById(R.id.tv_submit).performClick();
        // With no market handler registered either, the button shows the screen's own no-market
        // text, which the caller passes in.
        assertEquals(noMarket, ShadowToast.getTextOfLatestToast());
        assertFalse(update.isShowing());

        // Only the market scheme gets a handler. The add request still fails, so iv_videoAdd leads
        // to the market path again, and the earlier dialog's button must now start a market intent
        // for the app's id.
        handles(Intent.ACTION_VIEW, "market");
        click(activity, R.id.iv_videoAdd);
        update.findViewById(R.id.tv_submit).performClick();
        assertEquals(Uri.parse("market://details?id=com.teldario.vpings"),
                shadowOf(app).getNextStartedActivity().getData());
    }

    private void assertAddVideoAsksTheHost(Activity activity) {
        // Once the VPINGS action resolves, the add control must hand the request to the host with
        // the extra "videoAdd" and close the screen. No dialog is involved.
        handles("android.intent.action.VPINGS", null);
        click(activity, R.id.iv_videoAdd);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.VPINGS", add.getAction());
        assertEquals("videoAdd", add.getStringExtra("VPINGSH"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theControlScreenTogglesItsControlsAndADoubleTapClosesIt() {
        assertControlsToggleAndADoubleTapCloses(Robolectric.setupActivity(VideoActivity.class));
    }

    @Test
    public void theControlScreenHintGoesOnceTappedAndStaysGone() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        click(activity, R.id.imageView);
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());

        // A fresh instance starts with the hint already gone, so the dismissal has to be stored
        // rather than kept in the first activity.
        VideoActivity again = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void theControlScreenVoiceToggle() {
        assertVoiceToggles(Robolectric.setupActivity(VideoActivity.class));
    }

    @Test
    public void theControlScreenListControls() {
        assertListControls(Robolectric.setupActivity(VideoActivity.class));
    }

    @Test
    public void theControlScreenAddsAVideoOrFallsBackToTheMarket() {
        assertAddVideoFallsBackToTheMarket(Robolectric.setupActivity(VideoActivity.class),
                app.getString(R.string.video_d_z));
        assertAddVideoAsksTheHost(Robolectric.setupActivity(VideoActivity.class));
    }

    @Test
    public void theControlScreenLockPageAndPowerToggles() {
        // With the brand set to HUAWEI, the control screen shows the lock-page toggle. Each press
        // flips spkg, and turning it on also swaps the icon and starts VideoPage.
        HYApplication.phoneBrand = "HUAWEI";
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_spkg).getVisibility());

        click(activity, R.id.iv_spkg);
        assertTrue(VpingsPrefs.getBoolean("spkg"));
        assertEquals(R.drawable.switch_close_lock, image(activity, R.id.iv_spkg));
        assertEquals(VideoPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.iv_spkg);
        assertFalse(VpingsPrefs.getBoolean("spkg"));

        click(activity, R.id.iv_xn);
        // isxn reads as true while unset, so the first press stores false and the second stores
        // true again.
        assertFalse(VpingsPrefs.getBooleanOrTrue("isxn"));
        click(activity, R.id.iv_xn);
        assertTrue(VpingsPrefs.getBooleanOrTrue("isxn"));
    }

    @Test
    public void theControlScreenFinishesOnPause() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        // controlScreenVisible is true while the screen is showing. Pausing must clear it and
        // finish the screen.
        assertTrue(HYApplication.controlScreenVisible);
        controller.pause();
        assertTrue(controller.get().isFinishing());
        assertFalse(HYApplication.controlScreenVisible);
    }

    @Test
    public void theLockControlPageTogglesItsControlsAndReopensVideoPageOnPause() {
        ActivityController<VideoPageActivity> controller = Robolectric.buildActivity(VideoPageActivity.class).setup();
        assertTrue(HYApplication.lockPageVisible);
        View lockToggle = controller.get().findViewById(R.id.iv_spkg);
        // The lock-page toggle is hidden at first. It is visible only after the controls have been
        // hidden and shown again.
        assertEquals(View.GONE, lockToggle.getVisibility());
        click(controller.get(), R.id.rl_root);
        idle(200);
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_root).getVisibility());
        click(controller.get(), R.id.rl_root);
        idle(200);
        assertEquals(View.VISIBLE, lockToggle.getVisibility());

        controller.pause();
        // Pausing the lock control page starts VideoPage again, finishes itself and clears
        // lockPageVisible.
        assertEquals(VideoPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertFalse(HYApplication.lockPageVisible);

        assertControlsToggleAndADoubleTapCloses(Robolectric.setupActivity(VideoPageActivity.class));
    }

    @Test
    public void theLockControlPageVoiceAndListControls() {
        VideoPageActivity activity = Robolectric.setupActivity(VideoPageActivity.class);
        assertVoiceToggles(activity);
        assertListControls(activity);
    }

    @Test
    public void theLockControlPageAddsAVideoOrFallsBackToTheMarket() {
        // This screen's no-market toast is a fixed text, while VideoActivity takes its text from
        // R.string.video_d_z.
        assertAddVideoFallsBackToTheMarket(Robolectric.setupActivity(VideoPageActivity.class),
                "您的手机没有安装Android应用市场");
        assertAddVideoAsksTheHost(Robolectric.setupActivity(VideoPageActivity.class));
    }

    @Test
    public void theLockControlPageLockPageAndPowerToggles() {
        VideoPageActivity activity = Robolectric.setupActivity(VideoPageActivity.class);
        click(activity, R.id.iv_spkg);
        assertTrue(VpingsPrefs.getBoolean("spkg"));
        click(activity, R.id.iv_xn);
        assertFalse(VpingsPrefs.getBooleanOrTrue("isxn"));
        click(activity, R.id.iv_spkg);
        assertFalse(VpingsPrefs.getBoolean("spkg"));
    }
}
