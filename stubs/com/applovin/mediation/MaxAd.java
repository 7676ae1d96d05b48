// Stand-in for the AppLovin MAX SDK's ad: the unit id and format it was made for, and the fixed
// network, revenue, placement and creative of this stand-in.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        // Fixed here; the real SDK names the network that served the ad.
        return "StandIn";
    }

    public double getRevenue() {
        return 0.0015;
    }

    public String getPlacement() {
        return "default";
    }

    public String getCreativeId() {
        return adUnitId + "-creative";
    }
}
