/*
 * Resolves the launch intent's component to an Activity class and builds it through Robolectric
 * with that same intent. It then waits until the grid's visible cells show thumbnails. Last, it
 * draws the window's decor view into a bitmap of the window's size and writes it as a PNG.
 */
package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the host would: the launcher activity of the manifest, under the app's own
 * Application. Prints the title and the grid's cell count and saves target/start-screenshot.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity,
        // which ends the run early.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
        // Waiting for thumbnails first means the screenshot shows loaded images rather than empty
        // cells.
        Screens.awaitThumbnails(grid);

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid cells: " + grid.getChildCount());

        View window = activity.getWindow().getDecorView();
        // The decor view's width and height are known because setup has already laid the window
        // out.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screenshot.png");
    }
}
