/*
 * Posts device info and the current session id to the report endpoint and ignores the reply. It
 * then clears the reporting flag in every case, so reportConnection can send again.
 */
package net.brimeza;

class ReportTask implements Runnable {
    final VpnManager manager;
    ReportTask(VpnManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        try {
            LoginRequest request = new LoginRequest(manager.buildDeviceInfo(), ConnectionState.session.getId());
            String json = JsonUtils.toJson(request);
            String url = Constants.reportUrl;
            HttpClient.postJson(url, json);
        } catch (Throwable ignored) {
        }
        manager.reporting = false;
    }
}
