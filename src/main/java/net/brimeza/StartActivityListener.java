/*
 * Request callback tied to a StartActivity whose overrides add nothing: success and failure both
 * go straight to the RequestCallback defaults.
 */
package net.brimeza;

import com.norvetra.vpn.activity.StartActivity;

public class StartActivityListener extends RequestCallback<RequestResult> {
    final StartActivity activity;

    public StartActivityListener(StartActivity activity) {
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
