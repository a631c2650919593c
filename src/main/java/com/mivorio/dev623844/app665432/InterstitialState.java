package com.mivorio.dev623844.app665432;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
final class InterstitialState {
    static final int IMMEDIATELY = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_CLOSE = 2;
    static final int ON_CLOSE_OR_ERROR = 3;
}
