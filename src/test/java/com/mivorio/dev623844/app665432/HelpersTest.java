/*
 * Exercises InterstitialHelperBase through a stub whose state and ad result are fixed per
 * instance, and exercises its audio receiver through the static flags. Each stub counts how often
 * the caller's action runs. Every case checked must reach exactly one run, whatever the mix of
 * show, error and close.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /** An interstitial whose ad network shows or fails as the test says. */
    static class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean shows;
        int runs;

        Interstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
            // The fields are set before showInterstitial, which reads them through getState and
            // tryShowAd.
            showInterstitial(() -> runs++);
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean tryShowAd() {
            return shows;
        }

        @Override
        protected boolean canShowFor(Activity activity) {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }
    }

    @Test
    public void interstitialRunsTheActionOnceAtTheMomentItsStateNames() {
        // IMMEDIATELY runs the action at once even though the ad fails, and a later close adds
        // nothing.
        Interstitial immediately = new Interstitial(InterstitialState.IMMEDIATELY, false);
        immediately.onAdClosed();
        assertEquals(1, immediately.runs);

        // AFTER_SHOW runs the action as soon as the ad shows.
        Interstitial afterShow = new Interstitial(InterstitialState.AFTER_SHOW, true);
        assertEquals(1, afterShow.runs);

        Interstitial onClose = new Interstitial(InterstitialState.ON_CLOSE, true);
        // ON_CLOSE ignores an error and runs on the first close only.
        onClose.onAdError();
        assertEquals(0, onClose.runs);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(1, onClose.runs);

        // ON_CLOSE_OR_ERROR waits past the show and runs on whichever comes first, the error or
        // the close.
        Interstitial onCloseOrError = new Interstitial(InterstitialState.ON_CLOSE_OR_ERROR, true);
        assertEquals(0, onCloseOrError.runs);
        onCloseOrError.onAdError();
        onCloseOrError.onAdClosed();
        assertEquals(1, onCloseOrError.runs);

        // When the ad can't be shown, ON_CLOSE runs the action at once.
        assertEquals(1, new Interstitial(InterstitialState.ON_CLOSE, false).runs);
    }

    @Test
    public void audioReceiverTakesTheFirstPauseWhileAwaitingAudioOnly() {
        Parcel parcel = Parcel.obtain();
        // Reads an item from a fresh parcel, writes it back and reads it again; the round trip
        // must yield an item.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        assertNotNull(item);

        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.awaitingAudio = true;
        // An intent with another action is ignored, so awaitingAudio stays set.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingAudio);

        // A pause with the expected action clears awaitingAudio.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudio);
        InterstitialHelperBase.pendingAudio = item;
        // With awaitingAudio cleared, a further pause leaves pendingAudio untouched.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertSame(item, InterstitialHelperBase.pendingAudio);
    }
}
