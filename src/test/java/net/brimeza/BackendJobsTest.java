/*
 * Runs VpnManager's backend jobs (server-list fetch, token submission, status loop, connection
 * report, purchase check and registration probe) against a local BackendServer under Robolectric,
 * then checks the static state they leave behind. One BackendServer serves the whole class. Each
 * test first clears the singletons' static fields. Afterwards it waits for the busy flags to drop
 * and clears the purchases held by both the billing probe and the backend, so nothing carries into
 * the next test. Every wait idles the main looper while it polls, so work posted there can run,
 * and the expected values are read from the same data file the server loads.
 */
package net.brimeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.norvetra.vpn.vpn.core.LocalVpnService;

import net.brimeza.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * VpnManager's network jobs, started as the app starts them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Shared by all tests and started once, but emptyReplyKeepsTheListRejectedReplyEmptiesIt
     * replaces it and must leave a default server running before it returns.
     */
    private static BackendServer backend;
    private final VpnManager vm = VpnManager.getInstance();
    /**
     * Robolectric's shadow of the main looper: tests idle it to run posted tasks and read
     * getNextScheduledTaskTime to see what the jobs have scheduled.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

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
        // These fields are static and outlive a test, so a list, session, server or listener set
        // by an earlier test, or by a job it started, would otherwise be seen here; the chained
        // assignments null both fields on each line.
        ServerListManager.getInstance().setList(null);
        ConnectionState.session = ConnectionState.activeSession = null;
        ConnectionState.tokenItem = ConnectionState.activeServer = null;
        ConnectionState.connectedItem = ConnectionState.defaultItem = null;
        ServerHolder.current = null;
        LocalVpnService.isRunning = false;
        vm.updateListener = null;
    }

    @After
    public void settle() {
        // Jobs started as a side effect (setConnected fetches the list) end before the next test.
        await(() -> !vm.fetchingList && !vm.submittingToken && !vm.reporting);
        // Purchases granted to the probe and issued by the backend are both static, so both are
        // cleared, or a later test would still find a verified purchase.
        ServerProbe.clearPurchases();
        BackendServer.clearPurchases();
    }

    /** Polls for up to 5 s, idling the main looper. */
    private void await(BooleanSupplier done) {
        // 500 rounds of a 10 ms sleep give about 5 s; if the condition is still false after that,
        // the assertion below fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            main.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The data file's lines: servers as name|flag|type|host|token|detail|label, and delay=N. */
    private static List<String> data(boolean servers) throws Exception {
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(BackendServer.DEFAULT_DATA).toPath())) {
            // Skips comments and blank lines; the != splits the rest. With servers true, a
            // "delay=60" line gives true != true, which is false, so it is dropped; with servers
            // false, only delay= lines pass.
            if (!line.startsWith("#") && !line.trim().isEmpty() && line.startsWith("delay=") != servers) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static String token(int server) throws Exception {
        // Field 4 of a server line is its token in the name|flag|type|host|token|detail|label
        // layout, and server indexes the server lines in file order.
        return data(true).get(server).split("\\|")[4];
    }

    private ItemRecord session() throws Exception {
        // Submits the first server's token and returns whatever session the job stored, or null if
        // it stored none.
        vm.submitToken(token(0));
        await(() -> !vm.submittingToken);
        return ConnectionState.session;
    }

    private static ServerInfo purchase(String sku) {
        // The same record is granted to the probe and issued by the backend in
        // verifiedPurchaseMakesVip, so the backend's check finds a match; the purchase token is
        // built from the SKU.
        return new ServerInfo(sku, "order-1", "com.freevpn.flash.contect", null, 1700000000000L, 0,
                null, null, null, "purchase-token-" + sku, true);
    }

    private void fetch() {
        vm.fetchServerList();
        await(() -> !vm.fetchingList);
    }

    @Test
    public void serverListComesFromTheBackend() throws Exception {
        // setConnected starts the list fetch as a side effect, so the test only waits for it
        // instead of calling fetch.
        AppSettings.getInstance().setConnected(false);
        await(() -> !vm.fetchingList);
        List<String> want = new ArrayList<String>();
        for (ItemSummary s : ServerListManager.getInstance().getServers()) {
            // Rebuilds each summary in the data file's field order, so the list compares to the
            // file's server lines one to one and in order.
            want.add(String.join("|", s.getSubtitle(), s.getFlagUrl(), s.getPath(), s.getUrl(), s.getToken(),
                    s.getDetail(), s.getAuthor()));
        }
        assertEquals(data(true), want);
    }

    @Test
    public void emptyReplyKeepsTheListRejectedReplyEmptiesIt() throws Exception {
        fetch();
        Vector<ItemSummary> list = ServerListManager.getInstance().getList();
        assertFalse(list.isEmpty());
        // With the backend stopped, the fetch gets no reply, and the very same Vector object is
        // expected to remain.
        backend.stop();
        File none = File.createTempFile("no-servers", ".txt");
        try {
            fetch();
            assertSame(list, ServerListManager.getInstance().getList());
            // A backend over an empty temp file answers page 1 (no servers), and that rejection is
            // expected to empty the list.
            backend = new BackendServer(none).start();
            fetch();
            assertTrue(ServerListManager.getInstance().getList().isEmpty());
        } finally {
            // Restores the default backend even when an assertion fails, so later tests and
            // stopBackend find one running.
            backend.stop();
            none.delete();
            backend = new BackendServer().start();
        }
    }

    @Test
    public void knownTokenBuysASessionUnknownTokenClearsIt() throws Exception {
        // The list is fetched first so that the submitted token can be matched to the first listed
        // server, which becomes tokenItem.
        fetch();
        ItemRecord s = session();
        assertSame(s, ConnectionState.activeSession);
        // The session must point at the backend's proxy listener on loopback and carry the token
        // that was submitted.
        assertEquals(Arrays.asList("127.0.0.1", backend.getProxyPort(), token(0)),
                Arrays.asList(s.getHost(), s.getPort(), s.getToken()));
        assertFalse(s.getId().isEmpty() || s.getMethod().isEmpty() || s.getPassword().isEmpty());
        assertSame(ServerListManager.getInstance().getServers().get(0), ConnectionState.tokenItem);
        assertSame(ConnectionState.tokenItem, ConnectionState.activeServer);
        assertEquals(token(0), AppSettings.getInstance().getSessionKey());

        // The test relies on this token matching no server line: the backend answers page 1, and
        // every session field and the stored key are expected to be cleared.
        vm.submitToken("0123456789abcdef01234567");
        await(() -> !vm.submittingToken);
        assertNull(ConnectionState.session);
        assertNull(ConnectionState.activeSession);
        assertNull(ConnectionState.tokenItem);
        assertNull(ConnectionState.activeServer);
        assertEquals("", AppSettings.getInstance().getSessionKey());
    }

    @Test
    public void statusLoopRunsWhileTheVpnRuns() throws Exception {
        // Reads the seconds from the delay= line and converts them to milliseconds, so delay=60
        // gives 60000.
        long delay = 1000L * Integer.parseInt(data(false).get(0).substring("delay=".length()));
        session();
        LocalVpnService.isRunning = true;
        long start = SystemClock.uptimeMillis();
        vm.refreshStatus();
        // The first status reply is expected to schedule the next check exactly one delay after
        // the start; after idling that far, the next check is expected at start + 2 * delay.
        await(() -> main.getNextScheduledTaskTime().toMillis() == start + delay);
        main.idleFor(Duration.ofMillis(delay));
        await(() -> main.getNextScheduledTaskTime().toMillis() == start + 2 * delay);
        // With the VPN marked as not running, the next round is expected to schedule nothing more.
        LocalVpnService.isRunning = false;
        main.idleFor(Duration.ofMillis(delay));
        // Gives the round's network reply time to arrive and be handled on the looper before
        // checking that no task is left.
        for (int i = 0; i < 30; i++) {
            main.idle();
            Thread.sleep(10);
        }
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }

    @Test
    public void reportPostsTheSessionOnce() throws Exception {
        ItemRecord s = session();
        // Two calls in a row; only one report is expected to reach the backend, even after the
        // jobs settle.
        vm.reportConnection();
        vm.reportConnection();
        await(() -> !backend.getReportedSessions().isEmpty() && !vm.reporting);
        assertEquals(Collections.singletonList(s.getId()), backend.getReportedSessions());
    }

    @Test
    public void verifiedPurchaseMakesVip() {
        // Owned in the probe and issued by the backend, so the backend's check verifies it; the
        // listener is expected to be told once.
        ServerProbe.grantPurchaseForTest(purchase(Constants.SKU_3_MONTHS));
        BackendServer.issuePurchase(purchase(Constants.SKU_3_MONTHS));
        AtomicInteger told = new AtomicInteger();
        vm.setUpdateListener(told::incrementAndGet);
        vm.refreshServerList();
        await(() -> told.get() == 1);
        assertTrue(AppSettings.getInstance().isConnected());
        assertEquals(2, AppSettings.getInstance().getServerIndex());
    }

    @Test
    public void noOrUnverifiedPurchaseIsNotVip() {
        AtomicInteger told = new AtomicInteger();
        vm.setUpdateListener(told::incrementAndGet);
        // Preset to a connected state with index 3; with no purchase owned, the refresh is
        // expected to clear it and reset the index to 0 without telling the listener.
        PrefsHelper.putBoolean(Constants.connectedPref, true);
        PrefsHelper.putInt(Constants.serverIndexPref, 3);
        vm.refreshServerList();
        await(() -> !AppSettings.getInstance().isConnected());
        assertEquals(0, PrefsHelper.getInt(Constants.serverIndexPref, -1));
        assertEquals(0, told.get());

        // Owned in the store, but not a purchase the backend issued.
        ServerProbe.grantPurchaseForTest(purchase(Constants.SKU_1_MONTH));
        // The store owns this purchase but the backend never issued it, so the check is refused;
        // the listener is told once, yet the state is expected to end not connected.
        PrefsHelper.putBoolean(Constants.connectedPref, true);
        PrefsHelper.putInt(Constants.serverIndexPref, 1);
        vm.refreshServerList();
        await(() -> told.get() == 1);
        assertFalse(AppSettings.getInstance().isConnected());
        assertEquals(0, PrefsHelper.getInt(Constants.serverIndexPref, -1));
    }

    @Test
    public void registrationProbesOnlyWithoutASessionKey() {
        // Counts relative to the current value, since the static counter can carry over from
        // earlier tests.
        int open = ServerProbe.getOpenProbeCount();
        AppSettings.getInstance().setSessionKey("stored-key");
        // A stored key is expected to start no probe, so only the second call, made with the key
        // emptied, adds one.
        vm.registerIfNeeded();
        AppSettings.getInstance().setSessionKey("");
        long start = SystemClock.uptimeMillis();
        vm.registerIfNeeded();
        // The probe's query has answered; what is left is the follow-up, 500 ms after the start.
        await(() -> main.getNextScheduledTaskTime().toMillis() == start + 500);
        assertEquals(open + 1, ServerProbe.getOpenProbeCount());
        // Running the follow-up is expected to close the probe and bring the count back to where
        // it started.
        main.idleFor(Duration.ofMillis(500));
        assertEquals(open, ServerProbe.getOpenProbeCount());
    }
}
