/*
 * Supplies a ViewPager with one page per ContentInfo, sharing the preview layout. Type-3 items
 * show a Glide cover and a play button. Tapping play starts the player at once when
 * ServerFileMappingModel maps the content ID to a local file; otherwise it goes through the same
 * connectivity check and one-time confirm dialog. Other items load a zoomable image, preferring a
 * locally saved original found through the view_Original_Photo preference map over the big
 * thumbnail URL. setPrimaryItem records the zoomable view of the page in front, exposed by
 * getZoomableDraweeView. The player is started with startActivityForResult, so results return to
 * the hosting activity.
 */
package com.chinamobile.mcloudtv.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.phone.activity.PictureVideoPlayActivity;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.FrescoUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.view.zoomable.DoubleTapGestureListener;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.List;
import java.util.Map;

public class PreviewFragmentAdapter extends PagerAdapter {
    private static final String TAG = "PreviewFragmentAdapter";
    /**
     * Read directly by getCount and instantiateItem; a null list gives zero pages, and edits need
     * notifyDataSetChanged to appear.
     */
    public List<ContentInfo> images;
    private OnItemClickListener onItemClickListener;
    /**
     * Updated on each setPrimaryItem call; null until the first call, and left unchanged when that
     * call's casts fail.
     */
    private ZoomableDraweeView primaryDraweeView;
    private Activity mContext;
    public PreviewFragmentAdapter(List<ContentInfo> images, Activity mContext) {
        this.images = images;
        this.mContext = mContext;
    }
    //获取数据数量
    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * 销毁当前页面
     * position 哪个页面
     * object  就是 instantiateItem()方法中return的view
     * */
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so identity decides the match.
        return view == object;
    }

    /**
     * 获取本地原图路径
     */
    private String getLocalOriginalPath(ContentInfo info){
        // The preference holds a map from content ID to a local file path, e.g. {"id1":
        // "/x/a.jpg"}.
        final Map object = SharedPrefManager.getObject("view_Original_Photo", Map.class);
        if (null != object && !object.isEmpty()){
            Map<String,String> map = (Map<String, String>) object;
            String localPath = map.get(info.getContentID());
            // A mapping whose file no longer exists is ignored, so a deleted file falls back to
            // the thumbnail URL.
            if (FilesUtil.isHasFile(localPath)) {
                return  localPath;
            }
        }
        // Returns "" for no map, no entry, or a missing file; instantiateItem compares against ""
        // to choose the source.
        return "";
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.phone_window_picture_image_preview, container, false);
        final ZoomableDraweeView imageView= (ZoomableDraweeView) view.findViewById(R.id.preview_image);
        LogUtilsFile.w(TAG,"ZoomableDraweeView---->"+imageView);
        // Long press is switched off on the image; double taps still go to
        // DoubleTapGestureListener.
        imageView.setIsLongpressEnabled(false);
        imageView.setTapListener(new DoubleTapGestureListener(imageView));
        final ImageView videoImageView = (ImageView) view.findViewById(R.id.preview_image_video);
        videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the page was built still
                // gets the tap.
                if (onItemClickListener != null) {
                    onItemClickListener.itemClickListener();
                }

            }
        });
        final ContentInfo info = images.get(position);

        // Placeholder and error share a drawable, so the cover looks the same while loading and
        // after a failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default_small_picture)//正在加载中的图片
                .error(R.drawable.bg_default_small_picture);
        ImageView playImageView = (ImageView) view.findViewById(R.id.iv_play);
        // Type 3 hides the zoomable image and shows the cover and play button; any other type
        // takes the image branch.
        if (info.getContentType() == 3) {//是视频
            imageView.setVisibility(View.GONE);
            playImageView.setVisibility(View.VISIBLE);
            videoImageView.setVisibility(View.VISIBLE);

            if (info.getBigthumbnailURL() != null) {
                Glide.with(mContext).setDefaultRequestOptions(options).load(Uri.parse(info.getBigthumbnailURL())).into(videoImageView);
            } else {
                Glide.with(mContext).setDefaultRequestOptions(options).load("").into(videoImageView);
            }

            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A locally mapped file needs no network, so the connectivity check, flag and
                    // dialog are all skipped.
                    if (hasLocalPath(info)) {
                        playContent(info);
                    } else {

                        // Order: offline shows a toast; a stored flag plays directly; otherwise a
                        // network state of 0 shows the dialog and any other state plays.
                        if (CommonUtil.isNetWorkConnected(mContext)) {
                            // Set to true only by the dialog's allow button, so after one approval
                            // later taps play without asking.
                            boolean flag = SharedPrefManager.getBoolean("play_setting_flag", false);
                            if (!flag) {
                                if (NetworkUtils.getNetWorkState(mContext) == 0) {
                                    DialogUtil.createPhoneCustomDialog(mContext, mContext.getResources().getString(R.string.cozy_note),
                                            mContext.getResources().getString(R.string.cozy_note_content_play_video), R.string.allow_play, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    playContent(info);
                                                    SharedPrefManager.putBoolean("play_setting_flag", true);
                                                }
                                            }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();
                                } else {
                                    playContent(info);
                                }

                            } else {
                                playContent(info);
                            }
                        } else {
                            MessageHelper.showInfo(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                        }

                    }
                }
            });

        } else {
            if (info.getBigthumbnailURL() != null) {
                // getLocalOriginalPath is called here and again below, reading the preference map
                // twice for a mapped item.
                if ("".equals(getLocalOriginalPath(info))){
                    LogUtilsFile.i(TAG,"没有映射");
                    FrescoUtils.showImageView(imageView,info.getBigthumbnailURL());
                }else {
                    LogUtilsFile.i(TAG,"-----有映射");
                    FrescoUtils.showImageView(imageView,getLocalOriginalPath(info));
                }

            } else {
                LogUtilsFile.i(TAG,"url是空的----");
                try {
                    FrescoUtils.showImageView(imageView,info.getBigthumbnailURL());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Image pages have no play action, so the button is hidden and its listener cleared.
            playImageView.setVisibility(View.GONE);
            playImageView.setOnClickListener(null);
        }
        container.addView(view);
        return view;
    }


    /**
     * Called by the pager for the page in front; the cast assumes the layout root is a FrameLayout
     * whose first child is the zoomable view.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            LogUtilsFile.i(TAG,"setPrimaryItem--"+container+"object:"+object);
            FrameLayout frameLayout = (FrameLayout) object;
            final ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) frameLayout.getChildAt(0);
            LogUtilsFile.i(TAG,"setPrimaryItem--zoomableDraweeView:"+zoomableDraweeView);
            primaryDraweeView = zoomableDraweeView;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the zoomable view of the page in front, or null before setPrimaryItem has run.
     */
    public ZoomableDraweeView getZoomableDraweeView() {
        return primaryDraweeView;
    }

    /**
     * Picks the first non-empty of getPresentHURL, getPresentURL, getPresentLURL; e.g. empty H and
     * URL "u" gives "u". A null info gives "".
     */
    private String getPresentUrl(ContentInfo info) {
        if (info == null) {
            return "";
        }
        String url = info.getPresentHURL();
        if (TextUtils.isEmpty(url)) {
            url = info.getPresentURL();
        }
        if (TextUtils.isEmpty(url)) {
            url = info.getPresentLURL();
        }
        return url;
    }

    /**
     * Builds the watch request; an id without a slash is prefixed with Constant.ALBUM_PATH and
     * written back to info, so the player gets the same path as the request.
     */
    private void playContent(ContentInfo info) {
        GetWatchFileURLReq watchFileURLReq = new GetWatchFileURLReq();
        watchFileURLReq.setContentID(info.getContentID());
        String parentCatalogId = info.getParentCatalogId();
        if (!parentCatalogId.contains("/")) {
            parentCatalogId = Constant.ALBUM_PATH + parentCatalogId;
            info.setParentCatalogId(parentCatalogId);
        }

        watchFileURLReq.setPath(parentCatalogId);
        Log.e("GetWatchFileURLReq",watchFileURLReq.toString());
        startPlayActivity(info, watchFileURLReq);
    }

    /**
     * True when ServerFileMappingModel maps this content ID to a local path, the same test
     * startPlayActivity uses to pick its extras.
     */
    private boolean hasLocalPath(ContentInfo info) {
        String contentId = info.getContentID();
        return ServerFileMappingModel.getIns().getLocalPath(contentId) != null;
    }
    private void startPlayActivity(ContentInfo info, GetWatchFileURLReq watchFileURLReq) {
        TvLogger.i("PictureVideoPlayActivity", "to playVideo " + System.currentTimeMillis());
        Bundle mBundle = new Bundle();
        Intent intent = new Intent(mContext, PictureVideoPlayActivity.class);
        String contentId = info.getContentID();
        // A null mapping sends the content and request so the player can resolve the stream;
        // otherwise only video_path is sent.
        String localPath = ServerFileMappingModel.getIns().getLocalPath(contentId);
        if (localPath == null) {
            mBundle.putSerializable("content", info);
            mBundle.putSerializable("req", watchFileURLReq);
        } else {
            mBundle.putString("video_path", localPath);
        }
        // Added for both cases, unlike the content and request extras.
        mBundle.putString("play_video_type_key", "type_play_normal_video");
        intent.putExtras(mBundle);
        // Request code 123 is what the hosting activity's onActivityResult receives when the
        // player returns.
        mContext.startActivityForResult(intent, 123);
        // Must follow the start call to replace the default transition for this launch.
        mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);// 实现淡入淡出
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;//返回这个结尾的时候 就相当于notifyDataSetChanged();就会自动刷新
        // 在进行notify之后，PagerAdapter会将当前的View重新进行加载来进行显示
    }
    /**
     * Fired when the cover image of a page is tapped.
     */
    public interface OnItemClickListener {
        public void itemClickListener();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
