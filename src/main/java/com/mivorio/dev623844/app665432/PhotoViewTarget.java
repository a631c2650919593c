/*
 * Works like ImageLoadTask but for a PhotoView. The loaded bitmap is shown only if the view's
 * String tag equals the key, ignoring case, and the tag is then cleared.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

final public class PhotoViewTarget implements ImageLoader.LoadCallback {
    private final SoftReference<PhotoView> imageView;
    private final String key;

    public PhotoViewTarget(PhotoView imageView, String key) {
        // Held softly: if the view has been collected, the callback does nothing.
        this.imageView = new SoftReference<>(imageView);
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        PhotoView view = imageView.get();
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                String tagKey = (String) tag;
                boolean matches = tagKey != null ? tagKey.equalsIgnoreCase(key) : true;
                if (matches) {
                    view.setImageDrawable(drawable);
                    // With the tag now null, a later delivery for this key cannot replace the
                    // image.
                    view.setTag(null);
                }
            }
        }
    }
}
