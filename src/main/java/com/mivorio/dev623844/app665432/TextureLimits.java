package com.mivorio.dev623844.app665432;

/**
 * The largest bitmap a hardware canvas takes, written by the MaxTextureSize probes; 0 while
 * unknown.
 */
final class TextureLimits {
    static int maxWidth;
    static int maxHeight;
}
