// Stand-in for the ad SDK: one ad request, the placement and where (if anywhere) to show the ad.
package net.brimeza;

import android.view.ViewGroup;

public class AdRequest {
    private final String placement;
    private final ViewGroup adContainer;
    private final NativeAdViewBinder viewBinder;

    AdRequest(String placement, ViewGroup adContainer, NativeAdViewBinder viewBinder) {
        this.placement = placement;
        this.adContainer = adContainer;
        this.viewBinder = viewBinder;
    }

    String getPlacement() {
        return placement;
    }

    ViewGroup getAdContainer() {
        return adContainer;
    }

    NativeAdViewBinder getViewBinder() {
        return viewBinder;
    }
}
