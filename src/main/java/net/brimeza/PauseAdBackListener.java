/*
 * Click handler for the pause-ad screen's back control: it keeps the screen it was built for and
 * finishes that screen when tapped.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.PauseAdActivity;

public class PauseAdBackListener implements View.OnClickListener {
    final PauseAdActivity activity;

    public PauseAdBackListener(PauseAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the ad screen and returns to the one below.
        this.activity.finish();
    }
}
