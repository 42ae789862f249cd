/*
 * Names of the keys under which preference values are stored. Each constant is the literal key
 * string, so changing a value moves where data is read and written and leaves earlier stored
 * values under the old key.
 */
package com.d.lib.aster.utils.preference;

/**
 * K-V键值对
 */
public interface Keys {
    String KEY_IS_FIRST = "key_is_first";
    String KEY_IS_LOGIN = "key_is_login";
    String KEY_IMEI = "key_imei";
    String KEY_ACCOUNT = "key_account";
    String KEY_IS_FIRST_OPEN_APP = "key_is_first_open_app";
    String KEY_AUTH_TOKEN = "key_auth_token";
    String KEY_CHANNEL_RECORD = "key_channel_record";
    String KEY_DATE = "key_date";
    String KEY_URL = "key_url";
    String KEY_UPDATE_DATE = "key_update_date";
    String KEY_IS_FIRST_GET_CHANNEL = "key_is_first_get_channel";
    String KEY_TIME = "key_time";
    String KEY_MOVIE_VERSION = "key_movie_version";
    String KEY_MOVIE_DIR = "key_movie_dir";

    String KEY_IS_AUTO_UPDATE = "key_is_auto_update";
    String KEY_IS_VISITOR_LOGIN = "key_is_visitor_login";
}
