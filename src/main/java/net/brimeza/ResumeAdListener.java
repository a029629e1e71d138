/*
 * When the resume-ad request succeeds, this callback sets MainActivity's launching flag and then
 * starts PauseAdActivity from the home activity it holds.
 */
package net.brimeza;

import android.content.Intent;

import com.norvetra.vpn.activity.MainActivity;
import com.norvetra.vpn.activity.PauseAdActivity;

/**
 * The resume ad (REQUEST_RESUME) fetched when the user comes back to the home screen from outside
 * the app (onRestart, or a later start): it opens the pause-ad screen. Marking the launch keeps
 * the return from that screen from fetching it again.
 */
public class ResumeAdListener extends RequestCallback<RequestResult> {
    final MainActivity activity;

    public ResumeAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        // Set before startActivity so the flag is already in place when the home screen stops and
        // later comes back from the ad screen.
        MainActivity.setLaunchingActivity(true);
        this.activity.startActivity(new Intent(this.activity, PauseAdActivity.class));
    }
}
