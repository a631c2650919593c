/*
 * Single-use view that reads the canvas's maximum bitmap size in its first onDraw, stores it in
 * TextureLimits, and then removes itself from its parent.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View
{
    public MaxTextureSizeView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        // Only a hardware-accelerated canvas on API 14 or later reports these limits; otherwise
        // TextureLimits keeps its earlier values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }

        final ViewGroup parent = (ViewGroup)getParent();
        // Removes the view from the layout after the first draw; it must have a ViewGroup parent
        // at this point.
        parent.removeView(this);
        setWillNotDraw(true);
    }
}
