/*
 * Runs the home screen of a VPN client. It builds the status, drawer and bottom-menu views,
 * requests ads, and connects or disconnects through LocalVpnService. A connect goes through
 * restartVpn, then the system VPN permission prompt when LocalVpnService.prepare returns an
 * intent, then startVpn. startVpn retries every second for up to 30 seconds until an active
 * session host exists, then writes the proxy URL and starts the service. Progress comes back
 * through onStatusChanged and onConnectionResult, which switch the status views, post the 10086
 * and 10087 handler messages and start the notification service. State is shared with helper
 * listener and task objects through static accessor methods, and with other screens through
 * AppSettings, ConnectionState and the static launchingActivity and LocalVpnService.isRunning
 * flags.
 */
package com.norvetra.vpn.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetra.vpn.services.NotificationService;
import com.norvetra.vpn.view.HomeViewPager;
import com.norvetra.vpn.vpn.core.LocalVpnService;
import com.freevpn.flash.contect.Kun;
import com.freevpn.flash.contect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import net.brimeza.StatusMessageHandler;
import net.brimeza.ConnectRetryTask;
import net.brimeza.DialogCallback;
import net.brimeza.ConnectedHomeAdListener;
import net.brimeza.ResumeAdListener;
import net.brimeza.RefreshStatusTask;
import net.brimeza.VpnStateListener;
import net.brimeza.HomePageChangeListener;
import net.brimeza.HomePageAdListener;
import net.brimeza.StartupHomeAdListener;
import net.brimeza.FeaturesAdListener;
import net.brimeza.PromotionAdListener;
import net.brimeza.StartupResumeAdListener;
import net.brimeza.HomePagerAdapter;
import net.brimeza.TitleBarActivity;
import net.brimeza.ItemSummary;
import net.brimeza.Constants;
import net.brimeza.ConnectionState;
import net.brimeza.ServerListManager;
import net.brimeza.TipDialog;
import net.brimeza.NoticeDialog;
import net.brimeza.UpgradeDialog;
import net.brimeza.BottomMenu;
import net.brimeza.VpnManager;
import net.brimeza.AppSettings;
import net.brimeza.AppFlags;
import net.brimeza.NetworkUtils;
import net.brimeza.AppUtils;
import net.brimeza.StatusChangeListener;
import net.brimeza.ConnectedFragment;
import net.brimeza.VpnController;
import net.brimeza.ConnectionResultListener;
import net.brimeza.AdClient;
import net.brimeza.AdRequest;
import net.brimeza.AdRequestBuilder;

/**
 * Handles its own clicks, status changes from the controller's status view and from
 * LocalVpnService, and connection results; onMessage ignores what it receives.
 */
public class MainActivity extends TitleBarActivity implements View.OnClickListener, StatusChangeListener, ConnectionResultListener {

    private DrawerLayout drawerLayout;
    /**
     * Carries the 10086 and 10087 messages plus the delayed status refresh and connect retry
     * runnables; onDestroy removes both message codes and onPause removes the refresh runnable.
     */
    public Handler uiHandler = new StatusMessageHandler(this);
    /**
     * Posted 30 seconds after each resume and removed in onPause, so it can only run while the
     * screen stays in front.
     */
    private Runnable refreshTask = new RefreshStatusTask(this);
    /***drawer layer*****/
    private TableRow rateRow, shareRow, menuRow, faqRow, aboutRow;
    private View topMarginView;
    private TextView statusText, serverNameText, serverDetailText, hintText, actionText, timeText;
    private ImageView vipBadge, statusIcon, vipIcon, flagImage, closePopupIcon;
    private View connectionInfoView, menuView;
    private Button rateButton, feedbackButton;
    private BottomMenu bottomMenu;
    private LinearLayout bannerLayout;
    private View leftIndicator, rightIndicator;
    private TableRow upgradeRow;
    private LinearLayout serverLocationLayout;

    private HomeViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    private VpnController vpnController;
    private ConnectedFragment connectedFragment;

    private Intent notificationIntent;
    /**
     * lastBackPressTime starts at 0, so the first back press is always more than 3000 ms later;
     * connectStartTime marks the first attempt of a connect retry chain.
     */
    private long lastBackPressTime, connectStartTime;
    /**
     * Milliseconds from the stop recorded in restartVpn to a successful connection result, used
     * for logging and for the delay of message 10087.
     */
    private int elapsedMillis;
    /**
     * startPending is true from initViews until the first onResume or status 2 event; retrying
     * marks a running retry chain and stops a second startVpn from starting; permissionDeclined
     * stops the 1984 prompt from repeating on later resumes.
     */
    private boolean startPending = false, paused, retrying, stopRequested, created, permissionDeclined;
    /**
     * Name picked in the server list screen; until then it is null, and updateServerInfo falls
     * back to saved or default server details.
     */
    private String selectedServer;
    /**
     * Static, so it is shared by every instance. It is set true before this screen starts another,
     * so onRestart skips the resume ad, and it is cleared again in onResume.
     */
    private static boolean launchingActivity = false;
    /**
     * Set in restartVpn only when a network is available; onConnectionResult measures connect time
     * from it.
     */
    private long stopTime = 0;

