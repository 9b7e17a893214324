package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this class, which
 * android-all 15 (SDK 35) lacks, so getWallpaper() failed with NoClassDefFoundError. An empty
 * class lets the shadow load; nothing uses it.
 */
public final class WallpaperDescription {
}
