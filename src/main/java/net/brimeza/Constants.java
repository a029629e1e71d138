/*
 * String constants read by the rest of the app. Only the URLs are built at runtime, once, when the
 * class loads. Preference keys and analytics event names are stored or sent as they stand, so
 * changing a value changes what is saved or logged.
 */
package net.brimeza;

/**
 * Names shared across the app: analytics events, preference keys, ad placements, SKUs, dialog tags
 * and the backend URLs. The URLs all come from one setting, the system property "vpn.backend".
 */
public class Constants {

    /**
     * The property is read once, when the class loads. Setting it later changes nothing, and when
     * it is unset the built-in default is used.
     */
    public static final String BACKEND = System.getProperty("vpn.backend", "http://127.0.0.1:18080");
    /**
     * Each URL is BACKEND followed by a fixed path, so pointing the property elsewhere moves all
     * five together.
     */
    public static final String serverListUrl = BACKEND + "/server/list";
    public static final String tokenSubmitUrl = BACKEND + "/session/token";
    public static final String statusCheckUrl = BACKEND + "/session/status";
    public static final String reportUrl = BACKEND + "/session/report";
    /**
     * Despite its name, serverTestUrl is the purchase verification endpoint.
     */
    public static final String serverTestUrl = BACKEND + "/purchase/verify";

    // Server types: VIP servers, the verified-purchase reply and the auto path share one value.
    public static final String SERVER_TYPE_VIP = "vip";
    /**
     * These two fields alias SERVER_TYPE_VIP, so a string comparison against any of the three
     * gives the same result, and editing SERVER_TYPE_VIP changes all three.
     */
    public static final String connectedMarker = SERVER_TYPE_VIP;
    public static final String AUTO_SERVER_PATH = SERVER_TYPE_VIP;

    /**
     * The key values below are what get stored. Renaming a value leaves data saved under the old
     * key unreachable.
     */
    public static final String prefsName = "vpn_prefs";
    public static final String sessionKeyPref = "session_key";
    public static final String adFreePref = "ad_free";
    /**
     * The stored key for connectedPref is vip, and serverIndexPref is stored as vip_level. Field
     * names and key values differ, so trace saved data by its value.
     */
    public static final String connectedPref = "vip";
    public static final String autoConnectPref = "auto_connect";
    public static final String serverIndexPref = "vip_level";
    public static final String serverHostPref = "server_host";
    public static final String regionPref = "region";
    public static final String lastPingTimePref = "last_ping_time";
    public static final String deviceIdPref = "device_id";
    public static final String userNamePref = "user_name";
    public static final String noticeShownPref = "notice_shown";
    public static final String startTimePref = "connect_start_time";
    public static final String dnsHostPref = "dns_host";
    public static final String trialActivatedPref = "trial_activated";
    public static final String lastPromptCheckTimePref = "last_prompt_check_time";
    public static final String ratedPref = "rated";
    public static final String exitWhileConnectedPref = "exit_while_connected";
    public static final String showUpgradeBadgePref = "show_upgrade_badge";
    public static final String appStartedPref = "app_started";
    public static final String lastServerStatePref = "last_server_state";
    public static final String lastServerInfoPref = "last_server_info";
    public static final String lastServerFlagUrlPref = "last_server_flag_url";
    public static final String currencySymbolPref = "currency_symbol";
    public static final String firstPlanPricePref = "first_plan_price";
    public static final String secondPlanPricePref = "second_plan_price";
    public static final String thirdPlanPricePref = "third_plan_price";

    public static final String SKU_1_MONTH = "vip_1_month";
    public static final String SKU_3_MONTHS = "vip_3_months";
    public static final String SKU_12_MONTHS = "vip_12_months";
    /**
     * The server keys are the three SKU strings, so primaryServerKey equals SKU_1_MONTH, and so on
     * in order.
     */
    public static final String primaryServerKey = SKU_1_MONTH;
    public static final String secondaryServerKey = SKU_3_MONTHS;
    public static final String tertiaryServerKey = SKU_12_MONTHS;