    /**
     * These static methods let the helper listener, handler and task objects reach this activity's
     * private fields and methods; each one only reads a field or forwards the call.
     */
    public static ConnectedFragment getConnectedFragment(MainActivity activity) {
        return activity.connectedFragment;
    }

    public static TextView getTimeText(MainActivity activity) {
        return activity.timeText;
    }

    public static VpnController getVpnController(MainActivity activity) {
        return activity.vpnController;
    }

    public static LinearLayout getBannerLayout(MainActivity activity) {
        return activity.bannerLayout;
    }

    public static void toggleConnectionFrom(MainActivity activity) {
        activity.toggleConnection();
    }

    public static void startVpnFrom(MainActivity activity) {
        activity.startVpn();
    }

    public static void stopVpnFrom(MainActivity activity) {
        activity.stopVpn();
    }

    public static boolean isPaused(MainActivity activity) {
        return activity.paused;
    }

    public static void restartVpnFrom(MainActivity activity) {
        activity.restartVpn();
    }

    public static HomeViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static HomePagerAdapter getPagerAdapter(MainActivity activity) {
        return activity.pagerAdapter;
    }


    public static ArrayList<View> getPageViews(MainActivity activity) {
        return activity.pageViews;
    }

    public static View getLeftIndicator(MainActivity activity) {
        return activity.leftIndicator;
    }

    public static View getRightIndicator(MainActivity activity) {
        return activity.rightIndicator;
    }

    /**
     * Forwards to buildRequest so helper objects can build ad requests the same way this activity
     * does.
     */
    public static AdRequest buildRequestFrom(MainActivity activity, String key) {
        return activity.buildRequest(key);
    }

    /**
     * Each call creates a new builder bound to this activity and the given key.
     */
    private AdRequest buildRequest(String key) {
        return new AdRequestBuilder(this, key).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must create the views and controller before bindListeners
        // attaches listeners to them. created is set last so the first onResume can tell that it
        // follows creation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        attach(this);
        initViews();
        bindListeners();
        created = true;
    }

