/*
 * Gives every RecyclerView item the same offset on all four sides and pads the RecyclerView by
 * that amount too. Between two neighbours the gap is twice the spacing, and the padding makes the
 * outer edges match that doubled gap.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Two dp rounded to pixels: a density of 3.0 gives 6.5, which the cast cuts to 6.
        spacing = (int)((2.0f * density) + 0.5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Move grid inside recycler view
        if (parent.getPaddingLeft() != spacing) {
            // Only the left padding is checked, so once the padding is applied this call is not
            // repeated for each item.
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
