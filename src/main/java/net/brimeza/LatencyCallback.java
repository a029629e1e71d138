/*
 * Called by LatencyMeasureTask on its pool thread once every listed server has been pinged.
 */
package net.brimeza;

public interface LatencyCallback {
    void onComplete();
}
