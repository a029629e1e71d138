/*
 * Tests the home screen's connect, disconnect, back and notification behaviour by driving
 * MainActivity under Robolectric, with a new BackendServer for each test. tapConnect waits for the
 * server list, taps the status view and grants the VPN permission request. connect then waits for
 * a session, starts LocalVpnService from the intent the app issued, and lets the status reach 2.
 * Work on other threads is awaited by sleeping in real time and idling the main looper between
 * sleeps. reset clears the static state in LocalVpnService, ConnectionState, NoticeDialog,
 * ServerListManager and VpnManager, some of it through reflection, because that state survives
 * from one test to the next. In these tests status 1 is idle, 3 is connecting, 2 is connected and
 * 4 is the check mark.
 */
package com.norvetra.vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.services.NotificationService;
import com.norvetra.vpn.view.CircleLoadingView;
import com.norvetra.vpn.vpn.core.LocalVpnService;

import net.brimeza.AppSettings;
import net.brimeza.ConnectionState;
import net.brimeza.Constants;
import net.brimeza.NoticeDialog;
import net.brimeza.ServerListManager;
import net.brimeza.VpnManager;
import net.brimeza.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home screen's jobs through MainActivity with the backend stand-in running. MainActivity is
 * instrumented so that its System.currentTimeMillis (the 30 s connect and 3 s back windows)
 * follows the looper clock, SystemClock.uptimeMillis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norvetra.vpn.activity.MainActivity")
public class HomeTest {
    private BackendServer backend;

