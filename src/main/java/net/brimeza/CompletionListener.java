/*
 * Callback that ListFetchTask invokes on its worker thread after storing a fetched server list.
 */
package net.brimeza;

public interface CompletionListener {
    void onCompleted();
}
