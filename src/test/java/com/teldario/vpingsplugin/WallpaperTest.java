/*
 * Robolectric tests of the video live wallpaper. setUp creates three real files in a temporary
 * folder. Each test picks a single URL or a '#'-joined list through VpingsPrefs and shows the
 * engine. It then drives playback through preference writes, MediaPlayer callbacks, looper time,
 * system broadcasts, touch events and updates to the host content provider. Assertions read the
 * shadow of the controller's MediaPlayer (its data source, playing state and left volume) and the
 * activities and broadcasts the application recorded. Main-looper time only moves through idle, so
 * delayed work runs only when a test idles past its delay.
 */
package com.teldario.vpingsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences hyPrefs = app.getSharedPreferences("HYApplication", 0);
    private String a;
    private String b;
    private String c;
    /**
     * Set only by showSingle and showList. player, tap and the engine calls need one of them to
     * have run first.
     */
    private WallpaperService.Engine engine;

    @Before
    public void setUp() throws Exception {
        Host.resetApp();
        a = new File(folder.getRoot(), "a.mp4").getPath();
        b = new File(folder.getRoot(), "b.mp4").getPath();
        c = new File(folder.getRoot(), "c.mp4").getPath();
        // All three paths get real files, because list playback skips entries whose file does not
        // exist.
        Host.storeVideos(a, b, c);
    }

    private static void idle(long ms) {
        // Runs only the main-looper tasks due within ms. This lets tests check just before and
        // just after a delay, such as 64 s against 65 s or 1400 ms against 1900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void showSingle(String url) {
        VpingsPrefs.putString("appUrl", url);
        engine = Host.showWallpaper();
    }

    /**
     * The list preferences are written before loadVideoList and before the engine is shown, so the
     * static list and the stored pattern are in place when playback starts.
     */
    private void showList(String pattern, String... urls) {
        VpingsPrefs.putBoolean("isList", true);
        VpingsPrefs.putString("videoList", String.join("#", urls));
        VpingsPrefs.putString("videoPattern", pattern);
        HYApplication.loadVideoList();
        engine = Host.showWallpaper();
    }

    private MediaPlayer player() {
        return Host.controller(engine).mediaPlayer;
    }

    /**
     * Checks that the player runs before reading its source, so a stopped player fails here
     * instead of reporting the last path it held.
     */
    private String playing() {
        assertTrue(player().isPlaying());
        return Host.dataSource(shadowOf(player()));
    }

    private void complete() {
        // Simulates the end of the current video; what plays next is decided by the controller's
        // completion handling.
        shadowOf(player()).invokeCompletionListener();
    }

    private void put(String key, String value) {
        // Uses commit, which writes synchronously, so any reaction to the change has happened
        // before the next assertion reads the player.
        hyPrefs.edit().putString(key, value).commit();
    }

    @Test
    public void theSingleVideoPlaysMutedUnlessVoiceIsOn() {
        showSingle(a);

        assertEquals(a, playing());
        // With voice unset the left volume is 0. Turning voice on must raise it to 1 on the
        // running player, and a finished single video must restart itself.
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0f);

        hyPrefs.edit().putBoolean("voice", true).commit();
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0f);

        complete();
        assertEquals(a, playing());
    }

    /**
     * Sets the shadow's private video size first and then fires rendering start, so the controller
     * sees the new size. The returned pair is what the engine then requested from its
     * SurfaceHolder.
     */
    private int[] sizeForVideo(int width, int height) {
        ReflectionHelpers.setField(shadowOf(player()), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(player()), "videoHeight", height);
        shadowOf(player()).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        return new int[] {ReflectionHelpers.getField(engine.getSurfaceHolder(), "mRequestedWidth"),
                ReflectionHelpers.getField(engine.getSurfaceHolder(), "mRequestedHeight")};
    }

    @Test
    public void theFirstFrameSizesTheSurfaceToCoverTheScreenAtTheVideoRatio() {
        showSingle(a);
        // Worked example for a 1080 x 1920 window. A 1600 x 900 video (ratio 1.78, above the
        // window's 0.56) gives 3413 x 1920. A 100 x 400 video (ratio 0.25, below 0.56) gives 1080
        // x 4320.
        int w = HYApplication.windowWidth;
        int h = HYApplication.windowHeight;

        // wider than the screen: full height, the width follows
        assertArrayEquals(new int[] {(int) (h * (16f / 9)), h}, sizeForVideo(1600, 900));
        // narrower than the screen: full width, the height follows
        assertArrayEquals(new int[] {w, (int) (w / 0.25f)}, sizeForVideo(100, 400));
    }

    /**
     * Compares the Arrays.toString forms, so a failure message shows both arrays in full.
     */
    private static void assertArrayEquals(int[] expected, int[] actual) {
        assertEquals(Arrays.toString(expected), Arrays.toString(actual));
    }

    @Test
    public void aListMovesOnByItsPatternOnCompletion() {
        // Pattern "a" plays the list in order and wraps from the last item back to the first,
        // saving listPosition 0 after the wrap.
        showList("a", a, b, c);
        assertEquals(a, playing());
        complete();
        assertEquals(b, playing());
        complete();
        assertEquals(c, playing());
        complete();
        assertEquals(a, playing());
        assertEquals(0, VpingsPrefs.getInt("listPosition"));

        // Pattern "b" repeats the current item on completion. With pattern "c" the test only
        // checks that playback leaves a, since the next index is not fixed.
        VpingsPrefs.putString("videoPattern", "b");
        complete();
        assertEquals(a, playing());

        VpingsPrefs.putString("videoPattern", "c");
        complete();
        assertNotEquals(a, playing());
    }

    @Test
    public void aMissingListFileIsSkipped() {
        // The middle path never gets a file, so the completion after a skips index 1 and plays c
        // at index 2.
        String missing = new File(folder.getRoot(), "gone.mp4").getPath();
        showList("a", a, missing, c);

        complete();

        assertEquals(c, playing());
        assertEquals(2, HYApplication.listPosition);

        // with every file gone, each item is tried once and nothing plays
        new File(a).delete();
        new File(c).delete();
        // With no file left, completion must give up after trying the entries rather than loop,
        // leaving the player stopped.
        complete();
        assertFalse(player().isPlaying());
    }

    @Test
    public void previousAndNextKeysMoveThroughTheListAndWrap() {
        showList("a", a, b, c);

        // Each value carries a new suffix because SharedPreferences reports a key only when its
        // value changes. From a, lastSong wraps back to c, and nextSong then wraps forward to a
        // and on to b.
        put("lastSong", "lastSong`1");
        assertEquals(c, playing());
        put("nextSong", "nextSong1");
        assertEquals(a, playing());
        put("nextSong", "nextSong2");
        assertEquals(b, playing());

        // Under pattern "c", lastSong must leave b, but the test does not fix which item follows.
        VpingsPrefs.putString("videoPattern", "c");
        put("lastSong", "lastSong`2");
        assertNotEquals(b, playing());
    }

    @Test
    public void theUriKeyRestartsWithTheNewUrl() {
        showSingle(a);
        VpingsPrefs.putString("appUrl", b);
        // Writing uri is what makes the running engine restart, and the restarted player must use
        // the new appUrl b.
        put("uri", b);
        assertEquals(b, playing());
    }

    @Test
    public void theTelephoneKeyRestartsTheListAtTheFirstItem() {
        showList("a", a, b, c);
        put("nextSong", "nextSong1");
        assertEquals(b, playing());
        // The uptime suffix makes the value new on every write. Code 1006 must send the list back
        // to index 0 even after nextSong moved it to b.
        put("telephone", "1006" + SystemClock.uptimeMillis());
        assertEquals(a, playing());
    }

    @Test
    public void hiddenPausesAndScreenOffReleasesThePlayer65sLater() {
        showSingle(a);

        // Hiding pauses at once. Showing again resumes only after main-looper time passes, which
        // the 500 ms idle supplies.
        engine.onVisibilityChanged(false);
        assertFalse(player().isPlaying());
        engine.onVisibilityChanged(true);
        idle(500);
        assertTrue(player().isPlaying());

        // With the device non-interactive, the screen off and the engine hidden, the player must
        // still exist at 64 s and be released by 65 s.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        engine.onVisibilityChanged(false);
        idle(64000);
        assertNotNull(player());
        idle(1000);
        assertNull(player());
    }

    @Test
    public void aCallPausesPlaybackUntil1500msAfterIdle() {
        showSingle(a);
        hyPrefs.edit().putBoolean("voice", true).commit();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

        // Ringing mutes the player and keeps it paused even when the engine becomes visible. After
        // the call goes idle it stays paused at 1400 ms, then plays at full volume by 1900 ms.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0f);
        engine.onVisibilityChanged(true);
        assertFalse(player().isPlaying());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(1400);
        assertFalse(player().isPlaying());
        idle(500);
        assertTrue(player().isPlaying());
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0f);
    }

    @Test
    public void screenEventsOpenTheLockPageWhileSpkgAndClosePagesWhenUnlocked() {
        showSingle(a);
        // The spkg flag plus keyguard restricted-input mode make the screen events behave as on a
        // locked device.
        VpingsPrefs.putBoolean("spkg", true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        shadowOf(app).clearNextStartedActivities();

        // Screen off, and screen on after 150 ms, must each start an activity with the PAGEvpings
        // action.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        assertEquals("android.intent.action.PAGEvpings", shadowOf(app).getNextStartedActivity().getAction());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(150);
        assertEquals("android.intent.action.PAGEvpings", shadowOf(app).getNextStartedActivity().getAction());

        // User present must send a broadcast whose action is MyBroadcastReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "MyBroadcastReceiver".equals(intent.getAction())));

        // With spkg cleared, the same screen events must start nothing, even after a full second
        // of idle.
        VpingsPrefs.putBoolean("spkg", false);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void tap(float x, float y) {
        // Both events share one down time; the up comes 50 ms later, making a short tap.
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Intent opened() {
        // Running tasks that are already due lets an activity start posted by the engine be
        // recorded before it is read.
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aDoubleTapOpensTheControlScreen() {
        showSingle(a);
        // A zero FLAG_NOT_TOUCHABLE bit in the engine's window flags shows the wallpaper window
        // accepts touches.
        int notTouchable = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertEquals(0, (int) ReflectionHelpers.getField(engine, "mWindowFlags") & notTouchable);
        shadowOf(app).clearNextStartedActivities();

        tap(100, 100);
        tap(110, 105);

        // In the default mode, two nearby taps open VideoActivity and show the opening toast.
        assertEquals(VideoActivity.class.getName(), opened().getComponent().getClassName());
        assertEquals("正在打开，请稍后……", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapModesAndTheTapSlop() {
        showSingle(a);
        shadowOf(app).clearNextStartedActivities();

        // a second tap more than 60 dp from the first is ignored
        tap(100, 100);
        // Host.dp converts 61 dp into pixels for the test display, one past the 60 dp limit.
        tap(100 + Host.dp(61), 100);
        assertNull(opened());
        idle(1000);

        // two taps apart in time are two single taps
        tap(100, 100);
        // 250 ms between taps is already too long to pair them. The one-second idles between cases
        // let leftover tap state expire.
        idle(250);
        tap(100, 100);
        assertNull(opened());
        idle(1000);

        // In mode 1 two taps open nothing and a third opens the control screen.
        VpingsPrefs.putInt("screen_voice", 1);
        tap(100, 100);
        tap(100, 100);
        assertNull(opened());
        tap(100, 100);
        assertNotNull(opened());
        idle(1000);

        // In mode 2 even three quick taps open nothing.
        VpingsPrefs.putInt("screen_voice", 2);
        tap(100, 100);
        tap(100, 100);
        tap(100, 100);
        assertNull(opened());
    }

    private void hostWrites(String... columnsAndValues) {
        // Arguments alternate column name and value, and an odd count would overrun the array.
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // The update goes to the host provider URI. The 10 ms idle lets the resulting change
        // notice reach the wallpaper and be acted on before assertions.
        app.getContentResolver().update(ProviderConfig.contentUri, values, null, null);
        idle(10);
    }

    @Test
    public void aHostSingleUrlCommandPlaysTheNewVideo() {
        // Host values here are voice "false" and screen_voice "0". Code 1 with a url must store it
        // as appUrl and play it.
        Host.provider("false", "0");
        showSingle(a);

        hostWrites("telephone", "1", "url", b);

        assertEquals(b, VpingsPrefs.getString("appUrl"));
        assertEquals(b, playing());
    }

    @Test
    public void hostCommandsReachThePlayer() {
        Host.provider("false", "0");
        showSingle(a);

        // The telephone column selects the command, going by these assertions: 2 sets voice, 3
        // sets screen_voice and 1006 loads a '#'-joined playlist.
        hostWrites("telephone", "2", "voice", "true");
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0f);

        hostWrites("telephone", "3", "screen_voice", "2");
        assertEquals(2, VpingsPrefs.getInt("screen_voice"));

        hostWrites("telephone", "1006", "url", b + "#" + c);
        assertTrue(HYApplication.isListMode);
        assertEquals(b, playing());

        put("nextSong", "nextSong1");
        assertEquals(c, playing());
        // Code 100 sends the list back to its first item, here from c to b.
        hostWrites("telephone", "100");
        assertEquals(b, playing());

        // Code 1008 with url c leaves only b in the list.
        hostWrites("telephone", "1008", "url", c);
        assertEquals(Arrays.asList(b), HYApplication.videoList);
    }

    @Test
    public void aChangeWithoutTheHostProviderLeavesPlaybackAsItIs() {
        showSingle(a);

        // A change notice for the host URI with no host provider registered must leave a playing.
        app.getContentResolver().notifyChange(ProviderConfig.contentUri, null);
        idle(10);

        assertEquals(a, playing());
    }

    @Test
    public void theApplicationRestoresThePlaylistAtStart() {
        // These values are written before onCreate runs again. The application must restore list
        // mode, position and entries from them and measure a non-zero window.
        VpingsPrefs.putBoolean("isList", true);
        VpingsPrefs.putString("videoList", a + "#" + b);
        VpingsPrefs.putInt("listPosition", 1);

        app.onCreate();

        assertTrue(HYApplication.isListMode);
        assertEquals(1, HYApplication.listPosition);
        assertEquals(Arrays.asList(a, b), HYApplication.videoList);
        assertTrue(HYApplication.windowWidth > 0 && HYApplication.windowHeight > 0);
    }
}