    @Before
    public void reset() throws Exception {
        LocalVpnService.isRunning = false;
        ((List<?>) field(LocalVpnService.class, "listeners").get(null)).clear();
        ConnectionState.session = ConnectionState.activeSession = null;
        ConnectionState.tokenItem = ConnectionState.activeServer = ConnectionState.defaultItem = null;
        NoticeDialog.isShowing = false;
        ServerListManager.getInstance().setList(null);
        // These private VpnManager flags are set to false through reflection, so no request left
        // over from an earlier test counts as still in progress.
        for (String flag : new String[]{"reporting", "fetchingList", "submittingToken"}) {
            field(VpnManager.class, flag).set(VpnManager.getInstance(), false);
        }
        backend = new BackendServer().start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException when the name does not exist, which fails
        // the test in reset.
        Field f = type.getDeclaredField(name);
        // setAccessible allows private fields to be read and written.
        f.setAccessible(true);
        return f;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to 5 s for worker threads, idling the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep, about 5 s in all. idle(0) after each sleep runs the
        // main-thread tasks the workers posted, which a plain sleep would never run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        // Checked once more after the loop, so a timeout fails here rather than letting the test
        // go on.
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextService(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private static CircleLoadingView statusView(MainActivity a) {
        return a.findViewById(R.id.j0);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap on the idle status view, the VPN permission granted as the user would. */
    private static void tapConnect(MainActivity a) throws InterruptedException {
        // The server list is fetched on a worker thread, so the tap waits until it has entries.
        await(() -> !ServerListManager.getInstance().getServers().isEmpty());
        statusView(a).performClick();
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(a).getNextStartedActivityForResult();
        } while (request.requestCode != 1985);
        // Answering RESULT_OK grants the permission as the user would.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** After tapConnect: token, session, LocalVpnService, animation to status 2. */
    private ServiceController<LocalVpnService> connect(MainActivity a) throws InterruptedException {
        await(() -> ConnectionState.activeSession != null);
        // One second of looper time lets the app issue the LocalVpnService start after the session
        // appears.
        idle(1000);
        Intent vpn = nextService(LocalVpnService.class);
        assertEquals("ss://aes-256-gcm:" + ConnectionState.activeSession.getPassword() + "@127.0.0.1:" + backend.getProxyPort(),
                LocalVpnService.proxyUrl);
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start from the system
        // would.
        ServiceController<LocalVpnService> service = Robolectric.buildService(LocalVpnService.class, vpn).create().startCommand(0, 1);
        await(() -> LocalVpnService.isRunning);
        // 3000 ms of looper time lets the status animation run through to status 2.
        idle(3000);
        assertEquals(2, statusView(a).getStatus());
        return service;
    }

    private static Notification notification(Context c) {
        // Returns the notification posted with id 10086, or null when none is posted.
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10086);
    }

    @Test
    public void connectShowsConnectedTimeAndNotification() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapConnect(a);
        // Right after the permission is granted, and before any session exists, the status is 3
        // and the text is cd.
        assertEquals(3, statusView(a).getStatus());
        assertEquals(a.getString(R.string.cd), text(a, R.id.dq));
        connect(a);
        // Exactly one proxy connection is open at the backend once the service runs.
        assertEquals(1, backend.getProxyConnectionCount());
        assertEquals(a.getString(R.string.bf), text(a, R.id.dq));
        // The time text counts each second from the stored start time.
        AppSettings.getInstance().setStartTime("" + (System.currentTimeMillis() - 65000));
        idle(1000);
        assertTrue(text(a, R.id.io).startsWith(a.getString(R.string.bq) + "\n00:01:0"));
        Robolectric.buildService(NotificationService.class, nextService(NotificationService.class)).create().startCommand(0, 1);
        // The title joins the app name and the server's city with a hyphen.
        assertEquals("Norvetra VPN-Los Angeles", notification(a).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void disconnectAsksUnlessVipAndStopsEverything() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapConnect(a);
        ServiceController<LocalVpnService> vpn = connect(a);
        String session = ConnectionState.session.getId();
        ServiceController<NotificationService> note = Robolectric.buildService(NotificationService.class,
                nextService(NotificationService.class)).create().startCommand(0, 1);
        // The first tap opens the tip dialog. Its j3 button keeps the connection, so the service
        // keeps running and the status stays 2.
        statusView(a).performClick();
        idle(0);
        DialogFragment tip = (DialogFragment) a.getFragmentManager().findFragmentByTag(Constants.TAG_TIP_DIALOG);
        tip.getDialog().findViewById(R.id.j3).performClick();
        idle(0);
        assertTrue(LocalVpnService.isRunning);
        assertEquals(2, statusView(a).getStatus());
        statusView(a).performClick();
        idle(0);
        tip = (DialogFragment) a.getFragmentManager().findFragmentByTag(Constants.TAG_TIP_DIALOG);
        // On the second tap the j4 button disconnects. The service stops, the status returns to 1
        // and the stored start time becomes "0".
        tip.getDialog().findViewById(R.id.j4).performClick();
        idle(0);
        assertFalse(LocalVpnService.isRunning);
        assertEquals(1, statusView(a).getStatus());
        assertEquals(a.getString(R.string.cg), text(a, R.id.dq));
        assertEquals("0", AppSettings.getInstance().getStartTime());
        // The session report and the proxy close happen on other threads, so the test waits until
        // the backend has both and the service has stopped itself.
        await(() -> backend.getReportedSessions().contains(session) && backend.getProxyConnectionCount() == 0
                && shadowOf(vpn.get()).isStoppedBySelf());
        assertEquals(NotificationService.class.getName(), shadowOf(a.getApplication()).getNextStoppedService().getComponent().getClassName());
        note.destroy();
        // After the notification service is destroyed, no notification with the id is left.
        assertNull(notification(a));
        // VIP (isConnected): a tap stops at once.
        tapConnect(a);
        connect(a);
        // With the isConnected flag set, the tap disconnects at once and shows no tip dialog.
        AppSettings.getInstance().setConnected(true);
        statusView(a).performClick();
        assertFalse(LocalVpnService.isRunning);
        assertEquals(1, statusView(a).getStatus());
    }

    @Test
    public void connectFailsAfter30sWithoutSessionAndRetriesInAFreshWindow() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is fetched before the backend stops, so tapConnect's wait succeeds and only the
        // session request fails.
        await(() -> !ServerListManager.getInstance().getServers().isEmpty());
        backend.stop();
        // Retried each second; the try after 30 s gives up. The second tap gets a fresh window.
        for (int attempt = 0; attempt < 2; attempt++) {
            long start = SystemClock.uptimeMillis();
            tapConnect(a);
            // Each attempt measures from its own start S. The clock is first moved to S+29900,
            // where the status must still be 3 with no toast. It is then moved to S+31500, after
            // the retry that comes past 30 s has given up.
            idle(start + 29900 - SystemClock.uptimeMillis());
            assertEquals(3, statusView(a).getStatus());
            assertNull(ShadowToast.getLatestToast());
            idle(start + 31500 - SystemClock.uptimeMillis());
            assertEquals(1, statusView(a).getStatus());
            assertEquals(a.getString(R.string.cx), ShadowToast.getTextOfLatestToast());
            assertEquals(a.getString(R.string.cg), text(a, R.id.dq));
            // Clearing the toasts lets the second attempt's null check see only its own toast.
            ShadowToast.reset();
        }
        // Neither attempt ever asked for LocalVpnService.
        assertNull(nextService(LocalVpnService.class));
    }

    private static long notices(MainActivity a) {
        // Counts the NoticeDialog instances in the fragment manager, so a duplicate notice shows
        // up as 2.
        return a.getFragmentManager().getFragments().stream().filter(f -> f instanceof NoticeDialog).count();
    }

    @Test
    public void noNetworkShowsOneNoticeUntilClosed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as having no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Setup already resumed once, and this second resume still leaves exactly one notice.
        c.pause().resume();
        idle(0);
        assertEquals(1, notices(a));
        assertTrue(NoticeDialog.isShowing);
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(Constants.TAG_NOTICE_DIALOG)).getDialog().findViewById(R.id.j6).performClick();
        idle(0);
        assertEquals(0, notices(a));
        assertFalse(NoticeDialog.isShowing);
        // Connecting without a network shows the notice again and does not start connecting.
        tapConnect(a);
        idle(0);
        assertEquals(1, notices(a));
        // The tap shows the notice again, the status stays 1, and 2000 ms later no session has
        // been created.
        assertEquals(1, statusView(a).getStatus());
        idle(2000);
        assertNull(ConnectionState.activeSession);
    }

    @Test
    public void reopeningWhileRunningShowsTheConnectedTime() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tapConnect(first.get());
        connect(first.get());
        // The first activity is destroyed while the service runs. The new one has to rebuild the
        // connected status, text and time from what is stored.
        first.pause().stop().destroy();
        AppSettings.getInstance().setStartTime("" + (System.currentTimeMillis() - 65000));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, statusView(a).getStatus());
        assertEquals(a.getString(R.string.bf), text(a, R.id.dq));
        assertTrue(text(a, R.id.io).startsWith(a.getString(R.string.bq) + "\n00:01:0"));
        assertEquals(a.getString(R.string.dj), text(a, R.id.dk));
        // Two back presses leave; the connection stays.
        a.onBackPressed();
        assertEquals(a.getString(R.string.d2), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(LocalVpnService.isRunning);
    }

    @Test
    public void closingWhileRunningOnAServerNoLongerListedSavesItWithoutAFlag() {
        LocalVpnService.isRunning = true;
        AppSettings.getInstance().setExitWhileConnected(false);
        // Stored server info has the form "name&detail", and the server text shows only the part
        // before '&'.
        AppSettings.getInstance().setLastServerInfo("Atlantis&Unlisted");
        AppSettings.getInstance().setLastServerFlagUrl("");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Atlantis", text(c.get(), R.id.dk));
        // When destroyed while connected, the activity writes back the same info and an empty flag
        // URL, since this server is in no list.
        c.pause().stop().destroy();
        assertEquals("Atlantis&Unlisted", AppSettings.getInstance().getLastServerInfo());
        assertEquals("", AppSettings.getInstance().getLastServerFlagUrl());
    }

    @Test
    public void aDeclinedVpnPromptIsNotAskedAgainOnResume() {
        // A non-null prepare result makes the activity ask for the VPN prompt during setup, with
        // request code 1984.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PROMPT"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.IntentForResult prompt = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(1984, prompt.requestCode);
        c.pause();
        // The prompt is cancelled while the activity is paused, and the resume afterwards must not
        // start it again.
        shadowOf(c.get()).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        c.resume();
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
    }

    @Test
    public void backTwiceWithin3sLeavesAndDisconnectsWhileConnecting() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000); // MainActivity's clock starts near 0, a phone's far beyond the 3 s window
        for (int press = 0; press < 2; press++) {
            ShadowToast.reset();
            a.onBackPressed();
            assertEquals(a.getString(R.string.d2), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // After the first press, 3100 ms pass, which is beyond the 3 s window, so the second
            // press again only toasts. The idle(0) after it keeps the press below inside the
            // window.
            idle(press == 0 ? 3100 : 0);
        }
        tapConnect(a);
        a.onBackPressed();
        // A press within 3 s of the last one finishes even while connecting. It leaves the status
        // at 1 and sets the exitWhileConnected flag.
        assertTrue(a.isFinishing());
        assertEquals(1, statusView(a).getStatus());
        assertTrue(AppSettings.getInstance().isExitWhileConnected());
        // A connection made after leaving is dropped.
        await(() -> ConnectionState.activeSession != null);
        idle(1000);
        ServiceController<LocalVpnService> vpn = Robolectric.buildService(LocalVpnService.class,
                nextService(LocalVpnService.class)).create().startCommand(0, 1);
        // The session still arrives after leaving, but the service started from it stops itself
        // and closes its proxy connection.
        await(() -> shadowOf(vpn.get()).isStoppedBySelf() && backend.getProxyConnectionCount() == 0);
        assertFalse(LocalVpnService.isRunning);
        // 3000 ms later the status animation has not moved the view away from 1.
        idle(3000);
        assertEquals(1, statusView(a).getStatus());
    }

    @Test
    public void notificationRefreshesTheSpeedEvery2s() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapConnect(a);
        connect(a);
        ServiceController<NotificationService> note = Robolectric.buildService(NotificationService.class,
                nextService(NotificationService.class)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        idle(500);
        String speed = notification(a).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // After 500 ms the text starts with bi and contains bj.
        assertTrue(speed, speed.startsWith(a.getString(R.string.bi)) && speed.contains(a.getString(R.string.bj)));
        // A cancelled notification comes back within the next 2 s refresh. Once the service is
        // destroyed, it does not.
        nm.cancel(10086);
        idle(2000);
        assertNotNull(notification(a));
        note.destroy();
        idle(2000);
        assertNull(notification(a));
    }

    @Test
    public void statusViewEndsConnectingOnlyFromStatus3() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircleLoadingView v = statusView(a);
        // Message 10087 sent while idle leaves the status at 1.
        a.uiHandler.sendEmptyMessage(10087);
        idle(0);
        assertEquals(1, v.getStatus());
        v.showConnecting();
        // Drains the earlier result requests, so the check after the tap sees only requests made
        // by that tap.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
        }
        v.performClick();
        // A tap during status 3 starts no permission request.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The sweep ends in the check mark (4), the fade in connected (2).
        a.uiHandler.sendEmptyMessage(10087);
        boolean checkMark = false;
        for (int i = 0; i < 1000 && v.getStatus() != 2; i++) {
            // The tasks are run one at a time so the short-lived status 4 can be seen before 2.
            // The loop is capped at 1000 tasks.
            shadowOf(Looper.getMainLooper()).runOneTask();
            checkMark |= v.getStatus() == 4;
        }
        assertTrue(checkMark);
        assertEquals(2, v.getStatus());
        assertEquals(a.getString(R.string.bf), text(a, R.id.dq));
        // A reset during the sweep stays idle.
        v.reset();
        // Consumes the NotificationService start left by the connection above, so the final check
        // sees only new starts.
        nextService(NotificationService.class);
        v.showConnecting();
        // handleMessage runs the message at once, so the reset that follows lands during the sweep
        // it started.
        a.uiHandler.handleMessage(a.uiHandler.obtainMessage(10087));
        v.reset();
        idle(3000);
        assertEquals(1, v.getStatus());
        assertNull(nextService(NotificationService.class));
        // One made in code alone draws too.
        CircleLoadingView made = new CircleLoadingView(a);
        made.layout(0, 0, 400, 400);
        // The view is built from a context alone, laid out at 400 by 400, and drawn into a bitmap.
        // The test passes if nothing throws.
        made.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
