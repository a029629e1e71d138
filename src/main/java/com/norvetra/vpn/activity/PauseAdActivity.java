/*
 * Shows a screen whose only content is a native ad from the NATIVE_AD_PLACEMENT unit. onCreate
 * inflates the layout, and then initViews finds the views and pushes the title bar below the
 * status bar. setupListeners then wires the back button, and loadAd sends the request.
 * buildAdRequest ties the request to adContainer and maps the ad's title, text, call-to-action,
 * images, privacy icon, media view, sponsored label and rating to view IDs in the ad layout.
 */
package com.norvetra.vpn.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.freevpn.flash.contect.R;

import net.brimeza.AppUtils;
import net.brimeza.Constants;
import net.brimeza.AdClient;
import net.brimeza.AdRequest;
import net.brimeza.AdRequestBuilder;
import net.brimeza.NativeAdViewBinder;
import net.brimeza.PauseAdBackListener;
import net.brimeza.PauseAdLoadListener;
import net.brimeza.TitleBarActivity;

public class PauseAdActivity extends TitleBarActivity {
   private RelativeLayout adContainer;
   private ImageView backButton;
   private RelativeLayout titleBar;

   private void initViews() {
      this.backButton = (ImageView)this.findViewById(R.id.de);
      this.adContainer = (RelativeLayout)this.findViewById(R.id.df);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.dd);
      LayoutParams titleBarParams = (LayoutParams)this.titleBar.getLayoutParams();
      // The top margin equals the status bar height, so the bar is not drawn underneath it.
      titleBarParams.topMargin = AppUtils.getStatusBarHeight();
      this.titleBar.setLayoutParams(titleBarParams);
   }

   private void setupListeners() {
      this.backButton.setOnClickListener(new PauseAdBackListener(this));
   }

   AdRequest buildAdRequest(String adUnitId) {
      AdRequestBuilder builder = new AdRequestBuilder(this, adUnitId);
      builder.setAdContainer(this.adContainer);
      NativeAdViewBinder viewBinder = new NativeAdViewBinder(this)
         .setLayoutId(R.layout.ar)
         .setTitleId(R.id.fa)
         .setTextId(R.id.fd)
         .setCallToActionId(R.id.fe)
         .setIconImageId(R.id.gf)
         .setMainImageId(R.id.f4)
         .setPrivacyIconId(R.id.gd)
         .setMediaViewId(R.id.f7)
         .setSponsoredId(R.id.f8)
         .setRatingId(R.id.f9);
      builder.setViewBinder(viewBinder);
      return builder.build();
   }

   public void loadAd() {
      AdRequest request = this.buildAdRequest(Constants.NATIVE_AD_PLACEMENT);
      AdClient.getInstance(this).loadAd(this, request, new PauseAdLoadListener(this));
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.a4);
      this.initViews();
      this.setupListeners();
      // This runs last because buildAdRequest reads adContainer, which initViews fills; loading
      // earlier would hand the builder a null container.
      this.loadAd();
   }
}
