/*
 * Glide transformation that centre-crops the source to the requested size, then rounds its corners
 * with a radius converted once from dp to pixels. Equality, hash code and disk cache key all
 * depend on the concrete class and the radius. Two instances of one class with the same radius
 * therefore share cached results, while a subclass such as the stroked variant keeps entries of
 * its own.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transform that crops the picture to the target size and rounds its corners by the
 * given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform";

    protected final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels, rounded to nearest: 8 dp at density 2.75 gives 22.0 + 0.5, which
        // truncates to 22.
        radius = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Requires exactly the same class, not a subclass, so a plain and a stroked transform with
        // equal radius are never equal.
        return o != null && o.getClass() == getClass() && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID is the same for every subclass, so the simple class name is what separates a
        // subclass's cache key from this class's key for the same radius.
        messageDigest.update((ID + getClass().getSimpleName() + radius).getBytes(Charset.forName("UTF-8")));
    }
}
