// Stand-in for the ad network's banner loader, which is not rebuilt here: it shows no ad and
// leaves the banner container empty and hidden.
package com.mivorio.dev623844.app665432;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdBannerLoader {

    static void initialize() {
    }

    static void onActivityCreated() {
    }

    static void resumeAfterInterstitial() {
    }

    static void loadBanner(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
