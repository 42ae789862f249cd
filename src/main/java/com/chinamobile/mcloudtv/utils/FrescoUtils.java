package com.chinamobile.mcloudtv.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Picture display through Fresco. A path that isn't a URL is shown as a local file.
 */
public class FrescoUtils {

    private static Uri toUri(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            // Null or empty input maps to Uri.EMPTY rather than being parsed.
            return Uri.EMPTY;
        }
        if (pathOrUrl.startsWith("/")) {
            return Uri.fromFile(new File(pathOrUrl));
        }
        return Uri.parse(pathOrUrl);
    }

    /** Shows the picture in any drawee view (such as the zoomable viewer), replacing its last request. */
    public static void showImageView(DraweeView<?> view, String pathOrUrl) {
        // Passing the old controller lets Fresco reuse it instead of building a fresh one on every
        // call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(toUri(pathOrUrl))
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build());
    }

    public static void showBasicPic(String pathOrUrl, SimpleDraweeView view) {
        view.setImageURI(toUri(pathOrUrl));
    }

    /** Shows the picture with rounded corners (radius in px) and an optional border. */
    public static void showfilletPic(String pathOrUrl, SimpleDraweeView view, float radius, float borderWidth, int borderColor) {
        RoundingParams rounding = RoundingParams.fromCornersRadius(radius);
        // A width of 0 or less means no border, and the colour is then unused.
        if (borderWidth > 0) {
            rounding.setBorder(borderColor, borderWidth);
        }
        // The rounding stays on the view's hierarchy and also applies to pictures set on it later.
        view.getHierarchy().setRoundingParams(rounding);
        view.setImageURI(toUri(pathOrUrl));
    }
}
