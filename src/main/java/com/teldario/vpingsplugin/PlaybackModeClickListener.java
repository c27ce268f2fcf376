/*
 * Handles the video page's playback controls and picks the action from the clicked view's id. The
 * pattern, previous and next controls act only in list mode; otherwise they open the activity's
 * confirm dialog. The add control always calls addVideo. Pattern state lives in VpingsPrefs, while
 * previous and next are signalled by committing a fresh value through the activity's prefsEditor.
 */
package com.teldario.vpingsplugin;

import android.view.View;

import java.util.Date;

class PlaybackModeClickListener implements View.OnClickListener {

    final VideoPageActivity activity;

    PlaybackModeClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_videoPattern:

                //pattern播放模式
                if (HYApplication.isListMode) {
                    String videoPattern = VpingsPrefs.getString("videoPattern");
                    // Cycles a to b to c and back to a; per the toasts, a is sequential play, b is
                    // single-track repeat and c is shuffle. Any stored value other than a or b
                    // restarts the cycle at a.
                    if (videoPattern.equals("a")) {
                        this.activity.patternView.setImageResource(R.drawable.icon_zj_01_b);
                        VpingsPrefs.putString("videoPattern", "b");
                        ToastUtil.showMessage("单曲循环");
                    } else if (videoPattern.equals("b")) {
                        this.activity.patternView.setImageResource(R.drawable.icon_zj_01_c);
                        VpingsPrefs.putString("videoPattern", "c");
                        ToastUtil.showMessage("随机播放");
                    } else {
                        this.activity.patternView.setImageResource(R.drawable.icon_zj_01_a);
                        VpingsPrefs.putString("videoPattern", "a");
                        ToastUtil.showMessage("顺序播放");
                    }
                } else {
                    this.activity.showConfirmDialog();
                }
                break;
            case R.id.iv_lastSong:
                //切换上一曲
                if (HYApplication.isListMode) {
                    // Appending the current time makes each press write a different string, so a
                    // repeated press still changes the stored value.
                    this.activity.prefsEditor.putString("lastSong", "lastSong`" + new Date().getTime());
                    this.activity.prefsEditor.commit();
                } else {
                    this.activity.showConfirmDialog();
                }
                break;
            case R.id.iv_videoAdd:
                //添加视频
                this.activity.addVideo();
                break;
            case R.id.iv_nextSong:
                // 切换下一曲
                if (HYApplication.isListMode) {
                    // Same timestamp scheme as lastSong, but with no backtick between the key text
                    // and the milliseconds; readers must expect that format.
                    this.activity.prefsEditor.putString("nextSong", "nextSong" + new Date().getTime());
                    this.activity.prefsEditor.commit();
                } else {
                    this.activity.showConfirmDialog();
                }
                break;
            default:
                break;
        }
    }
}
