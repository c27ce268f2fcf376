/*
 * Turns the tap messages that WallpaperEngine posts into actions, running on the engine's handler.
 * Message 1 arrives when the tap window ends without enough taps and only resets the tap state.
 * Message 2 also resets it and opens VideoActivity as a new task, falling back to an alarm if
 * starting the activity throws. Message 3, queued 500 ms after a launch, releases the launch
 * guard. The tap flags and down coordinates it clears are shared with the engine's onTouchEvent.
 */
package com.teldario.vpingsplugin.android.service.wallpaper;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.teldario.vpingsplugin.DebugLog;
import com.teldario.vpingsplugin.HYApplication;
import com.teldario.vpingsplugin.VideoActivity;
import com.teldario.vpingsplugin.ToastUtil;

class EngineHandler extends Handler {

	/**
	 * Owner of the tap flags reset here, and whose service is the Context used to start the
	 * activity.
	 */
	final WallpaperEngine engine;

	EngineHandler(WallpaperEngine wallpaperengine) {
		engine = wallpaperengine;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Posted 200 or 400 ms after a first tap; a later tap that completes the sequence removes
		// it before it runs.
		case 1:
			engine.tapPending = false;
			engine.secondTapPending = false;
			engine.downY = 0;
			engine.downX = 0;
			DebugLog.log("单击");
			break;
		// Sent with no delay once onTouchEvent has seen the required number of taps.
		case 2: {
			engine.tapPending = false;
			engine.secondTapPending = false;
			engine.downY = 0;
			engine.downX = 0;
			DebugLog.log(" HYApplication.isVpa "
					+ HYApplication.lockPageVisible);

			ToastUtil.showMessage("正在打开，请稍后……");
			// controlScreenLaunching blocks repeat launches until message 3 clears it 500 ms later.
			// Taps in that window still reset the tap state but open nothing.
			if (!HYApplication.controlScreenLaunching) {
				HYApplication.controlScreenLaunching = true;
				String brand = Build.BRAND.toLowerCase();
				DebugLog.log("s " + brand);
				if (brand.equals("xiaomi")) {
					try {
						Intent intent = new Intent(engine.service, VideoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						engine.service.startActivity(intent);

						DebugLog.log("startActivity "
								+ HYApplication.controlScreenVisible);
					} catch (Exception e) {
						e.printStackTrace();
						// Fallback launch through an alarm set to the current time.
						engine.scheduleVideoAlarm();
					}
				} else {
					try {
						Intent intent = new Intent(engine.service, VideoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						engine.service.startActivity(intent);

						DebugLog.log("startActivity "
								+ HYApplication.controlScreenVisible);
					} catch (Exception e) {
						e.printStackTrace();
						engine.scheduleVideoAlarm();
					}
				}

				// The engine's handler is this same instance, so message 3 comes back to the case
				// below.
				engine.handler.sendEmptyMessageDelayed(3, 500);
			}

			break;
		}
		case 3:
			HYApplication.controlScreenLaunching = false;
			break;
		}

	}
}
