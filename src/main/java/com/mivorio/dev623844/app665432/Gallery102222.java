/*
 * Shows the bundled asset photos as a grid of square thumbnails and offers per-photo actions. A
 * tap opens the content activity at the tapped index. A long press opens a context menu with
 * set-as-wallpaper and share entries, and each entry can be switched off by a flag. Setting a
 * wallpaper first checks the storage permission. It then exports the asset to the public Pictures
 * directory, finds or inserts a MediaStore row for the copy and offers an ATTACH_DATA chooser,
 * with direct WallpaperManager calls as fallbacks. The wallpaperPending flag is shared with a
 * broadcast receiver, which reports success when the system says the wallpaper changed.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery102222 extends MivorioActivity {												// Gallery102222
	/**
	 * Shared by all instances; isModeNone asks it whether this activity is in the "none" mode.
	 */
	private static final MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	/**
	 * Binds each entry of the thumbnail name array to a grid cell. The cell's image is requested
	 * through the shared ImageLoader.
	 */
	public final class GalleryAdapter extends RecyclerView.Adapter {

	    /**
	     * Each cell listens for taps and, when at least one photo action is on, for long presses.
	     * The tapped adapter position becomes the photo index used everywhere else.
	     */
	    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	        
			public ThumbnailHolder(View itemView) {
				super(itemView);
				
				itemView.setOnClickListener(this);
				
				// The context menu listener is attached only when some action can be offered, so a
				// long press with both actions off shows no empty menu.
				if(wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				
				// thumbnailSize must already be set by onCreate before holders are created; a size
				// of 0 here would give invisible cells.
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));

			}

			@Override
			public void onClick(View view) {
				// The adapter position is passed on as "index_position", so the thumbnail order
				// must match the order the content activity uses.
				int itemPosition = getAdapterPosition();
				

				String clazz;
				try {
					clazz = "com.mivorio.dev623844.app665432.Gallery102222_Content";
					Class<?> c = Class.forName(clazz);
					Intent intent = new Intent(Gallery102222.this, c);
					
					// CLEAR_TOP reuses an existing content activity further up the task instead of
					// stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", itemPosition);
					
					ActivityLauncher.start(Gallery102222.this, intent);
				}
				catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo additionalContextMenuInfo) {
				// The menu item id carries the adapter position and the group id picks the action:
				// 1 is wallpaper, 3 is share. onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if(shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
	    }
	    
        private Context             context;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        /**
         * Thumbnails come from the index file array. The full-size actions use a separate photo
         * file array, so both arrays must keep the same order and length.
         */
        int arrayRes = R.array.Gallery102222_photo_index_files;
        Resources res = getResources();
        /**
         * Both fields are filled when the adapter is constructed, which needs the activity's
         * resources to be available, so the adapter is made in onCreate.
         */
        String[] photoFiles = res.getStringArray(arrayRes);
        
        public GalleryAdapter(final Context context) {
            this.context = context;

            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	// Every holder comes from onCreateViewHolder below, so the cast holds. A holder whose
        	// layout lacks the thumbnail view is left unbound.
        	ThumbnailHolder vh = (ThumbnailHolder)holder;
        	if(vh == null || vh.thumbnail == null)
        		return;
        	
			String photoFile = photoFiles[position];
			String assetFile = "Gallery102222/gallery_665432_623844_102222/" + photoFile;
			
				ImageLoadTask task = new ImageLoadTask(vh.thumbnail, assetFile);
				// The tag records which asset the view is waiting for. If the loader returns a
				// drawable at once, it is shown directly and the tag is cleared.
				vh.thumbnail.setTag(assetFile);

				BitmapDrawable bitmapDrawable = imageLoader.loadImage(assetFile, task);
				if(bitmapDrawable != null) {
					vh.thumbnail.setImageDrawable(bitmapDrawable);
					vh.thumbnail.setTag(null);
				}
        }

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(rowView);
		}

    }

    GalleryAdapter adapter;
    int startIndex = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	int permissionRequestCode;
	/**
	 * Remembers the position chosen in the menu while the permission dialog or request is pending,
	 * so the result callback can act on it.
	 */
	private int pendingPosition;
    private int spareIndex = -1;
	/**
	 * Wallpaper actions are turned off where CompatChecks reports wallpapers unsupported.
	 */
	private boolean wallpaperEnabled = CompatChecks.disablesWallpaper() ? false : true;
	private boolean shareEnabled = true;
	/**
	 * Set just before the wallpaper is handed to WallpaperManager and cleared on failure. The
	 * receiver shows a success toast only while it is true.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Computed in onCreate so that a whole number of equal cells fills the screen width.
     */
    private int thumbnailSize = 0;
	private int spanCount = 0;
	// 0: linear list, 1: grid
    private int layoutMode = 1;
    
    /**
     * Copies the asset into a subfolder of the public Pictures directory. Wallpaper exports are
     * named "wallpaper" plus the asset's extension, other exports take the asset's file name. A
     * failed copy gives null.
     */
    private Uri exportPhotoToGallery(int index, boolean isWallpaper) {
    	Uri imageUri = null;
    	File dstFile = null;
    	
    	String assetUri = getPhotoAssetPath(index);
    	if("" != assetUri) {
	    	Uri parsedAssetUri = Uri.parse(assetUri);

	    	if(null != parsedAssetUri) {
		    	String dstFileName = "image";
		    	String dstFileExtension = ".jpg";
		    	
		    	String pathSegment = parsedAssetUri.getLastPathSegment();
		    	// The extension includes the dot, for example ".png" from "photo.png". It is taken
		    	// from the last dot in the segment.
		    	dstFileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
				
		    	if(isWallpaper) {
		    		if(null != pathSegment && !"".equals(pathSegment)) {
		    			dstFileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
			    		
			    		dstFileName = "wallpaper";
		    		} else {
		    			dstFileName = "wallpaper";
		    			dstFileExtension = ".jpg";
		    		}
		    	} else {
		    		if(null != pathSegment && !"".equals(pathSegment)) {
			    		dstFileName  = pathSegment;
			    	} else {
			    		dstFileName = "image";
		    			dstFileExtension = ".jpg";
			    	}
		    	}
		    	
		    	File externalPublicPicturesDirectory = null;
		    	// From FROYO on, the public Pictures directory comes from the dedicated API. Older
		    	// versions build the same path under external storage.
		    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    		externalPublicPicturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Teen Girl Wallpaper");
		    	} else {
		    		externalPublicPicturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Teen Girl Wallpaper");
		    	}
		    	
		    	if(!externalPublicPicturesDirectory.exists()) {
		    		externalPublicPicturesDirectory.mkdirs();
		    	}
		    	
		    	String dstPath = externalPublicPicturesDirectory.getAbsolutePath();
		    	
		    	if(null != dstPath) {
		    		// Gets a name that does not clash with an existing file, so earlier exports
		    		// are never overwritten.
		    		String uri = buildUniqueFileUri(dstPath, dstFileName, dstFileExtension);
		    		if(null != uri) {
		    			imageUri = Uri.parse(uri);
		    			if(null != imageUri) {
		    				dstFile = new File(imageUri.getPath()); 
		    			}
		    		}
		    		
		    	}
	    				
				if(null != dstFile) {
					try {
						// The AssetFileDescriptor is opened on the full-size asset path, the same
						// path getPhotoAssetPath builds for the share action.
						AssetFileDescriptor assetFD = getResources().getAssets().openFd(assetUri);
						copyAssetToFile(assetFD, dstFile);
						
						// The scan broadcast is sent only after the copy succeeded. A failed copy
						// leaves imageUri null, which callers treat as failure.
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScannerIntent.setData(imageUri);
						sendBroadcast(mediaScannerIntent);
						
					} catch (IOException e) {
						e.printStackTrace();
						imageUri = null;
					}
				}
	    	}
		}
    	
    	return imageUri;
    }

	private String getPhotoAssetPath(int index) {
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery102222_photo_files);
    	String assetUri = (!"".equals(photoFiles[index]))
    			? "Gallery102222/gallery_665432_623844_102222/" + photoFiles[index]
    			: "";
		return assetUri;
	}

    /**
     * Tries the plain name first, then appends a counter. For example, if "wallpaper.jpg" and
     * "wallpaper1.jpg" exist, the result ends in "wallpaper2.jpg".
     */
    private static final String buildUniqueFileUri(String destinationPath, String fileName, String fileExtension) {
		String uri = null;
	
		String candidateName = fileName + fileExtension;
		File newFile = new File(destinationPath, candidateName);
		int sequence = 0;
		while(newFile.exists()) {
			candidateName = fileName + ++sequence + fileExtension;
		    newFile = new File(destinationPath, candidateName);
		}
		
    	uri = "file://" + destinationPath + File.separator + candidateName;
		return uri;
	}
    
    /**
     * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
     * and an IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFD, final File dstFile) throws IOException {
		final int    BUFFER_SIZE = 8192;
		BufferedInputStream 	in = null;
		BufferedOutputStream 	out = null;
	
		try {
			byte[] buff = new byte[BUFFER_SIZE];
			in  = new BufferedInputStream(assetFD.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
		
			while(true) {
				// A read may return fewer bytes than the buffer holds, so only that many bytes are
				// written.
				final int read = in.read(buff);
				if(read == -1)
					break;
				out.write(buff, 0, read);
			} // while
		}
		catch (final IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// The input is closed before the output. An IOException from a close is rethrown, so a
			// copy that fails to flush is still reported as failed.
			try {
				if(in != null)
					in.close();
	
				if(out != null)
					out.close();
			}
			catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

    /**
     * Tries three routes in turn: a system "set as" chooser on an exported copy, a helper
     * fallback, then WallpaperManager.setStream on the raw asset. Any asset stream opened on the
     * way is closed at the end.
     */
    private void setAsWallpaper(int position) {

		if(!wallpaperEnabled)
			return;
    	
		InputStream stream = null;
		
    	// The chooser route needs a MediaStore content Uri. Versions below GINGERBREAD go straight
    	// to setStream unless the helper forces the chooser.
    	if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserForced()) {
    		Uri uri = null;

    		if(wallpaperEnabled) {

        		String assetUri = getPhotoAssetPath(position);
        		if("" != assetUri) {
		    		boolean isWallpaper = wallpaperEnabled;
		    		
		    		// The photo is exported as "wallpaper" plus its extension, because isWallpaper
		    		// equals wallpaperEnabled, which is true past the guard above.
		    		uri = exportPhotoToGallery(position, isWallpaper);
		    		if(uri == null) {
		    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		
		    		File photoFile = new File(uri.getPath());
		    		
		    		uri = null;
		    		
		    		String system_selection = "_data=? ";
		    
		    		String[] selectionArgs = { photoFile.getAbsolutePath() };
		    
		    		String uriSelect = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();														             
		    		Cursor c = getContentResolver().query(Uri.parse(uriSelect),
		    											new String[] {android.provider.MediaStore.Images.ImageColumns._ID},
		    											system_selection, selectionArgs, null);
		    		if(c != null && c.moveToFirst()) {
		    			int idColumn = c.getColumnIndex(android.provider.MediaStore.Images.ImageColumns._ID);  /* Get the column we want to use */
		    			int photoId = c.getInt(idColumn); /* retrieve the result */
		    			// A matching row gives a Uri of the form EXTERNAL_CONTENT_URI plus "/" and
		    			// the row id.
		    			uri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
		    		} else if (photoFile.exists()) { 
		    			ContentValues values = new ContentValues();							
		    			values.put(android.provider.MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
		    			uri = this.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  values);								
		    		}
		    		if(c != null) {
		    			c.close();
		    		}
		    		if(uri != null) {
		    			// ATTACH_DATA with an image type lets installed apps offer to use the
		    			// picture, for example as wallpaper or contact photo.
		    			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    			intent.setDataAndType(uri, "image/*");
		    			intent.putExtra("mimeType", "image/*");
		    			
		    			Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		    			// NEW_TASK lets the chosen app run in its own task.
		    			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			
						getString(R.string.Gallery102222_activity_title);
		    			try {
		    				startActivity(chooserIntent);
						
						} catch (ActivityNotFoundException e) {
							// When no app handles ATTACH_DATA, the helper's fallback takes
							// precedence over setting the raw asset directly.
							if(WallpaperHelper.hasFallback()) {
								WallpaperHelper.applyFallback(this);
							}
							else {
								try {
									if(assetUri != "") {
										try {
											// The flag is raised before setStream so that the
											// WALLPAPER_CHANGED broadcast, which may arrive right
											// after, is reported as success.
											wallpaperPending = true;
											stream = getResources().getAssets().open(assetUri);

											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

											wallpaperManager.setStream(stream);

											getString(R.string.Gallery102222_activity_title);
										} catch (IOException e3) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {}
							}
						}
		    		}
        		}
    		}
    	} else {
        	if(wallpaperEnabled) {
        		String assetUri = getPhotoAssetPath(position);
        		if(assetUri != "") {
		        	try {
						// On the pre-chooser route the raw asset is written directly, and no
						// exported copy or storage permission is involved.
						wallpaperPending = true;
		    	    	stream = getResources().getAssets().open(assetUri);

		    	    	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		    	    	wallpaperManager.setStream(stream);
		    	    	
						getString(R.string.Gallery102222_activity_title);
					} catch (IOException e1) {
						wallpaperPending = false;
        				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
        		}
        	}
    	}
    	
    	// The stream is only set on the setStream routes; the chooser route leaves it null.
    	if(stream != null) {
    		try {
    			stream.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }

    @Override
	protected boolean isContentActivity() {
		return false;
	}

	@Override
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery102222_activity_title);
	}

	@Override
	protected boolean isModeNone() {
		return activityHelper.isMode(this, "none");
	}

	@Override
	protected void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;

		// The item id is the adapter position set in onCreateContextMenu. It is -1 when the holder
		// had no position, and such items go to the superclass.
		int position = item.getItemId();

		switch (position) {
		case -1:
			handled = super.onContextItemSelected(item);
			break;
		default:
			// Group 1 is wallpaper and group 3 is share; group 2 is accepted and does nothing.
			// Other groups fall through to the superclass.
			switch (item.getGroupId()) {
			case 1:
				if(wallpaperEnabled) {
					// Request code 2 must match the case in onRequestPermissionsResult, which
					// resumes with pendingPosition.
					permissionRequestCode = 2;
					pendingPosition = position;
		            // The wallpaper route writes to public external storage, so without
		            // WRITE_EXTERNAL_STORAGE the position waits for the permission result.
		            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		                    String rationale = getString(R.string.file_save_permission_request);
		                	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery102222.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
		                	    
							};
		                	
		                	new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
		                } else {
		                	// When no rationale is due, permission is asked for at once. A grant
		                	// reaches onRequestPermissionsResult, while a cancelled rationale
		                	// dialog drops the request.
		                	ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		                }
		            }
		            else {
		        		// With the permission already granted, the wallpaper is set at once for
		        		// the stored position.
		        		setAsWallpaper(pendingPosition);
		            }
				}
				break;
			case 2:
				break;
			case 3:
				if(shareEnabled) {
					Intent intent = null;
					if(shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoFile = getPhotoAssetPath(position);
						if(photoFile != "") {
							// Shares the asset through the app's content provider, addressed by
							// its asset path, so nothing is copied to storage. The type is
							// declared as JPEG whatever the file extension is.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app665432.provider.FileAssetProvider/" + photoFile));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						} 
						else {
							intent = null;
						}
					} else {
						intent = null;
					}

					if(null != intent) {
						startActivity(intent);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		}

		return handled;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// Only a non-empty result whose first entry is granted resumes the wallpaper action. A
			// denial does nothing further.
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// "granted"
					setAsWallpaper(pendingPosition);
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

        // A value of -1 means unset, so a start index already present is kept.
        if(startIndex == -1)
    		startIndex = AppConfig.getActivityIndex(this);

    	setupActivity();
    	
    	recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if(recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        // A cell starts as a third of the shorter screen side. For example, on 1080x1920 that
	        // gives min(360, 640) = 360 and a span of 1080 / 360 = 3.
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    		spanCount = display.getWidth() / thumbnailSize;
    		
    		// The integer division can round down. On 1000 px the start size is 333, and 1000 /
    		// 333 = 3 but 3.003 > 3, so the span becomes 4.
    		if(spanCount < (double)display.getWidth() / (double)thumbnailSize)
    			++spanCount;
    		
    		// Cells are then widened to fill the width exactly. In the 1000 px example the size
    		// becomes 1000 / 4 = 250.
    		thumbnailSize = display.getWidth() / spanCount;

    		recyclerView.setHasFixedSize(true);
            
            switch(layoutMode) {
	            case 0: {
	                layoutManager = new LinearLayoutManager(this);
		            break;
	            }
	            case 1: {
	                layoutManager = new GridLayoutManager(this, spanCount);
		            break;
	            }
	            default: {
	                layoutManager = new LinearLayoutManager(this);
		            break;
	            }
            }
	
			recyclerView.setLayoutManager(layoutManager);
	
	        // Specify an adapter
	        adapter = new GalleryAdapter(this);
	
	        // Spacing is added only in grid mode, since the linear layout has no columns to
	        // separate.
	        if(layoutMode == 1) {
		        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this);
				recyclerView.addItemDecoration(itemDecoration);
	        }
	
	        recyclerView.setAdapter(adapter);
        }
        
        AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.INDEX);
    }
	
	private final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other wallpaper changes pass silently. The flag is cleared either way, so one set
			// produces at most one toast.
			if(wallpaperPending)
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			
			wallpaperPending = false;
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The matching unregister for the receiver registered in onCreate. Skipping it would leak
		// the receiver after the activity is destroyed.
		unregisterReceiver(wallpaperChangedReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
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
