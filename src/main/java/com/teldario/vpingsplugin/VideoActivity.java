/*
 * Full-screen control screen. onCreate binds the buttons of activity_video, hands their clicks to
 * listener objects that receive this activity, and sets each icon from stored settings (voice,
 * video pattern, spkg lock and the first-use hint). HYApplication.controlScreenVisible is true
 * only while the activity is resumed, and onPause always finishes it, so each visit builds a fresh
 * instance. Gaining window focus turns on immersive mode. A group of helpers measures the real and
 * usable display heights and the navigation bar, and onCreate only logs the results.
 */
package com.teldario.vpingsplugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class VideoActivity extends Activity
{

	private ImageView lastSongButton;
	ImageView videoPatternButton;
	ImageView videoVoiceButton;
	private ImageView nextSongButton;
	private ImageView videoAddButton;
	LinearLayout rootLayout;
	LinearLayout imageLayout;
	/**
	 * Created on first use by showSettingsDialog, then reused.
	 */
	ActionDialog settingsDialog;
	ImageView spkgButton;
	boolean pendingFlag;
	boolean tapPending;
	/**
	 * Created by openVideoAdd when its intent fails; cleared in onPause so a later failure builds
	 * a new one.
	 */
	InfoDialog confirmDialog;
	/**
	 * The HYApplication preferences, read through the application context; prefsEditor writes the
	 * same file, opened through this activity.
	 */
	SharedPreferences prefs;
	private View decorView;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onPause()
	{
		super.onPause();
		DebugLog.log("onPause");
		// controlScreenVisible is true only between onResume and onPause.
		HYApplication.controlScreenVisible = false;
		confirmDialog = null;
		setVoiceEnabled(false);
		// Leaving the foreground ends the activity, so coming back always runs onCreate again.
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		HYApplication.controlScreenVisible = true;
	}

	/**
	 * Both objects are built during field initialization, before onCreate runs, and each holds
	 * this activity.
	 */
	Handler handler = new VideoHandler(this);
	View.OnClickListener clickListener = new VideoControlListener(this);
	ImageView xnButton;

	public static void setVoiceEnabled(boolean enabled)
	{

	}

	/**
	 * Calls Display.getRealMetrics through reflection to get the full physical height, system bars
	 * included. Any failure, such as the method being absent, is printed and 0 is returned;
	 * logScreenMetrics treats 0 as unknown.
	 */
	public static int getRealScreenHeight(WindowManager windowManager)
	{
		int screenHeight = 0;
		try
		{
			Display display = windowManager.getDefaultDisplay();
			Class displayClass = Class.forName("android.view.Display");
			Method getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
			DisplayMetrics dm = new DisplayMetrics();
			getRealMetrics.invoke(display, dm);
			screenHeight = dm.heightPixels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return screenHeight;
	}

	final void showSettingsDialog()
	{
		// Built once with its callback and cancel settings; later calls only show it again.
		if (settingsDialog == null)
		{
			settingsDialog = new ActionDialog(this);
			settingsDialog.setCallback(new AddVideoCallback(this));
			settingsDialog.setCancelable(true);
			settingsDialog.setCanceledOnTouchOutside(true);
		}
		settingsDialog.show();
	}

	/**
	 * Asks whatever handles the action "android.intent.action.VPINGS" to open its video-add
	 * screen, then closes this one. If no activity handles it, startActivity throws
	 * ActivityNotFoundException and an InfoDialog with MarketCallback on submit is shown instead,
	 * and this activity stays open.
	 */
	final void openVideoAdd()
	{
		try
		{

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VPINGS");
			intent.putExtra("VPINGSH", "videoAdd");

			startActivity(intent);
			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();

			// Reuses the dialog if it already exists during this visit.
			if (confirmDialog == null)
			{
				confirmDialog = new InfoDialog(this);

				Resources resources = getResources();
				String tip = resources.getString(R.string.video_d_t);
				String desc = resources.getString(R.string.video_d_d);
				String ok = resources.getString(R.string.video_d_o);
				confirmDialog.setContent(tip, desc, ok);
				confirmDialog.setSubmitCallback(new MarketCallback(this, resources));
				confirmDialog.setCancelable(true);
				confirmDialog.setCanceledOnTouchOutside(true);
			}
			confirmDialog.show();
		}
	}

	private void onWindowUnfocused()
	{

	}

	/**
	 * Immersive sticky mode hides the navigation bar and lets it reappear briefly on an edge
	 * swipe. The LAYOUT flags keep content sized for the full screen, so it does not shift when
	 * the bars come and go.
	 */
	private void hideSystemBars()
	{
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				);
	}

	/**
	 * Looks up the framework dimension by name. getIdentifier returns 0 when the resource does not
	 * exist, which gives a height of 0.
	 */
	public static int getNavigationBarHeightLandscape(Activity activity)
	{
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen",
				"android");
		int height = 0;
		if (resourceId > 0)
		{
			height = resources.getDimensionPixelSize(resourceId);
		}
		return height;
	}
	
	/**
	 * Logging only. navigationHeight is real height minus usable height, so a real 2340 and a
	 * window of 2210 give 130. If reflection returned 0, realHeight falls back to the window
	 * height and navigationHeight stays 0.
	 */
	public void logScreenMetrics(WindowManager windowManager) {
		int windowHeight = windowManager.getDefaultDisplay().getHeight();
		int windowWidth = windowManager.getDefaultDisplay().getWidth();

		int navigationHeight = 0;
		int realHeight = getRealScreenHeight(windowManager);

		if (realHeight != 0) {
			if (windowHeight != realHeight) {
				navigationHeight = realHeight - windowHeight;
			}
		} else {
			realHeight = windowHeight;
		}
		DebugLog.log("windowHeight= "+ windowHeight);
		DebugLog.log("windowWidth= " + windowWidth);
		DebugLog.log("navigationHeight= " + navigationHeight);
		DebugLog.log("hasVirtualKeyHeight= "+realHeight);
		int navigationBarHeight= 	getNavigationBarHeight(this);
		boolean navigationBarShown= 	isNavigationBarShown(this);
		int navigationBarHeightLandscape= VideoActivity.getNavigationBarHeightLandscape(this);
		
		DebugLog.log("navigationBarShow= " + navigationBarHeight);
		DebugLog.log("navigationBarShows= "+navigationBarShown);
		DebugLog.log("navigationBarShowss= "+navigationBarHeightLandscape);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prefsEditor = getSharedPreferences("HYApplication",
				Activity.MODE_PRIVATE).edit();
		ToastUtil.cancelToast();
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		decorView = window.getDecorView();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_video);
		
		// The SIM country is only logged.
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		 String simCountryIso = manager.getSimCountryIso();
		 DebugLog.log("simCountryIso "+ simCountryIso);
		 DebugLog.log("phoneBRAND "+HYApplication.phoneBrand);
		HYApplication.controlScreenLaunching = false;
		findViewById(R.id.rl_root).setOnClickListener(new VideoToggleListener(this));

		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		lastSongButton = (ImageView) findViewById(R.id.iv_lastSong);
		nextSongButton = (ImageView) findViewById(R.id.iv_nextSong);
		videoAddButton = (ImageView) findViewById(R.id.iv_videoAdd);
		videoPatternButton = (ImageView) findViewById(R.id.iv_videoPattern);
		videoVoiceButton = (ImageView) findViewById(R.id.iv_videoVoice);
		imageLayout = (LinearLayout) findViewById(R.id.imageView);
		spkgButton = (ImageView) findViewById(R.id.iv_spkg);
		xnButton = (ImageView) findViewById(R.id.iv_xn);
		videoPatternButton.setOnClickListener(clickListener);
		nextSongButton.setOnClickListener(clickListener);
		videoAddButton.setOnClickListener(clickListener);
		lastSongButton.setOnClickListener(clickListener);

		// imgs true means the hint overlay is hidden. When it is false, the overlay shows with a
		// listener of its own.
		boolean isImg = VpingsPrefs.getBoolean("imgs");
		VpingsPrefs.getBooleanOrTrue("isxn");
		boolean isSpkg = VpingsPrefs.getBoolean("spkg");
		DebugLog.log("phoneBRAND "+HYApplication.phoneBrand);
		// This is an exact, case-sensitive match, so the spkg button stays visible only for
		// "HUAWEI" or "HONOR". Its image and listener are still set when it is hidden.
		if (!HYApplication.phoneBrand.equals("HUAWEI") && !HYApplication.phoneBrand.equals("HONOR")) {
			spkgButton.setVisibility(View.GONE);
		}

		// isSpkg true shows the closed-lock image, false the open one.
		if (isSpkg)
		{
			spkgButton.setImageResource(R.drawable.switch_close_lock);
		}
		else
		{
			spkgButton.setImageResource(R.drawable.switch_open_lock);
		}

		if (isImg)
		{
			imageLayout.setVisibility(View.GONE);
		}
		else
		{
			// 提示
			imageLayout.setVisibility(View.VISIBLE);
			imageLayout.setOnClickListener(new HintDismissListener(this));
		}

		spkgButton.setOnClickListener(new SpkgToggleListener(this));
		xnButton.setOnClickListener(new ModeToggleListener(this));

		// voice defaults to false, so with no stored value the button starts with icon_zj_05_a.
		prefs = HYApplication.appContext.getSharedPreferences("HYApplication", MODE_PRIVATE);
		boolean voice = prefs.getBoolean("voice", false);
		setVoiceEnabled(voice);
		if (!voice)
		{
			videoVoiceButton.setImageResource(R.drawable.icon_zj_05_a);
		}
		else
		{
			videoVoiceButton.setImageResource(R.drawable.icon_zj_05_b);
		}
		videoVoiceButton.setOnClickListener(new VoiceToggleListener(this));

		// Normalizes the stored pattern: "b" and "c" stay, and any other value is shown and saved
		// back as "a".
		String pattern = VpingsPrefs.getString("videoPattern");
		if (pattern.equals("b"))
		{
			videoPatternButton.setImageResource(R.drawable.icon_zj_01_b);
			VpingsPrefs.putString("videoPattern", "b");
		}
		else if (pattern.equals("c"))
		{
			videoPatternButton.setImageResource(R.drawable.icon_zj_01_c);
			VpingsPrefs.putString("videoPattern", "c");
		}
		else
		{
			videoPatternButton.setImageResource(R.drawable.icon_zj_01_a);
			VpingsPrefs.putString("videoPattern", "a");
		}

		// Only logs measurements; no layout changes.
		logScreenMetrics((WindowManager) getSystemService(WINDOW_SERVICE));
	}

	/**
	 * Returns 0 when hasSoftNavigationBar finds none; otherwise returns the framework
	 * navigation_bar_height dimension in pixels.
	 */
	public int getNavigationBarHeight(Activity activity)
	{
		int navigationBarHeight = 0;
		if (!hasSoftNavigationBar())
		{
			return 0;
		}
		Resources resources = activity.getResources();
		navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier(
				"navigation_bar_height", "dimen", "android"));
		return navigationBarHeight;
	}
	
	/**
	 * From API 17 it compares the display's real height with its usable height, so 2340 against
	 * 2210 gives true and equal heights give false. Earlier versions assume a soft bar unless a
	 * permanent menu key or a back key exists.
	 */
	public boolean hasSoftNavigationBar(){
		
		boolean result = true;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			Display d = getWindowManager().getDefaultDisplay();

			Point size = new Point();
			Point realSize = new Point();
			d.getSize(size);
			d.getRealSize(realSize);
			result = realSize.y!=size.y;
		}else{
			
			boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			if(menu || back) {
				result = false;
			}else{
				result=true;
			}
		}
		return result;
	}

	/**
	 * Reads the framework bool config_showNavigationBar; returns false when that resource is not
	 * found.
	 */
	public boolean isNavigationBarShown(Activity activity) {
		boolean show = false;
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		
		if(resourceId > 0){
			show = resources.getBoolean(resourceId);
		}
		return show;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the immersive flags each time the window regains focus.
		if (hasFocus)
		{

			hideSystemBars();
		}
		else
		{
			onWindowUnfocused();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		if (requestCode == 10 && !Settings.canDrawOverlays(VideoActivity.this))
		{

		}
	}

}
