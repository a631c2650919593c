/*
 * LinearLayout panel that slides up into the bottom of a RelativeLayout parent and slides back
 * down out of it. setPanelVisible ignores calls that do not change the stored visible flag.
 * Showing pins the panel to the parent's bottom, makes it visible and can slide it up from one
 * panel height below. Hiding can slide it down while fading and leaves GONE to animationListener.
 * The slide length comes from the first styleable attribute, 300 ms by default.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    /**
     * Length in milliseconds of the whole animation set; the constructor replaces it from
     * attributes.
     */
    private int duration = 300;
    /**
     * Tracks the requested state, not the view's actual visibility, and changes before any
     * animation runs.
     */
    private boolean visible = false;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleAttributes.Styleable.SlidingPanel, 0, 0);
        // Index 0 of the SlidingPanel styleable; 300 when the attribute is absent.
        duration = ta.getInt(0, 300);
        ta.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setPanelVisible(final boolean visible, final boolean animated) {
        if (visible != this.visible) {
            Rect src = new Rect();
            // getLocalVisibleRect returns false when no part of the panel is on screen, and a hide
            // then goes straight to GONE.
            boolean isVisible = getLocalVisibleRect(src);

            Animation slideAnimation = null;
            // Passing true makes the child animations share the interpolator set on the set below.
            AnimationSet animationSet = new AnimationSet(true);
            this.visible = visible;
            if (this.visible) {
                // The new layout params assume a RelativeLayout parent; ALIGN_PARENT_BOTTOM
                // anchors the panel to its bottom edge.
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                setLayoutParams(params);
                // Drops a hide still running, so its end listener cannot set GONE after this.
                clearAnimation();
                setVisibility(VISIBLE);

                if (animated) {
                    // Starts one panel height down and moves to 0. The height is whatever the last
                    // layout gave, so before the first layout it is 0 and the slide covers no
                    // distance.
                    slideAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
                }
            } else {
                if (animated && isVisible) {
                    slideAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                    slideAnimation.setAnimationListener(animationListener);
                    // The fade is added only when hiding, and the same loaded instance is reused
                    // each time.
                    animationSet.addAnimation(fadeAnimation);
                } else {
                    // Without animation, or when the panel is already off screen, it hides at
                    // once.
                    setVisibility(GONE);
                }
            }

            // slideAnimation is non-null only for animated changes, so a show without animation
            // just becomes VISIBLE.
            if (animated && slideAnimation != null) {
                animationSet.addAnimation(slideAnimation);
                animationSet.setDuration(duration);
                // A factor of 1.0 gives a quadratic ease-in: progress is t squared.
                animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(animationSet);
            }
        }
    }

    /**
     * Attached only to the hide slide; it sets GONE when that animation ends, so the panel stays
     * drawn during the motion.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Parcelable state that carries one int after the superclass state; the read and write order
     * must stay the same.
     */
    static class SavedState extends BaseSavedState {
        int value;

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
