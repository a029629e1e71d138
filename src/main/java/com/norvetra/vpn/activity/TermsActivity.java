/*
 * Shows a web page whose address comes from a string resource, or an offline panel when no network
 * is available. initViewsAndLoad finds the views and chooses between the two. loadPage shows the
 * loading view, hides the WebView, enables JavaScript, starts the load and installs a
 * TermsWebViewClient. Static getters expose the WebView, loading view and offline view to outside
 * classes.
 */
package com.norvetra.vpn.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norvetra.vpn.view.LoadingView;
import com.freevpn.flash.contect.R;

import net.brimeza.NetworkUtils;
import net.brimeza.TermsWebViewClient;
import net.brimeza.TitleBarActivity;

public class TermsActivity extends TitleBarActivity {
   private RelativeLayout offlineView;
   private LoadingView loadingView;
   private WebView webView;
   private Button retryButton;

   public static WebView getWebView(TermsActivity activity) {
      return activity.webView;
   }

   private void loadPage() {
      this.loadingView.setVisibility(View.VISIBLE);
      // This method hides the WebView and shows the loading view; neither is switched back here.
      this.webView.setVisibility(View.GONE);
      WebSettings webSettings = this.webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      // Cached content is used when present, even if expired.
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      webView.loadUrl(this.getString(R.string.d3));
      this.webView.setWebViewClient(new TermsWebViewClient(this));
   }

   public static LoadingView getLoadingView(TermsActivity activity) {
      return activity.loadingView;
   }

   private void initViewsAndLoad() {
      this.loadingView = (LoadingView)this.findViewById(R.id.ei);
      this.offlineView = (RelativeLayout)this.findViewById(R.id.ed);
      this.retryButton = (Button)this.findViewById(R.id.eg);
      this.webView = (WebView)this.findViewById(R.id.eh);
      // Retry runs this check again, so the page loads once a network is back.
      this.retryButton.setOnClickListener(v -> this.initViewsAndLoad());
      if(NetworkUtils.isNetworkAvailable()) {
         this.offlineView.setVisibility(View.GONE);
         this.loadPage();
      } else {
         // Only the WebView and offline panel change here; the loading view keeps whatever
         // visibility it already had.
         this.webView.setVisibility(View.GONE);
         this.offlineView.setVisibility(View.VISIBLE);
      }

   }

   public static RelativeLayout getOfflineView(TermsActivity activity) {
      return activity.offlineView;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.a9);
      // Called once here and again on each retry press, which repeats the view lookups and the
      // network check.
      this.initViewsAndLoad();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      switch(item.getItemId()) {
         // The action bar's home button closes this screen; other items fall through to the
         // default handling.
         case android.R.id.home:
            this.finish();
            result = true;
            break;
         default:
            result = super.onOptionsItemSelected(item);
      }

      return result;
   }
}
