/*
 * Live wallpaper service that makes each engine a WallpaperEngine, passing itself as both owner
 * and Context.
 */
package com.teldario.vpingsplugin.android.service.wallpaper;

import android.service.wallpaper.WallpaperService;

public class HYWallpaperService extends WallpaperService {

	public HYWallpaperService() {
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this, this);
	}

}
