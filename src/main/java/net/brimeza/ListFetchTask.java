/*
 * Posts device info to the server-list endpoint. When the reply parses with page number 0 and
 * items, it replaces the shared list and notifies the completion listener. Any other parsed reply
 * clears the list to null, and an empty reply leaves the list as it is.
 */
package net.brimeza;

import android.text.TextUtils;

class ListFetchTask implements Runnable {
    final VpnManager manager;
    ListFetchTask(VpnManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        try {
            ConfigPayload wrapper = new ConfigPayload();
            wrapper.setSettings(manager.buildDeviceInfo());
            String json = JsonUtils.toJson(wrapper);
            String url = Constants.serverListUrl;
            String response = HttpClient.postJson(url, json);
            if (!TextUtils.isEmpty(response)) {
                ItemPage page = JsonUtils.fromJson(response, ItemPage.class);
                if (page != null && page.getPageNumber() == 0 && page.getItems() != null) {
                    ServerListManager.getInstance().setList(page.getItems().getItems());
                    if (manager.completionListener != null) {
                        manager.completionListener.onCompleted();
                    }
                } else {
                    ServerListManager.getInstance().setList(null);
                }
            }
        } catch (Throwable ignored) {
        }
        // Cleared after every outcome, exceptions included, so fetchServerList can start the next
        // fetch.
        manager.fetchingList = false;
    }
}