    private void initViews() {
        // Resets the connection flags for a new screen; startPending lets the first onResume
        // choose the initial status from LocalVpnService.isRunning.
        stopRequested = false;
        startPending = true;
        stopTime = 0;
        /***********************home module***********************/
        drawerLayout = (DrawerLayout) findViewById(R.id.dh);
        rateRow = (TableRow) findViewById(R.id.dz);
        shareRow = (TableRow) findViewById(R.id.dy);
        menuRow = (TableRow) findViewById(R.id.e0);
        faqRow = (TableRow) findViewById(R.id.e1);
        aboutRow = (TableRow) findViewById(R.id.e2);
        topMarginView = findViewById(R.id.c3);
        // Moves the content below the status bar by setting this view's top margin to the bar's
        // height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topMarginView.getLayoutParams();
        lp.topMargin = AppUtils.getStatusBarHeight();
        topMarginView.setLayoutParams(lp);
        vipBadge = (ImageView) findViewById(R.id.dx);
        statusIcon = (ImageView) findViewById(R.id.dv);
        vipIcon = (ImageView) findViewById(R.id.ip);
        flagImage = (ImageView) findViewById(R.id.dj);
        connectionInfoView = findViewById(R.id.ds);
        statusText = (TextView) findViewById(R.id.dq);
        serverNameText = (TextView) findViewById(R.id.dk);
        serverDetailText = (TextView) findViewById(R.id.dr);
        hintText = (TextView) findViewById(R.id.dt);
        actionText = (TextView) findViewById(R.id.du);
        timeText = (TextView) findViewById(R.id.io);
        vipIcon.setVisibility(View.VISIBLE);
        /********************** bottom menu ***********************/
        menuView = LayoutInflater.from(this).inflate(R.layout.b6, null);
        TextView bottomTv = (TextView) menuView.findViewById(R.id.gs);
        // The badge on the upgrade row follows the stored setting; a click on that row clears the
        // setting.
        vipBadge.setVisibility(AppSettings.getInstance().shouldShowUpgradeBadge() ? View.VISIBLE : View.GONE);
        String part1 = getResources().getString(R.string.d7);
        String part2 = getResources().getString(R.string.b7);
        String part3 = getResources().getString(R.string.d6);
        String part4 = getResources().getString(R.string.by);
        String part5 = getResources().getString(R.string.d8);
        // Joins five strings with single spaces. The two spans below color part2 and part4, so
        // their offsets must count those spaces.
        SpannableString spannableString = new SpannableString(part1 + " " + part2 + " " + part3 + " " + part4 + " " + part5);
        // Starts one past part1 for its space, so a part1 of length 5 and a part2 of length 4 give
        // the span 6 to 10. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end uncolored.
        int start = part1.length() + 1;
        int end = start + part2.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dh)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts after part1, part2 and part3 plus their three spaces, so lengths 5, 4 and 6 give
        // a start of 18.
        start = part1.length() + part2.length() + part3.length() + 3;
        end = start + part4.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dh)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTv.setText(spannableString);

        bottomMenu = new BottomMenu(this);
        // The menu closes on back but not on an outside touch, so the user must pick a button or
        // the close icon.
        bottomMenu.setCloseOnBack(true);
        bottomMenu.setCloseOnOutsideTouch(false);
        rateButton = (Button) menuView.findViewById(R.id.gu);
        feedbackButton = (Button) menuView.findViewById(R.id.gt);
        closePopupIcon = (ImageView) menuView.findViewById(R.id.gv);
        //ad
        bannerLayout = (LinearLayout) findViewById(R.id.dm);
        leftIndicator = findViewById(R.id.dn);
        // Looked up by a raw resource id rather than an R constant.
        rightIndicator = findViewById(2131689634);
        upgradeRow = (TableRow) findViewById(R.id.dw);
        serverLocationLayout = (LinearLayout) findViewById(R.id.di);
        viewPager = (HomeViewPager) findViewById(R.id.dl);
        pagerAdapter = new HomePagerAdapter();
        pageViews = new ArrayList<View>();
        // The pager starts with only the controller's page; refreshPagerItems may add the
        // connectedFragment page as the second.
        vpnController = new VpnController();
        connectedFragment = new ConnectedFragment();
        pageViews.add(vpnController.getPageView());
        // onStatusChanged receives the status changes of the controller's status view.
        vpnController.getStatusView().setStatusChangeListener(this);
        // One intent is reused for every start and stop of the notification service;
        // onStatusChanged adds a title extra before starting it.
        notificationIntent = new Intent(this, NotificationService.class);
        // Fills in the server name, detail and flag right away, using saved server info when a
        // connection is still running.
        updateServerInfo();
    }

    private void bindListeners() {
        rateRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        menuRow.setOnClickListener(this);
        faqRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        closePopupIcon.setOnClickListener(this);
        upgradeRow.setOnClickListener(this);
        serverLocationLayout.setOnClickListener(this);
        vipIcon.setOnClickListener(this);
        setLeftIcon(R.drawable.ff, this);
        vpnController.setOnStateListener(new VpnStateListener(this));
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        // Static registration on the service; onDestroy removes this listener again.
        LocalVpnService.addOnStatusChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Kun.logEvent(Constants.EVENT_HOME_SHOW);
        launchingActivity = false;
        // created is true only on the first resume after onCreate and is cleared below, so this
        // resume ad is requested at most once per creation; later returns use onRestart.
        if (created && AppSettings.getInstance().shouldFetchOnStart()) {
            requestResumeAd();
        }
        AppSettings.getInstance().setAppStarted(true);
        // Each resume schedules one refresh run 30 seconds later, and onPause cancels it.
        scheduleStatusRefresh();
        paused = false;
        created = false;
        refreshPagerItems();
        requestStartupAds();
        requestVpnPermission();
        VpnManager.getInstance().refreshServerList();
        VpnManager.getInstance().registerIfNeeded();
        updateVipIcon();
        if (LocalVpnService.isRunning && !AppSettings.getInstance().isExitWhileConnected()) {
            // A running service without the exit-while-connected flag gets message 10086 sent at
            // once.
            uiHandler.sendEmptyMessage(10086);
        }
        // Runs only on the first resume after creation. setStatus(2) is called while startPending
        // is still true, so any onStatusChanged it triggers skips the rating prompt and keeps the
        // stored start time. If the app was left while connected, the running flag is cleared and
        // the disconnected view is shown instead.
        if (startPending) {
            if (LocalVpnService.isRunning) {
                if (!AppSettings.getInstance().isExitWhileConnected()) {
                    vpnController.getStatusView().setStatus(2);
                } else {
                    LocalVpnService.isRunning = false;
                    updateStatusViews(1);
                }
                startPending = false;
            } else {
                updateStatusViews(1);
                startPending = false;
            }
        }
        // NoticeDialog.isShowing keeps the dialog from stacking. It is set before show and reset
        // if show throws, so a later call can try again.
        if (!NetworkUtils.isNetworkAvailable() && !NoticeDialog.isShowing) {
            try {
                NoticeDialog.isShowing = true;
                new NoticeDialog().show(this.getFragmentManager(), Constants.TAG_NOTICE_DIALOG);
            } catch (Throwable e) {
                NoticeDialog.isShowing = false;
            }
        }
    }

    private void requestStartupAds() {
        // All five ad requests are skipped while AppSettings reports a connection.
        if (!AppSettings.getInstance().isConnected()) {
            requestStartupHomeAd();
            requestFeaturesAd();
            requestPromotionAd();
            requestStartupResumeAd();
            requestHomePageAd();
        }
    }

    private void scheduleStatusRefresh() {
        uiHandler.postDelayed(refreshTask, 30*1000);
    }

    private void requestPromotionAd() {
        AdClient.getInstance(this)
                .request(this, new AdRequestBuilder(this, Constants.REQUEST_PROMOTION).build(), new PromotionAdListener(this));
    }

    private void requestStartupResumeAd() {
        AdClient.getInstance(this)
                .request(this, new AdRequestBuilder(this, Constants.REQUEST_RESUME).build(), new StartupResumeAdListener(this));
    }

    private void requestHomePageAd() {
        AdClient.getInstance(this)
                .request(this, new AdRequestBuilder(this, Constants.REQUEST_PAGE).build(), new HomePageAdListener(this));
    }

    public static  boolean setLaunchingActivity(boolean launching) {
        // Returns its argument so the call can be used inside an expression.
        launchingActivity = launching;
        return launching;
    }

    private void refreshPagerItems() {
        // Keeps pageViews at one or two pages. Index 0 is never removed, and the connectedFragment
        // page is second only while disconnected with a page ad result present.
        boolean showAdPage = !AppSettings.getInstance().isConnected() && AdClient.getInstance(this).hasResult(Constants.REQUEST_PAGE);
        if (showAdPage) {
            // Drops the old second page so the add below never makes three pages.
            if (pageViews.size() == 2)
                pageViews.remove(1);
            pageViews.add(connectedFragment.getPageView());
            bannerLayout.setVisibility(View.VISIBLE);
            HomePagerAdapter.setPages(pagerAdapter, pageViews);
            viewPager.setAdapter(pagerAdapter);
            // AppFlags.serverPicked takes precedence and keeps page 0. Otherwise a running service
            // shows page 1. The indicators mirror the current page.
            if (AppFlags.serverPicked) {
                viewPager.setCurrentItem(0);
                leftIndicator.setBackgroundResource(R.drawable.br);
                rightIndicator.setBackgroundResource(R.drawable.bs);
            } else if (LocalVpnService.isRunning) {
                viewPager.setCurrentItem(1);
                leftIndicator.setBackgroundResource(R.drawable.bs);
                rightIndicator.setBackgroundResource(R.drawable.br);
            } else {
                viewPager.setCurrentItem(0);
                leftIndicator.setBackgroundResource(R.drawable.br);
                rightIndicator.setBackgroundResource(R.drawable.bs);
            }
        } else if (pageViews.size() != 2) {
            bannerLayout.setVisibility(View.GONE);
            HomePagerAdapter.setPages(pagerAdapter, pageViews);
            viewPager.setAdapter(pagerAdapter);
        } else if (AppSettings.getInstance().isConnected()) {
            pageViews.remove(1);
            bannerLayout.setVisibility(View.GONE);
            HomePagerAdapter.setPages(pagerAdapter, pageViews);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    private void updateVipIcon() {
        // Maps the stored server index to icons. 1, 2 and any value above 2 each set their own
        // image on both icons, while 0 or below hides the status icon and resets the VIP icon.
        boolean hasGrade = AppSettings.getInstance().getServerIndex() > 0;
        if (hasGrade) {
            statusIcon.setVisibility(View.VISIBLE);
            if (AppSettings.getInstance().getServerIndex() == 1) {
                statusIcon.setImageResource(R.drawable.f_);
                vipIcon.setImageResource(R.drawable.f_);
            } else if (AppSettings.getInstance().getServerIndex() == 2) {
                statusIcon.setImageResource(R.drawable.fb);
                vipIcon.setImageResource(R.drawable.fb);
            } else {
                statusIcon.setImageResource(R.drawable.fd);
                vipIcon.setImageResource(R.drawable.fd);
            }
        } else {
            statusIcon.setVisibility(View.GONE);
            vipIcon.setImageResource(R.drawable.g3);
        }
    }

    private void updateStatusViews(int status) {
        // Sets the status block for 0, 1 or 2, and any other value changes nothing. Case 1 resets
        // the timer text and removes pending 10086 messages; case 2 shows the time elapsed since
        // the stored start time.
        switch (status) {
            case 0:
                connectionInfoView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                serverDetailText.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                statusText.setText(R.string.cd);
                break;
            case 1:
                timeText.setVisibility(View.GONE);
                timeText.setText("00:00:00");
                if (uiHandler != null)
                    uiHandler.removeMessages(10086);
                connectionInfoView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                serverDetailText.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.cg);
                hintText.setText(R.string.ce);
                SpannableString sp = new SpannableString(getResources().getString(R.string.dl));
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionText.setText(sp);
                break;
            case 2:
                timeText.setVisibility(View.VISIBLE);
                String up = getResources().getString(R.string.bq);
                // start and now are both millisecond counts held as strings and passed to
                // formatDuration in that order; stopVpn stores "0" as the start time.
                String start = AppSettings.getInstance().getStartTime();
                String now = new Date().getTime() + "";
                timeText.setText(up + "\n" + AppUtils.formatDuration(start, now));
                String hint = getResources().getString(R.string.cf);
                SpannableString spannableString = new SpannableString(hint);
                // Bolds from just after the first "is" to the end, so if it starts at index 7,
                // bolding covers 9 onward. indexOf also matches "is" inside longer words, and
                // returns -1 when it is absent, which starts the bold at 1.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), hint.indexOf("is") + 2, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String prompt = getResources().getString(R.string.ce);
                String action = getResources().getString(R.string.bp);
                SpannableString actionSpan = new SpannableString(prompt + " " + action);
                // Bolds only action, which follows prompt and one space. A 7-character prompt puts
                // it at 8 to 8 plus the length of action.
                actionSpan.setSpan(new StyleSpan(Typeface.BOLD), prompt.length() + 1, prompt.length() + action.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                connectionInfoView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                serverDetailText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.bf);
                hintText.setText(spannableString);
                actionText.setText(actionSpan);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 3000 ms leave the screen: a press at 0 shows the hint toast, and a
        // second press at 2500 takes the else branch. The toast is skipped while paused, but the
        // press time is still recorded.
        if (now - lastBackPressTime > 3000) {
            if (!paused)
                Toast.makeText(this, R.string.d2, Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            int status = vpnController.getStatusView().getStatus();
            // For a status of 3 or more, it sets stopRequested so later connection results only
            // clear the running flag. It stores exit-while-connected for the next onResume, clears
            // the running flag and resets the status view before finishing.
            if (status >= 3) {
                this.stopRequested = true;
                AppSettings.getInstance().setExitWhileConnected(true);
                LocalVpnService.isRunning = false;
                vpnController.getStatusView().reset();
            } else {
                AppSettings.getInstance().setExitWhileConnected(false);
            }
            super.onBackPressed();
        }
    }

    private void requestStartupHomeAd() {
        AdClient.getInstance(this)
                .request(this, new AdRequestBuilder(this, Constants.REQUEST_HOME).build(), new StartupHomeAdListener(this));
    }

    private void requestConnectedHomeAd() {
        // Unlike requestStartupHomeAd, this one reports to ConnectedHomeAdListener and is skipped
        // while connected.
        if (!AppSettings.getInstance().isConnected())
            AdClient.getInstance(this)
                    .request(this, new AdRequestBuilder(this, Constants.REQUEST_HOME).build(), new ConnectedHomeAdListener(this));
    }

    private void requestFeaturesAd() {
        AdClient.getInstance(this)
                .request(this, new AdRequestBuilder(this, Constants.REQUEST_FEATURES).build(), new FeaturesAdListener(this));
    }

    private void requestResumeAd() {
        if (!AppSettings.getInstance().isConnected()) {
            AdClient.getInstance(this)
                    .request(this, new AdRequestBuilder(this, Constants.REQUEST_RESUME).build(), new ResumeAdListener(this));
        }
    }

    private void requestVpnPermission() {
        Intent intent = LocalVpnService.prepare(this);
        // A null intent skips the prompt. Once the user declines, the prompt is not repeated while
        // this activity lives.
        if (intent != null && !permissionDeclined) {
            // 1984 is the request code for the permission prompt made on each resume until the
            // user declines it.
            startActivityForResult(intent, 1984);
        }
    }

    private void showRatingMenuOrAd() {
        // Once rated, this path never shows the rating menu and requests the home ad instead.
        if (AppSettings.getInstance().isRated()) {
            requestConnectedHomeAd();
        } else {
            // The last check time is stored as a millisecond string and parsed here. Integer
            // division rounds down, so 24.9 hours counts as 24 and gives the ad, while 25 hours or
            // more shows the menu.
            long last = Long.valueOf(AppSettings.getInstance().getLastPromptCheckTime());
            long now = System.currentTimeMillis();
            long hours = (now - last) / (60 * 60 * 1000);
            if (hours > 24)
                bottomMenu.showMenu(menuView);
            else
                requestConnectedHomeAd();
        }
        // Recorded on every call, whichever branch ran, so the 24-hour window restarts each time.
        AppSettings.getInstance().setLastPromptCheckTime(System.currentTimeMillis() + "");
    }

    private void updateServerInfo() {
        // findServer runs before the empty check, so it also receives a null or empty name.
        ItemSummary info = ServerListManager.getInstance().findServer(selectedServer);
        if (!TextUtils.isEmpty(selectedServer)) {
            if (info != null && !TextUtils.isEmpty(info.getFlagUrl())) {
                Picasso.with(this).load(info.getFlagUrl()).into(flagImage);
            } else {
                flagImage.setImageResource(R.drawable.f0);
            }
            serverNameText.setText(selectedServer);
            serverDetailText.setText(ServerListManager.getInstance().getServerDetail(selectedServer));
        } else {
            // With no pick, a running service takes its name, detail and flag from what onDestroy
            // saved; otherwise the default name from R.string.dj and its detail are shown.
            if (LocalVpnService.isRunning) {
                if (!TextUtils.isEmpty(AppSettings.getInstance().getLastServerFlagUrl())) {
                    Picasso.with(this).load(AppSettings.getInstance().getLastServerFlagUrl()).into(flagImage);
                }
                String lastServerInfo = AppSettings.getInstance().getLastServerInfo();
                // The limit -1 keeps a trailing empty string, so "Name&" gives the name and an
                // empty detail.
                String[] parts = lastServerInfo.split("&", -1);
                serverNameText.setText(parts[0]);
                serverDetailText.setText(parts[1]);
            } else {
                flagImage.setImageResource(R.drawable.f0);
                serverNameText.setText(getString(R.string.dj));
                serverDetailText.setText(ServerListManager.getInstance().getServerDetail(getString(R.string.dj)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Items that start another screen set launchingActivity first, so onRestart skips the
        // resume ad on return. The share row and bottom-menu items other than feedback do not set
        // it.
        switch (v.getId()) {
            case R.id.im:
                Kun.logEvent(Constants.EVENT_MENU_CLICK);
                if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawers();
                else
                    drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.dy:
                Kun.logEventValue(Constants.EVENT_SHARE_CLICK, "0");
                // The share text ends with this app's package name.
                String content = getResources().getString(R.string.df) + getApplicationContext().getPackageName();
                AppUtils.shareText(this, content);
                break;
            case R.id.dz:
                Kun.logEvent(Constants.EVENT_RATE_CLICK);
                Intent marketIntent = new Intent();
                marketIntent.setAction(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(getString(R.string.dx)));
                launchingActivity = true;
                startActivity(marketIntent);
                break;
            case R.id.e0:
                Kun.logEventValue(Constants.EVENT_MENU_ROW_CLICK, "0");
                bottomMenu.showMenu(menuView);
                break;
            case R.id.e1:
                Kun.logEvent(Constants.EVENT_FAQ_CLICK);
                launchingActivity = true;
                Intent intent = new Intent(this, FaqActivity.class);
                intent.putExtra("sender", this.getClass().getSimpleName());
                startActivity(intent);
                break;
            case R.id.e2:
                launchingActivity = true;
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.gu:
                Kun.logEventValue(Constants.EVENT_RATE_DIALOG_CLICK, "1");
                // Rating is recorded before the store opens, whether or not the user goes on to
                // rate.
                AppSettings.getInstance().setRated(true);
                bottomMenu.dismiss();
                AppUtils.openAppStore(this);
                break;
            case R.id.gt:
                Kun.logEventValue(Constants.EVENT_RATE_DIALOG_CLICK, "0");
                bottomMenu.dismiss();
                Intent feedback = new Intent(this, FeedBackActivity.class);
                launchingActivity = true;
                startActivity(feedback);
                break;
            case R.id.gv:
                bottomMenu.dismiss();
                break;
            case R.id.dw:
                // The badge setting is cleared only once; here the badge is hidden with INVISIBLE,
                // while initViews uses GONE.
                if (AppSettings.getInstance().shouldShowUpgradeBadge()) {
                    AppSettings.getInstance().setShowUpgradeBadge(false);
                    vipBadge.setVisibility(View.INVISIBLE);
                }
                Kun.logEvent(Constants.EVENT_UPGRADE_CLICK);
                // Without a session key, the upgrade dialog is shown instead of the upgrade screen.
                if (TextUtils.isEmpty(AppSettings.getInstance().getSessionKey())) {
                    new UpgradeDialog().show(getFragmentManager(), Constants.TAG_UPGRADE_DIALOG);
                } else {
                    launchingActivity = true;
                    startActivity(new Intent(this, UpgradeToVipActivity.class));
                }
                break;
            case R.id.ip:
                // Logs the server index as the event value; the session-key check matches the
                // upgrade row.
                Kun.logEventValue(Constants.EVENT_VIP_ICON_CLICK, "" + AppSettings.getInstance().getServerIndex());
                if (TextUtils.isEmpty(AppSettings.getInstance().getSessionKey())) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog();
                    upgradeDialog.show(getFragmentManager(), Constants.TAG_UPGRADE_DIALOG);
                } else {
                    launchingActivity = true;
                    startActivity(new Intent(this, UpgradeToVipActivity.class));
                }
                break;
            case R.id.di:
                launchingActivity = true;
                // The picked server comes back through onActivityResult.
                startActivityForResult(new Intent(this, ServerLocationActivity.class), 2345);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // paused is cleared because the activity is coming back to the front.
        paused = false;
        // A refused 1984 prompt sets permissionDeclined, which stops requestVpnPermission from
        // asking again.
        if (requestCode == 1984 && resultCode != RESULT_OK)
            permissionDeclined = true;
        // When the 1985 prompt from restartVpn is accepted, startVpn runs unless a retry chain is
        // already running; a refusal does nothing more.
        if (requestCode == 1985) {
            if (resultCode == RESULT_OK) {
                if (!retrying)
                    startVpn();
            }
        } else if (resultCode == 2345) {
            selectedServer = data.getStringExtra(Constants.EXTRA_SERVER_NAME);
            if (LocalVpnService.isRunning) {
                if (!serverNameText.getText().toString().equals(selectedServer))
                    restartVpn();
            } else {
                restartVpn();
            }
        }
    }

    private void restartVpn() {
        // updateServerInfo must run first, because startVpn reads the server name from
        // serverNameText to look up its token.
        updateServerInfo();
        AppSettings.getInstance().setExitWhileConnected(false);
        viewPager.setCurrentItem(0);
        updateStatusViews(1);
        if (NetworkUtils.isNetworkAvailable()) {
            // With a network, the notification service stops and stopTime marks the start of the
            // connect timing that onConnectionResult logs.
            stopService(notificationIntent);
            stopTime = System.currentTimeMillis();
            vpnController.getStatusView().showConnecting();
        }
        LocalVpnService.isRunning = false;
        Intent intent = LocalVpnService.prepare(this);
        // A null intent means no prompt is needed, so startVpn runs at once unless a retry chain
        // is running.
        if (intent == null) {
            if (!retrying)
                startVpn();
        } else {
            startActivityForResult(intent, 1985);
        }
    }

    private void startVpn() {
        boolean available = NetworkUtils.isNetworkAvailable();
        // Without a network it shows the notice dialog and logs result 2.
        if (!available && !NoticeDialog.isShowing) {
            try {
                NoticeDialog.isShowing = true;
                new NoticeDialog().show(this.getFragmentManager(), Constants.TAG_NOTICE_DIALOG);
            } catch (Throwable e) {
                NoticeDialog.isShowing = false;
            }
            Kun.logEventValue(Constants.EVENT_CONNECT_RESULT, "2");
        } else {
            // With no session host yet, it submits the token for the shown server, and nothing
            // happens while paused. The first attempt records connectStartTime, and each later
            // call posts a ConnectRetryTask one second out. After more than 30 seconds since that
            // first attempt, it shows a toast, logs the failure reasons, clears retrying and
            // resets the status view.
            if (ConnectionState.activeSession == null || TextUtils.isEmpty(ConnectionState.activeSession.getHost())) {
                if (!paused) {
                    String name = serverNameText.getText().toString();
                    String token = ServerListManager.getInstance().getServerToken(name);
                    VpnManager.getInstance().submitToken(token);
                    if (!retrying)
                        connectStartTime = System.currentTimeMillis();
                    if (System.currentTimeMillis() - connectStartTime > 30 * 1000) {
                        Toast.makeText(this, getString(R.string.cx), Toast.LENGTH_SHORT).show();
                        Kun.logEventValue(Constants.EVENT_CONNECT_RESULT, "0");
                        if (ServerListManager.getInstance().getServers().size() == 0) {
                            Kun.logEventValue(Constants.EVENT_CONNECT_FAIL_REASON, "0");
                        }
                        if (ConnectionState.activeSession == null || TextUtils.isEmpty(ConnectionState.activeSession.getHost())) {
                            Kun.logEventValue(Constants.EVENT_CONNECT_FAIL_REASON, "1");
                        }
                        retrying = false;
                        vpnController.getStatusView().reset();
                    } else {
                        retrying = true;
                        uiHandler.postDelayed(new ConnectRetryTask(this), 1 * 1000);
                    }
                }
            } else {
                // With a host present, the server info is refreshed only when nothing was picked.
                if (TextUtils.isEmpty(selectedServer)) {
                    updateServerInfo();
                }
                LocalVpnService.proxyUrl = String.format("ss://%s:%s@%s:%s",
                        ConnectionState.activeSession.getMethod(),
                        ConnectionState.activeSession.getPassword(),
                        ConnectionState.activeSession.getHost(),
                        ConnectionState.activeSession.getPort());
                startService(new Intent(this, LocalVpnService.class));
            }
        }
    }

    private void stopVpn() {
        // The start time is reset to "0", which case 2 of updateStatusViews reads as its start.
        retrying = false;
        LocalVpnService.isRunning = false;
        vpnController.getStatusView().setStatus(1);
        VpnManager.getInstance().reportConnection();
        stopService(notificationIntent);
        AppSettings.getInstance().setStartTime("0");
    }

    private void toggleConnection() {
        // A connection ends at once; a new one goes through TipDialog, whose callback is built
        // with this activity.
        if (AppSettings.getInstance().isConnected()) {
            stopVpn();
        } else {
            TipDialog tipDialog = new TipDialog();
            tipDialog.setCallback(new DialogCallback(this));
            tipDialog.show(this.getFragmentManager(), Constants.TAG_TIP_DIALOG);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused stops startVpn from retrying and onBackPressed from showing its toast. Clearing
        // retrying makes the next connect begin a new 30-second window.
        paused = true;
        retrying = false;
        try {
            uiHandler.removeCallbacks(refreshTask);
        } catch (Throwable ignore) {
        }
        // Cleared so the next refreshPagerItems picks the page from the running state.
        AppFlags.serverPicked = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.paused = false;
        // Skips the resume ad when this activity itself launched the screen the user is returning
        // from.
        if (!launchingActivity)
            requestResumeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the service is not running, session state and saved server info are cleared. When
        // it is running, the shown name and detail are saved as "name&detail" so updateServerInfo
        // can restore them after a recreate.
        LocalVpnService.removeOnStatusChangedListener(this);
        if (!LocalVpnService.isRunning) {
            ConnectionState.activeSession = null;
            ConnectionState.pendingSession = null;
            ConnectionState.lastSession = null;
            ConnectionState.activeServer = null;
            AppSettings.getInstance().setLastServerState("");
            AppSettings.getInstance().setLastServerInfo("");
            AppSettings.getInstance().setLastServerFlagUrl("");
        } else {
            String lastServerInfo = serverNameText.getText().toString() + "&" + serverDetailText.getText().toString();
            AppSettings.getInstance().setLastServerInfo(lastServerInfo);
            // The default server name saves an empty flag URL, and so does a server that
            // findServer does not know.
            if (getString(R.string.dj).equals(serverNameText.getText().toString())) {
                AppSettings.getInstance().setLastServerFlagUrl("");
            } else {
                ItemSummary info = ServerListManager.getInstance().findServer(serverNameText.getText().toString());
                AppSettings.getInstance().setLastServerFlagUrl(info == null ? "" : info.getFlagUrl());
            }
        }
        // Removes both pending message codes so the handler does not deliver them after
        // destruction.
        uiHandler.removeMessages(10087);
        uiHandler.removeMessages(10086);
    }

    @Override
    public void onStatusChanged(int status) {
        // Status 3 shows view 0, status 2 shows the connected view and status 1 shows the
        // disconnected view; other values are ignored.
        if (status == 3) {
            updateStatusViews(0);
        } else if (status == 2) {
            // Outside the first-resume case, a fresh connection shows the rating menu or ad and
            // stores the current time as the start time.
            if (!startPending) {
                showRatingMenuOrAd();
                AppSettings.getInstance().setStartTime("" + new Date().getTime());
            }
            startPending = false;
            updateStatusViews(2);
            String title = ConnectionState.activeServer == null ? getString(R.string.dj) : ConnectionState.activeServer.getName();
            notificationIntent.putExtra("title", title);
            startService(notificationIntent);
            // With the ad page present, the pager moves to page 1 while the service runs and to
            // page 0 otherwise, and the indicators follow.
            if (pageViews.size() == 2) {
                bannerLayout.setVisibility(View.VISIBLE);
                if (LocalVpnService.isRunning) {
                    viewPager.setCurrentItem(1);
                    leftIndicator.setBackgroundResource(R.drawable.bs);
                    rightIndicator.setBackgroundResource(R.drawable.br);
                } else {
                    viewPager.setCurrentItem(0);
                    leftIndicator.setBackgroundResource(R.drawable.br);
                    rightIndicator.setBackgroundResource(R.drawable.bs);
                }
            }
            if (uiHandler != null)
                uiHandler.removeMessages(10086);
            // Any earlier 10086 is removed first so only one is pending, and a new one is sent a
            // second later.
            uiHandler.sendEmptyMessageDelayed(10086, 1000);
        } else if (status == 1) {
            updateStatusViews(1);
            uiHandler.removeMessages(10086);
        }
    }

    @Override
    public void onConnectionResult(String action, Boolean success) {
        // A network-check action only shows the notice dialog when offline; every other action is
        // treated as a connect result.
        if (action.equals(Constants.ACTION_NETWORK_CHECK)) {
            if (!NetworkUtils.isNetworkAvailable() && !NoticeDialog.isShowing) {
                try {
                    NoticeDialog.isShowing = true;
                    new NoticeDialog().show(this.getFragmentManager(), Constants.TAG_NOTICE_DIALOG);
                } catch (Throwable e) {
                    NoticeDialog.isShowing = false;
                }
            }
        } else {
            // After a back-press exit, results only clear the running flag.
            if (stopRequested) {
                LocalVpnService.isRunning = false;
            } else {
                if (success) {
                    Kun.logEventValue(Constants.EVENT_CONNECT_RESULT, "1");
                    // A result 1200 ms after the stop logs "3" and delays 10087 by 1800 ms, so it
                    // fires no sooner than 3 seconds after the stop. A result 4500 ms after the
                    // stop logs "4" and sends 10087 at once.
                    elapsedMillis = (int) (System.currentTimeMillis() - stopTime);
                    if (uiHandler != null)
                        uiHandler.removeMessages(10087);
                    if (elapsedMillis <= 3000) {
                        Kun.logEventValue(Constants.EVENT_CONNECT_TIME, "3");
                        uiHandler.sendEmptyMessageDelayed(10087, 3 * 1000 - elapsedMillis);
                    } else {
                        Kun.logEventValue(Constants.EVENT_CONNECT_TIME, "" + elapsedMillis / 1000);
                        uiHandler.sendEmptyMessage(10087);
                    }
                    // After a success, the active session's token is submitted when a session
                    // exists.
                    if (ConnectionState.activeSession != null) {
                        VpnManager.getInstance().submitToken(ConnectionState.activeSession.getToken());
                    }
                }
            }
        }
    }

    @Override
    public void onMessage(String message) {

    }

}
