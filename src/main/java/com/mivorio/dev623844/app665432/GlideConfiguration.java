package com.mivorio.dev623844.app665432;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public final void a(final GlideBuilder builder)
    {
        // Asks Glide to prefer ARGB_8888 at 4 bytes per pixel. Example: a 1080x1920 image takes
        // about 8 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
