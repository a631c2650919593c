/*
 * Tints a menu item's icon in place and does nothing when the item or its icon is null.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tint(MenuItem item, int color) {
        if (item != null) {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                // Set color of drawable
                drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
                // mutate() gives the wrapped drawable its own state, so the tint does not spread
                // to other users of the same icon resource.
                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), color);
                item.setIcon(drawable);
            }
        }
    }
}
