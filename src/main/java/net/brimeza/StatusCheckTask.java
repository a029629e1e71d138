/*
 * While a session exists, posts device info and the session id to the status endpoint. A parsed
 * reply with count 0 and options, while the VPN service runs, schedules the next check after the
 * returned delay. If anything else happens, nothing is rescheduled and the loop ends.
 */
package net.brimeza;

import com.norvetra.vpn.vpn.core.LocalVpnService;

class StatusCheckTask implements Runnable {
    final VpnManager manager;
    StatusCheckTask(VpnManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        try {
            if (ConnectionState.session != null) {
                LoginRequest request = new LoginRequest(manager.buildDeviceInfo(), ConnectionState.session.getId());
                String json = JsonUtils.toJson(request);
                String url = Constants.statusCheckUrl;
                String response = HttpClient.postJson(url, json);
                PagedResult result = JsonUtils.fromJson(response, PagedResult.class);
                if (result != null && result.getCount() == 0 && result.getOptions() != null) {
                    if (LocalVpnService.isRunning) {
                        int delaySeconds = result.getOptions().getDelaySeconds();
                        // Converts seconds to milliseconds: a delay of 30 becomes 30000 ms.
                        manager.scheduleRefresh(delaySeconds * 1000);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
