/*
 * Polls a condition every 10 ms for at most ten seconds, draining the main looper before each
 * check so that posted results are applied. awaitThumbnails waits this way until the grid has
 * cells and every visible cell's thumbnail ImageView holds a drawable.
 */
package com.mivorio.dev623844.app665432;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.concurrent.Callable;

/**
 * Waits for what the app loads in the background and hands to the main thread.
 */
final class Screens {
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Drains once before the first check, so work already posted can satisfy the condition
        // without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void awaitThumbnails(final RecyclerView grid) throws Exception {
        await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            // An empty grid counts as not ready, so the loop waits for cells to exist.
            return grid.getChildCount() > 0;
        });
    }
}
