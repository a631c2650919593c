package com.mivorio.dev623844.app665432;

import android.support.v7.graphics.Target;

/**
 * Eight targets beside Target's six: four lightness bands, each muted and vibrant. Their weights
 * sum to exactly 1, so Palette's normalisation leaves them, and SerializablePalette's keys, as
 * they are.
 */
final class PaletteTargets {
    static final Target EXTRA_TARGET_1 = create(0.15f, 0.2f);
    static final Target EXTRA_TARGET_2 = create(0.15f, 0.8f);
    static final Target EXTRA_TARGET_3 = create(0.4f, 0.2f);
    static final Target EXTRA_TARGET_4 = create(0.4f, 0.8f);
    static final Target EXTRA_TARGET_5 = create(0.6f, 0.2f);
    static final Target EXTRA_TARGET_6 = create(0.6f, 0.8f);
    static final Target EXTRA_TARGET_7 = create(0.85f, 0.2f);
    static final Target EXTRA_TARGET_8 = create(0.85f, 0.8f);

    private static Target create(float lightness, float saturation) {
        return new Target.Builder()
                .setMinimumLightness(lightness - 0.15f)
                .setTargetLightness(lightness)
                .setMaximumLightness(lightness + 0.15f)
                .setMinimumSaturation(saturation - 0.2f)
                .setTargetSaturation(saturation)
                .setMaximumSaturation(saturation + 0.2f)
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .setExclusive(false)
                .build();
    }
}
