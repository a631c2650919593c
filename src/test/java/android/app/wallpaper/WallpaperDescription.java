// Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
// method signatures, and SDK 35 lacks it, so the shadow can't load without this empty stand-in.
package android.app.wallpaper;

public final class WallpaperDescription {
}
