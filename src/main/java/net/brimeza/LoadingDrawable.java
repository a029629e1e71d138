/*
 * Subclass of CircularProgressDrawable that sizes the ring from its outer diameter.
 */
package net.brimeza;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.widget.ImageView;

/**
 * The spinning ring of the server screen: the support library's CircularProgressDrawable. The
 * ImageView that shows it redraws it through the drawable callback set by setImageDrawable.
 */
public class LoadingDrawable extends CircularProgressDrawable {

    public LoadingDrawable(Context context, ImageView view) {
        super(context);
    }

    /**
     * size is the ring's outer diameter in pixels and strokeWidth its thickness.
     */
    public void setSizes(float size, float strokeWidth) {
        setStrokeWidth(strokeWidth);
        // The center radius reaches the middle of the stroke, so half the stroke comes off each
        // side. Example: size 48 with stroke 4 gives radius 22, and the ring spans 20 to 24 from
        // the center.
        setCenterRadius((size - strokeWidth) / 2.0F);
    }
}
