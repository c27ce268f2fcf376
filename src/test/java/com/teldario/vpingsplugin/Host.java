package com.teldario.vpingsplugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.os.HandlerCaller;
import com.teldario.vpingsplugin.android.service.wallpaper.HYWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * Does the host app's and the system's part, as the start example and the tests need it.
 */
public class Host {

    /** The plug-in's static state, as a new process starts with it. */
    public static void resetApp() {
        HYApplication.isListMode = false;
        HYApplication.listPosition = 0;
        HYApplication.videoList.clear();
        HYApplication.lockPageVisible = false;
        HYApplication.controlScreenVisible = false;
        HYApplication.controlScreenLaunching = false;
    }

    public static int dp(int dp) {
        return (int) (dp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Registers the host provider stand-in with its command row holding voice and screen_voice. */
    public static void provider(String voice, String screenVoice) {
        Robolectric.setupContentProvider(HostContentProvider.class, ProviderConfig.contentUri.getAuthority());
        ContentValues row = new ContentValues();
        row.put("voice", voice);
        row.put("screen_voice", screenVoice);
        RuntimeEnvironment.getApplication().getContentResolver().update(ProviderConfig.contentUri, row, null, null);
    }

    /** A column of the host provider's command row. */
    public static String hostRow(String column) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ProviderConfig.contentUri, new String[] {column}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** The device holds these videos, and its decoder (the media player shadow) plays them. */
    public static void storeVideos(String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                file.createNewFile();
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    /** Launches MainActivity as the host app does, the storage permission granted. */
    public static MainActivity launch(String appUrl, String telephone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("appUrl", appUrl).putExtra("telephone", telephone);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Creates the wallpaper engine as the system does once the wallpaper is picked, and shows it.
     * The telephony service reports the idle call state at once, which holds playback back 1.8 s.
     */
    public static WallpaperService.Engine showWallpaper() {
        WallpaperService.Engine engine = Robolectric.setupService(HYWallpaperService.class).onCreateEngine();
        // The system attaches the engine to its window; its caller takes the surface-size updates.
        ReflectionHelpers.setField(engine, "mCaller", new HandlerCaller(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), message -> { }, true));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return engine;
    }

    public static VideoWallpaperController controller(WallpaperService.Engine engine) {
        return ReflectionHelpers.getField(engine, "controller");
    }

    /** The path or URL that the player was given. */
    public static String dataSource(ShadowMediaPlayer player) {
        return ReflectionHelpers.getField(player.getDataSource(), "dataSource");
    }
}
