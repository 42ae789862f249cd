package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.chinamobile.mcloudtv.phone.customview.cropView.ClipImageLayout;

import java.io.InputStream;

/**
 * Crop view of the search-by-picture flow: the picture (any uri the content resolver opens) is
 * moved and pinched under a frame, round for clip type 1 and square otherwise; clip() gives the
 * framed part as a bitmap, and every move is reported to the picture-changed listener.
 */
public class ClipViewLayout extends FrameLayout {
    private final Clipper clipper;
    private OnPictureChangedListener onPictureChangedListener;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipper = new Clipper(context);
        addView(clipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setClipType(int clipType) {
        // Any type other than 1 gives a square frame.
        clipper.setCircle(clipType == 1);
    }

    public void setImageSrc(Uri uri) {
        initSrcPic(uri);
    }

    /** Loads the picture at uri afresh, undoing any move or zoom. */
    public void initSrcPic(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the picture's size and decodes no pixels.
            options.inJustDecodeBounds = true;
            // Each decode opens a fresh stream, because the first pass consumes its own.
            decode(uri, options);
            int largest = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Doubles the sample until the longest side fits in 2048 px. A 5000 px side gives a
            // sample of 4 and decodes at 1250 px.
            while (largest / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            clipper.show(decode(uri, options));
        } catch (Exception e) {
            // On any failure the current picture stays shown.
            e.printStackTrace();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public Bitmap clip() {
        return clipper.framed();
    }

    public void setOnPictureChangedListener(OnPictureChangedListener listener) {
        onPictureChangedListener = listener;
    }

    /** The crop surface itself, opened up for this view. */
    private class Clipper extends ClipImageLayout {
        Clipper(Context context) {
            super(context);
        }

        void setCircle(boolean circle) {
            circleFrame = circle;
            invalidate();
        }

        void show(Bitmap bitmap) {
            setBitmap(bitmap);
        }

        Bitmap framed() {
            return clipBitmap();
        }

        @Override
        protected void onPictureChanged() {
            // Moves are reported only while a listener is set.
            if (onPictureChangedListener != null) {
                onPictureChangedListener.onChange();
            }
        }
    }

    public interface OnPictureChangedListener {
        void onChange();
    }
}
