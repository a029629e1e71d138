/*
 * Submits a token with device info and the current server to the token endpoint. A reply with page
 * number 0 and a summary sets both session fields, points both server fields at the list item
 * matching the token and saves the token. Any other parsed reply clears all of them and saves an
 * empty token. An empty reply leaves state unchanged.
 */
package net.brimeza;

import android.text.TextUtils;

class TokenSubmitTask implements Runnable {
    final VpnManager manager;
    final String token;
    TokenSubmitTask(VpnManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }
    @Override
    public void run() {
        try {
            TokenRequest request = new TokenRequest(manager.buildDeviceInfo(), token, manager.getCurrentServerInfo());
            String json = JsonUtils.toJson(request);
            String url = Constants.tokenSubmitUrl;
            String response = HttpClient.postJson(url, json);
            if (!TextUtils.isEmpty(response)) {
                SummaryPage summary = JsonUtils.fromJson(response, SummaryPage.class);
                if (summary != null && summary.getPageNumber() == 0 && summary.getSummary() != null) {
                    ConnectionState.session = ConnectionState.activeSession = summary.getSummary();
                    ConnectionState.tokenItem = ConnectionState.activeServer = ServerListManager.getInstance().findByToken(token);
                    AppSettings.getInstance().setSessionKey(token);
                } else {
                    ConnectionState.session = ConnectionState.activeSession = null;
                    ConnectionState.tokenItem = ConnectionState.activeServer = null;
                    AppSettings.getInstance().setSessionKey("");
                }
            }
        } catch (Throwable ignored) {
        }
        // Cleared in every case, so submitToken accepts the next token.
        manager.submittingToken = false;
    }
}
