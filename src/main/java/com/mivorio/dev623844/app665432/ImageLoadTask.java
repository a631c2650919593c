/*
 * Loader callback that puts a loaded bitmap into an ImageView only if the view still carries a
 * String tag equal to this task's key, ignoring case.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final public class ImageLoadTask implements ImageLoader.LoadCallback {
    private final SoftReference<ImageView> imageView;
    private final String key;

    public ImageLoadTask(ImageView imageView, String key) {
        // The soft reference lets the view be collected while a load is pending; a cleared
        // reference just drops the result.
        this.imageView = new SoftReference<>(imageView);
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView view = imageView.get();
        if (view != null) {
            Object value = view.getTag();
            if (value != null && value instanceof String) {
                String tag = (String) value;
                boolean matches = tag != null ? tag.equalsIgnoreCase(key) : true;
                if (matches) {
                    view.setImageDrawable(drawable);
                    // With the tag cleared, a second delivery for the same key fails the tag check
                    // and is ignored.
                    view.setTag(null);
                }
            }
        }
    }
}
