/*
 * Rounds a picture through the parent transform, then draws a faint translucent black outline
 * along the same rounded edge. The outline uses the parent's radius, so it follows the rounded
 * corners exactly.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * GlideRoundTransform with a thin light border drawn along the rounded edge.
 */
public class GlideRoundStrokeTransform extends GlideRoundTransform {

    /**
     * Stroke width in pixels, equal to one dp; for example, 3 px on a density-3 screen.
     */
    private final float strokeWidth;

    public GlideRoundStrokeTransform(Context context, int dp) {
        super(context, dp);
        strokeWidth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap rounded = super.transform(pool, toTransform, outWidth, outHeight);
        // Drawing onto the bitmap needs a mutable one, so an immutable rounded result is first
        // copied as ARGB_8888.
        Bitmap result = rounded.isMutable() ? rounded : rounded.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0x1A000000);
        // A stroke is centred on its path, so insetting the rectangle by half the width keeps the
        // whole line inside the bitmap; a 3 px stroke gives a 1.5 px inset.
        float half = strokeWidth / 2;
        new Canvas(result).drawRoundRect(new RectF(half, half, result.getWidth() - half, result.getHeight() - half),
                radius, radius, paint);
        return result;
    }
}
