/*
 * Stand-in, for the tests only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
 * class in its method signatures, and the SDK 35 runtime that the tests use does not hold it, so
 * loading WallpaperManager (clearWallpaper, WallpaperManager.getInstance) fails without it. An
 * empty class is enough: the app never calls the methods that take it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
