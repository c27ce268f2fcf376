/*
 * Lock-screen page: its window is flagged to show over the keyguard. It shows a localized date
 * line, an animated prompt and a voice button whose icon mirrors the voice preference. onResume
 * closes it when the keyguard is not active, and an upward swipe longer than the threshold from
 * DisplayUtil.dip2px(90) also closes it, while Back does nothing. HYApplication.lockPageVisible is
 * true from resume to pause, and lockPageActive from resume to destroy. A PageScreenReceiver for
 * the action "MyBroadcastReceiver" is registered in onCreate and unregistered in onDestroy.
 */
package com.teldario.vpingsplugin;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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

import java.util.Calendar;

public class VideoPage extends Activity
{
	private PageScreenReceiver screenReceiver;
	private IntentFilter receiverFilter;
	ImageView voiceButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private Window window;
	/**
	 * The down point and the latest move point of the current gesture, compared on ACTION_UP.
	 */
	private float xDown;
	private float yDown;
	private float xMove;
	private float yMove;

	private TextView timeView;

	/**
	 * Builds "weekday，day month" with a full-width comma, from Calendar. MONTH is 0-based, so
	 * index 2 becomes "3" and maps to R.string.month3. DAY_OF_WEEK runs from 1 (Sunday) to 7
	 * (Saturday) and maps to way1 through way7. The day of the month stays numeric.
	 */
	public String getDateText()
	{
		Calendar c = Calendar.getInstance();
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String date = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String day = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		Resources resources = getResources();
		switch (month)
		{
			case "1" :
				month = resources.getString(R.string.month1);
				break;
			case "2" :
				month = resources.getString(R.string.month2);
				break;
			case "3" :
				month = resources.getString(R.string.month3);
				break;
			case "4" :
				month = resources.getString(R.string.month4);
				break;
			case "5" :
				month = resources.getString(R.string.month5);
				break;
			case "6" :
				month = resources.getString(R.string.month6);
				break;
			case "7" :
				month = resources.getString(R.string.month7);
				break;
			case "8" :
				month = resources.getString(R.string.month8);
				break;
			case "9" :
				month = resources.getString(R.string.month9);
				break;
			case "10" :
				month = resources.getString(R.string.month10);
				break;
			case "11" :
				month = resources.getString(R.string.month11);
				break;
			case "12" :
				month = resources.getString(R.string.month12);
				break;
		}
		if ("1".equals(day))
		{
			day = resources.getString(R.string.way1);
		}
		else if ("2".equals(day))
		{
			day = resources.getString(R.string.way2);
		}
		else if ("3".equals(day))
		{
			day = resources.getString(R.string.way3);
		}
		else if ("4".equals(day))
		{
			day = resources.getString(R.string.way4);
		}
		else if ("5".equals(day))
		{
			day = resources.getString(R.string.way5);
		}
		else if ("6".equals(day))
		{
			day = resources.getString(R.string.way6);
		}
		else if ("7".equals(day))
		{
			day = resources.getString(R.string.way7);
		}
		return day+"，"+date + " " + month;
	}

	private PowerManager powerManager;
	private KeyguardManager keyguardManager;

