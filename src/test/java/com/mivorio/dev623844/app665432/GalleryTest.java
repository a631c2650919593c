/*
 * Checks that, once loading finishes, the launcher grid shows one cell per listed photo, each with
 * a loaded, square thumbnail.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Before
    public void freshLoader() {
        // A fresh loader means every thumbnail is decoded in this test rather than served from an
        // earlier cache.
        ImageLoader.instance = null;
    }

    @Test
    public void launcherShowsOneLoadedCellPerPhoto() throws Exception {
        Gallery102222 activity = Robolectric.buildActivity(Gallery102222.class).setup().get();
        RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);

        Screens.awaitThumbnails(grid);

        // The expected count is the length of the photo index-file array.
        int photos = activity.getResources().getStringArray(R.array.Gallery102222_photo_index_files).length;
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = (ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // Cells are square: each thumbnail's width equals its height.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
    }
}
