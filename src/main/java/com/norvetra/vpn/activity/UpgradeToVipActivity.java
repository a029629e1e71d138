/*
 * Shows either a VIP upgrade offer with three plan buttons, their prices and a FAQ button, or a
 * VIP panel with a level icon, depending on whether AppSettings reports connected. onCreate builds
 * views, listeners and a BillingHelper. onResume refreshes the panel and price texts and registers
 * an UpgradeRefreshCallback with VpnManager, which onPause removes. Results of the purchase flow
 * reach the BillingHelper through onActivityResult, and onDestroy disposes of it. Static accessors
 * give the listener and callback classes the selected plan, the helper and the handler.
 */
package com.norvetra.vpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.freevpn.flash.contect.Kun;
import com.freevpn.flash.contect.R;

import net.brimeza.AppSettings;
import net.brimeza.AppUtils;
import net.brimeza.BillingHelper;
import net.brimeza.BillingListener;
import net.brimeza.Constants;
import net.brimeza.TitleBarActivity;
import net.brimeza.UpgradeCloseListener;
import net.brimeza.UpgradeFaqListener;
import net.brimeza.UpgradeFirstPlanListener;
import net.brimeza.UpgradePurchaseCallback;
import net.brimeza.UpgradeRefreshCallback;
import net.brimeza.UpgradeSecondPlanListener;
import net.brimeza.UpgradeThirdPlanListener;
import net.brimeza.VpnManager;

public class UpgradeToVipActivity extends TitleBarActivity {
   private RelativeLayout titleBar;
   private ImageView backButton;
   private RelativeLayout vipView;
   private ImageView levelIcon;
   private RelativeLayout nonVipView;
   private RelativeLayout plan1Button;
   private RelativeLayout plan2Button;
   private RelativeLayout plan3Button;
   private TextView plan1Text;
   private TextView plan2Text;
   private TextView plan3Text;
   private RelativeLayout crownLayout;
   private RelativeLayout ribbonLayout;
   private LinearLayout backgroundLayout;
   private ImageView faqButton;
   private BillingHelper billingHelper;
   /**
    * Read and written only through getSelectedPlan and setSelectedPlan; nothing in this class
    * assigns it.
    */
   private int selectedPlan;
   private Handler handler = new Handler();
   /**
    * Holds an UpgradePurchaseCallback bound to this activity and is created at construction time,
    * before onCreate runs.
    */
   public BillingListener billingListener = new UpgradePurchaseCallback(this);

   public static int getSelectedPlan(UpgradeToVipActivity activity) {
      return activity.selectedPlan;
   }

   private void setupListeners() {
      this.backButton.setOnClickListener(new UpgradeCloseListener(this));
      this.plan1Button.setOnClickListener(new UpgradeFirstPlanListener(this));
      this.plan2Button.setOnClickListener(new UpgradeSecondPlanListener(this));
      this.plan3Button.setOnClickListener(new UpgradeThirdPlanListener(this));
      this.faqButton.setOnClickListener(new UpgradeFaqListener(this));
   }

   public static int setSelectedPlan(UpgradeToVipActivity activity, int selectedPlan) {
      activity.selectedPlan = selectedPlan;
      return selectedPlan;
   }

   public static BillingHelper getBillingHelper(UpgradeToVipActivity activity) {
      return activity.billingHelper;
   }

