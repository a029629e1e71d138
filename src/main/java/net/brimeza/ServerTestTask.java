/*
 * Posts the chosen server's details with device info to the test endpoint. A reply with id 0 and a
 * payload equal to Constants.connectedMarker marks connected at this task's index; any other
 * parsed reply, or an exception, marks disconnected with index 0. An empty reply changes nothing
 * and does not notify the update listener.
 */
package net.brimeza;

import android.text.TextUtils;

class ServerTestTask implements Runnable {
    final VpnManager manager;
    final ServerInfo serverInfo;
    final int index;
    ServerTestTask(VpnManager manager, ServerInfo info, int idx) {
        this.manager = manager;
        this.serverInfo = info;
        this.index = idx;
    }
    @Override
    public void run() {
        try {
            String json = manager.buildRequestJson(serverInfo);
            String url = Constants.serverTestUrl;
            String response = HttpClient.postJson(url, json);
            if (!TextUtils.isEmpty(response)) {
                Envelope env = JsonUtils.fromJson(response, Envelope.class);
                if (env != null && env.getId() == 0 && env.getPayload().getValue().equals(Constants.connectedMarker)) {
                    // setConnected runs first and triggers a list fetch, which reads the connected
                    // flag that was just written.
                    AppSettings.getInstance().setConnected(true);
                    AppSettings.getInstance().setServerIndex(index);
                } else {
                    AppSettings.getInstance().setConnected(false);
                    AppSettings.getInstance().setServerIndex(0);
                }
                if (manager.updateListener != null) {
                    manager.updateListener.onUpdated();
                }
            }
        } catch (Throwable ignored) {
            AppSettings.getInstance().setConnected(false);
            AppSettings.getInstance().setServerIndex(0);
        }
    }
}
