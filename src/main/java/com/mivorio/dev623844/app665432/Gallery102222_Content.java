/*
 * Shows one gallery's bundled asset photos in a swipeable pager. Users can share the current
 * photo, set it as wallpaper, or toggle its caption. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry of the Gallery102222_photo_files array, pairing it with the
 * parallel title and caption arrays, and keeps weak references to the live pages so a caption
 * toggle can reach them. Share goes to a chooser that carries a content-provider URI. Wallpaper
 * goes through ensureStoragePermission, which calls setAsWallpaper at once or from
 * onRequestPermissionsResult. captionsVisible is shared by all pages and saved under
 * "CaptionState", and wallpaperPending links setAsWallpaper to the wallpaper-changed receiver that
 * onCreate registers and onDestroy unregisters.
 */
package com.mivorio.dev623844.app665432;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery102222_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared by every instance of this activity; only isModeNone reads it.
     */
    private static ActivityHelper helper = new ActivityHelper();

    /**
     * Receives ACTION_WALLPAPER_CHANGED. It toasts only while wallpaperPending is set, so
     * wallpaper changes this activity did not start stay silent, and it clears the flag so one
     * change gives one toast.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    int currentIndex = -1;

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra; a missing extra or
     * -1 leaves the pager on its first page.
     */
    private boolean useIntentIndex = true;
    /**
     * When CompatChecks.disablesWallpaper() is true, this is false: the options menu drops its
     * wallpaper item and the context menu adds no wallpaper entry.
     */
    private boolean wallpaperEnabled = !CompatChecks.disablesWallpaper();
    private boolean shareEnabled = true;
    /**
     * Caption state used when there is no saved state; when false, the captions item is removed
     * from the options menu.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and reset to false if that
     * call fails.
     */
    private boolean wallpaperPending = false;
    /**
     * One caption state shared by every page; new fragments receive it in getItem and the captions
     * menu item flips it.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Assigned in onCreate before the adapter exists, because getItem hands it to every new
     * fragment.
     */
    private ImageLoader imageLoader = null;

    //==============[ Paths ]=====================================================================================================================

    private String getPhotoAssetPath(final int index)
    {
        // An empty result means there is no photo for this index, which export, share and
        // wallpaper all treat as "do nothing".
        String path = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery102222_photo_files);
        // With five entries, index 5 or -1 fails the bounds test, and a blank array entry is
        // treated the same way.
        if(index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index]))
        {
            // Uses the same prefix as getItem, so the exported or shared file is the one the page
            // displays.
            path = "Gallery102222/gallery_665432_623844_102222/" + photoFiles[index];
        }
        return path;
    }

    private Uri exportPhotoToGallery(final int index, final boolean addToMediaStore)
    {
        Uri fileUri = null;
        File destinationFile = null;
        final String src = getPhotoAssetPath(index);
        if(src != "")
        {
            final Uri uri = Uri.parse(src);
            if(uri != null)
            {
                String name = uri.getLastPathSegment();
                // The suffix keeps the dot, so "beach.jpg" gives ".jpg". Asset names need an
                // extension, because without a dot substring(-1) throws
                // StringIndexOutOfBoundsException.
                String suffix = name.substring(name.lastIndexOf("."));

                if(addToMediaStore)
                {
                    if(name == null || "".equals(name))
                    {
                        name = "wallpaper";
                        suffix = ".jpg";
                    }
                    else
                    {
                        suffix = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                }
                else
                {
                    if(name == null || "".equals(name))
                    {
                        name = "image";
                        suffix = ".jpg";
                    }
                }

                final File destinationDirectory;
                // getExternalStoragePublicDirectory exists from API 8; older builds assemble the
                // same Pictures path by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Teen Girl Wallpaper");
                }
                else
                {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Teen Girl Wallpaper");
                }

                // The result of mkdirs is not checked. If it fails, the copy throws an
                // IOException, which is logged below and gives a null Uri.
                if(!destinationDirectory.exists())
                {
                    destinationDirectory.mkdirs();
                }

                String path = destinationDirectory.getAbsolutePath();
                if(path != null)
                {
                    path = buildUniqueFileUri(path, name, suffix);
                }

                if(path != null)
                {
                    fileUri = Uri.parse(path);
                    if(fileUri != null)
                    {
                        destinationFile = new File(fileUri.getPath());
                    }
                }

                if(destinationFile != null)
                {
                    try
                    {
                        // openFd only works on assets stored uncompressed in the APK; otherwise it
                        // throws FileNotFoundException, an IOException, and the method returns
                        // null.
                        copyAssetToFile(getResources().getAssets().openFd(src), destinationFile);
                        // The scan request is asynchronous, so setAsWallpaper cannot rely on the
                        // MediaStore row existing yet and inserts one itself if its query finds
                        // nothing.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                        // A null result tells callers the export failed, and setAsWallpaper then
                        // shows its failure toast.
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    private static String buildUniqueFileUri(final String basePath, final String name, final String suffix)
    {
        int unique = 0;
        String candidate = name + suffix;
        File file = new File(basePath, candidate);
        while(file.exists())
        {
            candidate = name + (++unique) + suffix;
            file = new File(basePath, candidate);
        }
        return "file://" + basePath + File.separator + candidate;
    }

    //==============[ Captions ]==================================================================================================================

    private void applyCaptionState(final int index, final boolean visible, final boolean animate)
    {
        // The bounds check lets onPageScrolled pass position + 1 on the last page harmlessly.
        // instantiateItem returns the page's existing fragment or creates one, and also records it
        // in the adapter's weak map.
        if(index >= 0 && index < adapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, index);
            if(fragment != null)
            {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    //==============[ Export photo ]==============================================================================================================

    private static void copyAssetToFile(final AssetFileDescriptor input, final File output) throws IOException
    {
        // Streams the asset to the file in 8 KB chunks and rethrows any IOException so the caller
        // can treat the export as failed.
        InputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            int size = 0;
            // read returns -1 at end of stream; a short read writes only the size bytes it
            // actually filled.
            while((size = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, size);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null) in.close();
                if(out != null) out.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    //==============[ Share ]=====================================================================================================================

    private Intent createShareIntent(final int index)
    {
        // Returns a chooser wrapping ACTION_SEND, or null when sharing is off or the index has no
        // photo.
        Intent intent = null;
        if(shareEnabled)
        {
            if(shareEnabled)
            {
                intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed to image/jpeg whatever the asset's extension.
                intent.setType("image/jpeg");
                String file = getPhotoAssetPath(index);
                if(file != "")
                {
                    // Receivers read the asset through the app's FileAssetProvider authority, so
                    // sharing makes no copy on external storage and asks for no storage
                    // permission.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app665432.provider.FileAssetProvider/" + file));
                }
                else
                {
                    intent = null;
                }
            }
            if(intent != null)
            {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    //==============[ Set as... ]=================================================================================================================

    private void setAsWallpaper(final int index)
    {
        // Takes one of two routes. Before Gingerbread, unless WallpaperHelper.isChooserForced(), the
        // asset stream goes straight to WallpaperManager. Otherwise the photo is exported to
        // Pictures and offered through an ACTION_ATTACH_DATA "Set as" chooser.
        Uri uri = null;
        InputStream in = null;
        if(wallpaperEnabled)
        {
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced())
            {
                String resource = getPhotoAssetPath(index);
                if(resource != "")
                {
                    try
                    {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast this causes
                        // produces the success toast.
                        wallpaperPending = true;
                        in = getResources().getAssets().open(resource);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(in);
                        getString(R.string.Gallery102222_activity_title);
                    }
                    catch(IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if(wallpaperEnabled)
            {
                String resource = getPhotoAssetPath(index);
                if(resource != "")
                {
                    // wallpaperEnabled is true on this branch, so the export is saved as
                    // "wallpaper" plus the asset's extension.
                    Uri fileUri = exportPhotoToGallery(index, wallpaperEnabled);
                    if(fileUri == null)
                    {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File photo = new File(fileUri.getPath());
                    String photoPath = photo.getAbsolutePath();
                    // Looks for a MediaStore row whose DATA column equals the exported path; if
                    // the scanner has already indexed the file, its _ID is reused.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ photoPath }, null);
                    if(cursor != null && cursor.moveToFirst())
                    {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = cursor.getInt(columnIndex);
                        // For example, _ID 42 gives EXTERNAL_CONTENT_URI/42.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if(photo.exists())
                    {
                        // The scan has not finished yet, so a row holding only the file path is
                        // inserted to get a content URI for the chooser.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoPath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if(cursor != null)
                    {
                        cursor.close();
                    }
                    if(uri != null)
                    {
                        // ACTION_ATTACH_DATA offers the image to apps that can "Set as" it, such
                        // as a launcher's wallpaper picker; the "mimeType" extra repeats the type
                        // for handlers that read it there.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery102222_activity_title);
                        try
                        {
                            startActivity(intent);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            // When no activity can take the chooser, WallpaperHelper's fallback
                            // runs if it has one; otherwise the asset is streamed to
                            // WallpaperManager directly, as on the pre-Gingerbread route.
                            if(WallpaperHelper.hasFallback())
                            {
                                WallpaperHelper.applyFallback(this);
                            }
                            else
                            {
                                try
                                {
                                    if(resource != "")
                                    {
                                        try
                                        {
                                            wallpaperPending = true;
                                            in = getResources().getAssets().open(resource);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(in);
                                            getString(R.string.Gallery102222_activity_title);
                                        }
                                        catch(IOException e2)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch(NullPointerException e2)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
        // Closes the stream opened by either direct setStream route; the chooser route never opens
        // one.
        if(in != null)
        {
            try
            {
                in.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    //==============[ Permission ]================================================================================================================

    private int permissionRequestCode;

    /**
     * Writing to external storage needs WRITE_EXTERNAL_STORAGE. If it is already granted, the
     * current page is set as wallpaper at once. Otherwise the request goes out with code 2, after
     * a rationale dialog when Android says one should be shown, and onRequestPermissionsResult
     * continues from there.
     */
    private void ensureStoragePermission()
    {
        permissionRequestCode = 2;

        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                final String msg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the OK button starts the request; Cancel dismisses the
                                // dialog and no wallpaper is set.
                                ActivityCompat.requestPermissions(Gallery102222_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msg)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener);
                builder.create().show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else
        {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    //==============[ Page change listener ]=======================================================================================================

    @Override
    public final void onPageScrollStateChanged(final int state)
    {
    }

    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels)
    {
        // During a swipe both the current page and the one entering from the right are visible, so
        // both take the shared state, without animation.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean isContentActivity()
    {
        return true;
    }

    @Override
    public final void onPageSelected(final int position)
    {
        pager.e = null;
        // Reapplies the shared state on the newly selected page in case it was created or restored
        // with a different one.
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery102222_activity_title);
    }

    @Override
    protected final boolean isModeNone()
    {
        return helper.isMode(this, "none");
    }

    @Override
    protected final void setupContentView()
    {
        setContentView(R.layout.photo_main);
    }

    //==============[ Options (actionbar) menu ]===================================================================================================

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            // Menu items are removed by id after inflation, so the menu resource must define both
            // R.id.captions and R.id.set_as_wallpaper.
            if(!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }
            if(!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled)
        {
            // The share item is added in code rather than inflated, and it is pinned to the action
            // bar with its own icon.
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if(shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean result = true;
        switch(item.getItemId())
        {
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;

            case R.id.captions:
                // The current page animates its change. Other tracked pages switch without
                // animation, entries whose weak reference was cleared are skipped, and pages
                // created later get the new state through getItem.
                captionsVisible = !captionsVisible;
                final int index = pager.getCurrentItem();
                applyCaptionState(index, captionsVisible, true);
                for(int i = 0; i < adapter.getCount(); ++i)
                {
                    // fragments is keyed by page position, so i is both the loop index and the
                    // page index.
                    final WeakReference<Fragment> ref = adapter.fragments.get(i);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment)(ref != null ? ref.get() : null);
                    if(i != index && fragment != null)
                    {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;

            case R.id.set_as_wallpaper:
                // Runs setAsWallpaper on the current page only after the storage permission check
                // succeeds.
                ensureStoragePermission();
                break;
            
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    //==============[ Context menu ]===============================================================================================================

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
		{
			if(wallpaperEnabled)
			{
				// The group id, not the item id, identifies each action: group 1 is wallpaper and
				// group 3 is share, and onContextItemSelected switches on these.
				menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
			}
			if(shareEnabled)
			{
				menu.add(3, 0, 0, R.string.photo_context_menu_share);
			}
		}
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        boolean result = true;
        final int currentItem = pager.getCurrentItem(); 
        if(currentItem != -1)
        {
            switch(item.getGroupId())
            {
                // Group 2 is consumed without any action.
                case 2:
                    break;
                
                case 3: // SHARE:
                    if(shareEnabled)
                    {
                        final Intent intent = createShareIntent(currentItem);
                        if(intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;

                case 1: // WALLPAPER:
                    if(wallpaperEnabled)
                    {
                        ensureStoragePermission();
                    }
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    //==============[ Permission ]================================================================================================================

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                {
                    // An interrupted request returns empty result arrays, so the length check
                    // comes before reading index 0.
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        setAsWallpaper(pager.getCurrentItem());
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //==============[ onDestroy ]===================================================================================================================

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    //==============[ Activity ]==========================================================================================================

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupActivity();

        // Restored before the adapter is built so getItem passes the saved caption state to the
        // first pages.
        if(savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsDefault;
        }

        imageLoader = ImageLoader.getInstance(this);

        // register wallpaper changed receiver
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime, not only while visible, so the toast can
        // appear after returning from a wallpaper handler.
        registerReceiver(wallpaperChangedReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);

        // Converts 16 dp to pixels; at density 2.0 this gives 32 px between pages.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if(useIntentIndex)
        {
            final Bundle extras = getIntent().getExtras();
            int index = -1;
            if(extras != null)
            {
                index = extras.getInt("index_position", -1);
            }
            if(index != -1)
            {
                // Jumps straight to the requested page without a smooth scroll.
                pager.setCurrentItem(index, false);
            }
        }

		final LinearLayout adContainer = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adContainer, AdConfig.Placement.CONTENT);
	}

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state members from saved instance
        if (savedInstanceState != null) {
            // Runs after onCreate, so it reapplies the same saved value under the same key and
            // default.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(outState != null)
        {
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * FragmentStatePagerAdapter creates and destroys page fragments on demand; this subclass also
     * records a weak reference to each live page by position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Weak references keep this map from holding fragments alive after the base adapter has
         * destroyed them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(final FragmentManager fm)
        {
            super(fm);
        }

        @Override
        // Page fragment destroyed; drop its tracked reference.
        public final void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            super.destroyItem(container, position, object);
            // The map entry stays in place and only its reference is cleared, so the caption loop
            // reads null and skips that page.
            final WeakReference<Fragment> ref = fragments.get(position);
            if(ref != null)
            {
                ref.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // Read from the same array as getItem, so the page count always matches the file list.
            return getResources().getStringArray(R.array.Gallery102222_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position)
        {
            PhotoViewerFragment fragment = null;
            Resources res = getResources();
            if(res != null)
            {
                String[] filenames = res.getStringArray(R.array.Gallery102222_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery102222_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery102222_photo_captions);
                // The three arrays are parallel; titles and captions need at least as many entries
                // as filenames, or indexing throws ArrayIndexOutOfBoundsException.
                if(filenames != null && titles != null && captions != null)
                {
                    fragment = PhotoViewerFragment.newInstance("Gallery102222/gallery_665432_623844_102222/" + filenames[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        // Page fragment instantiated for an index; track it.
        public final Object instantiateItem(final ViewGroup container, final int position)
        {
            final Object object = super.instantiateItem(container, position);
            if(object != null)
            {
                final PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                final WeakReference<Fragment> ref = fragments.get(position);
                if(ref != null)
                {
                    // Clears the earlier reference for this position before storing the fragment
                    // that now occupies it.
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
