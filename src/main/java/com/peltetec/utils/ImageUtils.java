package com.peltetec.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    /**
     * Loads a picture from a URL; defaultRes shows while loading and when it fails.
     */
    public static void loadImg(Context context, String url, int defaultRes, ImageView imageView) {
        Glide.with(context).load(url).apply(options(defaultRes)).into(imageView);
    }

    /**
     * Loads a drawable by id; errorRes shows when it does not exist (id 0).
     */
    public static void loadImg(Context context, int res, int errorRes, ImageView imageView) {
        // Id 0 loads null, which Glide answers with the fallback image.
        Glide.with(context).load(res == 0 ? null : Integer.valueOf(res)).apply(options(errorRes)).into(imageView);
    }

    private static RequestOptions options(int res) {
        RequestOptions options = new RequestOptions();
        // With 0, no placeholder, error or fallback image is set.
        if (res != 0) {
            options = options.placeholder(res).error(res).fallback(res);
        }
        return options;
    }
}
