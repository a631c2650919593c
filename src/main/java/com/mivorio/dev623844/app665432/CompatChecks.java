/*
 * Two platform helpers. One checks for a missing or unsupported wallpaper service. The other
 * builds a chooser that shares the app's label and its store page.
 */
package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

final class CompatChecks {

    /**
     * True where the platform has no wallpaper service.
     */
    static boolean disablesWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // isWallpaperSupported is only called from M on, so before M any non-null manager counts
        // as supporting wallpaper.
        return wallpaperManager == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported());
    }

    /**
     * A chooser that shares the app: its label and its store link.
     */
    static Intent createShareIntent(Activity activity) {
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, label);
        // The text is the label, a space, and then the store page for this package name.
        intent.putExtra(Intent.EXTRA_TEXT, label + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
