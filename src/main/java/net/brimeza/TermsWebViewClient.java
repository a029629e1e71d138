package net.brimeza;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvetra.vpn.activity.TermsActivity;

public class TermsWebViewClient extends WebViewClient {

    final TermsActivity activity;

    public TermsWebViewClient(TermsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // When the page finishes, the loading view is hidden and the page is shown.
        TermsActivity.getLoadingView(this.activity).setVisibility(View.GONE);
        TermsActivity.getWebView(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A failed image or script leaves the page shown. On an error of the page itself, the
        // offline view replaces the page; the loading view is not hidden here.
        if (!request.isForMainFrame()) {
            return;
        }
        TermsActivity.getOfflineView(this.activity).setVisibility(View.VISIBLE);
        TermsActivity.getWebView(this.activity).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells WebView the host handled the navigation. Nothing loads it, so
        // tapped links stay on the current page.
        return true;
    }
}
