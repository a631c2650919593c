/*
 * Declares what a gesture handler supplies: whether it is active, whether it applies to a view,
 * how it acts on a pointer, and its mode.
 */
package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A gesture handler a screen may consult.
 */
abstract class BaseActionHandler {
    protected abstract boolean isActive();

    protected abstract boolean canHandle(Activity activity, View view);

    public abstract boolean onAction(Activity activity, ViewGroup viewGroup, int activePointerId);

    protected abstract int getMode();
}
