// Stand-in for the ad SDK: what an ad request returns, the placement and the ad served for it.
package net.brimeza;

public class RequestResult {
    private final String placement;
    private final NativeAd ad;

    public RequestResult(String placement, NativeAd ad) {
        this.placement = placement;
        this.ad = ad;
    }

    public String getPlacement() {
        return placement;
    }

    public NativeAd getAd() {
        return ad;
    }
}
