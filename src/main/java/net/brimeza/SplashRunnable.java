/*
 * Moves from StartActivity to MainActivity. It starts MainActivity with 0 passed for both
 * transition animations, so no animation plays, then finishes StartActivity so back navigation
 * does not return to it.
 */
package net.brimeza;

import android.content.Intent;

import com.norvetra.vpn.activity.MainActivity;
import com.norvetra.vpn.activity.StartActivity;

public class SplashRunnable
implements Runnable {
    final StartActivity activity;

    public SplashRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.overridePendingTransition(0, 0);
        this.activity.finish();
    }
}
