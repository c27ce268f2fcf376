/*
 * Runs one full start of the plug-in under Robolectric and prints the outcome. It fills the host
 * provider's row and the device's videos from system properties, then launches MainActivity the
 * way the host app does and answers the picker it opens with RESULT_OK. Last, it creates and shows
 * the wallpaper engine and prints both preference files and the engine player's source, playing
 * state and left volume.
 */
package com.teldario.vpingsplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the plug-in as its host app and the system do, and prints what it did. Run with
 * mvn -B test -Dtest=StartExample -Durl=target/videos/a.mp4#target/videos/b.mp4 -Dtelephone=1006
 * -Dvoice=true -Dscreen_voice=0
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Several videos may be joined by '#': each part is stored as a file, while the whole
        // string goes to MainActivity as appUrl.
        String url = System.getProperty("url", "target/videos/a.mp4");
        Host.provider(System.getProperty("voice", "false"), System.getProperty("screen_voice", "0"));
        Host.storeVideos(url.split("#"));

        MainActivity main = Host.launch(url, System.getProperty("telephone", ""));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("picker: " + picker.intent + " " + picker.intent.getExtras());
        // The picker's result arrives as RESULT_OK. The printed finishing state and result code
        // then show how MainActivity reacts to a confirmed pick.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, null);
        System.out.println("MainActivity finished: " + main.isFinishing() + ", result " + shadowOf(main).getResultCode());
        System.out.println("vpings prefs: " + RuntimeEnvironment.getApplication().getSharedPreferences("vpings", 0).getAll());
        System.out.println("HYApplication prefs: " + RuntimeEnvironment.getApplication().getSharedPreferences("HYApplication", 0).getAll());

        WallpaperService.Engine engine = Host.showWallpaper();
        MediaPlayer player = Host.controller(engine).mediaPlayer;
        ShadowMediaPlayer shadow = shadowOf(player);
        System.out.println("wallpaper player: " + Host.dataSource(shadow) + ", playing " + player.isPlaying()
                + ", volume " + shadow.getLeftVolume());
    }
}
