package com.chinamobile.mcloudtv.bean.net.json.push;

/**
 * Reserved fields of the terminal binding requests (none used).
 */
public class ReserveFields {
}
