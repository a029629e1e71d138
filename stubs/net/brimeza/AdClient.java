// Stand-in for the ad SDK. It reaches no ad network: every request is answered with one plain
// house ad (a fixed title and text), delivered on the main thread like the SDK's callbacks.
package net.brimeza;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public class AdClient {
    // The house ad served for every placement.
    static final String AD_TITLE = "Go VIP";
    static final String AD_TEXT = "Faster servers and no ads.";

    private static AdClient instance;

    private final Handler handler;
    // Placements for which a request has delivered a result.
    private final Set<String> answered = new HashSet<String>();

    private AdClient(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public static synchronized AdClient getInstance(Context context) {
        if (instance == null) {
            instance = new AdClient(context.getApplicationContext());
        }
        return instance;
    }

    // Preloading, loading and requesting differ only in how the real SDK caches; the house ad
    // needs no cache, so all three serve it the same way.
    public void preloadAd(Activity activity, AdRequest request, RequestCallback<RequestResult> callback) {
        serve(activity, request, callback);
    }

    public void loadAd(Activity activity, AdRequest request, RequestCallback<RequestResult> callback) {
        serve(activity, request, callback);
    }

    public void request(Activity activity, AdRequest request, RequestCallback<RequestResult> callback) {
        serve(activity, request, callback);
    }

    public boolean hasResult(String placement) {
        return answered.contains(placement);
    }

    // Test hook: forgets the answered placements (the singleton outlives a test).
    public void reset() {
        answered.clear();
    }

    /**
     * Posts the answer: a request that names a container and a view binder gets the ad shown in
     * that container before its callback hears of it.
     */
    private void serve(final Activity activity, final AdRequest request, final RequestCallback<RequestResult> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAd ad = new NativeAd(AD_TITLE, AD_TEXT, request.getPlacement());
                if (request.getAdContainer() != null && request.getViewBinder() != null) {
                    NativeAdHelper.showAd(activity, ad, request);
                }
                answered.add(request.getPlacement());
                callback.onSuccess(new RequestResult(request.getPlacement(), ad));
            }
        });
    }
}
