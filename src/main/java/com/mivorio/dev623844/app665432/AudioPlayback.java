/*
 * Names the playback states; Paused is the only one.
 */
package com.mivorio.dev623844.app665432;

final class AudioPlayback {
    enum PlaybackState {
        Paused
    }
}
