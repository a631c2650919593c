/*
 * Glide target that hands a decoded Palette to a PaletteCallback; no view is involved. The public
 * constructor sets both dimensions to one size value, and getSize reports them to Glide as soon as
 * Glide asks. Failure and clearing go straight to BaseTarget.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget<android.support.v7.graphics.Palette> {
    /**
     * Package-visible and mutable; if it is set to null, later results are dropped.
     */
    PaletteCallback callback;
    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        // Integer.MIN_VALUE requests the original size
        this(callback, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int size) {
        this.callback = callback;
        this.width = size;
        this.height = size;
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // isValidDimensions accepts sizes above zero or the original-size value, so this only
        // throws if the private constructor receives some other size.
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }

        cb.onSizeReady(width, height);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(android.support.v7.graphics.Palette resource, com.bumptech.glide.request.animation.GlideAnimation<? super android.support.v7.graphics.Palette> transition) {
        // Without a callback the palette is dropped, because this target keeps no reference to it.
        if (callback != null) {
            callback.onPaletteLoaded(resource);
        }
    }
}
