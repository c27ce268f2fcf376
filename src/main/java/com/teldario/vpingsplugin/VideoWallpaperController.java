/*
 * Drives a video wallpaper's MediaPlayer from engine visibility, screen on/off, call state and
 * preference changes. The constructor subscribes to a content observer, to call-state updates and
 * to three screen broadcasts. onPreferenceChanged turns keys into actions, and PlaybackHandler
 * runs the delayed steps, so much of the work arrives as timed messages on handler. startPlayback
 * builds a new player on the surface; preparePlayer loads either the current item of
 * HYApplication.videoList or the single stored appUrl, then starts it if visible and not in a
 * call. release removes the player, receivers, phone listener and observer again.
 */
package com.teldario.vpingsplugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.teldario.vpingsplugin.android.service.wallpaper.WallpaperEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Random;

public class VideoWallpaperController {
    final PowerManager powerManager;
    boolean isPaused = false;
    private WallpaperEngine engine;
    private SharedPreferences prefs;
    boolean visible = true;
    /**
     * Cleared when a delayed start (message 0) is queued and set again when it runs, so only one
     * is ever pending.
     */
    boolean playScheduled = true;
    /**
     * Set by PhoneCallListener on any call-state change and by the call_ing key; only message 8
     * clears it.
     */
    public boolean inCall = false;
    private boolean isEnabled = true;
    Context context;
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    final KeyguardManager keyguardManager;
    private SongSyncObserver settingsObserver;
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneListener;
    /**
     * True from startPlayback until a successful preparePlayer. While it is true,
     * onVisibilityChanged queues no delayed start.
     */
    private boolean pendingPrepare;
    public static boolean active = true;

