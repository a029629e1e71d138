/*
 * Typed getters and setters over PrefsHelper, one key from Constants per setting, with each getter
 * supplying its own default for a key that was never written. The singleton holds no state of its
 * own, so each accessor reads or writes SharedPreferences through the application context, and
 * AppContext.init has to run first. Writes go through apply, so later reads see them at once while
 * the disk save happens in the background. One setter has a side effect: setConnected also asks
 * VpnManager to fetch the server list.
 */
package net.brimeza;

public class AppSettings {

    private static AppSettings instance;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public String getSessionKey() {
        // An empty string means no session; VpnManager.registerIfNeeded starts device registration
        // only while this is empty.
        return PrefsHelper.getString(Constants.sessionKeyPref, "");
    }

    public void setAdFree(boolean flag) {
        PrefsHelper.putBoolean(Constants.adFreePref, flag);
    }

    public boolean isConnected() {
        // False until a result is stored, as ServerTestTask and ServerListCallback do.
        return PrefsHelper.getBoolean(Constants.connectedPref, false);
    }

    public void setSessionKey(String key) {
        // An empty key, which TokenSubmitTask writes after a rejected token, reads back as no
        // session.
        PrefsHelper.putString(Constants.sessionKeyPref, key);
    }

    public void setAutoConnect(boolean flag) {
        PrefsHelper.putBoolean(Constants.autoConnectPref, flag);
    }

    public boolean isAdFree() {
        return PrefsHelper.getBoolean(Constants.adFreePref, false);
    }

    public void setServerIndex(int index) {
        PrefsHelper.putInt(Constants.serverIndexPref, index);
    }

    public void setServerHost(String host) {
        PrefsHelper.putString(Constants.serverHostPref, host);
    }

    public void setConnected(boolean flag) {
        PrefsHelper.putBoolean(Constants.connectedPref, flag);
        // Each write of the connected flag, true or false, also calls fetchServerList. That call
        // starts a list fetch only when no fetch is running, the VPN service is stopped and no
        // best server has been picked yet for the new state.
        VpnManager.getInstance().fetchServerList();
    }

    public String getRegion() {
        return PrefsHelper.getString(Constants.regionPref, "");
    }

    public String getLastPingTime() {
        // Time values are kept as strings, with "0" returned when none was saved.
        return PrefsHelper.getString(Constants.lastPingTimePref, "0");
    }

    public void setDeviceId(String id) {
        PrefsHelper.putString(Constants.deviceIdPref, id);
    }

    public String getServerHost() {
        return PrefsHelper.getString(Constants.serverHostPref, "");
    }

    public void setUserName(String name) {
        PrefsHelper.putString(Constants.userNamePref, name);
    }

    public void setNoticeShown(boolean flag) {
        PrefsHelper.putBoolean(Constants.noticeShownPref, flag);
    }

    public String getStartTime() {
        return PrefsHelper.getString(Constants.startTimePref, "0");
    }

    // the stored index only counts while connected
    public int getServerIndex() {
        // Example: connected with no stored index gives 1; disconnected gives 0 whatever was
        // stored, the same 0 that failure paths write.
        return isConnected() ? PrefsHelper.getInt(Constants.serverIndexPref, 1) : 0;
    }

    public void setDnsHost(String host) {
        PrefsHelper.putString(Constants.dnsHostPref, host);
    }

    public void setTrialActivated(boolean flag) {
        PrefsHelper.putBoolean(Constants.trialActivatedPref, flag);
    }

    public String getDnsHost() {
        return PrefsHelper.getString(Constants.dnsHostPref, "");
    }

    public void setLastPingTime(String time) {
        PrefsHelper.putString(Constants.lastPingTimePref, time);
    }

    public String getDeviceId() {
        return PrefsHelper.getString(Constants.deviceIdPref, "");
    }

    public String getUserName() {
        return PrefsHelper.getString(Constants.userNamePref, "");
    }

    public void setStartTime(String time) {
        PrefsHelper.putString(Constants.startTimePref, time);
    }

    public boolean isTrialActivated() {
        return PrefsHelper.getBoolean(Constants.trialActivatedPref, false);
    }

    public void setRegion(String region) {
        PrefsHelper.putString(Constants.regionPref, region);
    }

    public boolean isAutoConnect() {
        // Defaults to true, so auto-connect stays on until setAutoConnect(false) is stored.
        return PrefsHelper.getBoolean(Constants.autoConnectPref, true);
    }

    public boolean isNoticeShown() {
        return PrefsHelper.getBoolean(Constants.noticeShownPref, false);
    }

    public String getLastPromptCheckTime() {
        return PrefsHelper.getString(Constants.lastPromptCheckTimePref, "0");
    }

    public void setLastPromptCheckTime(String time) {
        PrefsHelper.putString(Constants.lastPromptCheckTimePref, time);
    }

    public boolean isRated() {
        return PrefsHelper.getBoolean(Constants.ratedPref, false);
    }

    public void setRated(boolean flag) {
        PrefsHelper.putBoolean(Constants.ratedPref, flag);
    }

    public boolean isExitWhileConnected() {
        return PrefsHelper.getBoolean(Constants.exitWhileConnectedPref, false);
    }

    public void setExitWhileConnected(boolean flag) {
        PrefsHelper.putBoolean(Constants.exitWhileConnectedPref, flag);
    }

    public boolean shouldShowUpgradeBadge() {
        // Also defaults to true: the badge shows until setShowUpgradeBadge(false) is stored.
        return PrefsHelper.getBoolean(Constants.showUpgradeBadgePref, true);
    }

    public void setShowUpgradeBadge(boolean flag) {
        PrefsHelper.putBoolean(Constants.showUpgradeBadgePref, flag);
    }

    // One flag: a start after the first one fetches on start.
    public boolean shouldFetchOnStart() {
        // Reads the same key that setAppStarted writes, so this stays false until that setter
        // stores true.
        return PrefsHelper.getBoolean(Constants.appStartedPref, false);
    }

    public void setAppStarted(boolean flag) {
        PrefsHelper.putBoolean(Constants.appStartedPref, flag);
    }

    public void setLastServerState(String state) {
        PrefsHelper.putString(Constants.lastServerStatePref, state);
    }

    public String getLastServerInfo() {
        return PrefsHelper.getString(Constants.lastServerInfoPref, "");
    }

    public void setLastServerInfo(String info) {
        PrefsHelper.putString(Constants.lastServerInfoPref, info);
    }

    public String getLastServerFlagUrl() {
        return PrefsHelper.getString(Constants.lastServerFlagUrlPref, "");
    }

    public void setLastServerFlagUrl(String url) {
        PrefsHelper.putString(Constants.lastServerFlagUrlPref, url);
    }

    public String getCurrencySymbol() {
        // The currency and the three plan prices fall back to fixed display strings, not numbers,
        // when nothing is stored.
        return PrefsHelper.getString(Constants.currencySymbolPref, "$");
    }

    public String getFirstPlanPrice() {
        return PrefsHelper.getString(Constants.firstPlanPricePref, "9.99");
    }

    public String getSecondPlanPrice() {
        return PrefsHelper.getString(Constants.secondPlanPricePref, "7.99");
    }

    public String getThirdPlanPrice() {
        return PrefsHelper.getString(Constants.thirdPlanPricePref, "4.99");
    }

}
