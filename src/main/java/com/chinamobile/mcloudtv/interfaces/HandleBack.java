/*
 * Single-method contract whose onBack returns a boolean result to its caller.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface HandleBack {
    boolean onBack();
}
