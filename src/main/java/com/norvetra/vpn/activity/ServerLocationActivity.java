/*
 * Lists entries from ServerListManager in a RecyclerView, filtered by connection state, and loads
 * a native ad for the same screen. onCreate only builds the views and listeners, and onResume does
 * the work for each visit: it resets scanning, loads an ad when not connected, shows the VIP icon
 * only when connected, and fills the adapter from getServerList. Outside classes constructed with
 * this activity read and change its private state through the static accessors. An empty list
 * shows the empty view with a running spinner and posts a delayed message to the handler.
 */
package com.norvetra.vpn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.freevpn.flash.contect.Kun;
import com.freevpn.flash.contect.R;

import java.util.ArrayList;

import net.brimeza.AppSettings;
import net.brimeza.AppUtils;
import net.brimeza.BackClickListener;
import net.brimeza.VipIconClickListener;
import net.brimeza.Constants;
import net.brimeza.EmptyViewTouchListener;
import net.brimeza.AdClient;
import net.brimeza.AdRequest;
import net.brimeza.AdRequestBuilder;
import net.brimeza.ItemSummary;
import net.brimeza.LoadingDrawable;
import net.brimeza.NativeAd;
import net.brimeza.NativeAdLoadListener;
import net.brimeza.NativeAdViewBinder;
import net.brimeza.PingCallback;
import net.brimeza.PingUtils;
import net.brimeza.RefreshClickListener;
import net.brimeza.ServerListManager;
import net.brimeza.ServerListScrollListener;
import net.brimeza.ServerLocationAdapter;
import net.brimeza.ServerLocationHandler;
import net.brimeza.TitleBarActivity;

public class ServerLocationActivity extends TitleBarActivity {
   private ImageView backButton;
   private RelativeLayout titleBar;
   private TextView titleText;
   private ImageView vipIcon;
   private RelativeLayout refreshButton;
   private ImageView spinner;
   private RecyclerView serverListView;
   private RelativeLayout emptyView;
   private LinearLayoutManager layoutManager;
   private ServerLocationAdapter adapter;
   private LoadingDrawable loadingDrawable;
   private NativeAd nativeAd;
   /**
    * This field is read and written only through isAdLoaded and setAdLoaded; nothing in this class
    * assigns it directly.
    */
   private boolean adLoaded;
   /**
    * Only getFirstVisibleIndex and setFirstVisibleIndex touch this field; this class never sets it
    * itself.
    */
   private int firstVisibleIndex;
   /**
    * startScan sets this flag to true and each onResume resets it to false; outside classes use
    * isScanning and setScanning.
    */
   private boolean scanning;
   /**
    * The handler is created at field initialization with a reference to this activity; onResume
    * posts message 1 to it.
    */
   private Handler handler = new ServerLocationHandler(this);

