/*
 * Checks that the splash screen hands off to the home screen at the 2000 ms mark, by building
 * StartActivity under Robolectric and moving the main looper's clock forward by hand. The home
 * screen is then built from the intent the splash started, and its texts are read. One
 * BackendServer is started for the whole class and shared by both tests. The field is static
 * because JUnit's @BeforeClass and @AfterClass methods must be static, and stopBackend stops the
 * same instance that startBackend created.
 */
package com.norvetra.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.activity.MainActivity;
import com.norvetra.vpn.activity.StartActivity;

import net.brimeza.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start: the splash opens the home screen after 2 s. Run alone (see the README), it is
 * the app's start command and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void startsTheApp() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The 2000 ms delay is split as 1900 + 100. At 1900 ms nothing may have started yet, and
        // after the extra 100 ms the intent must be there, so the hand-off happens at 2000 ms and
        // not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // getNextStartedActivity removes the intent it returns. Because this check finds nothing,
        // the intent read next is the first one the splash started.
        assertEquals(null, shadowOf(start.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so going back from the home screen does not return to it.
        assertTrue(start.get().isFinishing());

        // MainActivity is built from the splash's own intent, so whatever that intent carries
        // reaches it as it would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView status = main.findViewById(R.id.dq);
        TextView server = main.findViewById(R.id.dk);
        TextView detail = main.findViewById(R.id.dr);
        // Printed so that a run on its own reports what the home screen shows. The detail text is
        // printed but never compared.
        System.out.println("Home screen: status \"" + status.getText() + "\", server \"" + server.getText()
                + "\", detail \"" + detail.getText() + "\"");
        assertEquals(main.getString(R.string.cg), status.getText().toString());
        assertEquals(main.getString(R.string.dj), server.getText().toString());
    }

    @Test
    public void leavingTheSplashHoldsTheHomeScreenUntilItIsBack() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The splash is paused and stopped before its delay runs out. The 3000 ms of looper time
        // then passes the 2 s mark, yet nothing starts while it is in the background.
        start.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        // After it comes back, 2000 ms of looper time is enough for MainActivity to start, so a
        // stop in the middle does not cancel the hand-off for good.
        start.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
