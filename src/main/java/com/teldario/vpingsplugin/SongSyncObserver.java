/*
 * Copies commands from the host's content provider into local settings whenever that provider
 * reports a change. On each change it queries five columns and keeps only rows whose tid is "1".
 * The telephone column is a command code that picks which of url, voice and screen_voice to apply.
 * Results go to three places: an editor on the "HYApplication" SharedPreferences, committed once
 * per row; VpingsPrefs; and the static fields HYApplication.isListMode and videoList.
 */
package com.teldario.vpingsplugin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.Date;

public class SongSyncObserver extends ContentObserver {
    private Context context;

    /**
     * The handler given to ContentObserver decides which thread onChange runs on.
     */
    public SongSyncObserver(Context context, Handler handler) {
        super(handler);
        DebugLog.log("HYContentObserver =");
        this.context = context;
        DebugLog.log("SHARED_PREFS_NAME =HYApplication");

    }

    // Reverses the escaping applied to values stored in the provider
    public static String unescape(String src) {
        // Each marker is replaced in turn, so "clip/_01/(hd/).mp4" becomes "clip_01(hd).mp4" and
        // "it''s" becomes "it's"; a slash before any other character is kept.
        return src.replace("''", "'").replace("/[", "[")
                .replace("/]", "]").replace("/%", "%").replace("/&", "&")
                .replace("/_", "_").replace("/(", "(").replace("/)", ")");
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final ContentResolver contentResolver = this.context
                .getContentResolver();
        final Cursor cursor = contentResolver.query(
                ProviderConfig.contentUri, new String[]{ProviderConfig.tidColumn, "url", "voice", "screen_voice", "telephone"}, null,
                null, null);
        // Null when the host's provider is not installed: there is nothing to copy.
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            String rowId = cursor.getString(cursor
                    .getColumnIndex(ProviderConfig.tidColumn));
            DebugLog.log("string " + rowId);
            // Only rows with tid "1" carry commands, and other rows are skipped. If several rows
            // match, they are applied in order, and later writes overwrite earlier ones.
            if (rowId.equals("1")) {
                final String url = cursor.getString(cursor.getColumnIndex("url"));
                final String voice = cursor.getString(cursor
                        .getColumnIndex("voice"));
                final String screenVoice = cursor.getString(cursor
                        .getColumnIndex("screen_voice"));
                final String telephone = cursor.getString(cursor
                        .getColumnIndex("telephone"));
                DebugLog.log("url =" + url);
                DebugLog.log("voice =" + voice);
                DebugLog.log("screen_voice =" + screenVoice);
                DebugLog.log("telephone =" + telephone);
                // A fresh editor is made for each matching row; none of its writes reach the file
                // until the commit after the switch.
                final SharedPreferences.Editor prefEditor = context.getSharedPreferences(
                        "HYApplication", Context.MODE_PRIVATE).edit();
                // Command codes are: 1 for a single URL, 2 for voice, 3 for screen voice, 1006 for
                // a play list, 1008 to remove one video, and 100 for a marker only. Any other code
                // writes nothing, though the empty editor is still committed.
                switch (telephone) {
                    case "1":
                        // Leaves list mode and stores the unescaped URL as "uri" in the local
                        // prefs and as "appUrl" in VpingsPrefs.
                        HYApplication.isListMode = false;
                        VpingsPrefs.putBoolean("isList", false);
                        String newUrl = unescape(url);

                        prefEditor.putString("uri", newUrl);
                        DebugLog.log("url1 commit");
                        VpingsPrefs.putString("appUrl", newUrl);
                        break;
                    //音量更改
                    case "2":
                        // The flag is a boolean in the local prefs but the text "true" or "false"
                        // in VpingsPrefs, so each store must be read with its own type. Turning
                        // voice off also clears screen_voice.
                        if (voice.equals("true")) {
                            prefEditor.putBoolean("voice", true);
                            VpingsPrefs.putString("voice", "true");
                        } else {
                            prefEditor.putBoolean("voice", false);
                            prefEditor.putBoolean("screen_voice", false);
                            VpingsPrefs.putString("voice", "false");
                        }
                        DebugLog.log("voice commit");
                        break;
                    case "3":
                        // One column feeds two settings. "0", "1" or "2" is stored as an int in
                        // VpingsPrefs and also sets the boolean to false, while "true" sets the
                        // boolean and leaves the int unchanged.
                        if (screenVoice.equals("0")) {
                            VpingsPrefs.putInt("screen_voice", 0);
                        } else if (screenVoice.equals("1")) {
                            VpingsPrefs.putInt("screen_voice", 1);
                        } else if (screenVoice.equals("2")) {
                            VpingsPrefs.putInt("screen_voice", 2);
                        }
                        if (screenVoice.equals("true")) {
                            prefEditor.putBoolean("screen_voice", true);
                        } else {
                            prefEditor.putBoolean("screen_voice", false);
                        }
                        DebugLog.log("screen_voice commit");
                        break;
                    //播放列表
                    case "1006":
                        // Enters list mode and rebuilds the in-memory list from the '#'-separated
                        // string, so "a.mp4#b.mp4" gives two entries. split drops trailing empty
                        // pieces, so "a#b#" also gives two, while an empty string gives one empty
                        // entry.
                        HYApplication.isListMode = true;
                        VpingsPrefs.putBoolean("isList", true);
                        String strPath = unescape(url);
                        VpingsPrefs.putString("videoList", strPath);

                        DebugLog.log("1006 " + strPath);
                        HYApplication.videoList.clear();
                        String[] videoListSplit = strPath.split("#");
                        for (int i = 0; i < videoListSplit.length; i++) {
                            DebugLog.log("split " + videoListSplit[i]);

                            HYApplication.videoList.add(videoListSplit[i]);
                        }
                        // Appending the milliseconds gives a new value each time, e.g. "1006" at
                        // 12345 ms gives "100612345", so a repeated command still changes the
                        // stored value.
                        prefEditor.putString("telephone", telephone + (new Date()).getTime());
                        break;
                    case "1008":
                        String singleVideo = unescape(url);
                        try {
                            // Removes the first entry equal to the unescaped URL, if there is one.
                            // Only the in-memory list changes; the stored videoList string is left
                            // as it was.
                            HYApplication.videoList.remove(singleVideo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DebugLog.log("1006 " + singleVideo);

                        break;
                    case "100":
                        // Writes only the timestamped marker, such as "10012345".
                        prefEditor.putString("telephone", telephone + (new Date()).getTime());
                        break;
                }
                // commit writes synchronously; its result is only logged.
                DebugLog.log("prefEditor commit " + prefEditor.commit());
            }
        }

        cursor.close();
    }
}
