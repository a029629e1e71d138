/*
 * Singleton that starts the app's background server requests on AsyncRunner and holds the state
 * those requests share: busy flags, listeners, the current probe and a Handler for delayed steps.
 * Each start method checks its flag or condition first, and the task it launches clears that flag
 * when it finishes. The status loop runs refreshStatus, StatusCheckTask and scheduleRefresh in
 * turn until the session is gone, the VPN stops or a check gets any other reply.
 */
package net.brimeza;

import android.os.Handler;
import android.text.TextUtils;

import com.norvetra.vpn.vpn.core.LocalVpnService;

public class VpnManager {

    private static VpnManager instance;

    /**
     * Built with the object, so it posts to the looper of the thread that first calls getInstance.
     */
    Handler handler = new Handler();
    // guard flags so that only one request of each kind runs at a time
    boolean reporting;
    boolean fetchingList;
    boolean submittingToken;

    UpdateListener updateListener;
    CompletionListener completionListener;
    ServerProbe probe;

    private VpnManager() {}

    /**
     * Wraps device info and a Profile copied field by field from the ServerInfo; ServerTestTask
     * posts this JSON.
     */
    String buildRequestJson(ServerInfo info) {
        ConfigPayload envelope = new ConfigPayload();
        DeviceInfo config = buildDeviceInfo();
        envelope.setSettings(config);
        Profile stats = new Profile(info.getTitle(), info.getSummary(), info.getOwner(), info.getRegion(),
                info.getUpdatedAt(), info.getVersion(), info.getLocation(), info.getLanguage(), info.getCategory(), info.getUrl(), info.isActive());
        envelope.setStats(stats);
        return JsonUtils.toJson(envelope);
    }

    public static VpnManager getInstance() {
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    final void testServer(ServerInfo info, int serverType) {
        AsyncRunner.execute(new ServerTestTask(this, info, serverType));
    }

    final Profile getCurrentServerInfo() {
        // Null when no server is chosen; otherwise a new Profile built from ServerHolder.current,
        // which TokenSubmitTask sends.
        return (ServerHolder.current == null) ? null : new Profile(ServerHolder.current.getTitle(), ServerHolder.current.getSummary(), ServerHolder.current.getOwner(), ServerHolder.current.getRegion(),
                ServerHolder.current.getUpdatedAt(), ServerHolder.current.getVersion(), ServerHolder.current.getLocation(), ServerHolder.current.getLanguage(), ServerHolder.current.getCategory(), ServerHolder.current.getUrl(), ServerHolder.current.isActive());
    }

    final DeviceInfo buildDeviceInfo() {
        String manufacturer = DeviceUtils.getManufacturer(AppContext.getContext());
        String locale = DeviceUtils.getLocale(AppContext.getContext());
        String packageName = AppContext.getContext().getPackageName();
        int versionCode = DeviceUtils.getVersionCode(AppContext.getContext());
        return new DeviceInfo(manufacturer, locale, packageName, "" + versionCode);
    }

    final void refreshStatus() {
        AsyncRunner.execute(new StatusCheckTask(this));
    }

    public void reportConnection() {
        // Skipped without a session or while a report is running; ReportTask clears the flag when
        // done.
        if (ConnectionState.session != null && !reporting) {
            reporting = true;
            AsyncRunner.execute(new ReportTask(this));
        }
    }

    public void registerIfNeeded() {
        if (TextUtils.isEmpty(AppSettings.getInstance().getSessionKey())) {
            AsyncRunner.execute(new DeviceRegistrar(this));
        }
    }

    public void scheduleRefresh(long delayMs) {
        // Without a session nothing is posted, so the status loop stops once the session is
        // cleared.
        if (ConnectionState.session != null) {
            handler.postDelayed(new RefreshDelayTask(this), delayMs);
        }
    }

    public void submitToken(String token) {
        // Null or empty tokens, and calls made while a submission runs, are dropped without
        // notice.
        if (!TextUtils.isEmpty(token) && !submittingToken) {
            submittingToken = true;
            AsyncRunner.execute(new TokenSubmitTask(this, token));
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void fetchServerList() {
        // Starts only when no fetch is running and the pick for the current state is missing:
        // connectedItem when connected, defaultItem otherwise. Example: connected with
        // connectedItem already set does nothing.
        if (!fetchingList && (AppSettings.getInstance().isConnected() ? ConnectionState.connectedItem == null : ConnectionState.defaultItem == null)) {
            // Skipped while the VPN service runs; the flag is set only when the task actually
            // starts.
            if (!LocalVpnService.isRunning) {
                fetchingList = true;
                AsyncRunner.execute(new ListFetchTask(this));
            }
        }
    }

    public void refreshServerList() {
        // Has no guard flag, so each call starts another probe and overwrites the stored one.
        AsyncRunner.execute(new ServerListRefresher(this));
    }

}
