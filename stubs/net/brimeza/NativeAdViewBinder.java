// Stand-in for the ad SDK: names the layout a native ad is shown in and the view ids of its parts.
package net.brimeza;

import android.content.Context;

public class NativeAdViewBinder {
    private int layoutId;
    private int titleId;
    private int textId;

    public NativeAdViewBinder(Context context) {
    }

    public NativeAdViewBinder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NativeAdViewBinder setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public NativeAdViewBinder setTextId(int textId) {
        this.textId = textId;
        return this;
    }

    // The plain ad has only a title and a text: it has no button, icon, image, privacy mark,
    // media, sponsor line or rating to bind, so these ids are not needed.
    public NativeAdViewBinder setCallToActionId(int callToActionId) {
        return this;
    }

    public NativeAdViewBinder setIconImageId(int iconImageId) {
        return this;
    }

    public NativeAdViewBinder setMainImageId(int mainImageId) {
        return this;
    }

    public NativeAdViewBinder setPrivacyIconId(int privacyIconId) {
        return this;
    }

    public NativeAdViewBinder setMediaViewId(int mediaViewId) {
        return this;
    }

    public NativeAdViewBinder setSponsoredId(int sponsoredId) {
        return this;
    }

    public NativeAdViewBinder setRatingId(int ratingId) {
        return this;
    }

    int getLayoutId() {
        return layoutId;
    }

    int getTitleId() {
        return titleId;
    }

    int getTextId() {
        return textId;
    }
}
