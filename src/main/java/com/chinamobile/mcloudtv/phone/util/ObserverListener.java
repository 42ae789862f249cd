package com.chinamobile.mcloudtv.phone.util;

/**
 * A listener that a SubjectListener keeps and notifies.
 */
public interface ObserverListener {
}
