/*
 * ImageView that tints its drawable with a colour state list read from the first TintableImageView
 * styleable attribute, applied as a colour filter in SRC_IN mode. The list is loaded once at
 * construction. For a stateful list, the colour is picked again on each drawable state change,
 * such as pressed or focused.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    /**
     * SRC_IN keeps the drawable's alpha and replaces its colours with the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    private void applyTint() {
        if (tintList != null) {
            // Takes the colour for the current state, or 0, which is fully transparent, when the
            // list has no match.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            if (context != null) {
                TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, attrs, StyleAttributes.Styleable.TintableImageView, defStyle, 0);

                // A resource id is resolved through AppCompatResources. Without an id, the
                // attribute's inline value is read instead.
                int resId = ta.getResourceId(0, 0);
                if (resId != 0) {
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resId);
                } else {
                    tintList = ta.getColorStateList(0);
                }

                // recycle hands the array back for reuse, so it must not be read after this.
                ta.recycle();

                // Applied immediately so that the first draw is already tinted.
                applyTint();
            }
        } catch (Resources.NotFoundException e) {
            // Tint resource missing; the view stays untinted
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A list that is not stateful has one colour, already applied when the view was built.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

}
