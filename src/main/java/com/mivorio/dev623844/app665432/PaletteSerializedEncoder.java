/*
 * Glide encoder that writes the resource's Palette as one SerializablePalette through Java
 * serialization. This is the format PaletteSerializedDecoder reads back.
 */
package com.mivorio.dev623844.app665432;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Palette object is serialized using the {@link SerializablePalette}.
 */
public class PaletteSerializedEncoder implements com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> {
    private static boolean serialize(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream out) {
        SerializablePalette serializable = new SerializablePalette(resource.get());
        try {
            ObjectOutputStream oout = new ObjectOutputStream(out);
            oout.writeObject(serializable);
            // flush pushes the buffered object data into out. The object stream is never closed,
            // so out stays open for the caller.
            oout.flush();
            return true;
        } catch (IOException cause) {
            // A write error becomes a false result instead of an exception.
            return false;
        }
    }

    @Override
    public final String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream out) {
        return serialize(data, out);
    }
}
