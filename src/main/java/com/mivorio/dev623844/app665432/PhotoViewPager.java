package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the viewer's onPageSelected; nothing reads it.
     */
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
