// Stand-in for the ad SDK: a plain native ad, a title and a text served for one placement.
package net.brimeza;

public class NativeAd {
    private final String title;
    private final String text;
    private final String placement;

    public NativeAd(String title, String text, String placement) {
        this.title = title;
        this.text = text;
        this.placement = placement;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPlacement() {
        return placement;
    }
}
