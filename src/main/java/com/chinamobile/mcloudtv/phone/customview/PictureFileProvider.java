package com.chinamobile.mcloudtv.phone.customview;

import android.support.v4.content.FileProvider;

/**
 * 对系统FileProvider的包装类
 */
public class PictureFileProvider extends FileProvider {
}
