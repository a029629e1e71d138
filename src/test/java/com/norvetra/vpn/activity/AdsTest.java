/*
 * Tests which ad placements load, and where their ads appear, for a free user and for a VIP user.
 * It drives StartActivity, MainActivity, ServerLocationActivity and PauseAdActivity under
 * Robolectric and moves the looper clock forward with idle. Ad loads are counted from the log
 * lines under the "Analytics" tag. AdClient and ServerListManager are singletons that outlive a
 * single test, so setUp clears them before each one. The VIP test registers one purchase with both
 * ServerProbe and BackendServer, and clears it in a finally block so later tests run as a free
 * user again.
 */
package com.norvetra.vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freevpn.flash.contect.R;

import net.brimeza.AppSettings;
import net.brimeza.Constants;
import net.brimeza.AdClient;
import net.brimeza.ServerInfo;
import net.brimeza.ServerProbe;
import net.brimeza.backend.BackendServer;
import net.brimeza.ServerListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The ads a free user sees, and none for a VIP user. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static AdClient ads() {
        // Each call returns the same instance for the application, so cached results carry over
        // from one test to the next unless setUp resets them.
        return AdClient.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int bg(View v) {
        // Returns the resource id the view's background drawable was created from. That lets the
        // indicator dots be compared by drawable resource (br or bs) rather than by drawable
        // object.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    // The ad shown in a container: its title view, bound by the request's view binder.
    private static String adTitle(ViewGroup box) {
        // Exactly one child is allowed. A rebind that added a second ad instead of replacing the
        // first would fail here before the title is read.
        assertEquals(1, box.getChildCount());
        return ((TextView) box.getChildAt(0).findViewById(R.id.fa)).getText().toString();
    }

    private static long loaded(String placement) {
        // Counts the log messages equal to EVENT_AD_LOADED + "=" + placement. For example, a
        // second home load makes the count for REQUEST_HOME go from 1 to 2.
        return ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.msg.equals(Constants.EVENT_AD_LOADED + "=" + placement)).count();
    }

    @Before
    public void setUp() {
        // Runs before every test, because the singletons keep their state between tests that run
        // in the same process.
        ads().reset();
        ServerListManager.getInstance().setList(null);
    }

    @Test
    public void splashPreloadsBothPlacementsBeforeHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Both results already exist right after setup, before any looper time has passed. The
        // start activity only starts 2000 ms later, so the preload comes before the home screen.
        assertTrue(ads().hasResult(Constants.START_AD_PLACEMENT));
        assertTrue(ads().hasResult(Constants.NATIVE_AD_PLACEMENT));
        assertNull(shadowOf(start).getNextStartedActivity());
        idle(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeGetsTheAdPageAndSwipingMovesTheIndicators() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewPager pager = main.findViewById(R.id.dl);
        View left = main.findViewById(R.id.dn);
        View right = main.findViewById(2131689634);
        // Two pages here, against one in the VIP case, which shows the ad page is the one added
        // for free users.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dm).getVisibility());
        // br marks the dot of the current page and bs the other dot. Moving to page 1 and back
        // swaps them each time.
        assertEquals(R.drawable.br, bg(left));
        assertEquals(R.drawable.bs, bg(right));
        // Container j1 on the connected fragment's page must hold exactly one ad, and that ad's
        // title must not be empty.
        assertFalse(adTitle(MainActivity.getConnectedFragment(main).getPageView().findViewById(R.id.j1)).isEmpty());
        pager.setCurrentItem(1);
        assertEquals(R.drawable.bs, bg(left));
        assertEquals(R.drawable.br, bg(right));
        pager.setCurrentItem(0);
        assertEquals(R.drawable.br, bg(left));
        // A later resume (the result is known) replaces the ad page instead of adding a third.
        home.pause().resume();
        // idle(0) runs only the tasks already due, which lets the work posted by the resume finish
        // before the page count is read.
        idle(0);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void homePlacementsRunThroughTheirListeners() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        for (String p : new String[] {Constants.REQUEST_PROMOTION, Constants.REQUEST_RESUME,
                Constants.REQUEST_HOME, Constants.REQUEST_FEATURES}) {
            // The placement is passed as the assertion message, so a failure names the placement
            // whose count is wrong.
            assertEquals(p, 1, loaded(p));
        }
        // A connection made by the user (rated: no rating menu) fetches the home ad again.
        AppSettings.getInstance().setRated(true);
        // Status 2 is reported to the activity directly, so no VPN has to run. The home count
        // going from 1 to 2 shows one more load.
        home.get().onStatusChanged(2);
        idle(0);
        assertEquals(2, loaded(Constants.REQUEST_HOME));
        // Coming back from outside the app opens the pause ad screen.
        home.pause().stop().restart().start().resume();
        idle(0);
        Intent next;
        boolean pauseAd = false;
        // Every started activity is drained, because the pause ad screen need not be the first one
        // started. An intent with no component counts as a non-match rather than throwing.
        while ((next = shadowOf(home.get()).getNextStartedActivity()) != null) {
            pauseAd |= PauseAdActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName());
        }
        assertTrue(pauseAd);
    }

    @Test
    public void serverListHeaderShowsTheAdAndKeepsItOnRebind() {
        ServerLocationActivity screen = Robolectric.buildActivity(ServerLocationActivity.class).setup().get();
        // 100 ms of looper time lets the list bind its rows before the header is looked up.
        idle(100);
        RecyclerView list = screen.findViewById(R.id.ea);
        ViewGroup box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.df);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(adTitle(box).isEmpty());
        View ad = box.getChildAt(0);
        // A refresh rebinds every row; the header keeps the ad it shows.
        screen.findViewById(R.id.e8).performClick();
        idle(100);
        box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.df);
        // assertSame requires the very view object shown before the refresh, not a new ad that
        // happens to have the same title.
        assertSame(ad, box.getChildAt(0));
    }

    @Test
    public void pauseAdScreenShowsTheAdUnderItsTitleBarAndBackFinishes() {
        PauseAdActivity screen = Robolectric.buildActivity(PauseAdActivity.class).setup().get();
        ViewGroup box = screen.findViewById(R.id.df);
        assertFalse(adTitle(box).isEmpty());
        // The container's top is equal to the title bar's bottom, so the ad sits directly under
        // the title bar.
        assertEquals(screen.findViewById(R.id.dd).getBottom(), box.getTop());
        // Exactly one native load, counted from setUp's reset, comes from opening this screen.
        assertEquals(1, loaded(Constants.NATIVE_AD_PLACEMENT));
        screen.findViewById(R.id.de).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vipUserIsServedNoAd() throws Exception {
        // A VIP user: the store and the backend know the purchase; the flag is stored from before.
        BackendServer backend = new BackendServer().start();
        ServerInfo vip = new ServerInfo(Constants.SKU_1_MONTH, "order-1", "app", "", 1L, 0, "", "", "", "token-1", true);
        ServerProbe.grantPurchaseForTest(vip);
        BackendServer.issuePurchase(vip);
        AppSettings.getInstance().setConnected(true);
        try {
            runAsVip();
            // The purchase check (a worker thread) ends before the test does: it keeps the VIP flag.
            for (int i = 0; i < 100 && AppSettings.getInstance().getServerIndex() != 1; i++) {
                idle(50);
                Thread.sleep(50);
            }
            assertEquals(1, AppSettings.getInstance().getServerIndex());
            assertTrue(AppSettings.getInstance().isConnected());
        } finally {
            // Runs even when an assertion fails. This keeps the purchase from making later tests
            // VIP, and stops the backend.
            BackendServer.clearPurchases();
            ServerProbe.clearPurchases();
            backend.stop();
        }
    }

    private void runAsVip() {
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(ServerLocationActivity.class).setup();
        idle(100);
        // After all three screens have been set up and 100 ms have passed, none of these
        // placements has a result for a VIP user.
        for (String p : new String[] {Constants.START_AD_PLACEMENT, Constants.NATIVE_AD_PLACEMENT,
                Constants.REQUEST_PAGE, Constants.REQUEST_HOME, Constants.REQUEST_PROMOTION,
                Constants.REQUEST_RESUME, Constants.REQUEST_FEATURES, Constants.SERVER_LIST_AD_PLACEMENT}) {
            assertFalse(p, ads().hasResult(p));
        }
        // One page with the indicator row gone, which is the reverse of the free user's two pages
        // with a visible indicator.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.dl)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.dm).getVisibility());
    }
}
