/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view weakly so
 * a pending animation does not keep the view alive; if the view has been collected, the end does
 * nothing.
 */
package com.mivorio.dev623844.app665432;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final WeakReference<View> view;
    final int visibility;

    public VisibilityAnimationListener(View v) {
        view = new WeakReference<>(v);
        // The only constructor fixes this to GONE.
        visibility = View.GONE;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View v = view.get();
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
