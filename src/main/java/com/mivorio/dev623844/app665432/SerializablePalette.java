/*
 * Lets a Palette pass through Java serialization by writing only its swatches and its targets.
 * Each target is written as a string key built from all its tuning values. When reading, the key
 * is looked up in KEYS, a table holding the six standard Target constants and the eight
 * PaletteTargets extras. The Palette is then regenerated from the stored swatches with those
 * targets, so the choice of swatch for each target is computed again rather than copied.
 */
package com.mivorio.dev623844.app665432;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable wrapper for a palette.
 */
final class SerializablePalette implements Serializable {
    /**
     * Two targets with identical settings would share a key, and the later put would replace the
     * earlier one. A key therefore maps back to a target with equal settings, which may not be the
     * same object.
     */
    private static final Map<String, android.support.v7.graphics.Target> KEYS = new HashMap<>();
    static {
        KEYS.put(toKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
        KEYS.put(toKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
        KEYS.put(toKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
        KEYS.put(toKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
        KEYS.put(toKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
        KEYS.put(toKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_1), PaletteTargets.EXTRA_TARGET_1);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_2), PaletteTargets.EXTRA_TARGET_2);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_3), PaletteTargets.EXTRA_TARGET_3);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_4), PaletteTargets.EXTRA_TARGET_4);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_5), PaletteTargets.EXTRA_TARGET_5);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_6), PaletteTargets.EXTRA_TARGET_6);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_7), PaletteTargets.EXTRA_TARGET_7);
        KEYS.put(toKey(PaletteTargets.EXTRA_TARGET_8), PaletteTargets.EXTRA_TARGET_8);
    }

    /**
     * Package-visible for PaletteSerializedDecoder. The writeObject and readObject methods replace
     * default field serialization, so this field is never written as an object.
     */
    android.support.v7.graphics.Palette palette;

    public SerializablePalette(android.support.v7.graphics.Palette palette) {
        this.palette = palette;
    }

    /**
     * The key is the exclusivity flag followed by the nine weights and bounds, separated by
     * underscores in a fixed order. Changing the fields or their order would stop stored keys from
     * matching.
     */
    private static String toKey(android.support.v7.graphics.Target target) {
        StringBuilder sb = new StringBuilder();
        sb.append(target.isExclusive());
        sb.append("_").append(target.getPopulationWeight());
        sb.append("_").append(target.getLightnessWeight());
        sb.append("_").append(target.getMinimumLightness());
        sb.append("_").append(target.getTargetLightness());
        sb.append("_").append(target.getMaximumLightness());
        sb.append("_").append(target.getSaturationWeight());
        sb.append("_").append(target.getMinimumSaturation());
        sb.append("_").append(target.getTargetSaturation());
        sb.append("_").append(target.getMaximumSaturation());
        return sb.toString();
    }

    /**
     * Writes each swatch's colour and population, then each target by its key.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<android.support.v7.graphics.Palette.Swatch> swatches = palette.getSwatches();
        // Each list is preceded by its count, so readObject knows how many entries follow.
        out.writeInt(swatches.size());
        for (android.support.v7.graphics.Palette.Swatch swatch : swatches) {
            // Only colour and population are stored per swatch, which is all the Swatch
            // constructor in readObject takes.
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<android.support.v7.graphics.Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (android.support.v7.graphics.Target target : targets) {
            out.writeUTF(toKey(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches with the targets the keys name; an unknown key is
     * skipped.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        List<android.support.v7.graphics.Palette.Swatch> swatches = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            // Java evaluates arguments left to right, so the first readInt gets the colour and the
            // second the population, matching the write order.
            swatches.add(new android.support.v7.graphics.Palette.Swatch(in.readInt(), in.readInt()));
        }
        // Building from swatches skips bitmap quantisation, and clearTargets removes the default
        // targets so that only the stored targets apply.
        android.support.v7.graphics.Palette.Builder builder = new android.support.v7.graphics.Palette.Builder(swatches).clearTargets();
        for (int count = in.readInt(); count > 0; count--) {
            android.support.v7.graphics.Target target = KEYS.get(in.readUTF());
            if (target != null) {
                builder.addTarget(target);
            }
        }
        // generate() chooses a swatch for each added target from the restored list.
        palette = builder.generate();
    }
}
