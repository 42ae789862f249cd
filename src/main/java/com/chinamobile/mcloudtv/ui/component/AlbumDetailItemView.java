/*
 * Lays out a row of album thumbnails and binds each one to a ContentInfo. initView ignores a null
 * or empty list and otherwise hands it to populateItems. populateItems reuses existing child
 * views, inflates new ones or removes extra ones so that the child count matches the list.
 * onMeasure fixes the row height to one cell plus borders, and onLayout places children left to
 * right, each a quarter of the usable width. Taps and long presses on a thumbnail are passed, with
 * their ContentInfo, to the OnItemClick set by setOnItemClick.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.customview.ShadowImageView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

/**
 * 魔法相册的用来管理相册详情查看界面的图片展示
 * 用父容器去做控制，可以自由计算子view在屏幕上的布局位置
 * 继承了LinearLayout
 */

public class AlbumDetailItemView extends LinearLayout {

    /**
     * 每行能够容纳的item个数
     */
    private static final byte COLUMN_NUM = 4;

    /**
     * Receives taps and long presses. It must be set before any thumbnail is touched, because
     * every listener calls it directly.
     */
    private AlbumDetailItemView.OnItemClick onItemClick;
    private long lastClickTime = 0;

    public AlbumDetailItemView(Context context) {
        super(context);
        init();
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    public void initView(ArrayList<ContentInfo> contentInfos,boolean isVideoFlag) {
        // A null or empty list returns before populateItems, so the existing children stay as they
        // were.
        if (contentInfos == null || contentInfos.size() == 0) {
            return;
        }
        this.populateItems(contentInfos,isVideoFlag);
    }

    /**
     * 每次更新数据都会使Layout感知view点位置更新，从而更新布局
     *
     * @param contentInfos
     */
    private void populateItems(ArrayList<ContentInfo> contentInfos,boolean isVideoFlag) {
        // childCount is read once here, so the branches below compare against the count from
        // before any view is added or removed.
        int childCount = this.getChildCount();
        int contentCount = contentInfos.size();
        // Each thumbnail is a square a quarter of the screen width. With a 1080-pixel-wide screen
        // that is 270 by 270.
        int imgWidth = (int) (CommonUtil.getScreenWidth() / COLUMN_NUM);
        int imgHeight = (int) (CommonUtil.getScreenWidth() / COLUMN_NUM);
        // 如果是第一次显示
        if (this.getChildCount() == 0) {
            for (int i = 0; i < contentCount; i++) {
                FrameLayout itemLayout = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.phone_adapter_album_detatil_item_img_item, null);
                final ShadowImageView itemImg = (ShadowImageView) itemLayout.findViewById(R.id.item_img);
                ImageView videoFlagIv = (ImageView) itemLayout.findViewById(R.id.video_flag_iv);
                ImageView videoFlagCenter = (ImageView) itemLayout.findViewById(R.id.video_flag_center);
                TextView videoFlagTime = (TextView) itemLayout.findViewById(R.id.video_flag_time);
                final ContentInfo contentInfo = contentInfos.get(i);
                // Every bind loads the image from getBigthumbnailURL, including when a child view
                // is reused.
                GlideUtils.loadImage(this.getContext(), itemImg, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                // Items with content type 3 get video markers. With isVideoFlag set, the corner
                // icon and duration text show; otherwise only the centered icon shows. Every other
                // type hides all three markers.
                if (contentInfo.getContentType() == 3) {
                    if(isVideoFlag){
                        videoFlagIv.setVisibility(View.VISIBLE);
                        videoFlagTime.setVisibility(View.VISIBLE);
                        videoFlagCenter.setVisibility(View.GONE);
                        // The duration comes from the "duration" entry of extInfo, parsed with
                        // Long.parseLong and formatted by CommonUtil.coverMsToTime. A missing map
                        // or an empty entry shows 00:00, and a non-numeric entry makes
                        // Long.parseLong throw NumberFormatException.
                        if (contentInfo.getExtInfo() != null && !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))) {
                            videoFlagTime.setText(CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration"))));
                        } else {
                            videoFlagTime.setText("00:00");
                        }
                    }else {
                        videoFlagIv.setVisibility(View.GONE);
                        videoFlagTime.setVisibility(View.GONE);
                        videoFlagCenter.setVisibility(View.VISIBLE);
                    }
                } else {
                    videoFlagIv.setVisibility(View.GONE);
                    videoFlagTime.setVisibility(View.GONE);
                    videoFlagCenter.setVisibility(View.GONE);
                }
                
                // New items get their size through the item layout's LinearLayout params. Reused
                // items below instead resize the image view's own params in place.
                LayoutParams layoutParams = new LayoutParams(imgWidth,imgHeight);
                // The ContentInfo is captured as a final per item, so each listener reports the
                // item it was bound with.
                itemImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onclick(contentInfo);
                    }
                });
                // One XPopup.Builder watching this image is created per thumbnail. It is handed to
                // the long-click callback together with the ContentInfo.
                final XPopup.Builder builder = new XPopup.Builder(itemImg.getContext()).watchView(itemImg);
                itemImg.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClick.onLongClick(contentInfo, builder);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
                // These params feed super.onMeasure, but the final child bounds are set by
                // onLayout.
                this.addView(itemLayout, layoutParams);
            }
        } else if (childCount > contentCount) {
            for (int i = 0; i < childCount; i++) {
                View childView = this.getChildAt(i);
                if (childView == null) {
                    childView = this.getChildAt(i);
                }
                if (childView == null) {
                    childView = this.getChildAt(i);
                }
                if (childView != null) {
                    if (i < contentCount) {
                        final ShadowImageView itemImg = (ShadowImageView) childView.findViewById(R.id.item_img);
                        ImageView videoFlagIv = (ImageView) childView.findViewById(R.id.video_flag_iv);
                        ImageView videoFlagCenter = (ImageView) childView.findViewById(R.id.video_flag_center);
                        TextView videoFlagTime = (TextView) childView.findViewById(R.id.video_flag_time);
                        final ContentInfo contentInfo = contentInfos.get(i);
                        GlideUtils.loadImage(this.getContext(), itemImg, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                        
                        if (contentInfo.getContentType() == 3) {
                            if(isVideoFlag){
                                videoFlagIv.setVisibility(View.VISIBLE);
                                videoFlagTime.setVisibility(View.VISIBLE);
                                videoFlagCenter.setVisibility(View.GONE);
                                if (contentInfo.getExtInfo() != null && !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))) {
                                    videoFlagTime.setText(CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration"))));
                                } else {
                                    videoFlagTime.setText("00:00");
                                }
                            }else {
                                videoFlagIv.setVisibility(View.GONE);
                                videoFlagTime.setVisibility(View.GONE);
                                videoFlagCenter.setVisibility(View.VISIBLE);
                            }
                        } else {
                            videoFlagIv.setVisibility(View.GONE);
                            videoFlagTime.setVisibility(View.GONE);
                            videoFlagCenter.setVisibility(View.GONE);
                        }
                        
                        // The reused image view is resized to the current square size.
                        itemImg.getLayoutParams().width = imgWidth;
                        itemImg.getLayoutParams().height = imgHeight;
                        itemImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClick.onclick(contentInfo);
                            }
                        });
                        final XPopup.Builder builder = new XPopup.Builder(itemImg.getContext()).watchView(itemImg);
                        itemImg.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                onItemClick.onLongClick(contentInfo, builder);
                                return true;
                            }
                        });
                        
                    } else {
                        // Removes every child from i to the end in one call and then returns,
                        // because the loop bound still holds the old childCount.
                        this.removeViews(i, childCount - i);
                        return;
                    }
                }
            }
        } else if (childCount <= contentCount) {
            for (int i = 0; i < contentCount; i++) {
                if (i < childCount) {
                    View childView = this.getChildAt(i);
                    if (childView == null) {
                        childView = this.getChildAt(i);
                    }
                    if (childView == null) {
                        childView = this.getChildAt(i);
                    }
                    if (childView != null) {
                        final ShadowImageView itemImg = (ShadowImageView) childView.findViewById(R.id.item_img);
                        ImageView videoFlagIv = (ImageView) childView.findViewById(R.id.video_flag_iv);
                        ImageView videoFlagCenter = (ImageView) childView.findViewById(R.id.video_flag_center);
                        TextView videoFlagTime = (TextView) childView.findViewById(R.id.video_flag_time);
                        final ContentInfo contentInfo = contentInfos.get(i);
                        GlideUtils.loadImage(this.getContext(), itemImg, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                        if (contentInfo.getContentType() == 3) {
                            if(isVideoFlag){
                                videoFlagIv.setVisibility(View.VISIBLE);
                                videoFlagTime.setVisibility(View.VISIBLE);
                                videoFlagCenter.setVisibility(View.GONE);
                                if (contentInfo.getExtInfo() != null && !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))) {
                                    videoFlagTime.setText(CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration"))));
                                } else {
                                    videoFlagTime.setText("00:00");
                                }
                            }else {
                                videoFlagIv.setVisibility(View.GONE);
                                videoFlagTime.setVisibility(View.GONE);
                                videoFlagCenter.setVisibility(View.VISIBLE);
                            }
                        } else {
                            videoFlagIv.setVisibility(View.GONE);
                            videoFlagTime.setVisibility(View.GONE);
                            videoFlagCenter.setVisibility(View.GONE);
                        }
                        
                        itemImg.getLayoutParams().width = imgWidth;
                        itemImg.getLayoutParams().height = imgHeight;
                        itemImg.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClick.onclick(contentInfo);
                            }
                        });
                        
                        final XPopup.Builder builder = new XPopup.Builder(itemImg.getContext()).watchView(itemImg);
                        itemImg.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                onItemClick.onLongClick(contentInfo, builder);
                                return true;
                            }
                        });
                        
                    }
                } else {
                    // Same inflation and binding as the first-time branch, appended after the
                    // reused children.
                    FrameLayout itemLayout = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.phone_adapter_album_detatil_item_img_item, null);
                    final ShadowImageView itemImg = (ShadowImageView) itemLayout.findViewById(R.id.item_img);
                    ImageView videoFlagIv = (ImageView) itemLayout.findViewById(R.id.video_flag_iv);
                    ImageView videoFlagCenter = (ImageView) itemLayout.findViewById(R.id.video_flag_center);
                    TextView videoFlagTime = (TextView) itemLayout.findViewById(R.id.video_flag_time);
                    final ContentInfo contentInfo = contentInfos.get(i);
                    GlideUtils.loadImage(this.getContext(), itemImg, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                    if (contentInfo.getContentType() == 3) {
                        if(isVideoFlag){
                            videoFlagIv.setVisibility(View.VISIBLE);
                            videoFlagTime.setVisibility(View.VISIBLE);
                            videoFlagCenter.setVisibility(View.GONE);
                            if (contentInfo.getExtInfo() != null && !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))) {
                                videoFlagTime.setText(CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration"))));
                            } else {
                                videoFlagTime.setText("00:00");
                            }
                        }else {
                            videoFlagIv.setVisibility(View.GONE);
                            videoFlagTime.setVisibility(View.GONE);
                            videoFlagCenter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        videoFlagIv.setVisibility(View.GONE);
                        videoFlagTime.setVisibility(View.GONE);
                        videoFlagCenter.setVisibility(View.GONE);
                    }
                    LayoutParams layoutParams = new LayoutParams(imgWidth,imgHeight);
                    itemImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick.onclick(contentInfo);
                        }
                    });
                    final XPopup.Builder builder = new XPopup.Builder(itemImg.getContext()).watchView(itemImg);
                    itemImg.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onItemClick.onLongClick(contentInfo, builder);
                            return true;
                        }
                    });
                    this.addView(itemLayout, layoutParams);
                }
            }
        }
    }

    /**
     * The usable width is the view width minus two margins and one border. It is divided by
     * COLUMN_NUM into cells, and the integer remainder goes to the last child. With 1100 pixels, a
     * margin of 10 and a border of 5, 1075 splits into cells of 268 with 3 left over, so the last
     * child is 271 wide.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int margin = (int) this.getResources().getDimension(R.dimen.album_detail_item_margin);
        int border = (int) this.getResources().getDimension(R.dimen.album_detail_item_border);

        int width = (r - l - margin * 2 - border) / COLUMN_NUM;
        int remainder = (r - l - margin * 2 - border) % COLUMN_NUM;
        // Children span from top = margin down to bottom = width, so a child's drawn height is the
        // cell width minus the margin.
        int height = width;
        // All children go in one row, each offset by width + margin from the previous. Example:
        // child 2 starts at 5 + 273 × 2.
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (i != childCount - 1) {
                child.layout(border + (width + margin) * i, margin, border + (width + margin) * i + width, height);
            } else {
                child.layout(border + (width + margin) * i, margin, border + (width + margin) * i + width + remainder, height);
            }
        }
    }

    /**
     * Forces this view's height to one cell width plus two borders and keeps the parent's width
     * spec. A 1100-pixel spec with margin 10 and border 5 gives (1100 - 20 - 5) / 4 + 10 = 278.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int margin = (int) this.getResources().getDimension(R.dimen.album_detail_item_margin);
        int border = (int) this.getResources().getDimension(R.dimen.album_detail_item_border);
        int width = (this.getSpecSize(widthMeasureSpec) - margin * 2 - border) / COLUMN_NUM + border * 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    private int getSpecSize(int spec) {
        return MeasureSpec.getSize(spec);
    }

    /**
     * 给点击图片提供监听
     */
    public interface OnItemClick {
        /**
         * Receives the ContentInfo of a tapped thumbnail.
         */
        public void onclick(ContentInfo contentInfo);
        /**
         * Receives the ContentInfo of a long-pressed thumbnail, plus the builder bound to that
         * image view.
         */
        public void onLongClick(ContentInfo contentInfo,XPopup.Builder builder);
    }

    public void setOnItemClick(AlbumDetailItemView.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
