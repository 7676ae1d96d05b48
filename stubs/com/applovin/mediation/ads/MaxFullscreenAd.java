// Stand-in for the AppLovin MAX SDK: what its interstitial and rewarded ads share. Every callback
// comes at once, on the caller's thread.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class MaxFullscreenAd {
    private final MaxAd ad;
    private boolean ready;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(adUnitId, format);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    /** A blank unit id fails to load, as no ad can be served for it. */
    public void loadAd() {
        if (ad.getAdUnitId() == null || ad.getAdUnitId().trim().isEmpty()) {
            listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(-5001));
            return;
        }
        ready = true;
        listener.onAdLoaded(ad);
    }

    /** Plays the ad to its end: displayed, paid, rewarded where it rewards, then hidden. */
    public void showAd() {
        ready = false;
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        // Always rewards here; the real SDK rewards only once the user has earned it.
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
        listener.onAdHidden(ad);
    }
}