    public VideoWallpaperController(WallpaperEngine engine, SharedPreferences prefs,
                                    Context context) {
        this.engine = engine;
        this.context = context;
        powerManager = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        active = true;
        // handler is a field initializer, and those run before this body, so the observer already
        // receives a live handler.
        if (settingsObserver == null) {
            settingsObserver = new SongSyncObserver(context, handler);
            context.getContentResolver().registerContentObserver(ProviderConfig.contentUri, true, settingsObserver);
        }
        // An exception here is only logged, and the controller then runs without call-state
        // updates.
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneListener == null) {
                    phoneListener = new PhoneCallListener(this);
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // One receiver per action lets release unregister each one. startPlayback repeats this
        // block once release has nulled them.
        if (screenOnReceiver == null) {
            IntentFilter screenOnFilter = new IntentFilter();
            screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenOnReceiver = new ScreenStateReceiver();
            IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenOffReceiver = new ScreenStateReceiver();
            IntentFilter userPresentFilter = new IntentFilter();
            userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
            userPresentReceiver = new ScreenStateReceiver();
            context.registerReceiver(screenOnReceiver, screenOnFilter);
            context.registerReceiver(screenOffReceiver, screenOffFilter);
            context.registerReceiver(userPresentReceiver, userPresentFilter);
        }
        this.prefs = prefs;
    }
    /**
     * Advances HYApplication.listPosition cyclically: with 3 items, index 2 wraps to 0, and 0
     * becomes 1. It then reloads the existing player in place, or builds a new one if there is
     * none.
     */
    final void playNext() {
        if (HYApplication.videoList.size() - 1 == HYApplication.listPosition) {
            HYApplication.listPosition = 0;
        } else {
            HYApplication.listPosition++;
        }
        if (mediaPlayer != null) {
            preparePlayer();
        } else {
            startPlayback(surfaceHolder);
        }
    }
    /**
     * Draws positions until one differs from the current one, recursing on a repeat. With a single
     * item the repeat is accepted, so that item replays; an empty list does nothing.
     */
    final void playRandom() {
        Random random = new Random();
        int count = HYApplication.videoList.size();
        if (count > 0) {
            final int position = random.nextInt(count);
            if (HYApplication.listPosition != position||HYApplication.videoList.size() == 1) {
                HYApplication.listPosition = position;
                if (mediaPlayer != null) {
                    preparePlayer();
                } else {
                    startPlayback(surfaceHolder);
                }
            } else {
                playRandom();
            }
        }
    }
     /**
      * Steps back cyclically: with five items, position 0 jumps to 4.
      */
     private void playPrevious() {
        if (HYApplication.listPosition == 0) {
            HYApplication.listPosition = HYApplication.videoList.size() - 1;
        } else {
            HYApplication.listPosition--;
        }
         if (mediaPlayer != null) {
            preparePlayer();
        } else {
            startPlayback(surfaceHolder);
        }
    }
    /**
     * Counts list-mode players freed by message 5 since the last completion or nextSong.
     * startPlayback acts on it when it equals 3.
     */
    int resetCount = 0;
    /**
     * Epoch milliseconds of the last start or completion, read by MediaInfoListener for its
     * render-time log.
     */
    long lastStartTime = 0;
    /** List items skipped in a row because they cannot be played. */
    private int skippedItems = 0;
    /**
     * Moves past a list item that cannot be played, until every item of the list was tried once.
     */
    private void skipItem() {
        // Example with 3 items: the first and second consecutive failures call playNext, and the
        // third finds 3 < 3 false. It then resets the counter and ends the chain, leaving the
        // player without a source.
        if (++skippedItems < HYApplication.videoList.size()) {
            playNext();
        } else {
            skippedItems = 0;
        }
    }
    /**
     * Reloads the existing player in place and requires mediaPlayer to be non-null. Pause, stop
     * and reset bring it back to idle from whatever state it is in, and any IllegalStateException
     * is only logged. prepare is synchronous, so the calling thread waits until the source is
     * ready.
     */
    private void preparePlayer() {
        if(!mediaPlayer.isPlaying()){
            DebugLog.log("mMediaPlayer reset");
        }
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            String url = null;
            // List mode plays a local file path and saves its index as listPosition. Otherwise the
            // stored appUrl is parsed as a URI.
            if (HYApplication.isListMode) {
                url = HYApplication.videoList.get(HYApplication.listPosition);
                File file = new File(url);
                // A missing file advances one position and retries through skipItem and playNext,
                // which call back into this method.
                if (!file.exists()) {
                    skipItem();
                    return;
                }
                DebugLog.log("appUrl isList" + url);
                mediaPlayer.setDataSource(url);
                // The position is saved only after setDataSource accepted the file.
                VpingsPrefs.putInt("listPosition", HYApplication.listPosition);
            } else {
                HYApplication.appUrl =   VpingsPrefs.getString("appUrl");
                DebugLog.log("appUrl onList" + HYApplication.appUrl);
                url = HYApplication.appUrl;
                mediaPlayer.setDataSource(HYApplication.baseContext,
                        Uri.parse(url));
            }
            mediaPlayer.prepare();
            // A hidden or in-call wallpaper keeps the player prepared but not started, for message
            // 0 or messages 3 and 4 to start later.
            if (mediaPlayer != null&&visible&&!inCall) {
                mediaPlayer.start();
            }
            // Only a successful prepare gets here, and it ends both the pending state and the skip
            // chain.
            pendingPrepare = false;
            skippedItems = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // A list item that cannot be played is skipped like a missing file.
            if (HYApplication.isListMode) {
                skipItem();
            }
        }
        // Runs after success and after caught failures, but not after the missing-file return.
        applyVolume();
    }


    /**
     * Sets both channels to 1 or 0 from the "voice" preference. Without prefs the flag counts as
     * false, so the player is muted.
     */
    final void applyVolume() {
        boolean voiceState = false;
        if(prefs!=null){
            voiceState = prefs.getBoolean("voice",false);
            DebugLog.log("voice key"+ voiceState);
        }
        if (mediaPlayer != null) {
            if (voiceState) {
                mediaPlayer.setVolume(1, 1);
            } else {
                mediaPlayer.setVolume(0, 0);
            }
        }
    }
    /**
     * Reloads the current source only when a player exists; otherwise it does nothing.
     */
    public void restartPlayback() {
        if (mediaPlayer != null) {
            preparePlayer();
        }
    }
    /**
     * Aspect ratio used for the last surface sizing; it starts at 0.
     */
    private float videoRatio ;
    @TargetApi(Build.VERSION_CODES.M)
    public void resizeSurface(int from) {
        SurfaceHolder surface = engine.getSurfaceHolder();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float ratioVideo = (float) videoWidth / videoHeight;
        DebugLog.log("ratioDisplay =" + ratioVideo);
        // Let the engine accept a fixed surface size through its hidden members
        try {
            Method setFixedSizeAllowed = WallpaperService.Engine.class
                    .getMethod("setFixedSizeAllowed", boolean.class);

            setFixedSizeAllowed.setAccessible(true);
            setFixedSizeAllowed.invoke(engine, true);
            Method doOffsetsChanged = WallpaperService.Engine.class
                    .getDeclaredMethod("doOffsetsChanged", boolean.class);
            doOffsetsChanged.setAccessible(true);
            doOffsetsChanged.invoke(engine, true);

            // All four reflective steps share one try, so the first missing member skips the rest
            // and the sizing below still runs.
            Field offsetsChanged = WallpaperService.Engine.class
                    .getDeclaredField("mOffsetsChanged");
            offsetsChanged.setAccessible(true);
            offsetsChanged.set(engine, true);
            Field destroyed = WallpaperService.Engine.class
                    .getDeclaredField("mDestroyed");
            destroyed.setAccessible(true);
            destroyed.set(engine, false);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            DebugLog.log("InvocationTargetException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            DebugLog.log("NoSuchMethodException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            DebugLog.log("IllegalAccessException");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            DebugLog.log("NoSuchFieldException");
        }
        if (videoRatio != ratioVideo||from!=1) {
            videoRatio = ratioVideo;
            try {
                surface.setSizeFromLayout();
                // Example with a 1080x2340 window: a 1920x1080 video (ratio 1.778) gives a width
                // of 4160, which is at least 1080, so the size is 4160x2340. A ratio of 0.4 gives
                // 936, below 1080, so the size becomes 1080x2700.
                int width = (int) (HYApplication.windowHeight * ratioVideo);
                HYApplication.heightFittedWidth = width;
                DebugLog.log("width ="+width);
                if(width<HYApplication.windowWidth){
                    surface.setFixedSize(HYApplication.windowWidth,(int) (HYApplication.windowWidth / ratioVideo));
                }else{
                    surface.setFixedSize(width,HYApplication.windowHeight);

                }
                DebugLog.log("setFixedSize");
                DebugLog.log("HYApplication.windowWidth "+HYApplication.windowWidth);
                DebugLog.log("HYApplication.windowHeight "+HYApplication.windowHeight);
                DebugLog.log("mMediaPlayer.getVideoHeight "+mediaPlayer.getVideoHeight());
                DebugLog.log("mMediaPlayer.getVideoWidth "+mediaPlayer.getVideoWidth());
            }  catch (Exception e) {
                e.printStackTrace();
                DebugLog.log("Exception");
            }
        }
    }
    /**
     * Discards any current player and builds a new one bound to the holder's surface with the four
     * listeners; holder must not be null. It then loads a source through restartPlayback. When
     * resetCount is 3, it first moves on by videoPattern: "b" reloads the same item, "a" or empty
     * calls playNext, and any other pattern calls playRandom.
     */
    public void startPlayback(SurfaceHolder holder) {
        lastStartTime = new Date().getTime();
        // The null check keeps the receivers from being registered twice, and it only passes after
        // release.
        if (screenOnReceiver == null) {
            IntentFilter screenOnFilter = new IntentFilter();
            screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenOnReceiver = new ScreenStateReceiver();
            IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenOffReceiver = new ScreenStateReceiver();
            IntentFilter userPresentFilter = new IntentFilter();
            userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
            userPresentReceiver = new ScreenStateReceiver();
            context.registerReceiver(screenOnReceiver, screenOnFilter);
            context.registerReceiver(screenOffReceiver, screenOffFilter);
            context.registerReceiver(userPresentReceiver, userPresentFilter);
            // release() stopped the call tracking together with the receivers.
            if (telephonyManager != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        surfaceHolder = holder;
        // Set before loading so that onVisibilityChanged cannot queue a delayed start until
        // preparePlayer succeeds.
        pendingPrepare = true;
        screenOn = true;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
        mediaPlayer.setOnInfoListener(new MediaInfoListener(this));
        mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
        mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
        mediaPlayer.setSurface(holder.getSurface());
        DebugLog.log("resetNum "+resetCount);
        if (resetCount ==3) {
            resetCount=0;

            String videoPattern = VpingsPrefs.getString("videoPattern");
            // equals is called before isEmpty, so getString must not return null here.
            if (!videoPattern.equals("a") && !TextUtils.isEmpty(videoPattern)) {
                if (videoPattern.equals("b")) {
                    preparePlayer();
                } else {
                    playRandom();
                }
            } else {
                playNext();
            }
        }else{
            DelayedStartTask delayedStartTask = new DelayedStartTask(this);
            HYApplication.mainHandler.postDelayed(delayedStartTask, 300);
            // The new player exists, so this always reaches preparePlayer.
            restartPlayback();
        }

    }

   /**
    * Chooses an action by key name, ignoring case. Unknown keys, callon and calloff do nothing.
    */
   public void onPreferenceChanged(String key) {
        DebugLog.log("onSharedPreferenceChanged key" + key);
        if (key.equalsIgnoreCase("uri")) {
            restartPlayback();
        } else if (key.equalsIgnoreCase("voice")) {
            applyVolume();
        } else if (key.equalsIgnoreCase("callon")||key.equalsIgnoreCase("calloff")) {
            return;
        } else if (key.equalsIgnoreCase("SCREEN")) {
            // The stored SCREEN value is compared with the three screen action names, and any
            // other value only reapplies the volume.
            String message = prefs.getString("SCREEN","");
            if (message.equals("ACTION_SCREEN_ON")) {
                DebugLog.log("isScreenOn 5:4");
                // The lock page is launched after 100 ms. Any pending 4 or 5 is replaced by a
                // single message 4 at 500 ms, so a quick off-on cancels the 65 s release.
                handler.sendEmptyMessageDelayed(500, 100);
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(4, 500);
            } else if (message.equals("ACTION_SCREEN_OFF")) {
                DebugLog.log("isScreenOn 5:4r");
                handler.removeMessages(4);
                handler.removeMessages(5);
                // The player is freed by message 5 only if the screen stays off for 65 s. The lock
                // page starts at once when spkg is set and no call is active.
                handler.sendEmptyMessageDelayed(5, 65000);
                if (VpingsPrefs.getBoolean("spkg") && !inCall) {
                    Intent i = new Intent();
                    i.setAction("android.intent.action.PAGEvpings");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } else if (message.equals("ACTION_USER_PRESENT")) {
                // Stops the lock-page launch loop and begins the 501 broadcasts with no delay.
                handler.removeMessages(500);
                DebugLog.log("HYApplication.isVpa ACTION_USER_PRESENT");
                handler.sendEmptyMessageDelayed(501, 0);
            } else {
                applyVolume();
            }

        } else if (key.equalsIgnoreCase("telephone")) {
            // Jumps back to the first list item and reloads it if a player exists.
            HYApplication.listPosition = 0;
            restartPlayback();
        } else if (key.equalsIgnoreCase("call_ing")) {
            // Stays paused until message 8 clears inCall.
            inCall = true;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } else if (key.equalsIgnoreCase("call_idle")) {
            handler.sendEmptyMessageDelayed(8, 1500);
        } else if (key.equalsIgnoreCase("nextSong")) {
            // Patterns "a" and "b" both advance in order, and any other pattern, including empty,
            // picks randomly. This differs from completion, where an empty pattern advances. The
            // value from getString must not be null.
            resetCount = 0;
                String videoPattern = VpingsPrefs.getString("videoPattern");
                if (videoPattern.equals("a")) {
                    playNext();
                } else if (videoPattern.equals("b")) {
                    playNext();
                } else {
                    playRandom();
                }
        } else if (key.equalsIgnoreCase("lastSong")) {
             // "a" and "b" step back, and any other pattern picks randomly; resetCount is left as
             // it is.
             String videoPattern =  VpingsPrefs.getString("videoPattern");
            if (videoPattern.equals("a")) {
                playPrevious();
            } else if (videoPattern.equals("b")) {
                playPrevious();
            } else {
                playRandom();
            }
        } else if(key.equalsIgnoreCase("iv_videoPattern")){
            // Toggles pause and play without checking visibility or calls.
            if(mediaPlayer!=null){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }else{
                    mediaPlayer.start();
                }
            }
        }

    }
    private ScreenStateReceiver screenOnReceiver;
    private ScreenStateReceiver screenOffReceiver;
    private ScreenStateReceiver userPresentReceiver;
    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * controller.
     */
    Handler handler = new PlaybackHandler(this);
    /**
     * Screen state seen by the last screen-on or screen-off branch of onVisibilityChanged;
     * messages 3 and 4 also set it. A transition is detected by comparing against it.
     */
    boolean wasScreenOn = false;
    boolean screenOn = true;
    /**
     * 1 after the screen was seen on while visible, or after message 3 or 4; 2 after it went off
     * while hidden; it starts at 2.
     */
    int screenState = 2;
    @SuppressLint("MissingPermission")
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        screenOn = powerManager.isScreenOn();
        DebugLog.log("visible -----------:"+this.visible);
        DebugLog.log("initCallIng -----------:"+inCall);
        DebugLog.log("isScreenOn -----------:"+screenOn);
        DebugLog.log("currentTime -----------:"+screenState);
        if(wasScreenOn!=screenOn){
            DebugLog.log("onVisibilityChanged -----------:"+screenState);
            // On a screen-on while visible, message 500 is queued seven times, 50 ms apart over
            // 300 ms. Pending 501, 3 and 2 are dropped, and playback then starts or a delayed
            // start is queued.
            if(screenOn&&this.visible){
                handler.removeMessages(501);
                handler.sendEmptyMessageDelayed(500, 0);
                handler.sendEmptyMessageDelayed(500, 50);
                handler.sendEmptyMessageDelayed(500, 100);
                handler.sendEmptyMessageDelayed(500, 150);

                handler.sendEmptyMessageDelayed(500, 200);

                handler.sendEmptyMessageDelayed(500, 250);

                handler.sendEmptyMessageDelayed(500, 300);

                handler.removeMessages(3);
                handler.removeMessages(2);
                screenState = 1;
                if(mediaPlayer==null&&!inCall&&this.visible){
                    DebugLog.log("sendEmptyMessageDelayed r1:21");
                    startPlayback(surfaceHolder);
                }else if(mediaPlayer!=null&&this.visible&&!inCall&&playScheduled&&screenOn){
                    playScheduled = false;
                        handler.sendEmptyMessageDelayed(0, 300);
                }
                wasScreenOn = screenOn;
                return;
            }else if(!screenOn&&!this.visible){
                DebugLog.log("isScreenOn:2");
                screenState = 2;
                if(mediaPlayer!=null){
                    mediaPlayer.pause();
                }
                DebugLog.log("sendEmptyMessageDelayed:2");
                handler.sendEmptyMessageDelayed(2, 65000);
                wasScreenOn = screenOn;
                return;
            }
        }
        // Reached without a transition, or with mixed state: screen on but hidden, or off but
        // visible. wasScreenOn then keeps its old value, so the same transition is tested again on
        // the next call.
        if (inCall) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }  else if (mediaPlayer == null && surfaceHolder != null&&visible) {

            // Either branch starts playback only with the screen on, since screenOn was just read
            // from the PowerManager.
            if(screenState!=2&&powerManager.isScreenOn()){
                startPlayback(surfaceHolder);
            }else if(screenOn){
                startPlayback(surfaceHolder);
            }

        } else if (!visible) {
            if(mediaPlayer!=null){
                mediaPlayer.pause();
            }
            DebugLog.log("sendEmptyMessageDelayed:2");
            handler.sendEmptyMessageDelayed(2,65000);
        }  else if(mediaPlayer!=null&&!pendingPrepare){
            handler.removeMessages(2);
            DebugLog.log("sendEmptyMessageDelayed r2:2"+screenOn+" "+playScheduled);
            if(!mediaPlayer.isPlaying()&&playScheduled&&screenOn){
                playScheduled = false;
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }
    /**
     * The three receivers are unregistered as a group, keyed on screenOnReceiver, and the phone
     * listener stops. Pending handler messages are left in place, and settingsObserver keeps its
     * reference.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (screenOnReceiver != null) {
            context.unregisterReceiver(screenOnReceiver);
            context.unregisterReceiver(screenOffReceiver);
            context.unregisterReceiver(userPresentReceiver);
            screenOnReceiver = null;
            screenOffReceiver = null;
            userPresentReceiver = null;
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (settingsObserver != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        }

    }

}
