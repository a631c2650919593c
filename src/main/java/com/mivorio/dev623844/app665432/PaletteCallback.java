package com.mivorio.dev623844.app665432;

/**
 * Receives the Palette when a palette load finishes; PaletteTarget calls it.
 */
public interface PaletteCallback {
    void onPaletteLoaded(android.support.v7.graphics.Palette palette);
}
