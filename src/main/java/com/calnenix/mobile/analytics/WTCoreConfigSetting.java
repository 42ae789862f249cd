/*
 * Defines the data-collection and Optimize configuration keys as enum constants. Each constant
 * pairs a key string, a required flag, a default string, a validator and a parser. Each constant
 * also holds its own mutable raw string and parsed object: the constructor parses the default,
 * setValue stores a new string only when the current validator accepts it and then re-parses it,
 * and setDefault sends the default back through that same path. getEnum maps a key string to its
 * constant. Callers read either the raw string or the parsed object, whose runtime class (Boolean,
 * Integer, Long, Double, String or HashMap) depends on the constant.
 */
package com.calnenix.mobile.analytics;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration settings for data collection
 */
enum WTCoreConfigSetting {
    /**
     * Accepts only "true" or "false" in any letter case; null or any other text is rejected
     * without throwing. Boolean.valueOf then maps "TRUE" to true and "False" to false.
     */
    ENABLED("wt_dc_enabled", false, "true", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Required. The lowered value must be "dcs", then 22 digits or letters, an underscore and 4
     * more, for 30 characters in all. Upper-case input passes but is stored exactly as given. The
     * empty default cannot pass this check, so setDefault leaves any accepted value in place.
     */
    DCSID("wt_dc_dcsid", true, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            return value.toLowerCase().matches("^dcs[0-9a-z]{22}_[0-9a-z]{4}$");
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return value;
                }
            }),
    /**
     * Whole hours from -12 to 12 inclusive. "5.5" fails because Integer.valueOf rejects fractions,
     * and "13" fails the range check. The parsed value is an Integer, such as -8 for the default.
     */
    TIMEZONE("wt_dc_timezone", false, "-8", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                int valueInt = Integer.valueOf(value);
                result = (valueInt >= -12 && valueInt <= 12);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return Integer.valueOf(value);
        }
    }),
    /**
     * Any positive int is accepted. "0", negatives, decimals and numbers beyond 2147483647 are
     * rejected, either because Integer.valueOf throws or because the check fails.
     */
    MAX_PERSISTED_EVENTS("wt_dc_event_table_size_maximum", false, "5000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Milliseconds as a positive int; the default 600000 is ten minutes.
     */
    SEND_INTERVAL_MILLIS("wt_dc_send_interval_millis", false, "600000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * The check takes only whole numbers from 0 to 100, but the parser divides by 100 into a
     * Double. The stored parsed value is therefore a fraction: "80" becomes 0.8 and "100" becomes
     * 1.0.
     */
    AUTO_SEND_THRESHOLD_PERCENT("wt_dc_auto_send_threshold_percent", false, "80", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                int valueInt = Integer.valueOf(value);
                result = (valueInt >= 0 && valueInt <= 100);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return Double.valueOf(value) / 100;
        }
    }),
    /**
     * Positive int, parsed to an Integer the same way as the other count settings.
     */
    EVENTS_PER_SEND("wt_dc_event_send_maximum", false, "500", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Positive int only; zero or a non-number is refused and the previous value stays.
     */
    MAX_EVENTS_PER_REQUEST("wt_dc_max_events_per_request", false, "250", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Valid when the scheme is http or https in any case and one of two tests holds. Either the
     * path contains "/v" anywhere, as "/v1/" does, or the path contains "/ots/api/rest-" and the
     * whole URL ends with "/". Because "/v" is a substring test, a path such as "/video" also
     * passes. Text that new URL cannot parse is rejected.
     */
    COLLECTION_URL_BASE("wt_dc_collection_url_base", false, "https://sdc.collector.example/v1/", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                URL url = new URL(value);
                boolean protocolHTTPxx = false;
                boolean containsVxx = false;
                boolean containsOtssAPIxx = false;
                String protocol = url.getProtocol().toLowerCase();
                if (protocol.equals("http") || protocol.equals("https")) {
                    protocolHTTPxx = true;
                }
                if (protocolHTTPxx && url.getPath().indexOf("/v") != -1) {
                    containsVxx = true;
                }
                // The trailing-slash rule applies only on this branch; a path containing "/v" is
                // accepted without it.
                if (protocolHTTPxx && url.getPath().toLowerCase().indexOf("/ots/api/rest-") != -1 && url.toString().endsWith("/")) {
                    containsOtssAPIxx = true;
                }
                result = (containsOtssAPIxx || containsVxx);
            } catch (MalformedURLException ex) {
                // Not a valid URL
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            // Appends one "/" when it is missing, so ".../v1" is stored as ".../v1/". The += only
            // changes the local parameter, whose new value is what gets returned.
            return !value.endsWith("/") ? value += "/" : value;
        }
    }),
    /**
     * Same true/false check and Boolean parse as ENABLED, but defaults to true.
     */
    DEBUG("wt_dc_debug", false, "true", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Positive int milliseconds; the default 10000 is ten seconds.
     */
    HTTP_CONNECT_TIMEOUT_MILLIS("wt_dc_http_connect_timeout_millis", false, "10000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Positive int milliseconds; the default 30000 is thirty seconds.
     */
    HTTP_READ_TIMEOUT_MILLIS("wt_dc_http_read_timeout_millis", false, "30000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Positive int milliseconds; the default 300000 is five minutes.
     */
    BATTERY_CHECK_MILLIS("wt_dc_battery_check_millis", false, "300000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Exclusive at both ends: 1 to 99 are accepted, while 0 and 100 are rejected.
     */
    BATTERY_MIN_CHG_PERCENT("wt_dc_battery_min_charge_percent", false, "20", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                int valueInt = Integer.valueOf(value);
                result = (valueInt > 0 && valueInt < 100);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return Integer.valueOf(value);
        }
    }),
    /**
     * The value must be at least 60*60*1000 = 3600000 ms, one hour; the default 43200000 is twelve
     * hours. Integer.valueOf still caps input at the int maximum, even though the result is
     * widened to long.
     */
    RCS_POLL_INTERVAL_MILLIS("wt_dc_rcs_poll_interval_millis", false, "43200000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                long valueInt = Integer.valueOf(value);
                result = (valueInt >= 60 * 60 * 1000);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return Integer.valueOf(value);
        }
    }),
    /**
     * Unlike most timeouts here, zero is allowed; only negatives and non-integers fail.
     */
    REFERRER_CHECK_TIMEOUT_MILLIS("wt_dc_referrer_check_timeout_millis", false, "5000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                long valueInt = Integer.valueOf(value);
                result = (valueInt >= 0);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return Integer.valueOf(value);
        }
    }),
    /**
     * Boolean toggle validated and parsed like ENABLED; off by default.
     */
    RCS_ENABLED("wt_dc_rcs_enabled", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * The scheme only has to start with "http", so https passes too, and the path must begin with
     * "/rcs/v". The parser adds a missing trailing slash the same way as COLLECTION_URL_BASE.
     */
    RCS_URL_BASE("wt_dc_rcs_url_base", false, "https://sdc.collector.example/rcs/v1/remoteConfig/mobile/", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                URL url = new URL(value);
                result = (url.getProtocol().toLowerCase().startsWith("http") && url.getPath().startsWith("/rcs/v"));
            } catch (MalformedURLException ex) {
                // Not a valid URL
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return !value.endsWith("/") ? value += "/" : value;
        }
    }),

    /**
     * Integer.parseInt accepts the same strings as Integer.valueOf here. The default 28800000 ms
     * is eight hours.
     */
    MAX_SESSION_MILLIS("wt_dc_max_session_millis", false, "28800000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.parseInt(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.parseInt(value);
                }
            }),
    /**
     * Positive int milliseconds; the default 1800000 is thirty minutes.
     */
    SESSION_TIMEOUT_MILLIS("wt_dc_session_timeout_millis", false, "1800000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.parseInt(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.parseInt(value);
                }
            }),
    /**
     * Boolean toggle, case-insensitive "true"/"false"; off by default.
     */
    ACTIVITY_AUTOMATICS_ENABLED("wt_dc_activity_automatics_enabled", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Boolean toggle like ENABLED; on by default.
     */
    SEND_UNIQUE_ID_ENABLED("wt_dc_send_unique_id_enabled", false, "true", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Boolean toggle like ENABLED; off by default.
     */
    SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED("wt_dc_send_screen_view_with_activity_view_enabled", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Boolean toggle like ENABLED; off by default.
     */
    ONLY_SEND_OVER_WIFI("wt_dc_only_send_over_wifi", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Boolean toggle like ENABLED; off by default.
     */
    REPORT_LOCATION_ENABLED("wt_dc_report_location_enabled", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },

            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    /**
     * Accepts text that WTOptStringUtils.isEmpty does not flag and that is not only whitespace.
     * The raw value keeps any surrounding spaces while the parsed value is trimmed, so "  App " is
     * parsed to "App". The empty default is parsed at construction but would be rejected by
     * setDefault.
     */
    APP_NAME("wt_dc_app_name", false, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            return !WTOptStringUtils.isEmpty(value) && !value.trim().isEmpty();
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return value.trim();
                }
            }),
    /**
     * Same acceptance rule and trimming as APP_NAME: the raw string keeps its spaces, the parsed
     * string does not.
     */
    APP_VERSION("wt_dc_app_version", false, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            return !WTOptStringUtils.isEmpty(value) && !value.trim().isEmpty();
        }
    },

            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return value.trim();
                }
            }),
    /**
     * Boolean toggle like ENABLED; off by default.
     */
    MASK_IP_ENABLED("wt_dc_mask_ip_enabled", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);
                }
            }),
    // Extra parameters given as a JSON string of key/value pairs; empty by default.
    EXTRA_PARAMS("wt_dc_extra_params", false, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            // Valid only when the JSON text builds an object with at least one key, so "{}" is
            // rejected. A JSONException while parsing also makes the value invalid.
            boolean result = false;
            try {
                result = !(JSONObjectInstrumentation.init(value).length() == 0);
            } catch (JSONException ex) {
                // Not valid JSON
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            // Any exception while building the map leaves the parsed value null, including a
            // JSONException from the text itself. The constructor's parse of the empty default can
            // therefore yield null rather than an empty map.
            HashMap<String, String> extra_param = null;
            try {
                extra_param = parseJsonToStringMap(value);
            } catch (Exception ex) {
                // Leave the map null
            }
            return extra_param;
        }
    }),
    // Optimize settings
    OPTIMIZE_KEY_TOKEN("wt_opt_key_token", false, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            // After lowering, the token must be 38 or more hex digits and nothing else. The value
            // is stored unchanged, letter case included.
            return value.toLowerCase().matches("^[0-9a-f]{38,}$");
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return value;
                }
            }),
    /**
     * Required. Any int is accepted and parsed to an Integer, zero and negatives included, so the
     * default "0" also passes.
     */
    OPTIMIZE_DOMAIN_ID("wt_opt_domain_id", true, "0", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                Integer.valueOf(value);
                result = true;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    //Poll Interval is the length of time between polls for Optimize tests
    OPTIMIZE_POLL_INTERVAL_MILLISECONDS("wt_opt_poll_interval_millis", false, "21600000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                // Positive int milliseconds; the default 21600000 is six hours.
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * All three conditions must hold. The scheme must start with "http", the path must start with
     * "/ots/api/rest-" in any case, and the full URL must end with "/".
     */
    OPTIMIZE_URL_BASE("wt_opt_url_base", false, "https://sdc.collector.example/ots/api/rest-1.1/", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            // Null or blank input is turned away before any URL is built.
            if (WTOptStringUtils.isEmpty(value) || value.trim().isEmpty())
                return result;
            try {
                URL url = new URL(value);
                boolean condition1 = url.getProtocol().toLowerCase().startsWith("http");
                boolean condition2 = url.getPath().toLowerCase().startsWith("/ots/api/rest-");
                boolean condition3 = url.toString().endsWith("/");  //URL must end with '/'
                result = (condition1 && condition2 && condition3);
            } catch (MalformedURLException ex) {
                // Not a valid URL
            }
            return result;
        }
    }, new IWTConfigParserConverter() {
        @Override
        public Object parse(String value) {
            return !value.endsWith("/") ? value += "/" : value;
        }
    }),
    OPTIMIZE_STAGING_MODE("wt_opt_staging_mode", false, "false", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Boolean.valueOf(value);

                }
            }),
    //Project locations is a comma-separated list of guids; whitespace is removed.
    OPTIMIZE_PROJECT_LOCATIONS("wt_opt_project_locations", false, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            if (WTOptStringUtils.isEmpty(value) || value.trim().isEmpty())
                return result;
            // Rejects input whose whitespace-free form is empty or ends with a comma; for example
            // "a,b, " becomes "a,b," and fails.
            if ((value.replaceAll("\\s*", "").length() == 0) || (value.replaceAll("\\s*", "").substring(value.replaceAll("\\s*", "").length() - 1).equals(",")))
                return result;
            // Whitespace is already removed, so the split runs on commas. "[,\\s]+" treats a run
            // like ",," as one separator, so "a,,b" yields two GUIDs and passes. A leading comma
            // leaves an empty first element, which the loop below checks.
            String[] locationGuids = value.replaceAll("\\s*", "").split("[,\\s]+");
            for (String guid : locationGuids) {
                if (WTOptStringUtils.isEmpty(guid))
                    return result;
            }
            result = locationGuids.length > 0;
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    // The parsed value is the whitespace-free string, not a list; for example " a
                    // , b" becomes "a,b".
                    value = value.replaceAll("\\s*", "");
                    return value;
                }
            }),
    /**
     * Positive int milliseconds; the default 10000 is ten seconds.
     */
    DOWNLOAD_TIMEOUT_MILLISECONDS("wt_opt_download_timeout_millis", false, "10000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    /**
     * Positive int milliseconds, parsed to an Integer; the default is ten seconds.
     */
    REQUEST_TIMEOUT_MILLISECONDS("wt_opt_request_timeout_millis", false, "10000", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            boolean result = false;
            try {
                result = Integer.valueOf(value) > 0;
            } catch (Exception ex) {
                // Not a valid value
            }
            return result;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Integer.valueOf(value);
                }
            }),
    COLLECTION_URL_EXTRA_QUERY_PARAMS("wt_dc_collection_url_extra_query_params", false, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            // Every value passes this check, so setValue always stores what it is given.
            return true;
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    // Drops one leading "?", so "?x=1&y=2" becomes "x=1&y=2" and "??x" keeps one
                    // "?".
                    return value.startsWith("?") ? value.substring(1) : value;
                }
            }),
    ACCOUNT_GUID("wt_opt_account_guid", true, "", new IWTConfigValidator() {
        @Override
        public boolean isValid(String value) {
            // Required. The lowered value must be exactly 10 digits or letters, and it is stored
            // as given.
            return value.toLowerCase().matches("^[0-9a-z]{10}$");
        }
    },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return value;
                }
            }),
    OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS("wt_opt_test_loading_timeout_millis", false, "4000",
            new IWTConfigValidator() {
                @Override
                public boolean isValid(String value) {
                    boolean result = false;
                    try {
                        // Parsed with Long, so values above the int maximum are accepted here,
                        // unlike the Integer-based settings, and the parsed object is a Long.
                        result = Long.valueOf(value) > 0;
                    } catch (Exception ex) {
                        // Not a valid value
                    }
                    return result;
                }
            },

            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Long.valueOf(value);
                }
            }),
    OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS("wt_opt_tests_update_timeout_millis", false, "21600000",
            new IWTConfigValidator() {
                @Override
                public boolean isValid(String value) {
                    boolean result = false;
                    try {
                        // Parsed as a Double, so "1.5" or "2e7" are accepted and the parsed object
                        // is a Double. "NaN" fails the > 0 test.
                        result = Double.valueOf(value) > 0;
                    } catch (Exception ex) {
                        // Not a valid value
                    }
                    return result;
                }
            },
            new IWTConfigParserConverter() {
                @Override
                public Object parse(String value) {
                    return Double.valueOf(value);
                }
            });

    /**
     * Builds a key-to-string map from JSON object text by reading each key's value with getString.
     * A JSONException from building the object is thrown to the caller. The scan stops at the
     * first value containing "{" or "}" and keeps the pairs already added. Any exception during
     * the scan discards the map and returns null.
     */
    private static HashMap<String, String> parseJsonToStringMap(String jsonAsString) throws JSONException {
        HashMap<String, String> result = new HashMap<String, String>();
        JSONObject jsonObject = JSONObjectInstrumentation.init(jsonAsString);
        Iterator<String> jsonIterator = jsonObject.keys();
        boolean invalidTypeFound = false;
        try {
            while (jsonIterator.hasNext() && !invalidTypeFound) {
                String key = jsonIterator.next();
                String value = jsonObject.getString(key);
                // Values holding braces, such as nested objects, are not taken as flat strings,
                // and they end the scan.
                if (!value.contains("{") && !value.contains("}")) {
                    result.put(key, value);
                } else {
                    invalidTypeFound = true;
                    OptLogger.d("Invalid (key,value) pair type encountered. Will return null: ");
                }
            }
        } catch (Exception e) {
            OptLogger.d("Invalid (key,value) pair type encountered. Will return null: " + e.getCause());
            result = null;
        }
        return result;
    }

    // ===========================================================
    // Fields
    // ===========================================================
    protected final int id;
    /**
     * The exact key string, which getEnum matches case-sensitively.
     */
    private final String _key;
    /**
     * Reported by isRequired; nothing in this enum acts on it when storing values.
     */
    private final boolean _required;
    /**
     * Not final, so setValidator can swap the check that setValue and validate use.
     */
    private IWTConfigValidator _validator;
    private final String _defaultValue;
    /**
     * The raw string last accepted by setValue, or the default. It changes together with
     * _parsedValue.
     */
    private String _value;
    private final IWTConfigParserConverter _parser;
    /**
     * The typed result of _parser applied to _value. Its class depends on the constant, and it can
     * be null for EXTRA_PARAMS.
     */
    private Object _parsedValue;

    // ===========================================================
    // Constructors
    // ===========================================================
    WTCoreConfigSetting(final String key, final boolean required, final String defaultValue, final IWTConfigValidator validator, final IWTConfigParserConverter parser) {
        _key = key;
        _required = required;
        _validator = validator;
        _defaultValue = defaultValue;
        // The default is stored and parsed without validation. A constant therefore starts with
        // its default even when that default fails its own validator, as DCSID's empty string
        // does.
        _value = defaultValue;
        _parser = parser;
        _parsedValue = _parser.parse(_value);
        // Ids count from 1 in declaration order: ENABLED is 1 and DCSID is 2. Inserting or
        // reordering constants shifts every later id.
        id = this.ordinal() + 1;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    protected boolean setValue(final String value) {
        // Validates with the current validator. Only on success are both the raw and parsed values
        // replaced; a rejected value leaves the previous pair intact and returns false. Each
        // constant is a single shared instance, so a change is seen by every reader of that
        // constant.
        boolean result = _validator.isValid(value);
        if (result) {
            _value = value;
            _parsedValue = _parser.parse(_value);
        }
        return result;
    }

    protected void setDefault() {
        // Goes through setValue, so the default is checked by whichever validator is current. The
        // result is discarded, so a default that fails is not applied and the old value remains.
        setValue(_defaultValue);
    }

    protected boolean isRequired() {
        return _required;
    }

    protected String getValue() {
        return _value;
    }

    protected String getKey() {
        return _key;
    }

    protected static WTCoreConfigSetting getEnum(String key) {
        // Linear scan over all constants. An unknown or null key returns null, since equals(null)
        // is false.
        for (WTCoreConfigSetting config : values()) {
            if (config.getKey().equals(key)) {
                return config;
            }
        }
        return null;
    }

    protected boolean validate(String value) {
        // Runs the same check as setValue without storing anything, so callers can test a value
        // first.
        return _validator.isValid(value);
    }

    protected Object getParsedValue() {
        return _parsedValue;
    }

    protected void setValidator(IWTConfigValidator override) {
        // Affects only later setValue, setDefault and validate calls; the value already stored is
        // not rechecked.
        _validator = override;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    protected interface IWTConfigValidator {

        /**
         * Returns whether a raw string is acceptable. The implementations here turn number and URL
         * parse failures into false instead of throwing.
         */
        boolean isValid(String value);
    }

    protected interface IWTConfigParserConverter {

        /**
         * Converts a string into the typed object kept as the parsed value. Callers must cast it
         * to the class that each constant's parser produces.
         */
        Object parse(String value);
    }
}
