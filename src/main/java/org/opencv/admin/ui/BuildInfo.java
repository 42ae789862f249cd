/*
 * Holds one fixed build tag string as a compile-time constant.
 */
package org.opencv.admin.ui;

public class BuildInfo {
    public static final String VERSION_TAG = "20190320-1710";
}
