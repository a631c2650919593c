package com.mivorio.dev623844.app665432;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable wrapper for a palette.
 */
final class SerializablePalette implements Serializable {
    /**
     * Static, so it is not part of the serialized form. Each key maps back to its target.
     */
    private static final Map<String, android.support.v7.d.c> KEYS = new HashMap<>();
    static {
        // Two targets whose fields give the same key share one entry, and the later put wins.
        KEYS.put(toKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        KEYS.put(toKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        KEYS.put(toKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        KEYS.put(toKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        KEYS.put(toKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        KEYS.put(toKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_1), PaletteTargets.EXTRA_TARGET_1);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_2), PaletteTargets.EXTRA_TARGET_2);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_3), PaletteTargets.EXTRA_TARGET_3);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_4), PaletteTargets.EXTRA_TARGET_4);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_5), PaletteTargets.EXTRA_TARGET_5);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_6), PaletteTargets.EXTRA_TARGET_6);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_7), PaletteTargets.EXTRA_TARGET_7);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_8), PaletteTargets.EXTRA_TARGET_8);
    }

    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * The key is built from field values, not identity. The field order here is fixed, and
     * changing it changes every key.
     */
    private static String toKey(android.support.v7.d.c swatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(swatch.j);
        sb.append("_").append(swatch.i[2]);
        sb.append("_").append(swatch.i[1]);
        sb.append("_").append(swatch.h[0]);
        sb.append("_").append(swatch.h[1]);
        sb.append("_").append(swatch.h[2]);
        sb.append("_").append(swatch.i[0]);
        sb.append("_").append(swatch.g[0]);
        sb.append("_").append(swatch.g[1]);
        sb.append("_").append(swatch.g[2]);
        return sb.toString();
    }
}
