/*
 * Layout that reads the canvas's maximum bitmap size on its first draw, when hardware-accelerated
 * on API 14 or later, and stores it in TextureLimits.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // Layouts skip onDraw by default, so this flag makes the probe run at all.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }

        // Turns the layout's own onDraw off again, so the limits are read only on the first draw.
        setWillNotDraw(true);
    }
}
