/*
 * Checks the lock-screen pages LockVideoPage and VideoPage, which open over a locked device. It
 * covers which video plays and how it loops, the voice toggle and stored volume, the date text,
 * swipe-to-close, the entry to the control page, and when pages close. It also covers the
 * broadcasts that open or close these pages and that open the wallpaper picker at boot. A locked
 * device is modelled by the KeyguardManager shadow's restricted input mode. setUp stores only
 * video a on the device and points appUrl at it, so b exists only as a path until a test stores
 * it.
 */
package com.teldario.vpingsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.teldario.vpingsplugin.android.service.wallpaper.HYWallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockPagesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences hyPrefs = app.getSharedPreferences("HYApplication", 0);
    private final String brand = HYApplication.phoneBrand;
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * a and b are paths in the per-test temporary folder. Only a is stored in setUp, so a missing
     * b can be tested.
     */
    private String a;
    private String b;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        Host.provider("false", "0");
        a = new File(folder.getRoot(), "a.mp4").getPath();
        b = new File(folder.getRoot(), "b.mp4").getPath();
        Host.storeVideos(a);
        VpingsPrefs.putString("appUrl", a);
        // Every test starts locked, because the pages finish at once when the device is not
        // locked.
        locked(true);
    }

    @After
    public void tearDown() {
        HYApplication.phoneBrand = brand;
        // theDateTexts changes the default zone for the whole JVM, so it is restored here.
        TimeZone.setDefault(zone);
    }

    private void locked(boolean locked) {
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(locked);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started as VideoWallpaperController starts it: by its action. */
    private LockVideoPage lockPage() {
        Intent intent = new Intent("android.intent.action.PAGEvpings");
        // The class name comes from resolving the action in the manifest. If no activity declares
        // that action, the page cannot be built and the test fails.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(LockVideoPage.class, intent).setup().get();
    }

    private VideoPage videoPage() {
        return Robolectric.setupActivity(VideoPage.class);
    }

    /**
     * Returns the URI string the VideoView was given, which for a local file is the plain path.
     */
    private static String video(LockVideoPage page) {
        return shadowOf((VideoView) page.findViewById(R.id.videoView)).getVideoURIString();
    }

    /**
     * prepare() only works for paths registered through Host.storeVideos, because those have media
     * info in the player shadow.
     */
    private static MediaPlayer playing(String path) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        player.start();
        return player;
    }

    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLockPagePlaysTheListItemOrTheAppUrlAndLoops() throws Exception {
        HYApplication.isListMode = true;
        HYApplication.videoList.addAll(Arrays.asList(a, b));
        // Position 1 points at b, which is not on the device yet.
        HYApplication.listPosition = 1;
        // b is not on the device: the stored appUrl plays instead
        assertEquals(a, video(lockPage()));

        Host.storeVideos(b);
        LockVideoPage page = lockPage();
        assertEquals(b, video(page));
        VideoView view = page.findViewById(R.id.videoView);
        assertTrue(view.isPlaying());

        MediaPlayer player = playing(b);
        // The player is driven to completion and then paused, so it is not playing. Passing it to
        // the view's completion listener must start it again, which is how the page loops.
        shadowOf(player).invokeCompletionListener();
        player.pause();
        shadowOf(view).getOnCompletionListener().onCompletion(player);
        assertTrue(player.isPlaying());

        // Outside list mode, the list and its position are ignored and appUrl plays.
        HYApplication.isListMode = false;
        assertEquals(a, video(lockPage()));
    }

    @Test
    public void theLockPageVoiceToggleSetsTheVolumeAndTellsTheHost() throws Exception {
        LockVideoPage page = lockPage();
        MediaPlayer player = playing(a);
        // Robolectric's VideoView has no player of its own, so a started one is placed into its
        // field for the toggle's setVolume to reach.
        ReflectionHelpers.setField(page.findViewById(R.id.videoView), "mMediaPlayer", player);
        assertEquals(R.drawable.icon_spv_off, image(page, R.id.iv_videoVoice));

        page.findViewById(R.id.iv_videoVoice).performClick();
        // idle() runs the SettingsUpdateTask that the click posts to the icon's queue, before the
        // host row is read.
        idle();

        assertEquals(R.drawable.icon_spv_on, image(page, R.id.iv_videoVoice));
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        assertTrue(hyPrefs.getBoolean("voice", false));
        assertEquals("true", Host.hostRow("voice"));
        assertEquals("2", Host.hostRow("telephone"));

        page.findViewById(R.id.iv_videoVoice).performClick();
        // This second press is not idled: the icon and volume change synchronously in onClick.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void theLockPageAppliesTheStoredVolumeOnceItsPlayerIsPrepared() throws Exception {
        // commit() writes the flag synchronously, so the page reads voice true when its prepared
        // listener runs.
        hyPrefs.edit().putBoolean("voice", true).commit();
        LockVideoPage page = lockPage();
        MediaPlayer player = playing(a);

        // The prepared listener is called by hand with a live player, as VideoView would call it
        // once its player exists.
        shadowOf((VideoView) page.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(player);

        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void theVideoPageVoiceToggleTellsTheHost() {
        VideoPage page = videoPage();
        page.findViewById(R.id.iv_videoVoice).performClick();
        idle();

        assertEquals(R.drawable.icon_spv_on, image(page, R.id.iv_videoVoice));
        assertTrue(hyPrefs.getBoolean("voice", false));
        assertEquals("true", Host.hostRow("voice"));
    }

    @Test
    public void theDateTexts() {
        // far from GMT+8, where the lock page's date is told
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-11:00"));
        Calendar china = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday picks the string's first
        // character and Saturday its last.
        String week = "天一二三四五六".substring(china.get(Calendar.DAY_OF_WEEK) - 1, china.get(Calendar.DAY_OF_WEEK));
        assertEquals((china.get(Calendar.MONTH) + 1) + "月" + china.get(Calendar.DAY_OF_MONTH) + "日 星期" + week,
                ((TextView) lockPage().findViewById(R.id.tv_time)).getText().toString());

        // VideoPage uses the default zone and looks up string resources by name. For example,
        // Monday (DAY_OF_WEEK 2) in March (MONTH 2) needs "way2" and "month3".
        Calendar here = Calendar.getInstance();
        int way = app.getResources().getIdentifier("way" + here.get(Calendar.DAY_OF_WEEK), "string", app.getPackageName());
        int month = app.getResources().getIdentifier("month" + (here.get(Calendar.MONTH) + 1), "string", app.getPackageName());
        assertEquals(app.getString(way) + "，" + here.get(Calendar.DAY_OF_MONTH) + " " + app.getString(month),
                ((TextView) videoPage().findViewById(R.id.tv_time)).getText().toString());
    }

    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // Builds one gesture: down at now, a move to the end point 50 ms later, and the up at 100
        // ms, all with the same down time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void swipesOver90dpClosePages() {
        LockVideoPage page = lockPage();
        // An 89 dp upward swipe must leave the page open and a 91 dp swipe must close it, which
        // brackets a 90 dp threshold.
        swipe(window(page), 160, 300, 160, 300 - Host.dp(89));
        assertFalse(page.isFinishing());
        swipe(window(page), 160, 300, 160, 300 - Host.dp(91));
        assertTrue(page.isFinishing());

        page = lockPage();
        // The rl_root strip closes on a horizontal swipe to the right with the same 89 and 91 dp
        // bracket.
        View strip = page.findViewById(R.id.rl_root);
        swipe(strip, 10, 10, 10 + Host.dp(89), 10);
        assertFalse(page.isFinishing());
        swipe(strip, 10, 10, 10 + Host.dp(91), 10);
        assertTrue(page.isFinishing());

        VideoPage videoPage = videoPage();
        swipe(window(videoPage), 160, 300, 160, 300 - Host.dp(91));
        assertTrue(videoPage.isFinishing());
    }

    @Test
    public void aTapAfterAShortSwipeLeavesPagesOpen() {
        LockVideoPage page = lockPage();
        VideoPage videoPage = videoPage();
        for (View view : new View[] {window(page), window(videoPage)}) {
            // The tap lands 20 dp below the swipe's start, 100 dp from where the swipe ended. A
            // detector that measured from the previous gesture would pass 90 dp and close the
            // page. The pages must measure each gesture from its own ACTION_DOWN.
            swipe(view, 160, 300, 160, 300 - Host.dp(80));
            tap(view, 160, 300 + Host.dp(20));
        }
        assertFalse(page.isFinishing());
        assertFalse(videoPage.isFinishing());
    }

    @Test
    public void thePageEntryOpensTheControlPageAndIsHiddenOnXiaomi() {
        for (Activity page : new Activity[] {lockPage(), videoPage()}) {
            page.findViewById(R.id.tv_page).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(VideoPageActivity.class.getName(), opened.getComponent().getClassName());
            // The control page is started with FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // The brand is read when a page is created, so only pages built after this line hide the
        // entry.
        HYApplication.phoneBrand = "XIAOMI";
        assertEquals(View.GONE, lockPage().findViewById(R.id.tv_page).getVisibility());
        assertEquals(View.GONE, videoPage().findViewById(R.id.tv_page).getVisibility());
    }

    @Test
    public void pagesCloseOnTheBroadcastAndWhenNotLockedAndIgnoreBack() {
        Activity lockPage = lockPage();
        Activity videoPage = videoPage();
        lockPage.onBackPressed();
        videoPage.onBackPressed();
        // Back is ignored, and while both pages are open, lockPageActive and lockPageVisible are
        // set.
        assertFalse(lockPage.isFinishing() || videoPage.isFinishing());
        assertTrue(HYApplication.lockPageActive && HYApplication.lockPageVisible);

        app.sendBroadcast(new Intent("MyBroadcastReceiver"));
        idle();
        assertTrue(lockPage.isFinishing() && videoPage.isFinishing());

        locked(false);
        // With the device unlocked, a newly built page finishes during its own setup.
        assertTrue(lockPage().isFinishing());
        assertTrue(videoPage().isFinishing());
    }

    @Test
    public void theHostsBroadcastOpensVideoPageOnlyWhileLocked() {
        locked(false);
        app.sendBroadcast(new Intent("VideoPageReceiver"));
        idle();
        // While unlocked, the host's broadcast must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        locked(true);
        app.sendBroadcast(new Intent("VideoPageReceiver"));
        idle();
        assertEquals(VideoPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootOpensThePickerOnlyWhenTheWallpaperServiceIsNotRunning() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        ComponentName service = picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(new ComponentName(app, HYWallpaperService.class), service);
        // Exactly one service must resolve for the component in the picker's extra, so the picker
        // can find the wallpaper service.
        assertTrue(app.getPackageManager().queryIntentServices(new Intent().setComponent(service), 0).size() == 1);

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service;
        // Listing the service as running is enough to stop the picker from opening on the next
        // boot.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
