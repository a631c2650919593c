/*
 * Glide encoder that writes a single 0 byte and then hands off to a wrapped palette encoder. This
 * produces the layout that PaletteBitmapStreamDecoder reads as a stored palette rather than as
 * image data.
 */
package com.mivorio.dev623844.app665432;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> {
    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encodeResource(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> paletteResource, OutputStream out) {
        try {
            out.write(0);
            return encoder.encode(paletteResource, out);
        } catch (IOException ignored) {
            return false;
        }
    }

    @Override
    public final String getId() {
        // The class's simple name identifies this encoder to Glide.
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream out) {
        return encodeResource(data, out);
    }
}
