// Stand-in for the ad SDK: builds an ad request for one placement.
package net.brimeza;

import android.content.Context;
import android.view.ViewGroup;

public class HttpRequestBuilder {
    private final String placement;
    private ViewGroup adContainer;
    private NativeAdViewBinder viewBinder;

    public HttpRequestBuilder(Context context, String placement) {
        this.placement = placement;
    }

    public HttpRequestBuilder setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    public HttpRequestBuilder setViewBinder(NativeAdViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    // The served ad is a title and a text shown once: it has no size of its own, no sound, no
    // video, no cache, no refresh, no close button and no click target, so these options change
    // nothing here.
    public HttpRequestBuilder setAutoLoad(boolean autoLoad) {
        return this;
    }

    public HttpRequestBuilder setAdSize(int width, int height) {
        return this;
    }

    public HttpRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        return this;
    }

    public HttpRequestBuilder setMuted(boolean muted) {
        return this;
    }

    public HttpRequestBuilder setAutoRefresh(boolean autoRefresh) {
        return this;
    }

    public HttpRequestBuilder setShowCloseButton(boolean showCloseButton) {
        return this;
    }

    public HttpRequestBuilder setClickThrough(boolean clickThrough) {
        return this;
    }

    public HttpRequestBuilder setFullScreen(boolean fullScreen) {
        return this;
    }

    public HttpRequestBuilder setShowTitle(boolean showTitle) {
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest(placement, adContainer, viewBinder);
    }
}
