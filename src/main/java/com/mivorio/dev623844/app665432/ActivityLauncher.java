package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts screens, shows the about dialog and navigates up.
 */
final class ActivityLauncher {

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Shows a dialog with the app's label as title and its version name as message.
     */
    static boolean showAbout(AppCompatActivity activity) {
        PackageManager packageManager = activity.getPackageManager();
        String version = "";
        try {
            version = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(packageManager))
                .setMessage(version)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        return true;
    }

    /**
     * Goes to the parent activity that the manifest declares, or finishes when there is none.
     */
    static boolean navigateUp(AppCompatActivity activity) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            // Clearing the top returns to the parent instance that is already below.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(upIntent);
        }
        activity.finish();
        return true;
    }
}
