/*
 * Acts as a splash screen. onCreate posts a SplashRunnable to run after two seconds and asks
 * VpnManager to refresh the server list. When AppSettings reports not connected, it also preloads
 * ads for the start and native placements. onPause cancels the pending runnable and sets
 * splashDropped, which onResume checks before posting the runnable again.
 */
package com.norvetra.vpn.activity;

import android.os.Bundle;
import android.os.Handler;

import com.freevpn.flash.contect.R;

import net.brimeza.AppSettings;
import net.brimeza.Constants;
import net.brimeza.AdClient;
import net.brimeza.AdRequest;
import net.brimeza.AdRequestBuilder;
import net.brimeza.SplashRunnable;
import net.brimeza.StartActivityListener;
import net.brimeza.StartActivityObserver;
import net.brimeza.TitleBarActivity;
import net.brimeza.VpnManager;

public class StartActivity extends TitleBarActivity {
   private Handler handler = new Handler();
   /**
    * Starts false, so the first onResume after onCreate does not post a second runnable.
    */
   private boolean splashDropped;

   private void preloadPauseAd() {
      AdRequest request = new AdRequestBuilder(this, Constants.NATIVE_AD_PLACEMENT).build();
      AdClient.getInstance(this).preloadAd(this, request, new StartActivityObserver(this));
   }

   private void preloadAds() {
      if(!AppSettings.getInstance().isConnected()) {
         AdRequest interstitialRequest = new AdRequestBuilder(this, Constants.START_AD_PLACEMENT).build();
         AdClient.getInstance(this).preloadAd(this, interstitialRequest, new StartActivityListener(this));
         this.preloadPauseAd();
      }

   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.a8);
      this.handler.postDelayed(new SplashRunnable(this), 2000L);
      VpnManager.getInstance().refreshServerList();
      this.preloadAds();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // onPause drops the pending SplashRunnable, so coming back to this screen posts it again.
      if (this.splashDropped) {
         this.splashDropped = false;
         this.handler.postDelayed(new SplashRunnable(this), 2000L);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // A null token removes every callback and message on this handler, and in this class the
      // splash runnable is the only thing posted to it.
      this.handler.removeCallbacksAndMessages(null);
      this.splashDropped = true;
   }
}
