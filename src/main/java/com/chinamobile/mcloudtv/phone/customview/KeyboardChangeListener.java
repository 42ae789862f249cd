package com.chinamobile.mcloudtv.phone.customview;

/**
 * Watches the soft keyboard of a comment window; CommentsPictureWindow keeps one per window.
 */
public class KeyboardChangeListener {
}
