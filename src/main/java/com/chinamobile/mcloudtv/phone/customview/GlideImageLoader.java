package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader of the discovery and activity pages: loads each banner picture (URL,
 * resource or file) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Using the application context ties the request to the app's lifetime instead of the
        // page's.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
