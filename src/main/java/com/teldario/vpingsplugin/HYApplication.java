/*
 * Keeps process-wide state in public static fields that other classes read and write directly.
 * onCreate fills them in order: contexts and a main-thread Handler first, then screen size, then
 * the playlist state read from VpingsPrefs; until it runs they hold their defaults. loadVideoList
 * is public so the playlist can be read again whenever the stored values change.
 */
package com.teldario.vpingsplugin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
 * 静态资源记录
 * 
 */
public class HYApplication extends Application {

	/** 主线程Handler */
	public static Handler mainHandler;
	public static Context baseContext;
	// 屏幕尺寸
	public static int windowWidth;// 屏幕宽度
	public static int windowHeight;// 屏幕高度，能取到实际高度时为实际高度

	public static Context appContext;
	public static String appUrl;// 当前视频URL
	public static boolean lockPageVisible;// 锁屏页是否在前台
	public static int heightFittedWidth;
	public static boolean controlScreenVisible = false;
	public static boolean controlScreenLaunching = false;
	public static boolean isListMode = false;// 判断是否在播放列表模式
	public static int listPosition = 0;// 记录当前正在播放列表哪一个视频
	public static ArrayList<String> videoList = new ArrayList<>();// 记录列表模式，当前播放的列表信息
	public static boolean userPresent = false;
	public static boolean lockPageActive = false;// 锁屏页是否处于活动状态
	/**
	 * Computed once when the class loads, using the default locale's upper-case rules.
	 */
	public static String phoneBrand = android.os.Build.BRAND.toUpperCase();// 获取品牌


	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		baseContext = getBaseContext();
		mainHandler = new Handler();
		initWindowSize();
		loadVideoList();
	}



	/**
	 * 初始化读取播放模式与具体的存储内容 每当需要重新扫描内存列表内容时，调用此方法即可
	 */
	public static void loadVideoList() {
		// When list mode is off, listPosition and videoList keep whatever they held before.
		isListMode = VpingsPrefs.getBoolean("isList");
		if(isListMode) {
			listPosition = VpingsPrefs.getInt("listPosition");
			String inputString = VpingsPrefs.getString("videoList");
			// videoList is cleared only when a non-empty string is stored, so an empty stored list
			// leaves earlier entries in place.
			if (!TextUtils.isEmpty(inputString)) {
				videoList.clear();
				// String.split drops trailing empty strings: "a.mp4#b.mp4#" gives two entries,
				// while "a.mp4##b.mp4" gives three, the middle one empty.
				String[] split = inputString.split("#");
				for (int i = 0; i < split.length; i++) {
					DebugLog.log("split " + split[i]);
					videoList.add(split[i]);
				}
			}
		}
	}



	/*** 初始化屏幕尺寸，能取到实际高度时使用实际高度 */
	@SuppressWarnings("deprecation")
	private void initWindowSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		int realHeight = getRealDisplayHeight();
		windowHeight = wm.getDefaultDisplay().getHeight();

		DebugLog.log("windowWidth " + windowWidth);
		DebugLog.log("windowHeight " + windowHeight);
		DebugLog.log("hasVirtualKey " + realHeight);
		DebugLog.log("phoneBRAND " + phoneBrand);

		// 取到了实际高度时，用实际高度替换
		if (realHeight != 0) {
			// Replaces the height from getHeight; a zero from getRealDisplayHeight marks a failure
			// and keeps that height.
			windowHeight = realHeight;
		}
	}



	/**
	 * 通过反射获取屏幕实际高度，失败时返回0
	 * 
	 */
	private int getRealDisplayHeight() {

		try {
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();

			// getRealMetrics is looked up by reflection; if it is absent, getMethod throws
			// NoSuchMethodException, which the catch turns into 0.
			Class<?> cls = Class.forName("android.view.Display");

			Method method = cls.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);

			return dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}


}
