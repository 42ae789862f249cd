/*
 * Static helpers that bind images into views. Plain ImageViews go through Glide with per-call
 * options for blur, circular or rounded shape, and placeholder and error drawables.
 * ZoomableDraweeView goes through Fresco controllers built from a local file path, optionally
 * showing a low-resolution URI first. Cover helpers pick a photo's cover URL with getPhotoCoverUrl
 * and pass it to the circular or rounded Glide loaders. No fields hold state; each call starts its
 * own request on the given view.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundStrokeTransform;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.ProgressListener;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import javax.annotation.Nullable;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoadController {
    private static final String TAG = "ImageLoadController";

    /**
     * With a smallUrl, the main request loads smallUrl and originalUrl becomes Glide's thumbnail
     * request. The original is therefore displayed only if it arrives first, and it is replaced
     * once smallUrl completes. The 1000 ms timeout option is applied to the main request only.
     * Without smallUrl, originalUrl is the sole request. Both paths show the big album default
     * drawable on error.
     */
    public static void downLoadImageRequest(ImageView imageview, String originalUrl,
                                            String smallUrl) {
        if (!TextUtils.isEmpty(smallUrl)) {
            Glide.with(imageview.getContext())
                    .load(smallUrl)
                    .thumbnail(Glide.with(imageview.getContext()).load(originalUrl))
                    .apply(RequestOptions.errorOf(com.chinamobile.mcloudtv.R.drawable.bg_album_big_default))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.option(HttpGlideUrlLoader.TIMEOUT, 1000))
                    .into(imageview);
        } else {
            Glide.with(imageview.getContext())
                    .load(originalUrl)
                    .apply(RequestOptions.errorOf(com.chinamobile.mcloudtv.R.drawable.bg_album_big_default))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .into(imageview);
        }
    }

    /**
     * Forms without a radius blur with 25, and every form passes sampling 5 to BlurTransformation.
     * Only the URL-plus-radius form sets an error drawable.
     */
    public static void setImageBlurByUrl(ImageView image, String url) {
        Glide.with(image.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5)))
                .into(image);
    }
    public static void setImageBlurByUrl(ImageView image, String url, int radius) {
        Glide.with(image.getContext())
                .load(url)
                .apply(RequestOptions.errorOf(com.chinamobile.mcloudtv.R.drawable.ic_public_headportrait))
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 5)))
                .into(image);
    }
    public static void setImageBlurByUrl(ImageView image, int resId) {
        Glide.with(image.getContext())
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5)))
                .into(image);
    }
    public static void setImageBlurByUrl(ImageView image, int resId, int radius) {
        Glide.with(image.getContext())
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 5)))
                .into(image);
    }
    /**
     * 加载取原图的图片
     */

    public static void downLoadImageRequest2(Activity activity, ZoomableDraweeView imageview, String localUrl, String
            smallUrl, ProgressListener listener) {

        LogUtilsFile.e(TAG, "imageview------>" + imageview);
        LogUtilsFile.i(TAG, "点击原图downLoadImageRequest2:downloadUrl:" + localUrl + ":thumbnailUrl:" + smallUrl);
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(
                                ImageRequest.fromUri(Uri.parse(smallUrl))
                        )
                        //  设置请求图片路径
                        .setImageRequest(
                                ImageRequest.fromUri("file://" + localUrl)
                        )
                        //  设置相关事件监听
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                listener.complete();
                                LogUtilsFile.i(TAG, "onFinalImageSet:" + id);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                LogUtilsFile.i(TAG, "onFailure:" + id + "throwable:" + throwable.getMessage());
                                MessageHelper.showInfo(activity, "查看原图失败", Toast.LENGTH_LONG);

                            }

                            @Override
                            public void onRelease(String id) {
                                LogUtilsFile.i(TAG, "onRelease:" + id);

                            }
                        })
                        .setOldController(imageview.getController())
                        .build();

        imageview.setController(controller);
    }
    //本地SD卡已存在图片加载
    public static void downLoadImageRequest2(ZoomableDraweeView imageview, String originalPath, String smallPath) {
        // Unlike the listener overload, there is no low-resolution request, smallPath is only
        // logged and the controller listener does nothing.
        LogUtilsFile.i(TAG, "适配器:downLoadImageRequest2:downloadUrl:" + originalPath + ":thumbnailUrl:" + smallPath);
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        //  设置请求图片路径
                        .setImageRequest(
                                ImageRequest.fromUri("file://" + originalPath)
                        )
                        .setControllerListener(new BaseControllerListener<ImageInfo>())
                        .setOldController(imageview.getController())
                        .build();

        imageview.setController(controller);
    }
    /**
     * The circle comes from setResource below, which wraps the decoded bitmap in a
     * RoundedBitmapDrawable with setCircular(true). The head-portrait drawable serves as both
     * placeholder and error image.
     */
    public static void setGlideImageByUrl(ImageView image, String url) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.circleCropTransform();
        options.skipMemoryCache(false);

        options.placeholder(com.chinamobile.mcloudtv.R.drawable.ic_public_headportrait);
        options.error(com.chinamobile.mcloudtv.R.drawable.ic_public_headportrait);

        Glide.with(image.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new BitmapImageViewTarget(image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                                .create(image.getContext().getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        image.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }
    public static void setGlideRoundImageByUrl(ImageView image, String url) {
        // An empty URL sets the album default background directly and starts no request. Otherwise
        // the same drawable is placeholder and error image, and images are center-cropped, then
        // passed through GlideRoundTransform built with 5.
        if (StringUtil.isEmpty(url)) {
            image.setImageResource(com.chinamobile.mcloudtv.R.drawable.phone_album_list_default_bg);
        } else {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.skipMemoryCache(false);
            options.dontAnimate();

            options.placeholder(com.chinamobile.mcloudtv.R.drawable.phone_album_list_default_bg);
            options.error(com.chinamobile.mcloudtv.R.drawable.phone_album_list_default_bg);
            options.transform(new GlideRoundTransform(image.getContext(),5));

            Glide.with(image.getContext())
                    .load(url)
                    .apply(options)
                    .into(image);
        }
    }
    public static void setGlideRoundStrokeImageByUrl(ImageView image, String url) {
        // Same as setGlideRoundImageByUrl except that GlideRoundStrokeTransform is applied.
        if (StringUtil.isEmpty(url)) {
            image.setImageResource(com.chinamobile.mcloudtv.R.drawable.phone_album_list_default_bg);
        } else {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.skipMemoryCache(false);
            options.dontAnimate();

            options.placeholder(com.chinamobile.mcloudtv.R.drawable.phone_album_list_default_bg);
            options.error(com.chinamobile.mcloudtv.R.drawable.phone_album_list_default_bg);
            options.transform(new GlideRoundStrokeTransform(image.getContext(),5));

            Glide.with(image.getContext())
                    .load(url)
                    .apply(options)
                    .into(image);
        }
    }
    public static void loadRoundPhotoCoverByUrl(ImageView imageView, CloudPhoto photoInfo2, int index) {
        // When no cover is found getPhotoCoverUrl returns "", which setGlideRoundImageByUrl treats
        // as empty and answers with the default background.
        String url = getPhotoCoverUrl(photoInfo2, index);
        setGlideRoundImageByUrl(imageView, url);
    }
    public static void loadPhotoCoverByUrl(ImageView imageView, CloudPhoto photoInfo2, int index) {
        // An empty cover URL is still handed to Glide here, since setGlideImageByUrl has no empty
        // check.
        String url = getPhotoCoverUrl(photoInfo2, index);
        setGlideImageByUrl(imageView, url);
    }

    /**
     * Returns "" when the cover list is null, shorter than index + 1, or holds null at index; for
     * example a two-item list with index 2 gives "". photoInfo2 must not be null.
     */
    private static String getPhotoCoverUrl(CloudPhoto photoInfo2, int index){
        String url = "";
        if (photoInfo2.getPhotoCoverList() != null
                && photoInfo2.getPhotoCoverList().size() > index ) {
            CloudContent cloudContent = photoInfo2.getPhotoCoverList().get(index);
            if (cloudContent != null) {
                url = cloudContent.getBigthumbnailURL();
            }
        }
        return url;
    }
}
