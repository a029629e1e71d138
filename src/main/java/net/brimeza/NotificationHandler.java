/*
 * Handler that refreshes the traffic notification. Each REFRESH_NOTIFICATION message updates the
 * service's counters, sets the title and speed text, reposts the notification and schedules the
 * next message, so a single send starts a loop that repeats itself.
 */
package net.brimeza;

import android.os.Handler;
import android.os.Message;

import com.norvetra.vpn.services.NotificationService;

public class NotificationHandler extends Handler {
    final NotificationService service;

    public NotificationHandler(NotificationService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case NotificationService.REFRESH_NOTIFICATION:
                NotificationService.refreshTraffic(service);
                NotificationService.getBuilder(service).setContentTitle(NotificationService.getTitle(service));
                NotificationService.getBuilder(service).setContentText(NotificationService.getSpeedText(service));
                // Posting under the same id replaces the existing notification instead of adding
                // another one.
                NotificationService.getNotificationManager(service).notify(10086, NotificationService.getBuilder(service).build());
                // repeat the update every two seconds
                service.handler.sendEmptyMessageDelayed(NotificationService.REFRESH_NOTIFICATION, 2000);
                break;
        }
    }
}
