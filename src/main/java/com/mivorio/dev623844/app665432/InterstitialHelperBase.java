/*
 * Base for interstitial ad helpers. Subclasses try to show an ad and choose, through getState(),
 * when a caller's follow-up action runs: at once, after the show attempt, or when the ad closes or
 * errors. showInterstitial stores the action and onAdClosed or onAdError may run it later. Banner
 * ads resume along every path. Static fields share pending-audio state across instances.
 */
package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Shared by all helpers; while true, the next Paused broadcast stores its audio item in
     * pendingAudio.
     */
    static boolean awaitingAudio = false;
    static AudioItem pendingAudio;

    boolean interstitialEnabled = true;

    private Runnable pendingAction = null;

    static public class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if(intent == null || !"".equals(intent.getAction()))
            {
                return;
            }

            // Enum.valueOf throws for a missing or unrecognised state name; only Paused is acted
            // on.
            AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(intent.getStringExtra(""));
            switch(state)
            {
                case Paused:
                    if(awaitingAudio)
                    {
                        pendingAudio = intent.getParcelableExtra("");
                        // Cleared so only the first pause after the flag is set is captured.
                        awaitingAudio = false;
                    }
                    break;
            }
        }
    }

    abstract protected boolean canShowFor(final Activity activity);

    /**
     * Nulls the action after running it, so later triggers for the same request find nothing to
     * run.
     */
    private void runPendingAction()
    {
        if(pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    //==========[ Lifecycle ]=======================================================================================================

    static AudioServiceReceiver audioReceiver;
    static Context appContext;
    protected void onActivityAttached(final Activity activity) {}

    protected abstract int getState();

    public final boolean showInterstitial(final Runnable callback)
    {
        pendingAction = callback;

        // In IMMEDIATELY mode the action runs before the ad is even tried, which leaves nothing
        // for the later triggers to run.
        if(getState() == InterstitialState.IMMEDIATELY)
        {
            runPendingAction();
            AdBannerLoader.resumeAfterInterstitial();
        }

        boolean success = tryShowAd();
        // A failed show runs the action now, whatever the mode, so the caller is never left
        // waiting on an ad that will not appear.
        if(!success || getState() == InterstitialState.AFTER_SHOW)
        {
            runPendingAction();
            AdBannerLoader.resumeAfterInterstitial();
        }

        return success;
    }

    protected abstract boolean isLoaded();
    protected abstract boolean tryShowAd();

    //==========[ Ad callbacks ]===================================================================================================

    protected final void onAdClosed()
    {
        // Runs the action for either close mode; the banner resumes either way.
        if(getState() == InterstitialState.ON_CLOSE || getState() == InterstitialState.ON_CLOSE_OR_ERROR)
        {
            runPendingAction();
        }
        AdBannerLoader.resumeAfterInterstitial();
    }

    protected final void onAdError()
    {
        // Only ON_CLOSE_OR_ERROR runs the action on an error; in ON_CLOSE mode an error leaves the
        // action stored.
        if(getState() == InterstitialState.ON_CLOSE_OR_ERROR)
        {
            runPendingAction();
        }
        AdBannerLoader.resumeAfterInterstitial();
    }
}
