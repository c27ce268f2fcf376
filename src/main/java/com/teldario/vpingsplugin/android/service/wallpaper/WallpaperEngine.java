/*
 * Live wallpaper engine that passes surface, visibility and preference events to a
 * VideoWallpaperController and turns tap sequences into opening VideoActivity. onTouchEvent counts
 * taps and posts messages to an EngineHandler, which shares the tap flags and down coordinates:
 * message 1 after a timeout resets the sequence, message 2 launches. onOffsetsChanged changes the
 * engine's hidden window layout gravity through reflection. The preference listener is registered
 * in the constructor and removed in onDestroy.
 */
package com.teldario.vpingsplugin.android.service.wallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.teldario.vpingsplugin.DebugLog;
import com.teldario.vpingsplugin.HYApplication;
import com.teldario.vpingsplugin.VideoActivity;
import com.teldario.vpingsplugin.VpingsPrefs;
import com.teldario.vpingsplugin.VideoWallpaperController;

import java.lang.reflect.Field;
import java.util.Calendar;

public class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final WallpaperManager wallpaperManager;
	private SharedPreferences prefs;
	private VideoWallpaperController controller;
	/**
	 * Set by the first tap-up of a sequence and cleared only by the handler, so while it is true
	 * the next up counts as a further tap.
	 */
	boolean tapPending = false;
	/**
	 * Three-tap mode only: marks that the second tap has been seen.
	 */
	boolean secondTapPending = false;
	final HYWallpaperService service;
	/**
	 * Down point of the first touch in a sequence; later taps are measured against it, and the
	 * handler resets it to 0.
	 */
	float downX;
	float downY;

	public WallpaperEngine(HYWallpaperService wallpaperservice, Context context) {
		wallpaperservice.super();
		service = wallpaperservice;
		// Touches reach onTouchEvent only once enabled: the taps that open the control screen.
		setTouchEventsEnabled(true);
		wallpaperManager = WallpaperManager.getInstance(context);
		prefs = context.getSharedPreferences("HYApplication",
				Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		controller = new VideoWallpaperController(WallpaperEngine.this, prefs,
				context);
	}

	/**
	 * Wraps VideoActivity in a one-shot PendingIntent and sets an RTC_WAKEUP alarm for now, so it
	 * fires as soon as the alarm is processed; from API 19 set may be deferred, hence setExact.
	 */
	final void scheduleVideoAlarm() {
		Intent myIntent = new Intent(service, VideoActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				service, 0, myIntent,
				PendingIntent.FLAG_ONE_SHOT);

		AlarmManager alarmManager = (AlarmManager) service
				.getSystemService(Context.ALARM_SERVICE);

		long triggerMs = Calendar.getInstance().getTimeInMillis();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerMs,
					pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMs, pendingIntent);
		}
	}

	/**
	 * Adding 0.5 before the cast rounds to nearest for positive values, e.g. 60 dp at density
	 * 2.625 gives 157.5 + 0.5 = 158 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = HYApplication.appContext
				.getResources().getDisplayMetrics();
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	/**
	 * Unregistering stops the shared preferences from calling back into a destroyed engine.
	 */
	public void onDestroy() {
		if (prefs != null) {
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Makes the reflective centering below run at most once, on the first call where both steps
	 * are -1.
	 */
	private boolean offsetFixed = false;
	/**
	 * Stays true until a call with real steps has set top-start gravity and resized the surface.
	 */
	private boolean firstOffset = true;

	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);
		if (xOffsetStep == -1
				&& yOffsetStep == -1 && !offsetFixed) {
			offsetFixed = true;
			try {
				// the engine's window layout is hidden, so it is reached via reflection
				Field field = WallpaperService.Engine.class.getDeclaredField("mLayout");
				field.setAccessible(true);
				WindowManager.LayoutParams layout = (WindowManager.LayoutParams) field.get(this);

				DebugLog.log("layout.gravity START "
						+ (Gravity.START | Gravity.TOP));
				DebugLog.log("layout.gravity CENTER "
						+ (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
				DebugLog.log("layout.gravity " + layout.gravity);
				DebugLog.log("layout.type " + layout.type);
				DebugLog.log("layout.x " + layout.x);
				DebugLog.log("layout.y " + layout.y);

				Field xOffsetField = WallpaperService.Engine.class
						.getDeclaredField("mPendingXOffset");
				xOffsetField.setAccessible(true);
				float pendingXOffset = (Float) xOffsetField.get(this);
				DebugLog.log("mPendingXOffset " + (pendingXOffset));
				// Centres the layout only if it is not centred already and the pending x offset is
				// 0.
				if (layout.gravity != Gravity.CENTER) {
					if (pendingXOffset == 0) {
						layout.gravity = Gravity.CENTER;
					}
				}

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		DebugLog.log("xOffset " + xOffset);
		DebugLog.log("yOffset " + yOffset);
		DebugLog.log("xOffsetStep " + xOffsetStep);
		DebugLog.log("yOffsetStep " + yOffsetStep);
		DebugLog.log("xPixelOffset " + xPixelOffset);
		DebugLog.log("yPixelOffset " + yPixelOffset);

		// On the first call with real steps, the layout is pinned to top-start and the controller
		// resizes; if reflection fails the flag stays true and the next call retries.
		if (firstOffset) {
			if (xOffsetStep != -1 && yOffsetStep != -1) {
				try {
					Field field = WallpaperService.Engine.class.getDeclaredField("mLayout");
					field.setAccessible(true);
					WindowManager.LayoutParams layout = (WindowManager.LayoutParams) field.get(this);
					if (layout.gravity != (Gravity.START | Gravity.TOP)) {
						layout.gravity = (Gravity.START | Gravity.TOP);
					}
					firstOffset = false;
					if (controller != null) {
						controller.resizeSurface(22);
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Called for every key change in the "HYApplication" preferences; controller is set in the
	 * constructor, so it is non-null here.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		controller.onPreferenceChanged(key);
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		if (controller != null)
			controller.startPlayback(holder);
	}

	public void onSurfaceDestroyed(SurfaceHolder holder) {
		if (controller != null)
			controller.release();
	}

	/**
	 * Field initializers run right after the super call, before the constructor body, so this
	 * handler and touchSlop exist before any event arrives.
	 */
	Handler handler = new EngineHandler(this);

	/**
	 * Largest distance, per axis, allowed between the first down and a later up; it needs
	 * HYApplication.appContext to be set before the engine is built.
	 */
	private int touchSlop = dpToPx(60);

	public void onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Later downs in a pending sequence keep the first anchor, so every tap is compared
			// with the first touch.
			if (!tapPending) {
				downX = event.getX();
				downY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Returning here also skips super.onTouchEvent.
			if (HYApplication.lockPageVisible)
				return;


			if (!HYApplication.controlScreenVisible) {
				if (tapPending)
				{
					// 进入
					int trigger = VpingsPrefs.getInt("screen_voice");

					float upX = event.getX();
					float upY = event.getY();
					// Example with touchSlop 158: down (500, 800), up (540, 700) gives dx -40 and
					// dy 100, both inside; an up at (700, 800) gives dx -200 and returns, leaving
					// the sequence pending until message 1 clears it.
					float distanceX = downX - upX;
					float distanceY = downY - upY;

					DebugLog.log("双击 density" + touchSlop);
					DebugLog.log("双击 downy" + downY);
					DebugLog.log("双击 downx" + downX);
					DebugLog.log("双击 v" + distanceX);
					DebugLog.log("双击 v1" + distanceY);

					if (distanceX < 0) {
						if (-touchSlop > distanceX) {
							DebugLog.log("return 1");
							return; // 点击不再视频区域内 不进入 可进入桌面其他应用
						}
					} else if (distanceX > 0) {
						if (touchSlop < distanceX) {
							DebugLog.log("return 2");
							return; // 点击不再视频区域内 不进入 可进入桌面其他应用
						}
					}

					
					
					if (distanceY < 0) {
						if (-touchSlop > distanceY) {
							DebugLog.log("return 3");
							return; // 点击不再视频区域内 不进入 可进入桌面其他应用
						}
					} else if (distanceY > 0) {
						if (touchSlop < distanceY) {
							DebugLog.log("return 4");
							return; // 点击不再视频区域内 不进入 可进入桌面其他应用
						}
					}

					
					// Mode 0 launches on the second tap, 1 on the third, 2 never, and any other
					// value on the second; removing message 1 keeps the timeout from resetting
					// state that message 2 will reset anyway.
					if (trigger == 0) {
						DebugLog.log("双击 " + HYApplication.controlScreenVisible);
						// 双击
						handler.removeMessages(1);
						handler.sendEmptyMessage(2);// 双击时，需要立即进入应用
					} else if (trigger == 1) {
						// 三击
						if (secondTapPending) {
							DebugLog.log("三击 " + HYApplication.controlScreenVisible);
							// 三击事件超过双击，双击无效
							handler.removeMessages(1);
							handler.sendEmptyMessage(2);
						} else {
							secondTapPending = true;
						}
					} else if (trigger == 2) {
						// 此模式不处理
					} else {
						handler.removeMessages(1);
						handler.sendEmptyMessage(2);
					}
				} else {
					// The first tap opens the window; three-tap mode gets 400 ms instead of 200 ms
					// because it waits for one more tap.
					tapPending = true;
					if (VpingsPrefs.getInt("screen_voice") == 1)// 三击
					{
						handler.sendEmptyMessageDelayed(1, 400);
					} else {
						handler.sendEmptyMessageDelayed(1, 200);
					}
				}
			}
			break;
		}
		super.onTouchEvent(event);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// Playback pausing and resuming on visibility is left to the controller.
		controller.onVisibilityChanged(visible);
	}

}