    /**
     * Placement names are what the ad listeners log. For example, the result for REQUEST_FEATURES
     * is logged as ad_loaded=interstitial_features.
     */
    public static final String NATIVE_AD_PLACEMENT = "native_pause";
    public static final String START_AD_PLACEMENT = "interstitial_start";
    public static final String SERVER_LIST_AD_PLACEMENT = "native_server_list";
    public static final String REQUEST_PAGE = "native_home_page";
    public static final String REQUEST_HOME = "interstitial_home";
    public static final String REQUEST_PROMOTION = "interstitial_promotion";
    public static final String REQUEST_RESUME = "interstitial_resume";
    public static final String REQUEST_FEATURES = "interstitial_features";

    /**
     * The dialog tags all differ from each other.
     */
    public static final String TAG_NOTICE_DIALOG = "notice_dialog";
    public static final String TAG_TIP_DIALOG = "tip_dialog";
    public static final String TAG_UPGRADE_DIALOG = "upgrade_dialog";
    public static final String TAG_VIP_DIALOG = "vip_dialog";

    public static final String EXTRA_SERVER_NAME = "server_name";
    public static final String ACTION_NETWORK_CHECK = "network_check";
    /**
     * LocalVpnService passes ACTION_CONNECT as the action in every listener callback, including
     * the failure reported from onDestroy.
     */
    public static final String ACTION_CONNECT = "connect";
    public static final String LATENCY_SUFFIX = "ms";
    public static final String PRICE_SUFFIX = "/month";

    /**
     * Event names are passed to Kun.logEvent and logEventValue and written to the Android log
     * under the tag Analytics.
     */
    public static final String EVENT_HOME_SHOW = "home_show";
    public static final String EVENT_MENU_CLICK = "menu_click";
    public static final String EVENT_MENU_ROW_CLICK = "menu_row_click";
    public static final String EVENT_FAQ_CLICK = "faq_click";
    public static final String EVENT_RATE_CLICK = "rate_click";
    public static final String EVENT_RATE_DIALOG_CLICK = "rate_dialog_click";
    public static final String EVENT_SHARE_CLICK = "share_click";
    public static final String EVENT_UPGRADE_CLICK = "upgrade_click";
    public static final String EVENT_VIP_ICON_CLICK = "vip_icon_click";
    public static final String EVENT_CONNECT_RESULT = "connect_result";
    public static final String EVENT_CONNECT_FAIL_REASON = "connect_fail_reason";
    public static final String EVENT_CONNECT_TIME = "connect_time";
    public static final String EVENT_SERVER_LOCATION = "server_location_show";
    public static final String EVENT_SERVER_SELECTED = "server_selected";
    public static final String EVENT_VIP_SERVER_SELECTED = "vip_server_selected";
    public static final String EVENT_UPGRADE_VIP = "upgrade_vip_show";
    public static final String EVENT_VIP_ACTIVATED = "vip_activated";
    /**
     * Nine plan events, one clicked, failed and purchased for each of the three SKUs. A new plan
     * needs a new triple.
     */
    public static final String EVENT_PLAN_1_MONTH_CLICKED = "plan_1_month_click";
    public static final String EVENT_PLAN_3_MONTHS_CLICKED = "plan_3_months_click";
    public static final String EVENT_PLAN_12_MONTHS_CLICKED = "plan_12_months_click";
    public static final String EVENT_PLAN_1_MONTH_FAILED = "plan_1_month_failed";
    public static final String EVENT_PLAN_3_MONTHS_FAILED = "plan_3_months_failed";
    public static final String EVENT_PLAN_12_MONTHS_FAILED = "plan_12_months_failed";
    public static final String EVENT_PLAN_1_MONTH_PURCHASED = "plan_1_month_purchased";
    public static final String EVENT_PLAN_3_MONTHS_PURCHASED = "plan_3_months_purchased";
    public static final String EVENT_PLAN_12_MONTHS_PURCHASED = "plan_12_months_purchased";
    public static final String EVENT_AD_LOADED = "ad_loaded";
}
