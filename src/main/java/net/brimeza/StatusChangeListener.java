/*
 * Single-method callback that receives the new integer status code.
 */
package net.brimeza;

/**
 * Told by CircleLoadingView whenever its status changes.
 */
public interface StatusChangeListener {
    void onStatusChanged(int status);
}
