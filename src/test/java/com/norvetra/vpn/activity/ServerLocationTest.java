/*
 * Robolectric tests drive ServerLocationActivity, and MainActivity where a pick must travel back,
 * against one BackendServer started for the class. They check the rows, the empty view, latency
 * scans, premium taps and the latency display tiers. Each test starts from the cleared singletons
 * that reset() and freshPicasso() leave, then either seeds ServerListManager through list() or
 * lets the activity fetch from the backend. open() builds and idles the activity, then lays the
 * list out by hand, so row(), name() and shown() can read bound rows through the layout manager.
 * waitFor() awaits asynchronous work by advancing the paused main looper and sleeping, so worker
 * threads and the backend move along with posted work.
 */
package com.norvetra.vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.vpn.core.LocalVpnService;
import com.squareup.picasso.Picasso;

import net.brimeza.AppSettings;
import net.brimeza.ConnectionState;
import net.brimeza.ItemSummary;
import net.brimeza.PingUtils;
import net.brimeza.ServerListManager;
import net.brimeza.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** The server list screen (list, empty list, latency scan, pick, premium, back). */
@RunWith(RobolectricTestRunner.class)
public class ServerLocationTest {

    /**
     * Every ItemSummary that server() builds gets this image URI, so every row loads its image
     * through Picasso, which picasso() later detects.
     */
    private static final String FLAG = "android.resource://com.freevpn.flash.contect/drawable/f0";
    /**
     * Tests that start with an empty list or set the VIP flag take their servers from this
     * backend, and its list holds four, as vip() and the pick test expect.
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
        // Every field cleared here is static, so without this a list, connected server or running
        // flag left by one test would carry into the next.
        ServerListManager.getInstance().setList(null);
        ConnectionState.connectedItem = ConnectionState.defaultItem = null;
        ConnectionState.activeSession = ConnectionState.session = null;
        ConnectionState.tokenItem = ConnectionState.activeServer = null;
        LocalVpnService.isRunning = false;
        // Frames only as the tests move the clock, so idle() does not run the spinner for ever.
        ShadowChoreographer.setPaused(true);
    }

    /** A new Picasso for each test: the one an earlier test made keeps that test's threads and clock. */
    @Before
    public void freshPicasso() throws Exception {
        // Reflection is needed because the field is private; if it were renamed, getDeclaredField
        // would throw NoSuchFieldException and every test would fail in setup.
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private static ItemSummary server(String name, String type) {
        // Servers differ only by name and type: the token is "t-" plus the name, so server("Rome",
        // "free") carries "t-Rome", which getServerToken("Rome") must return, and the type is the
        // path that the scan test compares with "vip".
        return new ItemSummary(FLAG, name, type, "127.0.0.1", "t-" + name, name + " detail", name);
    }

    private static void list(ItemSummary... servers) {
        // Wrapping Arrays.asList in a new Vector gives ServerListManager a mutable list in
        // argument order, which is the row order the tests read after the header.
        ServerListManager.getInstance().setList(new Vector<ItemSummary>(Arrays.asList(servers)));
    }

    /** VIP flag on; its list fetch from the backend lands before the test goes on. */
    private static void vip() {
        AppSettings.getInstance().setConnected(true);
        waitFor(() -> ServerListManager.getInstance().getList().size() == 4);
    }

    /** Idles the main looper until done, up to about 5 s of real time (the clock is Robolectric's). */
    private static void waitFor(Callable<Boolean> done) {
        try {
            // Each pass advances Robolectric's clock 20 ms and also sleeps 20 ms, so both posted
            // main-looper work and real background threads move; 250 passes of 20 ms give the
            // limit of about 5 s.
            for (int i = 0; !done.call(); i++) {
                assertTrue("timed out", i < 250);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Only exceptions thrown by the condition land here; the timeout's AssertionError is
            // an Error, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    private static ServerLocationActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; idling afterwards runs
        // whatever it posted while starting.
        ServerLocationActivity a = Robolectric.buildActivity(ServerLocationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        layout(a);
        return a;
    }

    /** Lays the list out (binding its rows) without idling the looper. */
    private static void layout(ServerLocationActivity a) {
        View rv = a.findViewById(R.id.ea);
        // The exact 480 by 2000 bounds leave room for every row the tests read, so
        // findViewByPosition finds them without scrolling; the child counts of 4 and 6 below
        // depend on this height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
    }

    private static View row(ServerLocationActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.ea);
        // findViewByPosition returns null for a position not laid out, so helpers that chain
        // findViewById on it fail with NullPointerException rather than with an assertion.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String name(ServerLocationActivity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.ie)).getText().toString();
    }

    private static boolean picasso(ImageView image) {
        // The drawable class is compared by simple name, not with instanceof, so a placeholder or
        // empty image counts as not loaded yet.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Taps a row and lets its ripple end. */
    private static void tap(ServerLocationActivity a, int position) {
        // performClick runs the listener at once; the 15 steps of 20 ms then move the clock 300
        // ms, so work the tap posted for later runs before the test checks finishing or started
        // activities.
        row(a, position).performClick();
        for (int i = 0; i < 15; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void listShowsHeaderRowsAndFooterWithUpgradeMarks() {
        list(server("Paris", "free"), server("Tokyo", "vip"));
        ServerLocationActivity a = open(null);
        // Row 0 is the header, so row 1 is Paris; once its image has loaded, the list is laid out
        // again before it is read.
        waitFor(() -> picasso(row(a, 1).findViewById(R.id.id)));
        layout(a);
        RecyclerView rv = a.findViewById(R.id.ea);
        // Four children: header at 0, Paris at 1, Tokyo at 2 and footer at 3; of the two servers
        // only the vip one, Tokyo, makes R.id.ii visible.
        assertEquals(4, rv.getChildCount());
        assertEquals(1, ((ViewGroup) row(a, 0).findViewById(R.id.df)).getChildCount()); // the ad
        assertEquals("Paris", name(a, 1));
        assertEquals("Tokyo", name(a, 2));
        assertNotNull(row(a, 3));
        assertEquals(View.GONE, shown(row(a, 1), R.id.ii));
        assertEquals(View.VISIBLE, shown(row(a, 2), R.id.ii));
        assertEquals(View.GONE, a.findViewById(R.id.eb).getVisibility());
    }

    @Test
    public void emptyListWaitsForTheFetchThenShowsRows() {
        // The list is null after reset(), so the activity opens on the empty view with a running
        // spinner, and both stay until the backend's list arrives.
        ServerLocationActivity a = open(null);
        View empty = a.findViewById(R.id.eb);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(ServerLocationActivity.getLoadingDrawable(a).isRunning());
        waitFor(() -> empty.getVisibility() == View.GONE);
        assertFalse(ServerLocationActivity.getLoadingDrawable(a).isRunning());
        layout(a);
        assertEquals("Los Angeles", name(a, 1));
        // Six children: the header, the backend's four servers and the footer.
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.ea)).getChildCount());
    }

    @Test
    public void scanMeasuresEveryServerAndShowsLatencyToVip() {
        vip();
        // A preset latency of 100 makes the latency view show before scanning, so the test can see
        // the scan hide it.
        for (ItemSummary s : ServerListManager.getInstance().getList()) s.setLatency(100);
        ServerLocationActivity a = open(null);
        assertEquals(View.VISIBLE, shown(row(a, 1), R.id.if_));
        View empty = a.findViewById(R.id.eb);
        a.findViewById(R.id.e8).performClick();
        layout(a);
        assertEquals(View.GONE, shown(row(a, 1), R.id.if_));
        assertTrue(ServerLocationActivity.isScanning(a));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view consumes the touch, so rows behind it cannot be tapped while the scan
        // runs.
        assertTrue(empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        waitFor(() -> !ServerLocationActivity.isScanning(a));
        assertEquals(View.GONE, empty.getVisibility());
        assertFalse(ServerLocationActivity.getLoadingDrawable(a).isRunning());
        layout(a);
        ItemSummary best = null;
        for (ItemSummary s : ServerListManager.getInstance().getList()) {
            assertTrue(s.getLatency() >= 300 && s.getLatency() < 500);
            // For a VIP user the fastest vip-path server must become connectedItem; the strict <
            // keeps the first of equal latencies, so on a tie the test expects the earlier server
            // in list order.
            if (s.getPath().equals("vip") && (best == null || s.getLatency() < best.getLatency())) best = s;
        }
        assertSame(best, ConnectionState.connectedItem);
        assertNull(ConnectionState.defaultItem);
        View first = row(a, 1);
        // The first row is looked up by the name it shows, so the check holds whatever order the
        // scan leaves the list in.
        ItemSummary shownFirst = ServerListManager.getInstance().findServer(name(a, 1));
        assertEquals(View.VISIBLE, shown(first, R.id.if_));
        // The text is the latency followed by "ms", so a latency of 342 shows as "342ms".
        assertEquals(shownFirst.getLatency() + "ms", ((TextView) first.findViewById(R.id.ih)).getText().toString());
    }

    @Test
    public void pickReturnsTheServerAndMainActivityConnectsToIt() {
        ShadowVpnService.setPrepareResult(null); // VPN permission granted
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's own fetch fills the list from the backend, and both picks below are
        // backend servers.
        waitFor(() -> ServerListManager.getInstance().getList().size() == 4);
        ShadowActivity home = shadowOf(main);
        for (String pick : new String[] {"Frankfurt", "Los Angeles"}) {
            main.findViewById(R.id.di).performClick();
            ShadowActivity.IntentForResult request = home.getNextStartedActivityForResult();
            assertEquals(ServerLocationActivity.class.getName(), request.intent.getComponent().getClassName());
            ServerLocationActivity a = open(request.intent);
            // In the backend's order Los Angeles is at row 1 and Frankfurt at row 2, after the
            // header at row 0.
            int position = pick.equals("Frankfurt") ? 2 : 1;
            assertEquals(pick, name(a, position));
            tap(a, position);
            assertTrue(a.isFinishing());
            assertEquals(2345, shadowOf(a).getResultCode());
            // receiveResult hands MainActivity the picker's result code and intent, as the system
            // would once the picker finishes.
            home.receiveResult(request.intent, 2345, shadowOf(a).getResultIntent());
            assertEquals(pick, ((TextView) main.findViewById(R.id.dk)).getText().toString());
            waitFor(() -> picasso(main.findViewById(R.id.dj)));
            assertEquals(ServerListManager.getInstance().getServerDetail(pick),
                    ((TextView) main.findViewById(R.id.dr)).getText().toString());
            // The token item changes asynchronously, so the loop waits until its subtitle matches
            // the pick, which also shows that the second pick replaced the first.
            waitFor(() -> ConnectionState.tokenItem != null && pick.equals(ConnectionState.tokenItem.getSubtitle()));
        }
    }

    @Test
    public void premiumRowOpensUpgradeScreenOrDialogForFreeUsers() {
        list(server("Tokyo", "vip"));
        ServerLocationActivity a = open(null);
        // A free user with no session key gets the upgrade dialog and no new activity; once a key
        // is set, the same tap starts UpgradeToVipActivity instead.
        tap(a, 1);
        assertFalse(a.isFinishing());
        assertNotNull(a.getFragmentManager().findFragmentByTag("upgrade_dialog"));
        assertNull(shadowOf(a).getNextStartedActivity());
        AppSettings.getInstance().setSessionKey("key");
        tap(a, 1);
        assertEquals(UpgradeToVipActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAndVipIconOpensUpgrade() {
        ServerLocationActivity free = open(null);
        assertEquals(View.GONE, free.findViewById(R.id.e7).getVisibility());
        vip();
        // A second activity is opened after vip() because the icon's visibility is read when the
        // activity opens.
        ServerLocationActivity a = open(null);
        View icon = a.findViewById(R.id.e7);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals(UpgradeToVipActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.de).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void filterShowsVipServersToVipUsersAndAllToFreeUsers() {
        list(server("Paris", "free"), server("Tokyo", "vip"));
        // The activity is only constructed, not set up, so no lifecycle callback runs before
        // getServerList is read.
        ServerLocationActivity a = Robolectric.buildActivity(ServerLocationActivity.class).get();
        assertEquals(2, a.getServerList().size());
        // With connectedItem already set, setConnected(true) starts no backend fetch that could
        // replace the two seeded servers.
        ConnectionState.connectedItem = server("x", "vip"); // no fetch on setConnected
        AppSettings.getInstance().setConnected(true);
        // The filter is applied on each call, so flipping the flag changes the result without
        // rebuilding the activity.
        assertEquals(1, a.getServerList().size());
        assertEquals("Tokyo", a.getServerList().get(0).getSubtitle());
    }

    @Test
    public void latencyTiers() {
        ItemSummary[] s = {server("a", "vip"), server("b", "vip"), server("c", "vip"), server("d", "vip"), server("e", "vip")};
        // The counts sit on both sides of two boundaries: 118 gets the first icon and colour, 119
        // and 358 the second, 359 the third, and zero hides the latency view.
        int[] counts = {0, 118, 119, 358, 359};
        for (int i = 0; i < 5; i++) s[i].setLatency(counts[i]);
        int[] icons = {0, R.drawable.fr, R.drawable.fs, R.drawable.fs, R.drawable.ft};
        int[] colors = {0, R.color.d0, R.color.d1, R.color.d1, R.color.d2};
        ConnectionState.connectedItem = s[0]; // no fetch on setConnected
        AppSettings.getInstance().setConnected(true);
        list(s);
        ServerLocationActivity a = open(null);
        assertEquals(View.GONE, shown(row(a, 1), R.id.if_));
        for (int i = 1; i < 5; i++) {
            // i + 1 skips the header at row 0, so s[i] is bound at row i + 1.
            View r = row(a, i + 1);
            assertEquals(View.VISIBLE, shown(r, R.id.if_));
            ImageView icon = r.findViewById(R.id.ig);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(ContextCompat.getColor(a, colors[i]), ((TextView) r.findViewById(R.id.ih)).getCurrentTextColor());
        }
    }

    @Test
    public void scanKeepsTheFastestFreeServerForFreeUsersAndTokenFollowsIt() {
        list(server("Paris", "free"), server("Rome", "free"), server("Tokyo", "vip"));
        ServerListManager m = ServerListManager.getInstance();
        // Before any scan, the name read into auto resolves to the token of the first free server,
        // Paris.
        String auto = RuntimeEnvironment.getApplication().getString(R.string.dj);
        assertEquals("t-Paris", m.getServerToken(auto));
        assertEquals("t-Rome", m.getServerToken("Rome"));
        // An unknown name yields an empty string, not null.
        assertEquals("", m.getServerToken("nowhere"));
        AtomicBoolean done = new AtomicBoolean();
        // The scan runs here with no activity open; the callback sets the flag that waitFor polls.
        PingUtils.measureLatencies(() -> done.set(true));
        waitFor(done::get);
        ItemSummary paris = m.findServer("Paris"), rome = m.findServer("Rome");
        // With <=, a tie goes to Paris, the earlier of the two free servers.
        ItemSummary best = paris.getLatency() <= rome.getLatency() ? paris : rome;
        assertSame(best, ConnectionState.defaultItem);
        // For a free user the result lands in defaultItem and never in connectedItem, the vip
        // Tokyo is not a candidate, and the auto token follows the winner.
        assertNull(ConnectionState.connectedItem);
        assertEquals(best.getToken(), m.getServerToken(auto));
    }
}
