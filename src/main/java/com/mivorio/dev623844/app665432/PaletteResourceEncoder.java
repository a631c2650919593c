package com.mivorio.dev623844.app665432;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Prefixes the encoder's output with one 0 byte, which PaletteBitmapStreamDecoder peeks to choose
 * its path.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    private boolean encodeResource(com.bumptech.glide.load.b.l<android.support.v7.d.b> paletteResource, OutputStream out) {
        try {
            // Must come before the payload, because the decoder reads exactly one marker byte
            // before delegating.
            out.write(0);
            return encoder.a(paletteResource, out);
        } catch (IOException ignored) {
            return false;
        }
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream out) {
        return encodeResource((com.bumptech.glide.load.b.l) data, out);
    }
}