   private void initViews() {
      this.backButton = (ImageView)this.findViewById(R.id.de);
      this.nonVipView = (RelativeLayout)this.findViewById(R.id.em);
      this.plan1Button = (RelativeLayout)this.findViewById(R.id.eo);
      this.plan2Button = (RelativeLayout)this.findViewById(R.id.eq);
      this.plan3Button = (RelativeLayout)this.findViewById(R.id.et);
      this.vipView = (RelativeLayout)this.findViewById(R.id.ew);
      this.levelIcon = (ImageView)this.findViewById(R.id.ey);
      this.plan1Text = (TextView)this.findViewById(R.id.ep);
      this.plan2Text = (TextView)this.findViewById(R.id.er);
      this.plan3Text = (TextView)this.findViewById(R.id.eu);
      this.crownLayout = (RelativeLayout)this.findViewById(R.id.es);
      this.ribbonLayout = (RelativeLayout)this.findViewById(R.id.ev);
      this.faqButton = (ImageView)this.findViewById(R.id.ek);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.dd);
      LayoutParams titleBarParams = (LayoutParams)this.titleBar.getLayoutParams();
      titleBarParams.topMargin = AppUtils.getStatusBarHeight();
      this.titleBar.setLayoutParams(titleBarParams);
      LayoutParams crownParams = (LayoutParams)this.crownLayout.getLayoutParams();
      // Centers a 68 dp span on the point 293/2 dp to the right of screen center, using integer
      // division. For example, on a 1080 px screen with dpToPx(293) = 879 and dpToPx(68) = 204,
      // leftMargin = 540 + 439 - 102 = 877.
      crownParams.leftMargin = AppUtils.getScreenWidth() / 2 + AppUtils.dpToPx(293.0F) / 2 - AppUtils.dpToPx(68.0F) / 2;
      this.crownLayout.setLayoutParams(crownParams);
      // crownParams is reused to hold the ribbon's params, which receive the same margin, so both
      // views line up.
      crownParams = (LayoutParams)this.ribbonLayout.getLayoutParams();
      crownParams.leftMargin = AppUtils.getScreenWidth() / 2 + AppUtils.dpToPx(293.0F) / 2 - AppUtils.dpToPx(68.0F) / 2;
      this.ribbonLayout.setLayoutParams(crownParams);
      this.backgroundLayout = (LinearLayout)this.findViewById(R.id.ez);
   }

   public static Handler getHandler(UpgradeToVipActivity activity) {
      return activity.handler;
   }

   private void refreshVipState() {
      if(AppSettings.getInstance().isConnected()) {
         this.nonVipView.setVisibility(View.GONE);
         this.vipView.setVisibility(View.VISIBLE);
         // Levels 1 to 3 choose an icon; any other value leaves the icon as it was.
         int vipLevel = AppSettings.getInstance().getServerIndex();
         if(vipLevel == 1) {
            this.levelIcon.setImageResource(R.drawable.fa);
         } else if(vipLevel == 2) {
            this.levelIcon.setImageResource(R.drawable.fc);
         } else if(vipLevel == 3) {
            this.levelIcon.setImageResource(R.drawable.fe);
         }

         // The background is removed in this branch and set again in the other, so a change of
         // state in either direction updates it.
         this.backgroundLayout.setBackgroundDrawable(null);
      } else {
         this.nonVipView.setVisibility(View.VISIBLE);
         this.vipView.setVisibility(View.GONE);
         this.backgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.c0));
      }

   }

   /**
    * Each text is the symbol, the price and PRICE_SUFFIX joined together; for example, "$" and
    * "4.99" give "$4.99" followed by the suffix. A null value from AppSettings appears as the text
    * "null".
    */
   private void refreshPrices() {
      String currencySymbol = AppSettings.getInstance().getCurrencySymbol();
      String firstPlanPrice = AppSettings.getInstance().getFirstPlanPrice();
      String secondPlanPrice = AppSettings.getInstance().getSecondPlanPrice();
      String thirdPlanPrice = AppSettings.getInstance().getThirdPlanPrice();
      this.plan1Text.setText(currencySymbol + firstPlanPrice + Constants.PRICE_SUFFIX);
      this.plan2Text.setText(currencySymbol + secondPlanPrice + Constants.PRICE_SUFFIX);
      this.plan3Text.setText(currencySymbol + thirdPlanPrice + Constants.PRICE_SUFFIX);
   }

   public static void updateVipState(UpgradeToVipActivity activity) {
      activity.refreshVipState();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only request code 8888 is offered to billingHelper, and the short-circuit keeps it from
      // seeing other codes. Those other codes, and results the helper does not handle (it returns
      // false), go to the default implementation.
      if (requestCode != 8888 || !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.a_);
      initViews();
      setupListeners();
      // Created after the views and listeners; onActivityResult and onDestroy both dereference it,
      // so it must exist before either runs.
      billingHelper = BillingHelper.create(this, null);
      Kun.logEvent(Constants.EVENT_UPGRADE_VIP);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      billingHelper.dispose();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Clearing the listener here and setting a fresh one in onResume keeps the callback
      // registered only while the screen is in the foreground.
      VpnManager.getInstance().setUpdateListener(null);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Runs on each resume, so a change of state or price made while the screen was away shows up
      // on return.
      refreshVipState();
      refreshPrices();
      VpnManager.getInstance().setUpdateListener(new UpgradeRefreshCallback(this));
   }
}
