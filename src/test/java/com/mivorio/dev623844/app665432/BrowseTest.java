/*
 * Drives the photo grid and its viewer under Robolectric. Each test starts the grid with a fresh
 * ImageLoader and waits for the thumbnails. openViewerAt clicks a cell, takes the intent the grid
 * started and builds the viewer from it. The tests cover grid sizing, paging, caption toggling
 * across pages and recreation, Up navigation, the loader's caching and delivery rules, and the
 * long-press photo menu.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private Gallery102222 grid;
    private RecyclerView recycler;

    @Before
    public void startGrid() throws Exception {
        // Clearing the singleton makes getInstance build a new loader with an empty cache for this
        // test.
        ImageLoader.instance = null;
        grid = Robolectric.buildActivity(Gallery102222.class).setup().get();
        recycler = (RecyclerView)grid.findViewById(R.id.recycler);
        // Thumbnails load off the main thread, so the test waits until they arrive.
        Screens.awaitThumbnails(recycler);
    }

    private ActivityController<Gallery102222_Content> openViewerAt(int cell) {
        recycler.getChildAt(cell).performClick();
        // Robolectric records the started intent instead of launching it, so the viewer is built
        // from that intent by hand.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery102222_Content.class, intent).setup();
    }

    private static View page(Gallery102222_Content viewer, int index) {
        // Reaches a page through the adapter's fragment references; that page must still have its
        // view.
        return viewer.adapter.fragments.get(index).get().getView();
    }

    private static int captionVisibility(Gallery102222_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void gridSpanAndCellSizeFollowTheScreen() {
        // At xxhdpi the 360dp width is 1080 pixels, which three columns split into square cells of
        // 360 pixels.
        assertEquals(3, ((GridLayoutManager)recycler.getLayoutManager()).getSpanCount());
        ImageView thumbnail = (ImageView)recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(360, thumbnail.getLayoutParams().width);
        assertEquals(360, thumbnail.getLayoutParams().height);
        assertEquals(6, recycler.getPaddingLeft());
    }

    @Test
    public void tappingACellOpensTheViewerOnThatPhotoAndSwipingMovesOn() throws Exception {
        final Gallery102222_Content viewer = openViewerAt(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        // The photo decodes in the background, so the test waits for its drawable.
        Screens.await(() -> ((ImageView)page(viewer, 2).findViewById(R.id.photo)).getDrawable() != null);
        String[] titles = viewer.getResources().getStringArray(R.array.Gallery102222_photo_titles);
        String[] captions = viewer.getResources().getStringArray(R.array.Gallery102222_photo_captions);
        assertEquals(titles[2], ((TextView)page(viewer, 2).findViewById(R.id.title)).getText().toString());
        assertEquals(captions[2], ((TextView)page(viewer, 2).findViewById(R.id.caption)).getText().toString());

        viewer.pager.arrowScroll(View.FOCUS_RIGHT);
        // Running the main looper lets the page change settle before the new page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.pager.getCurrentItem());
        assertEquals(titles[3], ((TextView)page(viewer, 3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery102222_Content> controller = openViewerAt(1);
        Gallery102222_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));

        // The menu toggle reaches every page that currently has a view.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Neighbouring pages hide at once. The current page animates, and only reaches GONE after
        // the looper runs past the animation.
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        assertTrue(page(viewer, 1).findViewById(R.id.caption_panel).getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(viewer, 1));

        // Recreation restores the hidden state, including on page 3, which is first made
        // afterwards.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        viewer.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 3));

        // Toggling again shows captions on the current page and on its neighbour.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(viewer, 3));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
    }

    @Test
    public void upReturnsFromTheViewerToTheGridWhichHasNoUpArrow() {
        // The launcher grid shows no Up arrow, while the viewer does.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Gallery102222_Content viewer = openViewerAt(0).get();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // Up starts the grid as the parent and finishes the viewer.
        assertEquals(Gallery102222.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageLoaderCachesAndDeliversOnlyToAViewStillWaitingForThatPath() throws Exception {
        final String path = "Gallery102222/gallery_665432_623844_102222/photo_1.jpg";
        final ImageView waiting = new ImageView(grid);
        // The tag names the path the view waits for.
        waiting.setTag(path);
        ImageView moved = new ImageView(grid);
        // This view now waits for a different path, so a delivery for photo_1 must skip it.
        moved.setTag("Gallery102222/gallery_665432_623844_102222/photo_2.jpg");
        ImageLoader loader = ImageLoader.getInstance(grid);
        assertSame(loader, ImageLoader.getInstance(grid.getApplicationContext()));

        // Both requests miss the empty cache and return null.
        assertNull(loader.loadImage(path, new ImageLoadTask(moved, path)));
        assertNull(loader.loadImage(path, new ImageLoadTask(waiting, path)));
        Screens.await(() -> waiting.getDrawable() != null);
        // Only the view whose tag still names the path gets the drawable, and its tag is cleared
        // afterwards.
        assertNull(moved.getDrawable());
        assertNull(waiting.getTag());
        // The path is now cached, so the call returns the drawable at once.
        assertNotNull(loader.loadImage(path, new ImageLoadTask(moved, path)));
    }

    @Test
    public void longPressesOfferThePhotoMenu() throws Exception {
        // Long-pressing a grid cell and long-pressing a viewer photo must open the same menu.
        assertTrue(recycler.getChildAt(1).performLongClick());
        assertPhotoMenu();

        final Gallery102222_Content viewer = openViewerAt(1).get();
        assertTrue(page(viewer, 1).findViewById(R.id.photo).performLongClick());
        assertPhotoMenu();
    }

    private void assertPhotoMenu() {
        AlertDialog menu = (AlertDialog)ShadowDialog.getLatestDialog();
        assertEquals(grid.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        // Two items, in order: set as wallpaper, then share.
        assertEquals(2, items.getCount());
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), ((MenuItem)items.getItem(0)).getTitle().toString());
        assertEquals(grid.getString(R.string.photo_context_menu_share), ((MenuItem)items.getItem(1)).getTitle().toString());
    }

    @Test
    public void aThumbnailLessHolderIsSkipped() {
        Gallery102222.GalleryAdapter adapter = (Gallery102222.GalleryAdapter)recycler.getAdapter();
        // The holder wraps a bare FrameLayout with no thumbnail view, and binding it must not
        // throw.
        adapter.onBindViewHolder(adapter.new ThumbnailHolder(new FrameLayout(grid)), 0);
        assertFalse(MivorioApplication.getAppResources() == null);
    }
}
