/*
 * Click handler for four control buttons of VideoActivity. In list mode
 * (HYApplication.isListMode), pattern taps cycle the "videoPattern" value, and previous and next
 * taps write a command string with a timestamp into the activity's prefs. Outside list mode, those
 * three buttons open the settings dialog instead. The add-video button opens the add flow in
 * either mode.
 */
package com.teldario.vpingsplugin;

import android.view.View;

import java.util.Date;

class VideoControlListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoControlListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_videoPattern: {
                if(HYApplication.isListMode) {
                    String pattern = VpingsPrefs.getString("videoPattern");
                    // The cycle runs a to b to c and back to a. Any other stored value, including
                    // the empty string for a missing key, falls through to the last branch and
                    // resets to a.
                    if(pattern.equals("a")) {
                        this.activity.videoPatternButton.setImageResource(R.drawable.icon_zj_01_b);
                        VpingsPrefs.putString("videoPattern", "b");
                        ToastUtil.showMessage("\u5355\u66f2\u5faa\u73af");
                        break;
                    }

                    if(pattern.equals("b")) {
                        this.activity.videoPatternButton.setImageResource(R.drawable.icon_zj_01_c);
                        VpingsPrefs.putString("videoPattern", "c");
                        ToastUtil.showMessage("\u968f\u673a\u64ad\u653e");
                        break;
                    }

                    this.activity.videoPatternButton.setImageResource(R.drawable.icon_zj_01_a);
                    VpingsPrefs.putString("videoPattern", "a");
                    ToastUtil.showMessage("\u987a\u5e8f\u64ad\u653e");
                    break;
                }

                this.activity.showSettingsDialog();
                break;
            }
            case R.id.iv_lastSong: {
                if(HYApplication.isListMode) {
                    // Appending the current milliseconds makes each write differ from the last
                    // one, so even a repeated tap changes the stored value.
                    this.activity.prefsEditor.putString("lastSong", "lastSong`" + new Date().getTime());
                    this.activity.prefsEditor.commit();
                    break;
                }

                this.activity.showSettingsDialog();
                break;
            }
            case R.id.iv_videoAdd: {
                this.activity.openVideoAdd();
                break;
            }
            case R.id.iv_nextSong: {
                if(HYApplication.isListMode) {
                    // Same timestamp scheme as the previous-song write, stored under the
                    // "nextSong" key.
                    this.activity.prefsEditor.putString("nextSong", "nextSong" + new Date().getTime());
                    this.activity.prefsEditor.commit();
                    break;
                }

                this.activity.showSettingsDialog();
                break;
            }
        }
    }
}
