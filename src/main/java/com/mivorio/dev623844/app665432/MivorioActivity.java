package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. setupActivity sets the content view, the title and the Up arrow from
 * the hooks each screen overrides.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Compares a screen's mode, read from resources, with a given one.
     */
    public static class ActivityHelper {
        public boolean isMode(Activity activity, String mode) {
            return mode.equals(activity.getString(R.string.activity_mode));
        }
    }

    /**
     * True for a screen below the launcher screen; it gets the Up arrow.
     */
    protected abstract boolean isContentActivity();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean isModeNone();

    protected abstract void setupContentView();

    protected void setupActivity() {
        setupContentView();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isContentActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // About and home are handled by AppConfig; anything else goes to the superclass.
        return AppConfig.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
