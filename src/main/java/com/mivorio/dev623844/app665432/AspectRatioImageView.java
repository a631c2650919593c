/*
 * Keeps an ImageView at its drawable's aspect ratio. The constructor reads a mode bitmask, an
 * ancestor id and two ratios from styled attributes. onMeasure turns the incoming specs into width
 * and height limits, and may tighten them from a chosen ancestor's size. It then computes the side
 * the mode derives and passes EXACTLY specs to ImageView's own measuring. When a value it needs is
 * missing (no drawable, no intrinsic size, no finite limit), it measures with the unchanged specs.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
        /**
         * Bit 0x02 of the mode; set alone, the width is computed from the available height.
         */
        private final boolean adjustHeight;
        /**
         * Bit 0x01 of the mode; set alone, the height is computed from the available width.
         */
        private final boolean adjustWidth;
        private final double heightRatio;
        /**
         * Id of an ancestor whose size also limits this view, or -1 when unset, which turns the
         * ancestor search off.
         */
        private final int parentId;
        /**
         * Fraction of the ancestor's width allowed for this view, including its padding; defaults
         * to 1.0.
         */
        private final double widthRatio;

        public AspectRatioImageView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);

                int adjustMode;

                // Indexes 0 to 3 below are positions in this styleable array: mode, ancestor id,
                // width ratio, height ratio.
                TypedArray a = context.obtainStyledAttributes(attrs, StyleAttributes.Styleable.AspectRatioImageView, defStyleAttr, 0);

                adjustMode = a.getInt(0, 0);
                // A mode of 3 sets both bits, so the image is fitted inside both limits.
                adjustWidth = (adjustMode & 0x01) == 0x01;
                adjustHeight = (adjustMode & 0x02) == 0x02;

                parentId = a.getResourceId(1, -1);

                widthRatio = a.getFloat(2, 1.0f);
                heightRatio = a.getFloat(3, 1.0f);

                // Returns the TypedArray to the framework's pool, so it must not be read after
                // this.
                a.recycle();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Drawable drawable;

                int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
                int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

                int viewWidth;
                int viewHeight;
                int drawableIntrinsicWidth;
                int drawableIntrinsicHeight;
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int verticalPadding = getPaddingTop() + getPaddingBottom();
                // An unspecified spec sets no limit, such as the height inside a vertical scroll.
                double maxWidth = widthMeasureMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : widthMeasureSize - horizontalPadding;
                double maxHeight = heightMeasureMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : heightMeasureSize - verticalPadding;

                // With both ratios at 1.0 the ancestor is never searched, even when parentId is
                // set.
                if (parentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0))
                {
                        View parent = (View)getParent();

                        while (parent != null)
                        {
                                if (parent.getId() == parentId)
                                {
                                        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

                                        if (layoutParams != null)
                                        {
                                                double maxParentWidth;
                                                double maxParentHeight;

                                                // Only a fixed size is positive; MATCH_PARENT (-1)
                                                // and WRAP_CONTENT (-2) fall back to the measured
                                                // width. Example: fixed width 400, ratio 0.5,
                                                // padding 10 gives 190.
                                                if (layoutParams.width > 0)
                                                        maxParentWidth = (layoutParams.width * widthRatio) - horizontalPadding;
                                                else
                                                        maxParentWidth = (parent.getMeasuredWidth() * widthRatio) - horizontalPadding;

                                                if (layoutParams.height > 0)
                                                        maxParentHeight = (layoutParams.height * heightRatio) - verticalPadding;
                                                else
                                                        maxParentHeight = (parent.getMeasuredHeight() * heightRatio) - verticalPadding;

                                                // The ancestor only ever lowers a limit, and a
                                                // non-positive result is ignored.
                                                if (maxParentHeight > 0 && maxHeight > maxParentHeight)
                                                        maxHeight = maxParentHeight;

                                                if (maxParentWidth > 0 && maxWidth > maxParentWidth)
                                                        maxWidth = maxParentWidth;
                                        }

                                        // The first ancestor with the id ends the search, even
                                        // when it has no layout params.
                                        break;
                                }

                                parent = (View)parent.getParent();
                        }
                }

                drawable = getDrawable();

                if (drawable != null)
                {
                        // Fit inside both limits. Example: limits 300 by 500 and a 100 by 50
                        // drawable give scale min(3, 10) = 3, so the content is 300 by 150.
                        if (adjustWidth && adjustHeight)
                        {
                                drawableIntrinsicWidth = drawable.getIntrinsicWidth();
                                drawableIntrinsicHeight = drawable.getIntrinsicHeight();

                                // Drawables without an intrinsic size, such as colours that report
                                // -1, fall back to default ImageView measuring, as do specs that
                                // limit neither side.
                                if (drawableIntrinsicWidth > 0 && drawableIntrinsicHeight > 0 && !Double.isInfinite(Math.min(maxWidth, maxHeight)))
                                {
                                        double scale = Math.min(Math.abs(maxWidth / drawableIntrinsicWidth), Math.abs(maxHeight / drawableIntrinsicHeight));
                                        // Adding 0.5 before the int cast rounds to the nearest
                                        // pixel.
                                        viewWidth = (int)((scale * drawableIntrinsicWidth) + 0.5) + horizontalPadding;
                                        viewHeight = (int)((scale * drawableIntrinsicHeight) + 0.5) + verticalPadding;
                                }
                                else
                                {
                                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                                        return;
                                }

                                // Both sides are EXACTLY, so ImageView keeps the computed size.
                                super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                        }
                        else if (adjustWidth)
                        {
                                drawableIntrinsicWidth = drawable.getIntrinsicWidth();

                                if (drawableIntrinsicWidth > 0 && !Double.isInfinite(maxWidth))
                                {
                                        // Example: width limit 300 and a 200 by 100 drawable give
                                        // a height of 150, plus the vertical padding.
                                        viewHeight = (int)(((maxWidth * drawable.getIntrinsicHeight()) / drawableIntrinsicWidth) + 0.5) + verticalPadding;
                                }
                                else
                                {
                                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                                        return;
                                }

                                // The width spec passes through unchanged; only the height is
                                // forced.
                                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                        }
                        else if (adjustHeight)
                        {
                                drawableIntrinsicHeight = drawable.getIntrinsicHeight();

                                if (drawableIntrinsicHeight > 0 && !Double.isInfinite(maxHeight))
                                {
                                        // Example: height limit 200 and a 100 by 50 drawable give
                                        // a width of 400, plus the horizontal padding.
                                        viewWidth = (int)(((maxHeight * drawable.getIntrinsicWidth()) / drawableIntrinsicHeight) + 0.5) + horizontalPadding;
                                }
                                else
                                {
                                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                                        return;
                                }

                                super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                        }
                        else
                        {
                                // With neither mode bit set, the view measures like a plain
                                // ImageView.
                                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        }
                }
                else
                {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
        }
}
