/*
 * Main-looper handler that drives two home-screen updates by message code. Code 10086 renders the
 * time elapsed since the stored start time and reposts itself every second while
 * LocalVpnService.isRunning is true, so one send starts a clock that stops on disconnect. Code
 * 10087 moves the status view from the rotation to the closing sweep.
 */
package net.brimeza;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.activity.MainActivity;
import com.norvetra.vpn.view.CircleLoadingView;
import com.norvetra.vpn.vpn.core.LocalVpnService;

import java.util.Date;

/**
 * Home screen messages: 10086 refreshes the connected time every second while the VPN runs;
 * 10087 ends the connecting animation, which then sweeps, shows the check mark and turns to
 * connected (status 2).
 */
public class StatusMessageHandler extends Handler {
    final MainActivity activity;

    public StatusMessageHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10086:
                String up = activity.getResources().getString(R.string.bq);
                // Current epoch milliseconds as a string, passed to formatDuration together with
                // the stored start time.
                String now = new Date().getTime() + "";
                MainActivity.getTimeText(activity).setText(up + "\n" + AppUtils.formatDuration(AppSettings.getInstance().getStartTime(), now));
                // Checked after the text update, so the tick that sees the service stopped still
                // writes one last time before the chain ends.
                if (LocalVpnService.isRunning) {
                    sendEmptyMessageDelayed(10086, 1000);
                }
                break;
            case 10087:
                // Only a view still connecting (3) is stopped: the rotation ends at its next frame
                // and the sweep runs on to the check mark and status 2.
                CircleLoadingView view = MainActivity.getVpnController(activity).getStatusView();
                if (view.getStatus() == 3) {
                    view.stopLoading();
                    CircleLoadingView.startSweepAnimation(view);
                }
                break;
        }
    }
}
