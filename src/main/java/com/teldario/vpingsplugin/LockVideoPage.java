/*
 * Shows a full-screen video page over the lock screen and plays either the current playlist entry
 * or the stored appUrl. onCreate builds the page, reads the voice preference to set the icon and
 * volume, and registers a LockScreenReceiver that onDestroy unregisters. Each onResume restarts
 * playback, reapplies the voice setting and date text, marks the page visible and active in
 * HYApplication, and closes the page when the keyguard is not in restricted input mode. An upward
 * swipe longer than 90dp closes it too, and the back key does nothing.
 */
package com.teldario.vpingsplugin;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

public class LockVideoPage extends Activity {

	/** 视频播放控件 */
	VideoView videoView;
	/** 声音控制图片 */
	ImageView voiceIcon;

	/** 电源管理器 */
	private PowerManager powerManager;
	/** 屏幕锁定的管理类 */
	private KeyguardManager keyguardManager;

	/** 屏幕锁定Activity所在Window */
	private Window window;

	/** 广播过滤器 */
	private IntentFilter screenFilter;
	/** 锁屏页广播接收器 */
	private LockScreenReceiver screenReceiver;


	/** 文件存储 */
	SharedPreferences prefs;
	/** 保存声音状态 */
	SharedPreferences.Editor prefsEditor;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 先去掉页面自带的标题栏

		window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | // 透明状态栏
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | // 透明导航栏
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 显示在锁定屏幕之上

		// 5.0及以上版本，内容延伸到状态栏下方
		int sdkInt = Build.VERSION.SDK_INT;
		DebugLog.log("sdkInt =" + sdkInt);
		// setNavigationBarColor and setStatusBarColor exist only from API 21 (LOLLIPOP), hence the
		// guard.
		if(sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );

