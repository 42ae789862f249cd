/*
 * Supplies a ViewPager with one page per ContentInfo in images, each inflated from the same
 * preview layout. Items of content type 3 get a Glide-loaded cover plus a play button, and all
 * other items get a zoomable Fresco image. Tapping play checks connectivity and may show a confirm
 * dialog whose allow button stores play_setting_flag. playContent then builds a watch-URL request,
 * and startPlayActivity opens PictureVideoPlayActivity with either that request or a mapped local
 * file. Taps on the cover go to the optional listener from setOnItemClickListener.
 */
package com.chinamobile.mcloudtv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.chinamobile.mcloudtv.utils.FrescoUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.view.zoomable.DoubleTapGestureListener;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;

import java.util.List;

public class HeCaiCloudPrevAdapter extends PagerAdapter {
    /**
     * Read directly by getCount and instantiateItem, so changes only show after
     * notifyDataSetChanged; a null list gives zero pages.
     */
    public List<ContentInfo> images;
    private Activity mContext;

    /**
     * Stays null until setOnItemClickListener is called; cover taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;
    public HeCaiCloudPrevAdapter(List<ContentInfo> images, Activity mContext) {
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
        // object is the page view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to container by hand at the end of this
        // method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.phone_window_picture_image_preview, container, false);
        ZoomableDraweeView imageView= (ZoomableDraweeView) view.findViewById(R.id.preview_image);
        ImageView videoImageView = (ImageView)view.findViewById(R.id.preview_image_video);
        imageView.setTapListener(new DoubleTapGestureListener(imageView));
        videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after the page was built
                // still receives the tap.
                if (onItemClickListener != null) {
                    onItemClickListener.itemClickListener();
                }
            }
        });
        // The pager only asks for positions below getCount, so images is non-null here.
        final ContentInfo info = images.get(position);

        // Placeholder and error use the same drawable, so the cover looks the same while loading
        // and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default_small_picture)
                .error(R.drawable.bg_default_small_picture);
        ImageView playImageView = (ImageView)view. findViewById(R.id.iv_play);
        // Type 3 hides the zoomable image and shows the cover and play button; every other type
        // takes the else branch.
        if (info.getContentType() == 3) {//是视频
            imageView.setVisibility(View.GONE);
            playImageView.setVisibility(View.VISIBLE);
            videoImageView.setVisibility(View.VISIBLE);
            if (info.getBigthumbnailURL() != null) {
                Glide.with(mContext).setDefaultRequestOptions(options).load(Uri.parse(info.getThumbnailURL())).into(videoImageView);
            } else {
                Glide.with(mContext).setDefaultRequestOptions(options).load("").into(videoImageView);
            }
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check order: no network shows a toast; a stored flag plays at once;
                    // otherwise a network state of 0 asks first and any other state plays
                    // directly.
                    if (CommonUtil.isNetWorkConnected(mContext)) {
                        // Becomes true only through the dialog's allow button, so after one
                        // approval the dialog is not shown again.
                        boolean flag = SharedPrefManager.getBoolean("play_setting_flag", false);
                        if (!flag) {
                            if (NetworkUtils.getNetWorkState(mContext) == 0) {
                                DialogUtil.createPhoneCustomDialog(mContext,
                                                mContext.getResources().getString(R.string.cozy_note),
                                                mContext.getResources().getString(R.string.cozy_note_content_play_video),
                                                R.string.allow_play,
                                                (dialog, which) -> {
                                                    playContent(info);
                                                    SharedPrefManager.putBoolean("play_setting_flag", true);
                                                },
                                                R.string.picture_cancel,
                                                (dialog, which) -> {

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
            });
        } else {
            if (info.getBigthumbnailURL() != null) {
                FrescoUtils.showImageView(imageView,info.getBigthumbnailURL());
            } else {
               FrescoUtils.showImageView(imageView,"");
            }
            // Pages without the play action hide the button and drop its listener.
            playImageView.setVisibility(View.GONE);
            playImageView.setOnClickListener(null);
        }
        container.addView(view);
        return view;
    }
    /**
     * Builds the watch request from the content ID and a catalog path, prefixing
     * Constant.ALBUM_PATH when the stored id has no slash, e.g. "abc" becomes ALBUM_PATH + "abc".
     */
    private void playContent(ContentInfo info) {
        GetWatchFileURLReq watchFileURLReq = new GetWatchFileURLReq();
        watchFileURLReq.setContentID(info.getContentID());
        String parentCatalogId = info.getParentCatalogId();
        if (!parentCatalogId.contains("/")) {
            parentCatalogId = Constant.ALBUM_PATH + parentCatalogId;
            // The prefixed value is written back to info, so the object handed to the player
            // carries the same path as the request.
            info.setParentCatalogId(parentCatalogId);
        }
        watchFileURLReq.setPath(parentCatalogId);
        startPlayActivity(info, watchFileURLReq);
    }
    private void startPlayActivity(ContentInfo info, GetWatchFileURLReq watchFileURLReq) {
        Bundle mBundle = new Bundle();
        Intent intent = new Intent(mContext, PictureVideoPlayActivity.class);
        String contentId = info.getContentID();
        // A non-null mapping means a local copy exists; then only video_path is sent, otherwise
        // the content and request go so the player can resolve the stream.
        String localPath = ServerFileMappingModel.getIns().getLocalPath(contentId);
        if (localPath == null) {
            mBundle.putSerializable("content", info);
            mBundle.putSerializable("req", watchFileURLReq);
        } else {
            mBundle.putString("video_path", localPath);
        }
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
        // Must follow startActivity to replace the default transition for this launch.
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
