/*
 * Called by ServerTestTask on a pool thread after a non-empty test reply has been recorded.
 */
package net.brimeza;

public interface UpdateListener {
    void onUpdated();
}