	@Override
	public void onBackPressed()
	{
		// back key is ignored on this page
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 
		// Kept for onResume, which checks the keyguard and screen state.
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		window = getWindow();
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard. The translucent flags
		// let content draw under the status and navigation bars.
		window.addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		);
		int sdkInt = Build.VERSION.SDK_INT;
		DebugLog.log("sdkInt ="+sdkInt);
		// Setting bar colors needs API 21, hence the guard.
		if(sdkInt>=Build.VERSION_CODES.LOLLIPOP){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_videopage);
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		// The top bar background is the jz_back image turned 180 degrees: a new bitmap drawn
		// through a rotation matrix, with filtering on.
		Bitmap source = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.jz_back);
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
		topLayout.setBackgroundDrawable(new BitmapDrawable(rotated));
		receiverFilter = new IntentFilter();
		
		// Custom action string; the receiver built below is registered with this filter.
		receiverFilter.addAction("MyBroadcastReceiver");
		voiceButton = (ImageView) findViewById(R.id.iv_videoVoice);
		screenReceiver = new PageScreenReceiver(this);

		prefs = HYApplication.appContext.getSharedPreferences("HYApplication", MODE_PRIVATE);
		// voice defaults to false; onResume repeats this check so a change made while the page was
		// paused is shown.
		if (prefs.getBoolean("voice", false))
		{
			voiceButton.setImageResource(R.drawable.icon_spv_on);
		}
		else
		{
			voiceButton.setImageResource(R.drawable.icon_spv_off);
		}
		prefsEditor = getSharedPreferences("HYApplication",
				Activity.MODE_PRIVATE).edit();
		voiceButton.setOnClickListener(new PageVoiceListener(this));
		registerReceiver(screenReceiver, receiverFilter);
		timeView = (TextView) findViewById(R.id.tv_time);
		
		timeView.setText(getDateText());
		// The tv_submit background must be an AnimationDrawable, or the cast throws
		// ClassCastException; start runs its frames.
		AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.tv_submit)).getBackground();
		animationDrawable.start();
		
		final View pageView = findViewById(R.id.tv_page);
		// phoneBrand is upper case, so the match ignores case. The view is hidden but keeps its
		// click listener.
		if (HYApplication.phoneBrand.equalsIgnoreCase("xiaomi")) {
		    pageView.setVisibility(View.GONE);
		}
		pageView.setOnClickListener(new PageOpenListener(this));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// lockPageActive stays true while the page is paused and is cleared only here.
		HYApplication.lockPageActive = false;
		if(screenReceiver!=null){
		unregisterReceiver(screenReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		DebugLog.log("onNewIntent");
		// When the existing instance receives a new intent, it reapplies the same window flags as
		// onCreate.
		window = getWindow();
		window.addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		HYApplication.lockPageVisible = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Date and voice icon are refreshed on each resume, so a page kept across midnight shows
		// the new day.
		if(timeView!=null){
		timeView.setText(getDateText());
		}
		if(voiceButton!=null){
		if (prefs.getBoolean("voice", false))
		{
			voiceButton.setImageResource(R.drawable.icon_spv_on);
		}
		else
		{
			voiceButton.setImageResource(R.drawable.icon_spv_off);
		}
		}
		HYApplication.lockPageVisible = true;
		HYApplication.lockPageActive = true;
		// The keyguard check decides whether the page stays: if the device is not locked, resuming
		// closes it at once. The screen state is only logged.
		boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
		boolean screenOn = powerManager.isScreenOn();
		DebugLog.log("manager.isScreenOn() "+ screenOn);
		DebugLog.log("mKeyguardManager "+ locked);
		if (!locked) {
		    finish();
		}
		
	}
	// 手势
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN :
				xDown = event.getX();
				yDown = event.getY();
				// A tap with no move is measured from its own down point, not an earlier gesture's.
				xMove = xDown;
				yMove = yDown;
				break;
			case MotionEvent.ACTION_MOVE :
				xMove = event.getX();
				yMove = event.getY();
				break;
			case MotionEvent.ACTION_UP :
				// distanceX is only logged.
				float distanceX = xMove - xDown;
				// Screen y grows downward, so an upward swipe gives a positive distanceUp: down at
				// y 1500 and last move at y 1200 gives 300.
				float distanceUp = yDown - yMove;
				DebugLog.log("xMOVE "+xMove);
				DebugLog.log("xDown "+xDown);
				DebugLog.log("v1 "+distanceX);
				// The page closes when that distance exceeds the pixel value DisplayUtil.dip2px
				// returns for 90.
				if (distanceUp > DisplayUtil.dip2px(HYApplication.appContext, 90))
				{
					finish();
				}
				break;
		}
		// The event still goes to the default handler whether or not the page closes.
		return super.onTouchEvent(event);
	}
}
