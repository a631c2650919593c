/*
 * Base for dashboard screens. onCreate either hides the action bar or finds this class's position
 * among getActivityClassNames() entries, then loads a banner when the subclass allows ads. The
 * options menu adds a share action handled here. Other items go first to
 * AppConfig.handleOptionsItem and then to the superclass. onDestroy drops the background image's
 * drawables.
 */
package com.mivorio.dev623844.app665432;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

abstract public class DashboardActivity extends MivorioActivity {
        /**
         * Position of this class among the drawer entries, or -1 when no entry matches or the
         * action bar is hidden.
         */
        int matchedIndex = -1;
        private ImageView backgroundImage;

        @Override
        public void onBackPressed() {
                super.onBackPressed();
        }

        /**
         * Returning true hides the action bar and skips the drawer lookup.
         */
        protected abstract boolean shouldHideActionBar();

        /**
         * Returning true loads a banner into the LinearLayout with id contentAdLayout.
         */
        protected abstract boolean shouldShowAds();

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                if (shouldHideActionBar()) {
                        ActionBar actionBar = getSupportActionBar();

                        if (actionBar != null) {
                                actionBar.hide();
                        }
                }
                else if (matchedIndex == -1) {
                        // Entries are class names relative to the package. For package p, the
                        // entry Home matches only the class p.Home.
                        String[] drawerEntries = getActivityClassNames();
                        String actionClassName = this.getClass().getName();
                        String packageName = this.getPackageName() + ".";
                        int dashboardCount = drawerEntries.length;
                        int dashboardIndex = 0;
                        // Local copy; the result reaches the field only at the end of the loop.
                        int matchedIndex = -1;

                        while (dashboardIndex < dashboardCount)
                        {
                                String dashboardMenuItem = drawerEntries[dashboardIndex];

                                if (actionClassName.equals(packageName + dashboardMenuItem))
                                {
                                        matchedIndex = dashboardIndex;
                                        // The first matching entry wins; later duplicates are
                                        // never checked.
                                        break;
                                }

                                dashboardIndex += 1;
                        }

                        this.matchedIndex = matchedIndex;
                }

                if (shouldShowAds())
                {
                        AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.DASHBOARD);
                }

                // Runs on every create, whether or not a banner was loaded.
                AdBannerLoader.onActivityCreated();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu optionsMenu) {
                MenuInflater menuInflater = this.getMenuInflater();

                if (menuInflater != null)
                {
                        // If no inflater is available the inflated items are skipped, but the
                        // share item below is still added.
                        menuInflater.inflate(R.menu.dashboard_options_menu, optionsMenu);
                }

                // Share is added after the inflated menu.
                MenuItem itemShare = optionsMenu.add(0, R.id.share, 0, R.string.options_menu_share);

                if (itemShare != null) {
                        itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        if (itemShare != null)
                        {
                                itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                itemShare.setIcon(R.drawable.ic_share_black_24dp);
                        }
                }

                return super.onCreateOptionsMenu(optionsMenu);
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();

                if (backgroundImage != null)
                {
                        // Clearing both drawables lets the image view stop holding its bitmaps
                        // once the activity is gone.
                        backgroundImage.setImageDrawable(null);
                        backgroundImage.setBackgroundDrawable(null);
                        backgroundImage = null;
                }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // Stays true unless both AppConfig and the superclass decline the item.
                boolean superResult = true;

                switch (item.getItemId())
                {
                        case R.id.share:
                        {
                                startActivity(CompatChecks.createShareIntent(this));
                                break;
                        }
                        default:
                        {
                                // AppConfig gets the first chance at every item except share.
                                boolean result = AppConfig.handleOptionsItem(this, item);

                                if (!result) {
                                        result = super.onOptionsItemSelected(item);

                                        if (!result)
                                        {
                                                superResult = false;
                                        }
                                }

                                break;
                        }
                }

                return superResult;
        }

        @Override
        protected void onPause() {
                super.onPause();
        }

        @Override
        protected void onResume() {
                super.onResume();
        }

        @Override
        protected void onStart() {
                super.onStart();
        }

        @Override
        protected void onStop() {
                super.onStop();
        }
}
