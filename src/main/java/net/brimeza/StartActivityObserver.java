/*
 * Same shape as StartActivityListener: a RequestCallback for a StartActivity whose onSuccess and
 * onFailure only call the base class.
 */
package net.brimeza;

import com.norvetra.vpn.activity.StartActivity;

public class StartActivityObserver extends RequestCallback<RequestResult> {
    final StartActivity activity;

    public StartActivityObserver(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        super.onSuccess(result);
    }

    @Override
    public void onFailure(RequestResult result, int code, String message, Object extra) {
        super.onFailure(result, code, message, extra);
    }
}
