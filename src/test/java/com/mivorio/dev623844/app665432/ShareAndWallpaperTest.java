/*
 * Drives the gallery grid and the photo viewer through Robolectric, covering sharing, the asset
 * content provider, and exporting a photo for "Set as" or as the wallpaper. Each test first
 * registers LegacyMediaStore under the MediaStore authority, builds a fresh grid and waits for its
 * thumbnails. Long presses open an AlertDialog whose entries are picked by index. Started intents
 * and toasts are then read back from the shadows. An export is checked through the file's bytes
 * against the asset, the last media-scan broadcast, and the row id the stub returned.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    private static final String PHOTOS = "Gallery102222/gallery_665432_623844_102222/";
    /**
     * A photo's shared uri is this prefix followed by its asset path, for example PROVIDER +
     * PHOTOS + "photo_1.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev623844.app665432.provider.FileAssetProvider/";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private Gallery102222 grid;
    private RecyclerView recycler;
    private LegacyMediaStore mediaStore;

    @Before
    public void startGrid() throws Exception {
        // Resets the static loader before the grid is built, so this test does not start with an
        // instance left by an earlier one.
        ImageLoader.instance = null;
        app = RuntimeEnvironment.getApplication();
        // The stub is registered before the activity starts, so export queries and inserts made by
        // the app reach it.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        grid = Robolectric.buildActivity(Gallery102222.class).setup().get();
        recycler = (RecyclerView)grid.findViewById(R.id.recycler);
        Screens.awaitThumbnails(recycler);
    }

    /**
     * The viewer is built from the intent the grid actually started, so whatever extras the click
     * put there decide which photo it opens.
     */
    private Gallery102222_Content openViewerAt(int cell) {
        recycler.getChildAt(cell).performClick();
        return Robolectric.buildActivity(Gallery102222_Content.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static View photoOf(Gallery102222_Content viewer) {
        // The photo view is taken from the fragment at the pager's current item, the one the user
        // would see.
        return viewer.adapter.fragments.get(viewer.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
    }

    /**
     * performLongClick must report the press as handled. The dialog's list texts are returned for
     * comparison with string resources.
     */
    private static CharSequence[] longPress(View view) {
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] entries = new CharSequence[menu.getListView().getAdapter().getCount()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = menu.getListView().getAdapter().getItem(i).toString();
        }
        return entries;
    }

    /**
     * In the grid and the viewer alike, entry 0 is the wallpaper action and entry 1 is share.
     * Without wallpaper support only share remains.
     */
    private static void choose(View view, int entry) {
        longPress(view);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] photo(int number) throws IOException {
        return read(app.getAssets().open(PHOTOS + "photo_" + number + ".jpg"));
    }

    private void assertSharesPhoto(Intent chooser, int number) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_" + number + ".jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The MediaStore that the export code was written for, with rows by their _data path.
     * Robolectric's own media provider keeps Android 10's rules and refuses a _data path.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * A path's index plus one is its row id, so the first inserted path is row 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // Only selectionArgs[0] is read, as the path to match. An unknown path yields an empty
            // cursor.
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id equals the list size after the add, which keeps ids 1-based and in
            // insertion order.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static File exported(String fileName) {
        // Exported copies go into the public Pictures directory, in the "Teen Girl Wallpaper"
        // folder.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Teen Girl Wallpaper"), fileName);
    }

    /** The "Set as" chooser around the MediaStore uri of the exported file, which holds the photo. */
    private void assertOffersSetAs(Intent chooser, int row, String fileName, int number) throws IOException {
        File file = exported(fileName);
        // row is 1-based, matching the ids LegacyMediaStore hands out.
        assertEquals(file.getAbsolutePath(), mediaStore.paths.get(row - 1));
        assertArrayEquals(photo(number), read(new FileInputStream(file)));
        // Only the most recent broadcast is checked. It must be the scan request for this very
        // file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getAbsolutePath(), scan.getData().getPath());

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The chooser's data is the MediaStore uri for the given row, so this also checks whether
        // an existing row was reused or a new one inserted.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }

    @Test
    public void shareFromTheGridAndBothViewerMenus() {
        // Cell i shows photo_(i + 1), so long-pressing cell 1 and picking share must offer
        // photo_2.
        choose(recycler.getChildAt(1), 1);
        assertSharesPhoto(shadowOf(grid).getNextStartedActivity(), 2);

        Gallery102222_Content viewer = openViewerAt(2);
        // The viewer opened at cell 2 shares photo_3 from its options menu.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), 3);

        // The long-press menu on the viewer's photo offers the same share entry at index 1.
        choose(photoOf(viewer), 1);
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), 3);
    }

    @Test
    public void providerServesAPhotoToAnotherApp() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo_1.jpg");
        // The provider answers a query with the display name, the byte size and the MIME type of
        // the asset.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo(1).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(photo(1), read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        // Plain and typed opens both stream the exact asset bytes.
        assertArrayEquals(photo(1), read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void providerReportsAnAssetItCannotOpen() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // For an asset that cannot be opened, the row still carries a display name but the
            // size column is absent.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the uri.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperFromTheGridAndBothViewerMenus() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        choose(recycler.getChildAt(2), 0);
        // The first export from cell 2 writes photo_3 to wallpaper.jpg and inserts row 1.
        assertOffersSetAs(shadowOf(grid).getNextStartedActivity(), 1, "wallpaper.jpg", 3);

        // The media scanner has already made the next file's row, which is found and not inserted again.
        mediaStore.paths.add(exported("wallpaper1.jpg").getAbsolutePath());
        Gallery102222_Content viewer = openViewerAt(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // The second export does not overwrite wallpaper.jpg. It is written as wallpaper1.jpg, and
        // the pre-added path is found as row 2.
        assertOffersSetAs(shadowOf(viewer).getNextStartedActivity(), 2, "wallpaper1.jpg", 2);

        choose(photoOf(viewer), 0);
        // The third export is wallpaper2.jpg. Its path was not known, so it is inserted as row 3.
        assertOffersSetAs(shadowOf(viewer).getNextStartedActivity(), 3, "wallpaper2.jpg", 2);
    }

    @Test
    public void withoutAnAppForTheChooserTheWallpaperIsSetDirectlyAndReportedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery102222_Content viewer = openViewerAt(0);
        // checkActivities(true) makes starting an intent that nothing resolves fail. The chooser
        // cannot open, so the bitmap goes to WallpaperManager directly.
        shadowOf(app).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast appears only once the wallpaper-changed broadcast arrives. A second
        // broadcast must add no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * A WallpaperManager shadow whose setStream always fails with an IOException, used to drive
     * the failure report.
     */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Naming RuntimeException as the type lets this method throw the checked IOException
            // without declaring it.
            return FailingWallpaperManager.<RuntimeException>raise(new IOException("no wallpaper"));
        }

        /** Throws the checked exception that the shadowed method declares. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> int raise(Throwable cause) throws T {
            // The cast to T is unchecked and erased, so the IOException passes through unchanged.
            throw (T)cause;
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aWallpaperThatCannotBeSetIsReported() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        choose(recycler.getChildAt(0), 0);
        // The failure toast is shown at once. A later wallpaper-changed broadcast adds no success
        // toast.
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperAsksForStorageFirstAndGoesOnOnlyWhenGranted() throws Exception {
        // Storage is not granted, so choosing the wallpaper entry starts the permission request
        // with request code 2.
        choose(recycler.getChildAt(3), 0);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions);

        // An empty result, as from a cancelled request, and an explicit denial must both leave
        // nothing started.
        grid.onRequestPermissionsResult(2, STORAGE, new int[0]);
        grid.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // Only a granted result runs the pending export, for the photo of cell 3, photo_4.
        grid.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffersSetAs(shadowOf(grid).getNextStartedActivity(), 1, "wallpaper.jpg", 4);
    }

    @Test
    public void afterARefusalTheRationaleComesBeforeTheRequest() {
        // When a rationale is due, the viewer shows its dialog first and requests nothing until
        // its positive button is clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery102222_Content viewer = openViewerAt(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperEntriesAreLeftOutWhereThePlatformHasNone() {
        // The grid is built again after support is switched off.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        grid = Robolectric.buildActivity(Gallery102222.class).setup().get();
        recycler = (RecyclerView)grid.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // The long-press menu then lists only the share entry.
        assertArrayEquals(new CharSequence[] {app.getString(R.string.photo_context_menu_share)}, longPress(recycler.getChildAt(0)));

        Gallery102222_Content viewer = openViewerAt(0);
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.captions));
        // The viewer's options menu keeps share and captions but has no wallpaper item.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertFalse(menu.findItem(R.id.share).getTitle().length() == 0);
    }
}