			/*** 状态栏和导航栏设为透明 */
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}

		setContentView(R.layout.activity_videopage_lock);// 加载布局内容

		// 顶部背景图片反向处理
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.jz_back);
		Matrix matrix = new Matrix();
		// A 180-degree rotation flips the image both vertically and horizontally, not only top to
		// bottom.
		matrix.postRotate(180);
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

		topLayout.setBackgroundDrawable(new BitmapDrawable(rotated));

		// 加载
		HYApplication.appUrl = VpingsPrefs.getString("appUrl");
		videoView = (VideoView) findViewById(R.id.videoView);

		String actualUrl = null;
		// For example, with listPosition 1 and videoList [a, b], b is played if that file exists,
		// otherwise appUrl; listPosition must be a valid index into videoList.
		if(HYApplication.isListMode) {
			actualUrl = HYApplication.videoList.get(HYApplication.listPosition);
			File file = new File(actualUrl);
			if (!file.exists()) {
				actualUrl = HYApplication.appUrl;
			}
		}else {
			actualUrl = HYApplication.appUrl;
		}
		videoView.setVideoURI(Uri.parse(actualUrl));

		videoView.start(); // 播放视频
		videoView.setOnCompletionListener(new LockVideoCompletionListener(this)); // 设置监听播放结束事件
		videoView.setOnPreparedListener(new LockVideoPreparedListener(this));

		screenFilter = new IntentFilter();
		// The receiver is registered for this one action only, so only broadcasts sent with it
		// reach LockScreenReceiver.
		screenFilter.addAction("MyBroadcastReceiver"); // 添加action记录,关联receiver

		voiceIcon = (ImageView) this.findViewById(R.id.iv_videoVoice);
		screenReceiver = new LockScreenReceiver(this);

		// prefs and prefsEditor both use the "HYApplication" preferences file, once through the
		// application context and once through this activity.
		prefs = HYApplication.appContext.getSharedPreferences("HYApplication", Context.MODE_PRIVATE);
		boolean voice = prefs.getBoolean("voice", false);// (String key, boolean defValue)
		if (voice) {
			voiceIcon.setImageResource(R.drawable.icon_spv_on);
			// If the player does not exist yet, this call has no effect; see setVideoVolume.
			setVideoVolume(1.0f, videoView);
		} else {
			voiceIcon.setImageResource(R.drawable.icon_spv_off);
			setVideoVolume(0, videoView);
		}
		prefsEditor = this.getSharedPreferences("HYApplication", MODE_PRIVATE).edit();// 定义XML文档编辑器

		voiceIcon.setOnClickListener(new LockVoiceToggleListener(this));

		registerReceiver(screenReceiver, screenFilter);// 注册广播

		timeText = (TextView) findViewById(R.id.tv_time);
		timeText.setText(getDateText());

		// 背景是帧动画，启动播放
		AnimationDrawable anim = (AnimationDrawable) ((ImageView) this.findViewById(R.id.tv_submit)).getBackground();
		// This relies on tv_submit's background being an AnimationDrawable; any other background
		// makes the cast throw ClassCastException before this call.
		anim.start(); // 开始播放帧动画

		RelativeLayout rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
		rootLayout.setOnTouchListener(new SwipeFinishListener(this));

		final View pageView = this.findViewById(R.id.tv_page);
		// 小米手机隐藏此入口
		if (HYApplication.phoneBrand.equalsIgnoreCase("xiaomi")) {
			// Only the visibility changes; the click listener below is still attached to the
			// hidden view.
			pageView.setVisibility(View.GONE);
		}

		pageView.setOnClickListener(new LockPageOpenListener(this));
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		HYApplication.lockPageActive = false;
		if (screenReceiver != null) {
			// Matches the registerReceiver call in onCreate; unregistering a receiver that is not
			// registered throws IllegalArgumentException.
			unregisterReceiver(screenReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.log("onNewIntent");

		// When the running activity is reused for a new intent, the window flags are added again.
		window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | // 透明状态栏
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | // 透明导航栏
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 显示在锁定屏幕之上
	}

	/**
	 * 标记页面离开前台
	 */
	@Override
	protected void onPause() {
		super.onPause();
		HYApplication.lockPageVisible = false;
	}

	/**
	 * 恢复播放与声音状态，未处于锁屏时关闭页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.start();
			// The voice preference is read again on each resume, so a change saved while the page
			// was paused takes effect.
			if (prefs.getBoolean("voice", false)) {
				voiceIcon.setImageResource(R.drawable.icon_spv_on);
				setVideoVolume(1.0f, videoView);
			} else {
				voiceIcon.setImageResource(R.drawable.icon_spv_off);
				setVideoVolume(0, videoView);
			}
		}
		if (timeText != null) {
			timeText.setText(getDateText());
		}
		if (voiceIcon != null) {
			if (prefs.getBoolean("voice", false)) {
				voiceIcon.setImageResource(R.drawable.icon_spv_on);
			} else {
				voiceIcon.setImageResource(R.drawable.icon_spv_off);
			}
		}
		HYApplication.lockPageVisible = true;
		HYApplication.lockPageActive = true;
		// If the keyguard is not in restricted input mode, the page closes; onPause then resets
		// lockPageVisible, which was set true just above.
		boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
		DebugLog.log("manager.isScreenOn() " + powerManager.isScreenOn());
		DebugLog.log("mKeyguardManager " + inKeyguardRestrictedInputMode);
		if (!inKeyguardRestrictedInputMode) {
			finish();
		}
	}

	private TextView timeText;

	private float xDown;
	private float yDown;
	// 存储移动时的x，y坐标
	private float moveX;
	private float lastMoveY;

	/** 上滑超过90dp时关闭页面 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An Activity receives only touches that no view inside it consumed; the root layout has
		// its own SwipeFinishListener.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getX();
				yDown = event.getY();
				// A tap with no move is measured from its own down point, not an earlier gesture's.
				moveX = xDown;
				lastMoveY = yDown;
				break;
			case MotionEvent.ACTION_UP:
				// distanceX is only logged. distanceUp is the upward distance, because y grows
				// downward on screen.
				float distanceX = moveX - xDown;
				float distanceUp = yDown - lastMoveY;
				DebugLog.log("xMOVE " + moveX);
				DebugLog.log("xDOWN " + xDown);
				DebugLog.log("v1 " + distanceX);
				// For example, a press at y=1500 with a last move at 1200 gives distanceUp=300,
				// which closes the page if 90dp converts to fewer than 300 px.
				if (distanceUp > DisplayUtil.dip2px(HYApplication.appContext, 90)) {
					finish();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				lastMoveY = event.getY();
				break;
		}
		return super.onTouchEvent(event);
	}

	public static String getDateText(){
		// Calendar.MONTH counts from 0 and DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday;
		// for example month 2, day 5 and weekday 4 give "3月5日 星期三". The time zone is fixed at
		// GMT+8 whatever the device setting.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String month = String.valueOf(cal.get(Calendar.MONTH)+1);
		String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		String weekday = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekday))	weekday = "天";
		else if ("2".equals(weekday))	weekday = "一";
		else if ("3".equals(weekday))	weekday = "二";
		else if ("4".equals(weekday))	weekday = "三";
		else if ("5".equals(weekday))	weekday = "四";
		else if ("6".equals(weekday))	weekday = "五";
		else if ("7".equals(weekday))	weekday = "六";

		return month+"月"+day+"日 星期"+weekday;
	}

	/** 屏蔽返回键 */
	@Override
	public void onBackPressed() {
	}




	/**
	 * 通过反射取得VideoView内部的MediaPlayer来调节音量
	 * 
	 * @param volume
	 *            0-1.0之间的浮点数
	 * @param obj
	 *            需要调节音量的VideoView对象
	 */
	final void setVideoVolume(float volume, Object obj) {
		try {
			// Reads the private mMediaPlayer field of VideoView by reflection; if the field is
			// absent, the exception is caught and printed and the volume stays unchanged.
			Class videoViewClass = Class.forName("android.widget.VideoView");
			Field field = videoViewClass.getDeclaredField("mMediaPlayer");
			field.setAccessible(true);
			// Before the player is created this is null, so setVolume throws and the exception is
			// caught; LockVideoPreparedListener applies the volume once the player is prepared.
			MediaPlayer mediaPlayer = (MediaPlayer) field.get(obj);
			mediaPlayer.setVolume(volume, volume);// 一个参数为左声道音量，一个为右声道音量
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
