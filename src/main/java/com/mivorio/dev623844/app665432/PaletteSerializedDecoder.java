/*
 * Glide decoder that reads one SerializablePalette with Java serialization and returns the Palette
 * it rebuilt. The width and height arguments are ignored.
 */
package com.mivorio.dev623844.app665432;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Palette object is serialized using the {@link SerializablePalette}.
 */
public class PaletteSerializedDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> {
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> deserialize(InputStream in) throws IOException {
        try {
            // The ObjectInputStream constructor reads the serialization header at once, so a
            // stream that ObjectOutputStream did not write fails here.
            ObjectInputStream oin = new ObjectInputStream(in);
            SerializablePalette sp = (SerializablePalette) oin.readObject();
            return new SimpleResource<>(sp.palette);
        } catch (Exception cause) {
            // Any failure, including a failed cast or ClassNotFoundException, is rethrown as an
            // IOException with the cause kept.
            throw new IOException("Cannot read palette", cause);
        }
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(InputStream in, int width, int height) throws IOException {
        return deserialize(in);
    }

    @Override
    public final String getId() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
