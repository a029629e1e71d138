// Stand-in for the ad SDK: shows a native ad in a request's container through its view binder.
package net.brimeza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAdHelper {

    /**
     * The plain ad needs no platform wrapper: the ad itself is what showAd binds.
     */
    public static NativeAd wrapAd(NativeAd ad) {
        return ad;
    }

    /**
     * Inflates the binder's layout, binds the ad's title and text into the binder's ids and puts
     * the view in the request's container in place of what it held.
     */
    public static void showAd(Context context, NativeAd ad, AdRequest request) {
        ViewGroup container = request.getAdContainer();
        NativeAdViewBinder binder = request.getViewBinder();
        View adView = LayoutInflater.from(context).inflate(binder.getLayoutId(), container, false);
        ((TextView) adView.findViewById(binder.getTitleId())).setText(ad.getTitle());
        ((TextView) adView.findViewById(binder.getTextId())).setText(ad.getText());
        container.removeAllViews();
        container.addView(adView);
    }
}
