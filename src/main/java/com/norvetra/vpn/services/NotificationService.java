/*
 * Keeps an ongoing notification whose title comes from the start intent and whose text shows
 * receive and send speed, summed from TrafficStats over the UID of every installed app. onCreate
 * builds the notification builder once. Each onStartCommand takes a sample, posts the notification
 * under id 10086 and schedules one REFRESH_NOTIFICATION message on the handler 500 ms later. The
 * static accessors and refreshTraffic hand the manager, builder, title, speed text and sampling to
 * code outside the class.
 */
package com.norvetra.vpn.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.norvetra.vpn.activity.MainActivity;
import com.freevpn.flash.contect.R;

import net.brimeza.AppContext;
import net.brimeza.NotificationHandler;

public class NotificationService extends Service {
    public static final int REFRESH_NOTIFICATION = 10089;

    private String speedText;
    private long lastTxBytes;
    private long lastRxBytes;
    private String title;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    public Handler handler = new NotificationHandler(this);

    public static NotificationManager getNotificationManager(NotificationService notificationService) {
        return notificationService.notificationManager;
    }


    public static String getTitle(NotificationService notificationService) {
        return notificationService.title;
    }

    /**
     * Each call sums the per-UID byte counters of all installed apps and stores the totals as the
     * baseline for the next call. A zero lastTxBytes means no sample yet, so the first call only
     * records the baseline and speedText stays null until a second sample.
     */
    private void updateTrafficStats() {
        long totalRxBytes = 0;
        long totalTxBytes = 0;
        for (ApplicationInfo appInfo : AppContext.getContext().getPackageManager()
            .getInstalledApplications(0)) {
            totalRxBytes += TrafficStats.getUidRxBytes(appInfo.uid);
            totalTxBytes += TrafficStats.getUidTxBytes(appInfo.uid);
        }

        if (this.lastTxBytes != 0) {
            // The byte delta is converted to KB and then halved. For example, 10240 new bytes
            // gives 5.00 with the R.string.dm suffix, while 4194304 gives 2048, which reaches the
            // 1024 branch and shows as 2.00 MB/s.
            double recvSpeed = (totalRxBytes - this.lastRxBytes) / 1024.0 / 2;
            double sendSpeed = (totalTxBytes - this.lastTxBytes) / 1024.0 / 2;

            speedText = getResources().getString(R.string.bi);
            if (recvSpeed >= 1024.0) {
                speedText += String.format("%.2f", recvSpeed / 1024) + "MB/s";
            } else {
                speedText += String.format("%.2f", recvSpeed) + getResources().getString(R.string.dm);
            }

            speedText += " ";
            speedText += getResources().getString(R.string.bj);
            if (sendSpeed >= 1024.0) {
                speedText += String.format("%.2f", sendSpeed / 1024) + "MB/s";
            } else {
                speedText += String.format("%.2f", sendSpeed) + getResources().getString(R.string.dm);
            }
        }

        this.lastRxBytes = totalRxBytes;
        this.lastTxBytes = totalTxBytes;
    }

    /**
     * create notification when onCreate
     */
    private void createNotification() {
        // The content intent reopens MainActivity. FLAG_UPDATE_CURRENT reuses an existing
        // PendingIntent with the same request code and refreshes its extras.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(
            this, 0, new Intent(this, MainActivity.class),
            PendingIntent.FLAG_UPDATE_CURRENT);
        // Title and speed text are still null here, and onStartCommand sets both before the first
        // notify. Setting the notification as ongoing stops the user from swiping it away.
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.b)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.a))
                .setContentTitle(title)
                .setContentText(speedText)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification that onStartCommand posted under 10086. It also drops any
        // queued refresh, so none runs after the service ends.
        notificationManager.cancel(10086);
        handler.removeMessages(REFRESH_NOTIFICATION);
    }

    public static void refreshTraffic(NotificationService ns) {
        ns.updateTrafficStats();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        updateTrafficStats();
        // The title is the R.string.b7 text, a dash, then the title extra. With
        // START_REDELIVER_INTENT a killed service is restarted with its last intent, so the title
        // is rebuilt.
        title = getResources().getString(R.string.b7) + "-" + intent.getStringExtra("title");
        builder.setContentTitle(title);
        builder.setContentText(speedText);
        notificationManager.notify(10086, builder.build());
        // Clearing queued refreshes before scheduling one keeps repeated start commands from
        // piling up messages.
        if (handler != null) {
            handler.removeMessages(REFRESH_NOTIFICATION);
        }
        handler.sendEmptyMessageDelayed(REFRESH_NOTIFICATION, 500);
        return START_REDELIVER_INTENT;
    }

    public static String getSpeedText(NotificationService notificationService) {
        return notificationService.speedText;
    }

    public static NotificationCompat.Builder getBuilder(NotificationService notificationService) {
        return notificationService.builder;
    }
}
