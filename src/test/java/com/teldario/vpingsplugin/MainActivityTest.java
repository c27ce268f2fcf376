/*
 * Robolectric tests that launch MainActivity with an appUrl extra and check what it stores and
 * what it starts. The appUrl is a single path, a '#'-joined playlist or empty, sometimes with a
 * telephone code. Each test then reads two stores, VpingsPrefs and the "HYApplication"
 * SharedPreferences, plus the static HYApplication fields. Most tests end by checking that the
 * live-wallpaper picker was started for result. The permission tests deny READ_EXTERNAL_STORAGE
 * and follow each AuthorityDialog button until the URL is stored.
 */
package com.teldario.vpingsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.teldario.vpingsplugin.android.service.wallpaper.HYWallpaperService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test gets its own empty directory, so the video paths built under it do not collide
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened by the same name (mode 0 is MODE_PRIVATE), so it is the store where MainActivity is
     * expected to write uri, voice and telephone.
     */
    private final SharedPreferences hyPrefs = app.getSharedPreferences("HYApplication", 0);

    /**
     * Takes the next activity started for result, so it must match exactly one expected start. It
     * checks request code 8008, the change-live-wallpaper action, and that the component extra
     * names HYWallpaperService in this app.
     */
    private static void assertPickerForThisWallpaper(MainActivity activity) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8008, picker.requestCode);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.intent.getAction());
        ComponentName service = picker.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(new ComponentName(activity, HYWallpaperService.class), service);
    }

    @Test
    public void oneVideoIsStoredWithTheHostSoundSettingsAndThePickerOpens() {
        // The host values are voice "true" and screen_voice "1". The assertions expect them as
        // boolean true in the HYApplication prefs and int 1 in VpingsPrefs.
        Host.provider("true", "1");

        MainActivity activity = Host.launch("/sdcard/a.mp4", null);

        // A single path is written to both stores, under appUrl and under uri, with list mode off
        // in both the preference and the static flag.
        assertEquals("/sdcard/a.mp4", VpingsPrefs.getString("appUrl"));
        assertEquals("/sdcard/a.mp4", hyPrefs.getString("uri", null));
        assertFalse(VpingsPrefs.getBoolean("isList"));
        assertFalse(HYApplication.isListMode);
        assertTrue(hyPrefs.getBoolean("voice", false));
        assertEquals(1, VpingsPrefs.getInt("screen_voice"));
        assertPickerForThisWallpaper(activity);
    }

    @Test
    public void thePickerResultFinishesWithResult8008() {
        MainActivity activity = Host.launch("/sdcard/a.mp4", null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();

        // The picker's own result code does not matter: even a cancel must make MainActivity
        // finish and report 8008 as its result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertEquals(8008, shadowOf(activity).getResultCode());
    }

    @Test
    public void reApplyingOneVideoWhileTheWallpaperRunsPlaysTheNewOne() throws Exception {
        Host.resetApp();
        String a = new File(folder.getRoot(), "a.mp4").getPath();
        String b = new File(folder.getRoot(), "b.mp4").getPath();
        Host.storeVideos(a, b);
        Host.launch(a, null);
        VideoWallpaperController controller = Host.controller(Host.showWallpaper());

        // Launching again with b while the engine from the first launch is still shown must switch
        // that engine's existing controller to b.
        Host.launch(b, null);

        assertEquals(b, Host.dataSource(shadowOf(controller.mediaPlayer)));
    }

    @Test
    public void anEmptyAppUrlFinishesWithNothingStored() {
        // An empty appUrl is rejected: the activity finishes, nothing is written under uri and no
        // picker is started.
        MainActivity activity = Host.launch("", null);

        assertTrue(activity.isFinishing());
        assertEquals("", VpingsPrefs.getString("appUrl"));
        assertNull(hyPrefs.getString("uri", null));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aPlaylistIsStoredInListModeAndThePickerOpens() {
        Host.provider("false", "2");

        // The '#' separator makes this a playlist. The second argument is a telephone code, and
        // only the prefix is checked because the stored value may carry more after it.
        MainActivity activity = Host.launch("/sdcard/a.mp4#/sdcard/b.mp4", "1006");

        assertTrue(HYApplication.isListMode);
        assertTrue(VpingsPrefs.getBoolean("isList"));
        // The static list holds the split paths in order, while VpingsPrefs keeps the joined
        // string as it came in.
        assertEquals(Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"), HYApplication.videoList);
        assertEquals("/sdcard/a.mp4#/sdcard/b.mp4", VpingsPrefs.getString("videoList"));
        assertTrue(hyPrefs.getString("telephone", "").startsWith("1006"));
        assertEquals(2, VpingsPrefs.getInt("screen_voice"));
        assertPickerForThisWallpaper(activity);
    }

    @Test
    public void aPlaylistWithoutTheHostProviderStillOpensThePicker() {
        // No host values are set up here, yet the playlist must still be loaded and the picker
        // opened.
        MainActivity activity = Host.launch("/sdcard/a.mp4#/sdcard/b.mp4", "1006");

        assertTrue(HYApplication.isListMode);
        assertPickerForThisWallpaper(activity);
    }

    /**
     * Builds the activity directly so the permission prompt stays unanswered. It checks that
     * READ_EXTERNAL_STORAGE was requested, then delivers a denial under request code 1.
     */
    private MainActivity launchWithPermissionDenied() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("appUrl", "/sdcard/a.mp4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        return activity;
    }

    @Test
    public void aDeniedPermissionShowsTheDialogWhoseFirstOptionOpensThisAppsSettings() {
        MainActivity activity = launchWithPermissionDenied();
        AuthorityDialog dialog = (AuthorityDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // tv_submit is the first option. It must dismiss the dialog and open this package's
        // details page in system settings with request code 606.
        dialog.findViewById(R.id.tv_submit).performClick();

        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(606, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.teldario.vpingsplugin", settings.intent.getDataString());

        // The grant is made before the settings result is delivered, so on return MainActivity
        // finds the permission and goes on to store the URL.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);

        assertEquals("/sdcard/a.mp4", VpingsPrefs.getString("appUrl"));
    }

    @Test
    public void theDialogsSecondOptionAsksAgain() {
        MainActivity activity = launchWithPermissionDenied();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        AuthorityDialog dialog = (AuthorityDialog) ShadowDialog.getLatestDialog();

        // tv_submits is the second option. assertNotSame compares request objects, because the new
        // request asks for the same permission as the first.
        dialog.findViewById(R.id.tv_submits).performClick();

        assertFalse(dialog.isShowing());
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // Granting that repeated request must complete the launch as if permission had been there
        // from the start.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("/sdcard/a.mp4", VpingsPrefs.getString("appUrl"));
    }
}
