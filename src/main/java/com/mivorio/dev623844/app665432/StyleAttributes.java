package com.mivorio.dev623844.app665432;

/**
 * The styleable arrays of res/values/attrs.xml that the custom views read.
 */
final class StyleAttributes {
    static final class Styleable {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
