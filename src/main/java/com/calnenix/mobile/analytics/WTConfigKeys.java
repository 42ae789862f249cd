package com.calnenix.mobile.analytics;

/**
 * String keys for entries of the map returned by WTApplication.getWTConfig. Each entry is passed
 * to WTDataCollector.setConfigSetting. Keys prefixed "wt_dc_" belong to data collection and
 * "wt_opt_" to optimize. Apps may pass the literal strings, so changing a value breaks their
 * overrides even if the field name stays.
 */
public class WTConfigKeys {
	// Data Collection service configurations
	public static final String ENABLED = "wt_dc_enabled";
	public static final String SESSION_TIMEOUT_MILLIS = "wt_dc_session_timeout_millis";
	public static final String SEND_INTERVAL_MILLIS = "wt_dc_send_interval_millis";
	public static final String DCSID = "wt_dc_dcsid";
	public static final String DEBUG = "wt_dc_debug";
	
	public static final String COLLECTION_URL_BASE = "wt_dc_collection_url_base";
	public static final String APP_NAME = "wt_dc_app_name";
	public static final String APP_VERSION = "wt_dc_app_version";
	public static final String TIMEZONE = "wt_dc_timezone";
	public static final String SEND_UNIQUE_ID_ENABLED = "wt_dc_send_unique_id_enabled";
	public static final String ACTIVITY_AUTOMATICS_ENABLED = "wt_dc_activity_automatics_enabled";
	public static final String SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED = "wt_dc_send_screen_view_with_activity_view_enabled";
	/**
	 * The field name and value differ: this key is "event_send_maximum". Do not confuse it with
	 * MAX_EVENTS_PER_REQUEST.
	 */
	public static final String EVENTS_PER_SEND = "wt_dc_event_send_maximum";
	/**
	 * Value reads "event_table_size_maximum", not "persisted".
	 */
	public static final String MAX_PERSISTED_EVENTS = "wt_dc_event_table_size_maximum";
	public static final String REPORT_LOCATION_ENABLED = "wt_dc_report_location_enabled";
	public static final String MASK_IP_ENABLED = "wt_dc_mask_ip_enabled";
	/**
	 * Determines how often to report, in milliseconds, whether the user's battery is charged above the threshold percent.
	 */
	public static final String BATTERY_CHECK_MILLIS =  "wt_dc_battery_check_millis";
	/**
	 * Defines the minimum level of charge, in percentage, that the user's battery must at or above before events are sent. This value is reported back every BATTERY_CHECK_MILLIS.
	 */
	public static final String BATTERY_MIN_CHG_PERCENT = "wt_dc_battery_min_charge_percent";
	public static final String ONLY_SEND_OVER_WIFI = "wt_dc_only_send_over_wifi";
	/**
     * Defines the timeout, in milliseconds, for the referrer check
     */
    public static final String REFERRER_CHECK_TIMEOUT_MILLIS = "wt_dc_referrer_check_timeout_millis";
    /**
     * Defines connection timeout, in milliseconds, for the Data Collection Service
     */
    public static final String HTTP_CONNECT_TIMEOUT_MILLIS = "wt_dc_http_connect_timeout_millis";
    /**
     * Defines how long to wait, in milliseconds, for a server to send a reply.
     */
    public static final String HTTP_READ_TIMEOUT_MILLIS = "wt_dc_http_read_timeout_millis";
	public static final String MAX_SESSION_MILLIS = "wt_dc_max_session_millis";
	public static final String RCS_ENABLED = "wt_dc_rcs_enabled";
	/**
     * Auto send events, when queue size reaches percent value of the max event table size
     */
    public static final String AUTO_SEND_THRESHOLD_PERCENT = "wt_dc_auto_send_threshold_percent";
    /**
     * How often to check configuration rules, in milliseconds
     */
    public static final String RCS_POLL_INTERVAL_MILLIS = "wt_dc_rcs_poll_interval_millis";
    /**
     * The RCS service url base.
     */
    public static final String RCS_URL_BASE = "wt_dc_rcs_url_base";

	/**
	 * A separate key from EVENTS_PER_SEND with its own string.
	 */
	public static final String MAX_EVENTS_PER_REQUEST = "wt_dc_max_events_per_request";
	public static final String EXTRA_PARAMS = "wt_dc_extra_params";
	
	public static final String COLLECTION_URL_EXTRA_QUERY_PARAMS = "wt_dc_collection_url_extra_query_params";

	// Optimize service configurations
	public static final String ACCOUNT_GUID = "wt_opt_account_guid";
	/**
	 * Times in milliseconds, as the "_millis" suffix of each value states.
	 */
	public static final String REQUEST_TIMEOUT_MILLISECONDS = "wt_opt_request_timeout_millis";
	public static final String DOWNLOAD_TIMEOUT_MILLISECONDS = "wt_opt_download_timeout_millis";
	public static final String OPTIMIZE_URL_BASE = "wt_opt_url_base";
	public static final String OPTIMIZE_DOMAIN_ID = "wt_opt_domain_id";
	public static final String OPTIMIZE_KEY_TOKEN = "wt_opt_key_token";
	public static final String OPTIMIZE_STAGING_MODE = "wt_opt_staging_mode";
	public static final String OPTIMIZE_PROJECT_LOCATIONS = "wt_opt_project_locations";
	public static final String OPTIMIZE_POLL_INTERVAL_MILLISECONDS = "wt_opt_poll_interval_millis";
	public static final String OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS = "wt_opt_tests_update_timeout_millis";
	/**
	 * WTApplication reads the WTCoreConfigSetting entry of this name as a Long. It counts it down
	 * in 100 ms steps while waiting for tests.
	 */
	public static final String OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS = "wt_opt_test_loading_timeout_millis";
}