   private void initViews() {
      this.backButton = (ImageView)this.findViewById(R.id.de);
      this.vipIcon = (ImageView)this.findViewById(R.id.e7);
      this.titleText = (TextView)this.findViewById(R.id.e_);
      this.titleText.setText(this.getString(R.string.dj));
      this.refreshButton = (RelativeLayout)this.findViewById(R.id.e8);
      this.spinner = (ImageView)this.findViewById(R.id.ec);
      this.loadingDrawable = new LoadingDrawable(this, this.spinner);
      this.loadingDrawable.setBackgroundColor(Color.TRANSPARENT);
      this.loadingDrawable.setColorSchemeColors(ContextCompat.getColor(this, R.color.d_));
      // The size is 35 dp and the second value is a fifteenth of it; for example, if dpToPx(35)
      // gives 105 px, the call receives 105 and 7.0.
      this.loadingDrawable.setSizes(AppUtils.dpToPx(35.0F), AppUtils.dpToPx(35.0F) / 15.0F);
      this.loadingDrawable.setAlpha(255);
      this.spinner.setImageDrawable(this.loadingDrawable);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.dd);
      this.emptyView = (RelativeLayout)this.findViewById(R.id.eb);
      LayoutParams titleBarParams = (LayoutParams)this.titleBar.getLayoutParams();
      titleBarParams.topMargin = AppUtils.getStatusBarHeight();
      this.titleBar.setLayoutParams(titleBarParams);
      this.serverListView = (RecyclerView)this.findViewById(R.id.ea);
      // false keeps items in normal, non-reversed order.
      this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      this.serverListView.setLayoutManager(this.layoutManager);
      // The adapter is attached with no items; onResume supplies them through setItems.
      this.adapter = new ServerLocationAdapter(this);
      this.serverListView.setAdapter(this.adapter);
   }

   private void setupListeners() {
      this.emptyView.setOnTouchListener(new EmptyViewTouchListener(this));
      this.backButton.setOnClickListener(new BackClickListener(this));
      this.vipIcon.setOnClickListener(new VipIconClickListener(this));
      this.refreshButton.setOnClickListener(new RefreshClickListener(this));
      this.serverListView.addOnScrollListener(new ServerListScrollListener(this));
   }

   /**
    * Builds a request for the server-list placement that auto-loads, auto-refreshes, stays muted,
    * shows a close button and renders into adContainer through the banner layout binding. It is
    * reached only through createBannerAd.
    */
   private AdRequest buildBannerAd(ViewGroup adContainer) {
      AdRequestBuilder builder = new AdRequestBuilder(this, Constants.SERVER_LIST_AD_PLACEMENT);
      builder.setAutoLoad(true);
      builder.setAdSize(300, 250);
      builder.setAdContainer(adContainer);
      builder.setCacheEnabled(false);
      builder.setMuted(true);
      builder.setAutoRefresh(true);
      builder.setShowCloseButton(true);
      builder.setClickThrough(true);
      NativeAdViewBinder bannerViewBinder = new NativeAdViewBinder(this)
         .setLayoutId(R.layout.by)
         .setTitleId(R.id.fa)
         .setTextId(R.id.fd)
         .setCallToActionId(R.id.fe)
         .setIconImageId(R.id.gf)
         .setMainImageId(R.id.f4)
         .setPrivacyIconId(R.id.gd)
         .setMediaViewId(R.id.f7)
         .setSponsoredId(R.id.f8)
         .setRatingId(R.id.f9);
      builder.setViewBinder(bannerViewBinder);
      return builder.build();
   }

   /**
    * Requests an ad only while AppSettings reports not connected. nativeAd is cleared first, so
    * getNativeAd returns null until setNativeAd stores a new one.
    */
   private void loadNativeAd() {
      if (!AppSettings.getInstance().isConnected()) {
         this.nativeAd = null;
         AdRequest request = this.buildAdRequest();
         AdClient.getInstance(this).loadAd(this, request, new NativeAdLoadListener(this));
      }

   }

   /**
    * Uses the same placement and size as buildBannerAd but sets no container or view binder, is
    * not full screen, plays with sound and has no close button.
    */
   AdRequest buildAdRequest() {
      AdRequestBuilder builder = new AdRequestBuilder(this, Constants.SERVER_LIST_AD_PLACEMENT);
      builder.setFullScreen(false);
      builder.setShowTitle(false);
      builder.setMuted(false);
      builder.setShowCloseButton(false);
      builder.setCacheEnabled(false);
      builder.setAdSize(300, 250);
      return builder.build();
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // setContentView must come first because initViews looks up views in that layout, and
      // setupListeners uses the views that initViews found.
      this.setContentView(R.layout.a7);
      this.initViews();
      this.setupListeners();
   }

   /**
    * Reached only through triggerScan. It marks a scan as running, shows the empty view with the
    * spinner, refreshes the list, and starts latency measurement whose results go to a
    * PingCallback holding this activity.
    */
   private void startScan() {
      this.scanning = true;
      this.emptyView.setVisibility(View.VISIBLE);
      this.loadingDrawable.start();
      this.adapter.notifyDataSetChanged();
      PingUtils.measureLatencies(new PingCallback(this));
   }

   /**
    * The setters below return the value they store.
    */
   public static void triggerScan(ServerLocationActivity activity) {
      activity.startScan();
   }

   public static LoadingDrawable getLoadingDrawable(ServerLocationActivity activity) {
      return activity.loadingDrawable;
   }

   public static boolean setScanning(ServerLocationActivity activity, boolean scanning) {
      activity.scanning = scanning;
      return scanning;
   }

   public static int setFirstVisibleIndex(ServerLocationActivity activity, int firstVisibleIndex) {
      activity.firstVisibleIndex = firstVisibleIndex;
      return firstVisibleIndex;
   }

   public static RelativeLayout getEmptyView(ServerLocationActivity activity) {
      return activity.emptyView;
   }

   public static NativeAd setNativeAd(ServerLocationActivity activity, NativeAd nativeAd) {
      activity.nativeAd = nativeAd;
      return nativeAd;
   }

   public static AdRequest createBannerAd(ServerLocationActivity activity, ViewGroup adContainer) {
      return activity.buildBannerAd(adContainer);
   }

   public static boolean setAdLoaded(ServerLocationActivity activity, boolean adLoaded) {
      activity.adLoaded = adLoaded;
      return adLoaded;
   }

   public static int getFirstVisibleIndex(ServerLocationActivity activity) {
      return activity.firstVisibleIndex;
   }

   public static Handler getHandler(ServerLocationActivity activity) {
      return activity.handler;
   }

   public static ServerLocationAdapter getAdapter(ServerLocationActivity activity) {
      return activity.adapter;
   }

   public static boolean isAdLoaded(ServerLocationActivity activity) {
      return activity.adLoaded;
   }

   public static NativeAd getNativeAd(ServerLocationActivity activity) {
      return activity.nativeAd;
   }

   public static boolean isScanning(ServerLocationActivity activity) {
      return activity.scanning;
   }

   @Override
   protected void onResume() {
      super.onResume();
      Kun.logEvent(Constants.EVENT_SERVER_LOCATION);
      // Cleared on every resume, so the flag never carries over from an earlier visit.
      this.scanning = false;
      this.loadNativeAd();
      if(AppSettings.getInstance().isConnected()) {
         this.vipIcon.setVisibility(View.VISIBLE);
      } else {
         this.vipIcon.setVisibility(View.GONE);
      }

      ArrayList<ItemSummary> serverList = this.getServerList();
      // With nothing to show, the empty view and spinner appear and message 1 reaches the handler
      // one second later; the adapter still receives the empty list below.
      if(serverList.size() == 0) {
         this.emptyView.setVisibility(View.VISIBLE);
         this.loadingDrawable.start();
         this.handler.sendEmptyMessageDelayed(1, 1000L);
      }

      this.adapter.setItems(serverList);
      this.adapter.notifyDataSetChanged();
   }

   /**
    * Rebuilds the list on each call and keeps the source order. For example, with three entries of
    * which one has AUTO_SERVER_PATH, being connected gives one entry, being not connected with
    * autoOnly gives one, and being not connected without autoOnly gives all three. An empty source
    * yields an empty list.
    */
   public ArrayList<ItemSummary> getServerList() {
      ArrayList<ItemSummary> serverList = ServerListManager.getInstance().getServers();
      ArrayList<ItemSummary> filteredList = new ArrayList<>();
      boolean isConnected = AppSettings.getInstance().isConnected();
      boolean autoOnly = ServerListManager.getInstance().isAutoOnly();

      // Entries on the auto path are always listed; the others only when neither flag is set.
      for(int i = 0; i < serverList.size(); ++i) {
         ItemSummary server = serverList.get(i);
         // getPath must return non-null here, because equals is called on its result.
         boolean isAuto = server.getPath().equals(Constants.AUTO_SERVER_PATH);
         if(isConnected) {
            if(isAuto) {
               filteredList.add(server);
            }
         } else if(isAuto) {
            filteredList.add(server);
         } else if(!autoOnly) {
            filteredList.add(server);
         }
      }

      return filteredList;
   }
}
