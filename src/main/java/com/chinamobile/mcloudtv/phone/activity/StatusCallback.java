/*
 * Package-private callback interface that delivers a single integer status to implementers.
 */
package com.chinamobile.mcloudtv.phone.activity;

interface StatusCallback {
    void onStatus(int status);
}
