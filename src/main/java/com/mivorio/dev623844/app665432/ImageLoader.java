/*
 * Keeps one loader per process, bound to the application's resources. loadImage answers from a
 * byte-sized LruCache when it can. On a miss it decodes on the AsyncTask pool, caches the result
 * and posts it to the callback on the main thread. Decoding reads the bounds first, then picks a
 * power-of-two sample size from TextureLimits, so the order of the two passes matters.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bundled images from the assets off the main thread, no larger than TextureLimits once
 * those are known, and keeps recent ones in an LruCache.
 */
public final class ImageLoader {

    public interface LoadCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    /**
     * Package-private and mutable so tests can clear it; getInstance builds a new loader whenever
     * it is null.
     */
    static ImageLoader instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is an eighth of the heap in bytes, which matches sizeOf's units. With a 256 MB
     * heap the cache holds up to 32 MB of bitmaps.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private ImageLoader(Context context) {
        resources = context.getResources();
    }

    /**
     * Synchronized so two threads can't each create a loader; the application context is used so
     * the singleton holds no activity.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null, decodes the asset in the
     * background and hands the drawable to callback on the main thread.
     */
    public BitmapDrawable loadImage(final String assetPath, final LoadCallback callback) {
        BitmapDrawable drawable = cache.get(assetPath);
        // Each miss starts its own decode, so two early requests for one path both decode, and
        // both callbacks run.
        if (drawable == null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final BitmapDrawable loaded = decode(assetPath);
                    // A failed decode caches nothing and never calls back.
                    if (loaded != null) {
                        cache.put(assetPath, loaded);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(loaded);
                            }
                        });
                    }
                }
            });
        }
        return drawable;
    }

    private BitmapDrawable decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            decodeAsset(assetPath, options);

            // Halves the size until it fits the texture limits; a limit of 0 is not known yet.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: for a 4000x3000 asset with both limits at 2048, 4000/1 exceeds the width
            // limit, so the size becomes 2. Then 2000 and 1500 both fit, and the decode uses a
            // sample size of 2. While both limits are 0, the loop is skipped and the full size is
            // used.
            while ((TextureLimits.maxWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxWidth)
                    || (TextureLimits.maxHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxHeight)) {
                options.inSampleSize *= 2;
            }

            Bitmap bitmap = decodeAsset(assetPath, options);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
        // Each pass opens a fresh stream, because the bounds pass has consumed the first one;
        // finally closes it even when decoding throws.
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
