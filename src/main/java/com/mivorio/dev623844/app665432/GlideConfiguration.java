/*
 * Glide module that asks Glide to prefer full 32-bit ARGB_8888 bitmaps when decoding; it registers
 * no extra components.
 */
package com.mivorio.dev623844.app665432;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide)
    {
    }
}
