/*
 * Robolectric tests cover the upgrade flow: MainActivity's entry points and badge,
 * UpgradeToVipActivity's plan and level views, the analytics events that plan taps log, and how a
 * purchase turns VIP on or ends it. setVip() writes VIP state straight into AppSettings, while
 * purchases are put into ServerProbe and BackendServer and then applied through
 * VpnManager.refreshServerList(). events() reads logged events back from ShadowLog under the
 * "Analytics" tag. waitFor() sleeps and idles the main looper for up to 10 s. reset() and
 * clearPurchases() clear the static state that tests would otherwise share.
 */
package com.norvetra.vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.freevpn.flash.contect.R;

import net.brimeza.AppSettings;
import net.brimeza.Constants;
import net.brimeza.ServerHolder;
import net.brimeza.ServerInfo;
import net.brimeza.ServerProbe;
import net.brimeza.VpnManager;
import net.brimeza.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The upgrade screen, the billing stand-in's answers and the VIP state. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Started once for the class; only purchases given to issuePurchase pass its check, as the two
     * purchase tests show.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void reset() {
        // Both are static and outlive each test, so they are cleared before the next test starts.
        ServerHolder.current = null;
        VpnManager.getInstance().setUpdateListener(null);
    }

    @After
    public void clearPurchases() {
        // @After runs even when a test fails, so purchases granted or issued in one test are never
        // seen by the next.
        ServerProbe.clearPurchases();
        BackendServer.clearPurchases();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        // Only the message text is kept, in log order, so tests compare events by position.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    private static int iconOf(Activity activity, int id) {
        // Icons are compared by the resource id Robolectric recorded when the drawable was
        // created, not by their pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // Bounded wait for the worker threads and the backend, idling the main looper.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // idle() runs only work that is already due and never moves the clock, so this loop
            // waits on threads and the backend, not on posted delays.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last check after the deadline fails the test if the condition never came true.
        assertTrue(done.getAsBoolean());
    }

    private static void setVip(int level) {
        // Level 0 means not VIP; any positive level also sets the connected flag, and the level is
        // stored as the server index, which the icon tests map to one drawable per level.
        AppSettings.getInstance().setConnected(level > 0);
        AppSettings.getInstance().setServerIndex(level);
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started, and null means none was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeOpensUpgradeScreenAndClearsBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.findViewById(R.id.dx);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Clearing drops activities started during setup, so startedClass sees only what the taps
        // start.
        shadowOf(main).clearNextStartedActivities();
        // No session key yet: the upgrade dialog instead of the screen.
        main.findViewById(R.id.dw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertNotNull(main.getFragmentManager().findFragmentByTag(Constants.TAG_UPGRADE_DIALOG));
        assertNull(startedClass(main));

        AppSettings.getInstance().setSessionKey("key");
        main.findViewById(R.id.dw).performClick();
        assertEquals(UpgradeToVipActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.ip).performClick();
        assertEquals(UpgradeToVipActivity.class.getName(), startedClass(main));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // A new MainActivity shows the badge GONE rather than INVISIBLE, so the cleared badge is
        // remembered beyond the view of the first instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.dx).getVisibility());
    }

    @Test
    public void freeUserSeesPlansVipUserSeesLevelIcon() {
        ActivityController<UpgradeToVipActivity> screen = Robolectric.buildActivity(UpgradeToVipActivity.class).setup();
        UpgradeToVipActivity upgrade = screen.get();
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.em).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.ew).getVisibility());
        // These prices are what a user who is not VIP sees.
        assertEquals("$9.99/month", ((TextView) upgrade.findViewById(R.id.ep)).getText().toString());
        assertEquals("$7.99/month", ((TextView) upgrade.findViewById(R.id.er)).getText().toString());
        assertEquals("$4.99/month", ((TextView) upgrade.findViewById(R.id.eu)).getText().toString());

        int[] icons = {R.drawable.fa, R.drawable.fc, R.drawable.fe};
        for (int level = 1; level <= 3; level++) {
            setVip(level);
            // Pausing and resuming makes the screen read the level again, so one activity serves
            // all three levels.
            screen.pause().resume();
            assertEquals(View.GONE, upgrade.findViewById(R.id.em).getVisibility());
            assertEquals(View.VISIBLE, upgrade.findViewById(R.id.ew).getVisibility());
            // Level n maps to icons[n - 1]: level 1 shows fa, level 2 fc and level 3 fe.
            assertEquals(icons[level - 1], iconOf(upgrade, R.id.ey));
        }
    }

    @Test
    public void eachPlanTapLogsItsEventsAndEndsUnpaid() {
        UpgradeToVipActivity upgrade = Robolectric.buildActivity(UpgradeToVipActivity.class).setup().get();
        int[] buttons = {R.id.eo, R.id.eq, R.id.et};
        String[] plans = {"1_month", "3_months", "12_months"};
        // The selected plan value is the month count, so the three buttons select 1, 3 and 12.
        int[] values = {1, 3, 12};
        for (int i = 0; i < 3; i++) {
            // Clearing the log before each tap makes events() hold only that tap's entries.
            ShadowLog.clear();
            upgrade.findViewById(buttons[i]).performClick();
            assertEquals(values[i], UpgradeToVipActivity.getSelectedPlan(upgrade));
            List<String> events = events();
            assertEquals("plan_" + plans[i] + "_click", events.get(0));
            assertEquals("plan_" + plans[i] + "_failed", events.get(1));
            // With no purchase granted, each tap logs exactly a click and then a failure, and the
            // user stays free throughout.
            assertEquals(2, events.size());
        }
        assertFalse(AppSettings.getInstance().isConnected());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.em).getVisibility());
    }

    @Test
    public void grantedPurchaseMakesUserVip() throws Exception {
        final UpgradeToVipActivity upgrade = Robolectric.buildActivity(UpgradeToVipActivity.class).setup().get();
        upgrade.findViewById(R.id.eq).performClick();
        // The tap alone grants nothing; VIP comes only from the purchase below.
        assertFalse(AppSettings.getInstance().isConnected());

        ServerInfo purchase = new ServerInfo(Constants.SKU_3_MONTHS, "order-1", upgrade.getPackageName(), "",
                1L, 0, "", "", "", "token-1", true);
        // The purchase is both issued by the backend and granted to the probe, and the next test
        // shows that a grant alone ends VIP instead.
        BackendServer.issuePurchase(purchase);
        ServerProbe.grantPurchaseForTest(purchase);
        // The refresh finishes asynchronously, so the test waits for the VIP dialog before
        // checking anything.
        VpnManager.getInstance().refreshServerList();
        waitFor(() -> upgrade.getFragmentManager().findFragmentByTag(Constants.TAG_VIP_DIALOG) != null);

        assertTrue(AppSettings.getInstance().isConnected());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.ew).getVisibility());
        // A 3-month purchase lands on level 2, whose icon is fc.
        assertEquals(R.drawable.fc, iconOf(upgrade, R.id.ey));
        assertTrue(events().contains(Constants.EVENT_VIP_ACTIVATED));
        DialogFragment dialog = (DialogFragment) upgrade.getFragmentManager().findFragmentByTag(Constants.TAG_VIP_DIALOG);
        assertTrue(dialog.getDialog().isShowing());
        // After the dialog's button is clicked and the looper idles, the tag no longer finds the
        // fragment, so the fragment is removed, not just hidden.
        dialog.getDialog().findViewById(R.id.iz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(upgrade.getFragmentManager().findFragmentByTag(Constants.TAG_VIP_DIALOG));
    }

    @Test
    public void purchaseTheBackendDidNotIssueEndsVip() throws Exception {
        // The user starts as VIP level 1, so the test can see the refresh take VIP away.
        setVip(1);
        final UpgradeToVipActivity upgrade = Robolectric.buildActivity(UpgradeToVipActivity.class).setup().get();
        upgrade.findViewById(R.id.eo).performClick();
        // The log is cleared after the plan tap so the final check sees only what the refresh
        // logs.
        ShadowLog.clear();
        // This purchase is granted to the probe but was never given to the backend.
        ServerProbe.grantPurchaseForTest(new ServerInfo(Constants.SKU_1_MONTH, "order-2", upgrade.getPackageName(), "",
                1L, 0, "", "", "", "forged", true));
        VpnManager.getInstance().refreshServerList();
        waitFor(() -> upgrade.findViewById(R.id.em).getVisibility() == View.VISIBLE);
        assertFalse(AppSettings.getInstance().isConnected());
        // The rejected purchase resets both the flag and the level to 0, brings back the plan
        // view, logs no event and shows no VIP dialog.
        assertEquals(0, AppSettings.getInstance().getServerIndex());
        assertTrue(events().isEmpty());
        assertNull(upgrade.getFragmentManager().findFragmentByTag(Constants.TAG_VIP_DIALOG));
    }

    @Test
    public void faqOpensCloseFinishesAndBillingGetsItsResult() throws Exception {
        UpgradeToVipActivity upgrade = Robolectric.buildActivity(UpgradeToVipActivity.class).setup().get();
        upgrade.findViewById(R.id.ek).performClick();
        assertEquals(FaqActivity.class.getName(), startedClass(upgrade));
        // Without a billing helper, only request code 8888 fails on reaching it.
        java.lang.reflect.Field helper = UpgradeToVipActivity.class.getDeclaredField("billingHelper");
        helper.setAccessible(true);
        // The real helper is kept so it can be put back before the screen is closed.
        Object kept = helper.get(upgrade);
        helper.set(upgrade, null);
        upgrade.onActivityResult(1, Activity.RESULT_OK, null);
        try {
            upgrade.onActivityResult(8888, Activity.RESULT_OK, null);
            fail("8888 did not reach the billing helper");
        } catch (NullPointerException expected) {
        }
        helper.set(upgrade, kept);
        upgrade.findViewById(R.id.de).performClick();
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void homeVipIconFollowsLevel() {
        int[] icons = {R.drawable.g3, R.drawable.f_, R.drawable.fb, R.drawable.fd};
        // Level 0 shows g3 on R.id.ip and hides R.id.dv; levels 1 to 3 show f_, fb and fd on both
        // views.
        for (int level = 0; level <= 3; level++) {
            setVip(level);
            // A new MainActivity is built for each level because the home icons are set when the
            // activity is set up.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(icons[level], iconOf(main, R.id.ip));
            assertEquals(level == 0 ? View.GONE : View.VISIBLE, main.findViewById(R.id.dv).getVisibility());
            if (level > 0) {
                assertEquals(icons[level], iconOf(main, R.id.dv));
            }
        }
    }
}
