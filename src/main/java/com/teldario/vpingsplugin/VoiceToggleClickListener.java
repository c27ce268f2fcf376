/*
 * Flips the sound setting on each click: it reads voice, swaps the icon, shows a toast, commits
 * the new value and posts a VoiceUpdateRunnable.
 */
package com.teldario.vpingsplugin;

import android.view.View;

class VoiceToggleClickListener implements View.OnClickListener {

    final VideoPageActivity activity;

    VoiceToggleClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean newVoice;
        String info;
        // A missing voice key counts as off, so the first click turns sound on.
        if (this.activity.prefs.getBoolean("voice", false)) {
            info = "桌面声音已关闭";
            newVoice = false;
            activity.voiceView.setImageResource(R.drawable.icon_zj_05_a);
        } else {
            info = "桌面声音已开启";
            newVoice = true;
            activity.voiceView.setImageResource(R.drawable.icon_zj_05_b);
        }
        // Posted work runs on the UI thread after this click handler returns, so the commit below
        // has already happened by then.
        activity.voiceView.post(new VoiceUpdateRunnable(this, newVoice));
        ToastUtil.showMessage(info);
        this.activity.prefsEditor.putBoolean("voice", newVoice);
        this.activity.prefsEditor.commit();
    }
}
