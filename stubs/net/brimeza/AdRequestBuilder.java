// Stand-in for the ad SDK: builds an ad request for one placement.
package net.brimeza;

import android.content.Context;
import android.view.ViewGroup;

public class AdRequestBuilder {
    private final String placement;
    private ViewGroup adContainer;
    private NativeAdViewBinder viewBinder;

    public AdRequestBuilder(Context context, String placement) {
        this.placement = placement;
    }

    public AdRequestBuilder setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    public AdRequestBuilder setViewBinder(NativeAdViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    // The served ad is a title and a text shown once: it has no size of its own, no sound, no
    // video, no cache, no refresh, no close button and no click target, so these options change
    // nothing here.
    public AdRequestBuilder setAutoLoad(boolean autoLoad) {
        return this;
    }

    public AdRequestBuilder setAdSize(int width, int height) {
        return this;
    }

    public AdRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        return this;
    }

    public AdRequestBuilder setMuted(boolean muted) {
        return this;
    }

    public AdRequestBuilder setAutoRefresh(boolean autoRefresh) {
        return this;
    }

    public AdRequestBuilder setShowCloseButton(boolean showCloseButton) {
        return this;
    }

    public AdRequestBuilder setClickThrough(boolean clickThrough) {
        return this;
    }

    public AdRequestBuilder setFullScreen(boolean fullScreen) {
        return this;
    }

    public AdRequestBuilder setShowTitle(boolean showTitle) {
        return this;
    }

    public AdRequest build() {
        return new AdRequest(placement, adContainer, viewBinder);
    }
}
