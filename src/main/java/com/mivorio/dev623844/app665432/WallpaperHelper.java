package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.content.Intent;

final class WallpaperHelper {
    private static boolean chooserForced = false;

    /**
     * Off: the "Set as" chooser is taken only on the platform versions that offer it.
     */
    static boolean isChooserForced() {
        return chooserForced;
    }

    /**
     * No fallback is configured, so a failed chooser sets the wallpaper directly.
     */
    static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void applyFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
