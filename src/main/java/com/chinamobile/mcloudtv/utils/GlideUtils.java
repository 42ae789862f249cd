package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide 4.
 */
public class GlideUtils {

    /**
     * In dp, converted to px per device: density 2.0 gives 8 px.
     */
    private static final int CORNER_DP = 4;

    /** Plays a GIF resource, reading it fresh each time (no memory or disk cache). */
    public static void loadGifWithoutCache(Context context, ImageView view, int gifRes) {
        Glide.with(context).asGif().load(gifRes)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder, boolean centerCrop) {
        Glide.with(context).load(url).apply(options(placeholder, centerCrop)).into(view);
    }

    public static void loadImage(Context context, ImageView view, Uri uri, int placeholder, boolean centerCrop) {
        Glide.with(context).load(uri).apply(options(placeholder, centerCrop)).into(view);
    }

    /** Like loadImage, with rounded corners. */
    public static void loadImageWithCorner(Context context, ImageView view, String url, int placeholder, boolean centerCrop) {
        // The cast truncates: 4 dp at density 1.33 is 5.32, which becomes 5 px.
        int radius = (int) (CORNER_DP * context.getResources().getDisplayMetrics().density);
        // CenterCrop runs first and rounding second, so the corners are cut on the cropped image.
        // In the other order the crop would cut the rounded corners away.
        RequestOptions options = centerCrop
                ? new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius))
                : RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(context).load(url).apply(options.placeholder(placeholder).error(placeholder)).into(view);
    }

    private static RequestOptions options(int placeholder, boolean centerCrop) {
        // The placeholder also stands in when loading fails.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        // Without centerCrop no crop is requested here, and Glide falls back on the view's scale
        // type.
        return centerCrop ? options.centerCrop() : options;
    }
}
