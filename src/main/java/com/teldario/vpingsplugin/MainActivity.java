/*
 * Asks for storage permissions as soon as it is created, then applies a live-wallpaper video
 * source passed in its intent. applyWallpaperFromIntent reads the appUrl and telephone extras. The
 * exact telephone value "1006" selects list mode and splits appUrl into HYApplication.videoList;
 * any other value selects single-URL mode. Both modes record the choice in HYApplication's static
 * fields, VpingsPrefs and the "HYApplication" preferences, clear the wallpaper, open the system
 * live-wallpaper preview for HYWallpaperService under request code 8008, and copy the sound
 * settings of row "1" from ProviderConfig.contentUri. onActivityResult closes the activity once
 * that preview returns.
 */
package com.teldario.vpingsplugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.teldario.vpingsplugin.android.service.wallpaper.HYWallpaperService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Maps a permission request code to the task run when the first requested permission is
     * granted. requestPermissionWithFallback fills it and onRequestPermissionsResult reads it.
     */
    private Map<Integer, Runnable> allowableRunnables = new HashMap<>();
    /**
     * Keyed the same way, for the task run on refusal; a code with no entry here means refusal
     * does nothing.
     */
    private Map<Integer, Runnable> deniedRunnables = new HashMap<>();

    /**
     * Both branches reset HYApplication.videoList and isListMode before storing new values, so a
     * list never carries over from one mode to the other. In list mode, the provider query and
     * sound copy run even if the preview intent failed. In single mode one try block covers every
     * step, so any exception there, including one from clearWallpaper, skips everything after it
     * and is only printed.
     */
    final void applyWallpaperFromIntent()
    {
        String appUrl = getIntent().getStringExtra("appUrl");
        String telephone = getIntent().getStringExtra("telephone");
        // List mode needs telephone to equal "1006" exactly and a non-empty appUrl. A missing
        // extra gives null, which TextUtils.isEmpty treats as empty, so it falls to the single-URL
        // branch.
        if (!TextUtils.isEmpty(telephone) && telephone.equals("1006") && !TextUtils.isEmpty(appUrl))
        {
            HYApplication.isListMode = true;
            HYApplication.videoList.clear();
            VpingsPrefs.putBoolean("isList", true);
            // Entries are '#'-separated: "a.mp4#b.mp4" yields two entries. String.split drops
            // trailing empties, so "a#b#" also yields two, while "a##b" keeps an empty middle
            // entry.
            String urls[] = appUrl.split("#");
            for (int i = 0; i < urls.length; i++)
            {
                DebugLog.log("split " + urls[i]);
                HYApplication.videoList.add(urls[i]);
            }

            // The raw '#'-joined string is stored, not the split list.
            VpingsPrefs.putString("videoList", appUrl);
            SharedPreferences.Editor editor = getSharedPreferences("HYApplication", MODE_PRIVATE).edit();
            // Appends the current epoch milliseconds, so the stored value changes on every call:
            // "1006" becomes "1006" followed by the millisecond count.
            editor.putString("telephone", telephone + (new Date()).getTime());
            editor.commit();
            try
            {
                // A failure here is only printed; the preview is still launched below.
                clearWallpaper();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            try
            {
                Intent intent = new Intent();
                // Opens the system preview for the given live wallpaper component. Its result
                // returns to onActivityResult with code 8008, which finishes this activity.
                intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName("com.teldario.vpingsplugin", HYWallpaperService.class.getCanonicalName()));
                startActivityForResult(intent, 8008);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            // The tid column plus four named columns; of these, only tid, voice and screen_voice
            // are used below.
            String projection[] = new String[5];
            projection[0] = ProviderConfig.tidColumn;
            projection[1] = "url";
            projection[2] = "voice";
            projection[3] = "screen_voice";
            projection[4] = "telephone";
            Cursor cursor = getContentResolver().query(ProviderConfig.contentUri, projection, null, null, null);
            // Null when the host's provider is not installed: no sound settings to copy.
            if (cursor == null)
                return;
        String rowId;
        for(;cursor.moveToNext();) 
        {
            // Every row is scanned, but only a row whose tid column is "1" supplies settings; if
            // several rows match, the last one wins.
            rowId = cursor.getString(cursor.getColumnIndex(ProviderConfig.tidColumn));
            DebugLog.log("DBBean.string " + rowId);
            
            if(rowId.equals("1"))
            {
                cursor.getString(cursor.getColumnIndex("url"));
                String voice = cursor.getString(cursor.getColumnIndex("voice"));
                String screenVoice = cursor.getString(cursor.getColumnIndex("screen_voice"));
                SharedPreferences.Editor soundEditor = getSharedPreferences("HYApplication", MODE_PRIVATE).edit();
                // Only the exact string "true" turns voice on; any other value, including "True",
                // stores false.
                if (voice.equals("true"))
                    soundEditor.putBoolean("voice", true);
                else
                    soundEditor.putBoolean("voice", false);
                soundEditor.commit();
                // screen_voice is kept as an int in VpingsPrefs for "0", "1" or "2"; any other
                // value leaves the stored int as it was.
                if (screenVoice.equals("0"))
                    VpingsPrefs.putInt("screen_voice", 0);
                else
                if (screenVoice.equals("1"))
                    VpingsPrefs.putInt("screen_voice", 1);
                else
                if (screenVoice.equals("2"))
                    VpingsPrefs.putInt("screen_voice", 2);
                // The same column is also written as a boolean to the HYApplication preferences,
                // true only for "true". A value of "1" therefore gives int 1 above and boolean
                // false here.
                if (screenVoice.equals("true"))
                    soundEditor.putBoolean("screen_voice", true);
                else
                    soundEditor.putBoolean("screen_voice", false);
                soundEditor.commit();
            }
        }
            cursor.close();
        } else
        {
            // Single-URL mode: the list is emptied and list mode turned off before appUrl is even
            // checked.
            HYApplication.isListMode = false;
            HYApplication.videoList.clear();
            VpingsPrefs.putBoolean("isList", false);
            DebugLog.log("appUrl " + appUrl);
            // With no URL the activity just closes, leaving the wallpaper untouched but list mode
            // already off.
            if (TextUtils.isEmpty(appUrl))
            {
                finish();
            } else
            {
                HYApplication.appUrl = appUrl;
                String canonicalName = HYWallpaperService.class.getCanonicalName();
                DebugLog.log("canonicalName " + canonicalName);
                DisplayUtil.prepareWallpaperService(this, canonicalName);
                // The URL is stored twice: under "appUrl" in VpingsPrefs and under "uri" in the
                // HYApplication preferences.
                VpingsPrefs.putString("appUrl", appUrl);
                SharedPreferences.Editor editor = getSharedPreferences("HYApplication", MODE_PRIVATE).edit();
                editor.putString("uri", appUrl);
                editor.commit();
                
                try
                {
                    clearWallpaper();
                    Intent intent = new Intent();
                    intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName("com.teldario.vpingsplugin", HYWallpaperService.class.getCanonicalName()));
                    intent.putExtra("test", "test");
                    startActivityForResult(intent, 8008);
                    String projection[] = new String[5];
                    projection[0] = ProviderConfig.tidColumn;
                    projection[1] = "url";
                    projection[2] = "voice";
                    projection[3] = "screen_voice";
                    projection[4] = "telephone";
                    // Same copy of the row "1" sound settings as in list mode, with the same value
                    // rules.
                    Cursor cursor = getContentResolver().query(ProviderConfig.contentUri, projection, null, null, null);
                    while(cursor.moveToNext()){
                     String rowId = cursor.getString(cursor.getColumnIndex(ProviderConfig.tidColumn));
                     DebugLog.log("DBBean.string " + rowId);
                     if(rowId.equals("1")){
                     cursor.getString(cursor.getColumnIndex("url"));
                     String voice = cursor.getString(cursor.getColumnIndex("voice"));
                     String screenVoice = cursor.getString(cursor.getColumnIndex("screen_voice"));
                     SharedPreferences.Editor soundEditor = getSharedPreferences("HYApplication", MODE_PRIVATE).edit();
                     if(voice.equals("true")){
                     soundEditor.putBoolean("voice", true);
                     }else{
                     soundEditor.putBoolean("voice", false);
                     }
                     soundEditor.commit();
                     if(screenVoice.equals("0")){
                     VpingsPrefs.putInt("screen_voice", 0);
                     }else if(screenVoice.equals("1")){
                     VpingsPrefs.putInt("screen_voice", 1);
                     }else if(screenVoice.equals("2")){
                     VpingsPrefs.putInt("screen_voice", 2);
                     }
                     if(screenVoice.equals("true")){
                     soundEditor.putBoolean("screen_voice", true);
                     }else{
                     soundEditor.putBoolean("screen_voice", false);
                     }
                     soundEditor.commit();
                     }
                     }
                    cursor.close();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores both tasks under requestCode, replacing any earlier tasks for that code, then either
     * prompts or runs the allowed task at once. Whether to prompt is decided by
     * READ_EXTERNAL_STORAGE alone, whatever the permissions array holds. Below API 23 permissions
     * are granted at install, so the allowed task runs immediately and the denied task is never
     * used.
     */
    public void requestPermissionWithFallback(int requestCode, String permissions[], Runnable allowableRunnable, Runnable deniedRunnable)
    {
        // The allowed task is required; a null denied task only means nothing runs on refusal.
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");
        if (allowableRunnables == null)
        {
            allowableRunnables = new HashMap<>();
            deniedRunnables = new HashMap<>();
        }
        allowableRunnables.put(requestCode, allowableRunnable);
        if (deniedRunnable != null)
            deniedRunnables.put(requestCode, deniedRunnable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            else
                allowableRunnable.run();
        else
            allowableRunnable.run();
    }

    /**
     * Uses request code 1 for both storage permissions; the refusal path runs
     * PermissionDialogTask.
     */
    public void requestStoragePermissions()
    {
        requestPermissionWithFallback(1, new String[] {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new MainRefreshTask(this), new PermissionDialogTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("resultCode =" + resultCode);
        DebugLog.log("requestCode =" + requestCode);
        // Request code 606 re-runs the storage permission flow.
        if(requestCode == 606){
        requestStoragePermissions();
        }
        // 8008 is the live-wallpaper preview started in applyWallpaperFromIntent. Whatever its
        // resultCode, this activity reports 8008 to its caller and closes.
        if (requestCode == 8008)
        {
            DebugLog.log("DBBean.CONTENT_URI " + ProviderConfig.contentUri);
            setResult(8008);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Every creation, including the one Android makes after a configuration change, starts the
        // permission flow again.
        requestStoragePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty arrays when the permission interaction is cancelled; neither task
        // runs then.
        if (grantResults.length == 0)
            return;
        // Only the first permission decides.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Codes with no stored task are ignored.
            Runnable runnable = allowableRunnables.get(requestCode);
            if (runnable != null)
                runnable.run();
        } else
        {
            Runnable deniedRunnable = deniedRunnables.get(requestCode);
            if (deniedRunnable != null)
                deniedRunnable.run();
        }
    }
}
