/*
 * Reads two screen facts from resources: whether grid columns adapt, and the display width in
 * pixels.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;

final class ScreenUtils {

    static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /**
     * The display's width in pixels.
     */
    static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
