package com.mivorio.dev623844.app665432;

import android.graphics.drawable.Drawable;

/**
 * Passes each loaded resource to callback, which is not held strongly beyond this field.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    PaletteCallback callback;
    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        // Integer.MIN_VALUE requests the original size
        this(callback, Integer.MIN_VALUE);
    }

    /**
     * Width and height are always equal.
     */
    private PaletteTarget(PaletteCallback callback, int size) {
        this.callback = callback;
        this.width = size;
        this.height = size;
    }

    @Override
    public void a(Drawable errorDrawable) {
        super.a(errorDrawable);
    }

    @Override
    public void a(com.bumptech.glide.f.b.g cb) {
        // Throws before cb learns any size. The message states the accepted values: both sizes
        // above 0, or Target#SIZE_ORIGINAL.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }

        cb.a(width, height);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c transition) {
        // Any resource that is not android.support.v7.d.b throws ClassCastException here.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        // A null callback drops the result silently.
        if (callback != null) {
            callback.onPaletteLoaded(palette);
        }
    }
}
