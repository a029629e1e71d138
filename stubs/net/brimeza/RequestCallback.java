// Stand-in for the ad SDK: the callback of an ad request. Subclasses override what they need;
// the defaults do nothing.
package net.brimeza;

public class RequestCallback<T> {

    public RequestCallback() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(T result, int code, String message, Object extra) {
    }
}
