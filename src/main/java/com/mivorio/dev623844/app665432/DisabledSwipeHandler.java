/*
 * Overrides each BaseActionHandler hook with an inert answer: it reports itself inactive, refuses
 * every activity and view, consumes no action and returns mode 0.
 */
package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledSwipeHandler extends BaseActionHandler {
    @Override
    protected boolean isActive() {
        return false;
    }

    @Override
    protected boolean canHandle(Activity activity, View view) {
        return false;
    }

    @Override
    public boolean onAction(Activity activity, ViewGroup viewGroup, int activePointerId) {
        return false;
    }

    @Override
    protected int getMode() {
        return 0;
    }
}
