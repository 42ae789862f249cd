/*
 * Holds a device id and an auth app key as static fields, both null until assigned.
 */
package com.mobile.voip.sdk.model;

public class ImsAccout {
    public static String deviceId;
    public static String authAppKey;
}
