/*
 * Glide decoder that produces a Palette from a stream in one of two formats, chosen by peeking at
 * the first byte. A leading 0 matches the layout PaletteResourceEncoder writes: that byte is
 * consumed and the rest goes to the wrapped palette decoder. Any other first byte is treated as
 * image data. The bitmap decoder decodes it, and a Palette is generated from the bitmap using only
 * the eight PaletteTargets extra targets.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a palette from a stream holding either a serialized palette or an image.
 */
public class PaletteBitmapStreamDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> {
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapStreamDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder,
            com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodePalette(InputStream in, int width, int height) throws IOException {
        com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> result;
        if (!in.markSupported()) {
            in = new BufferedInputStream(in);
        }

        if (!in.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        final int DECODE_TYPE_PALETTE = 0;
        final int DECODE_TYPE_BITMAP = 1;
        // mark(1) allows one byte to be read and then rewound.
        in.mark(1);
        // An empty stream reads -1, which is not 0, so it takes the bitmap path.
        int decodeType = in.read() != DECODE_TYPE_PALETTE ? DECODE_TYPE_BITMAP : DECODE_TYPE_PALETTE;

        // After the rewind, the bitmap decoder sees the whole stream, and the palette branch reads
        // the marker byte again itself.
        in.reset();
        if (decodeType == DECODE_TYPE_BITMAP) {
            // Generate a Palette from the decoded bitmap
            com.bumptech.glide.load.engine.Resource<Bitmap> bitmap = bitmapDecoder.decode(in, width, height);
            try {
                // clearTargets drops the builder's default targets, so swatches are selected only
                // for the eight extra targets.
                android.support.v7.graphics.Palette palette = new android.support.v7.graphics.Palette.Builder(bitmap.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.EXTRA_TARGET_1)
                        .addTarget(PaletteTargets.EXTRA_TARGET_2)
                        .addTarget(PaletteTargets.EXTRA_TARGET_3)
                        .addTarget(PaletteTargets.EXTRA_TARGET_4)
                        .addTarget(PaletteTargets.EXTRA_TARGET_5)
                        .addTarget(PaletteTargets.EXTRA_TARGET_6)
                        .addTarget(PaletteTargets.EXTRA_TARGET_7)
                        .addTarget(PaletteTargets.EXTRA_TARGET_8)
                        .generate();

                // When the swatches come back empty, the same chain is rebuilt from the same bitmap.
                // This time the filters are cleared before generate() runs.
                if (Collections.unmodifiableList(palette.getSwatches()).isEmpty()) {
                    android.support.v7.graphics.Palette.Builder builder = new android.support.v7.graphics.Palette.Builder(bitmap.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.EXTRA_TARGET_1)
                            .addTarget(PaletteTargets.EXTRA_TARGET_2)
                            .addTarget(PaletteTargets.EXTRA_TARGET_3)
                            .addTarget(PaletteTargets.EXTRA_TARGET_4)
                            .addTarget(PaletteTargets.EXTRA_TARGET_5)
                            .addTarget(PaletteTargets.EXTRA_TARGET_6)
                            .addTarget(PaletteTargets.EXTRA_TARGET_7)
                            .addTarget(PaletteTargets.EXTRA_TARGET_8);
                    // clearFilters removes the builder's default colour filter, so colours that
                    // the first pass discarded can now form swatches.
                    builder.clearFilters();
                    palette = builder.generate();
                }
                // SimpleResource wraps the palette so Glide can hand it on as a resource.
                result = new SimpleResource<>(palette);
            } finally {
                // recycle() on the bitmap resource runs even when building throws.
                bitmap.recycle();
            }
        } else {
            // This consumes the leading 0, so the palette decoder starts at its own data.
            final int marker = in.read();
            if (marker != 0) {
                throw new IOException("Cannot read palette magic.");
            } else {
                result = paletteDecoder.decode(in, width, height);
            }
        }

        return result;
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(InputStream in, int width, int height) throws IOException {
        return decodePalette(in, width, height);
    }

    @Override
    public final String getId() {
        // The class's simple name identifies this decoder to Glide.
        return PaletteBitmapStreamDecoder.class.getSimpleName();
    }
}
