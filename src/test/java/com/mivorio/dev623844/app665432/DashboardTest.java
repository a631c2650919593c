/*
 * Tests the list dashboard base through a small subclass that reuses the grid's layout and lists
 * itself second among the screens. The checks cover matching against the listed screens, the
 * hidden ad container, and the options menu's share, about and home items. A further check covers
 * a dashboard that hides the action bar.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** A dashboard screen on the grid's layout, which has contentAdLayout. */
    public static class Screen extends ActionBarListDashboardActivity {
        /**
         * Static because Robolectric constructs the activity itself; start sets it before
         * building.
         */
        static boolean hideBar;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The layout is set before the base onCreate runs.
            setupContentView();
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideBar;
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        protected boolean isContentActivity() {
            return false;
        }

        @Override
        public String[] getActivityClassNames() {
            // This screen's own name sits at index 1, which matchedIndex reports.
            return new String[] {"Gallery102222", "DashboardTest$Screen"};
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean isModeNone() {
            return true;
        }

        @Override
        protected void setupContentView() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private Screen start(boolean hideBar) {
        Screen.hideBar = hideBar;
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void dashboardMenuSharesTheAppShowsAboutAndGoesUp() {
        Screen screen = start(false);
        // matchedIndex is 1 from the name list, while AppConfig.getActivityIndex reports -1 for
        // this screen.
        assertEquals(1, screen.matchedIndex);
        assertEquals(-1, AppConfig.getActivityIndex(screen));
        // With ads enabled the ad layout is still GONE, as AdBannerLoader.loadBanner leaves any
        // container it gets.
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());

        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.about));
        assertNotNull(menu.findItem(R.id.share));

        assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
        // The started intent is the chooser; the send intent travels in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + screen.getPackageName()));

        assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
        AlertDialog about = (AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog's message is the package's version name.
        assertEquals("1.0", ((TextView)about.findViewById(android.R.id.message)).getText().toString());

        // Home is handled and finishes the screen.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDashboardThatHidesTheBarHasNone() {
        Screen screen = start(true);
        assertFalse(screen.getSupportActionBar().isShowing());
        // With the bar hidden, matchedIndex stays -1.
        assertEquals(-1, screen.matchedIndex);
    }

    @Test
    public void theLauncherIsFoundAmongTheListedScreens() {
        // Built but not set up, the launcher sits at index 0 of the listed screens.
        assertEquals(0, AppConfig.getActivityIndex(Robolectric.buildActivity(Gallery102222.class).get()));
    }
}
