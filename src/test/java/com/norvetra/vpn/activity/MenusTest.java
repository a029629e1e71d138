/*
 * Tests the home screen's drawer, its rows, the rating menu and the screens they open. Each test
 * clicks views in a freshly set-up MainActivity, takes the intent it started, and builds the named
 * activity from that intent with open. reset clears the static VPN and dialog state that carries
 * over between tests. Animations are moved forward by hand: slide pumps the drawer's scroller,
 * frames advances the looper 16 ms at a time, and scales records the scale calls a view makes when
 * it draws.
 */
package com.norvetra.vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.vpn.core.LocalVpnService;
import com.norvetra.vpn.view.CircleLoadingView;
import com.norvetra.vpn.view.LoadingView;

import net.brimeza.AppSettings;
import net.brimeza.ConnectionState;
import net.brimeza.NoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The home screen's drawer, its rows, the rating menu and the small screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void reset() {
        LocalVpnService.isRunning = false;
        ConnectionState.activeSession = null;
        ConnectionState.activeServer = null;
        NoticeDialog.isShowing = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainActivity home() {
        // Each call builds a new activity, so no state carries over from an earlier call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent next(Activity a) {
        // Consumes the intent it returns, so the next call gets the next started activity.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the target class first, so an intent to the wrong screen fails with both class
        // names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Robolectric draws no frames: pump the drawer's slide as each frame's draw pass would. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms, about 960 ms of looper time. computeScroll moves the drawer one step
        // for each frame.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void menuIconOpensAndClosesTheDrawer() {
        MainActivity main = home();
        DrawerLayout drawer = main.findViewById(R.id.dh);
        main.findViewById(R.id.im).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        main.findViewById(R.id.im).performClick();
        slide(drawer);
        // isDrawerVisible being false means the drawer is fully closed, not just no longer open.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void rateAndShareRows() {
        MainActivity main = home();
        main.findViewById(R.id.dz).performClick();
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the address held in string dx.
        assertEquals(main.getString(R.string.dx), rate.getDataString());

        main.findViewById(R.id.dy).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is string df followed by the package name.
        assertEquals(main.getString(R.string.df) + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingMenuFromTheDrawerRow() {
        MainActivity main = home();
        main.findViewById(R.id.e0).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // gv only closes the menu. The same dialog object is shown again at each later click on
        // e0.
        menu.findViewById(R.id.gv).performClick();
        assertFalse(menu.isShowing());

        main.findViewById(R.id.e0).performClick();
        assertTrue(menu.isShowing());
        // gt closes the menu and opens the feedback screen.
        menu.findViewById(R.id.gt).performClick();
        assertFalse(menu.isShowing());
        open(FeedBackActivity.class, next(main));

        main.findViewById(R.id.e0).performClick();
        // gu marks the app as rated and opens the store page for this package.
        menu.findViewById(R.id.gu).performClick();
        assertFalse(menu.isShowing());
        assertTrue(AppSettings.getInstance().isRated());
        assertEquals("market://details?id=" + main.getPackageName(), next(main).getDataString());
    }

    @Test
    public void ratingMenuAfterAConnectionOncePerDayUntilRated() {
        // A static status value is cleared before the screen is built, because it persists between
        // tests.
        CircleLoadingView.setStatusValue(0);
        CircleLoadingView status = MainActivity.getVpnController(home()).getStatusView();
        // Never prompted before: the first connection prompts.
        status.setStatus(2);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.onBackPressed();
        assertFalse(menu.isShowing());
        // Prompted just now: the next connection does not prompt.
        status.setStatus(1);
        status.setStatus(2);
        assertFalse(menu.isShowing());
        // Over 24 h later it prompts again.
        AppSettings.getInstance().setLastPromptCheckTime("" + (System.currentTimeMillis() - 25 * 3600 * 1000L));
        status.setStatus(1);
        status.setStatus(2);
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.gu).performClick();
        // Rated: never again.
        AppSettings.getInstance().setLastPromptCheckTime("0");
        status.setStatus(1);
        status.setStatus(2);
        assertFalse(menu.isShowing());
    }

    @Test
    public void restoringARunningConnectionDoesNotPrompt() {
        CircleLoadingView.setStatusValue(0);
        LocalVpnService.isRunning = true;
        AppSettings.getInstance().setLastServerInfo("Server&Detail");
        MainActivity main = home();
        assertEquals(2, MainActivity.getVpnController(main).getStatusView().getStatus());
        // With isRunning set and server info stored, the screen comes back at status 2. A null
        // latest dialog means no dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void faqAboutFeedbackAndTermsScreensOpen() {
        MainActivity main = home();
        main.findViewById(R.id.e1).performClick();
        Intent faqIntent = next(main);
        // The FAQ intent carries "MainActivity" as its sender extra.
        assertEquals("MainActivity", faqIntent.getStringExtra("sender"));
        FaqActivity faq = open(FaqActivity.class, faqIntent);
        assertEquals(faq.getString(R.string.e3), ((TextView) faq.findViewById(R.id.j9)).getText().toString());

        UpgradeToVipActivity upgrade = Robolectric.buildActivity(UpgradeToVipActivity.class).setup().get();
        // The upgrade screen's ek view also opens the FAQ screen.
        upgrade.findViewById(R.id.ek).performClick();
        open(FaqActivity.class, next(upgrade));

        main.findViewById(R.id.e2).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, next(main));
        assertEquals(about.getString(R.string.e4), ((TextView) about.findViewById(R.id.ja)).getText().toString());
        about.findViewById(R.id.jb).performClick();
        open(TermsActivity.class, next(about));

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.jc)).setText("Works well");
        // jd sends a mail intent to string e5 with the typed text as its body, and then the screen
        // finishes.
        feedback.findViewById(R.id.jd).performClick();
        Intent mail = next(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + feedback.getString(R.string.e5), mail.getDataString());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    /** Runs n frames of 16 ms, one at a time. */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            idle(16);
        }
    }

    /** The dot scales the indicator draws now. */
    private static String scales(View dots) {
        StringBuilder drawn = new StringBuilder();
        // The Canvas subclass records each scale call's x factor in order, separated by spaces, so
        // two snapshots can be compared.
        dots.draw(new Canvas() {
            @Override
            public void scale(float sx, float sy) {
                drawn.append(sx).append(' ');
            }
        });
        return drawn.toString();
    }

    @Test
    public void termsPageLoadsWithTheIndicatorThenShows() {
        // Frames come only as the clock is advanced below (Robolectric caps endless animations).
        ShadowChoreographer.setPaused(true);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        LoadingView loading = terms.findViewById(R.id.ei);
        WebView web = terms.findViewById(R.id.eh);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(terms.getString(R.string.d3), shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The indicator's dots shrink and grow in turn while the page loads.
        View dots = loading.findViewById(R.id.hf);
        // 20 frames let the dots be laid out and shown. 10 more frames, 160 ms, must change the
        // scales they draw.
        frames(20);
        assertTrue(dots.isShown() && dots.getWidth() > 0);
        String before = scales(dots);
        frames(10);
        assertFalse(before.equals(scales(dots)));
        // Links stay on the page; the page shows when it has loaded.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/other"));
        // Finishing the page swaps the loading view for the page.
        shadowWeb.getWebViewClient().onPageFinished(web, terms.getString(R.string.d3));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // A failed image keeps the page; a failed page shows the offline view.
        shadowWeb.getWebViewClient().onReceivedError(web, request(false), ERROR);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.ed).getVisibility());
        shadowWeb.getWebViewClient().onReceivedError(web, request(true), ERROR);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.ed).getVisibility());
    }

    /**
     * The same host-lookup error is used for both frames.
     */
    private static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "host lookup"; }
    };

    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.example.com/a.png"); }
            // Only this value changes between the two requests. The URL and the other fields stay
            // fixed.
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void termsOfflineShowsTheOfflineView() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network when the screen is created, it shows the offline view, hides the page
        // and the loader, and loads no address.
        shadowOf(cm).setActiveNetworkInfo(null);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.ed).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.eh).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.ei).getVisibility());
        assertNull(shadowOf((WebView) terms.findViewById(R.id.eh)).getLastLoadedUrl());
        // Retry loads the page once the network is back.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // eg retries. With the network back, the offline view hides, the loader shows, and the
        // terms address is loaded.
        terms.findViewById(R.id.eg).performClick();
        assertEquals(View.GONE, terms.findViewById(R.id.ed).getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.ei).getVisibility());
        assertEquals(terms.getString(R.string.d3), shadowOf((WebView) terms.findViewById(R.id.eh)).getLastLoadedUrl());
    }
}
