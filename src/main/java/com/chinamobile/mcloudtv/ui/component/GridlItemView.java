/*
 * Shows a set of equal-size square thumbnails, one per ContentInfo, as children of this
 * LinearLayout. The image cells are inflated from album_detatil_item_img_item. initView hands a
 * non-empty list to bindItems, which reuses the child cells already present, drops extra ones and
 * inflates missing ones, so repeated calls with lists of different lengths keep child i matched to
 * item i. Each cell's image gets fresh click and long-click handlers for its current item, and
 * these report to the OnItemClick set through setOnItemClick.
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
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

public class GridlItemView extends LinearLayout {

    /**
     * Receives taps and long presses from every thumbnail; the handlers call it without a null
     * check, so it has to be set through setOnItemClick before the user touches a cell.
     */
    private OnItemClick itemClickListener;

    private long lastClickTime = 0;

    public GridlItemView(Context context) {
        super(context);
        init();
    }

    public GridlItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridlItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * A null or empty list returns at once without touching the children, so thumbnails from an
     * earlier call stay on screen; only a non-empty list rebinds.
     */
    public void initView(ArrayList<ContentInfo> datas, boolean isPhotoDetail) {
        if(null != datas && 0 != datas.size()){
            bindItems(datas, isPhotoDetail);
        }
    }



    /**
     * Picks one of three paths from the current child count: no children means inflate a cell per
     * item; more children than items means rebind the first dataSize cells and remove the rest;
     * otherwise rebind every existing cell and inflate cells for the remaining items. For example,
     * 3 existing cells and 5 items rebinds cells 0 to 2 and appends cells for items 3 and 4.
     */
    private void bindItems(ArrayList<ContentInfo> datas, boolean isPhotoDetail){
        int childCount = getChildCount();
        int dataSize = datas.size();
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Cell side is the screen width minus ScreenUtils.dip2px(50f), split into four with
        // integer division: a 1080 px wide screen where dip2px returns 150 gives (1080 - 150) / 4
        // = 232 px, with the 0.5 remainder dropped.
        int itemSize = ((screenWidth - ScreenUtils.dip2px(getContext(), 50f))/ 4);
        // First bind: every item gets a newly inflated cell, added in list order.
        if (getChildCount() == 0) {
            for (int i = 0; i < dataSize; i++) {
                // Inflated with a null root, so the layout's own root size is not applied; the
                // cell is sized by the itemSize square params passed to addView below.
                FrameLayout fl = (FrameLayout) LinearLayout.inflate(getContext(),
                        R.layout.album_detatil_item_img_item, null);
                ShadowImageView img = (ShadowImageView) fl.findViewById(R.id.item_img);
                ImageView videoPoint = (ImageView) fl.findViewById(R.id.video_flag_iv);
                ImageView videoCenter = (ImageView) fl.findViewById(R.id.video_flag_center);
                TextView videoTime = (TextView) fl.findViewById(R.id.video_flag_time);

                final ContentInfo contentInfo = datas.get(i);
                // Loads the big thumbnail with rounded corners, showing bg_default_small_picture
                // until the image arrives or if it fails.
                GlideUtils.loadImageWithCorner(getContext(), img, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                // Only content type 3 shows the video_flag views. In the photo-detail layout it
                // shows the corner flag and duration text and hides the centre flag. Otherwise
                // only the centre flag shows. Every other type hides all three, which also clears
                // flags left on a reused cell.
                if(contentInfo.getContentType() == 3){
                    if(isPhotoDetail){
                        videoPoint.setVisibility(View.VISIBLE);
                        videoTime.setVisibility(View.VISIBLE);
                        videoCenter.setVisibility(View.GONE);
                        // The "duration" entry of extInfo is parsed with Long.parseLong and
                        // formatted by CommonUtil.coverMsToTime. A missing map or an empty entry
                        // shows "00:00" instead, and a non-numeric entry makes parseLong throw
                        // NumberFormatException.
                        if( null != contentInfo.getExtInfo() &&
                                !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))){
                            String seconds =  CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration")));
                            videoTime.setText(seconds);
                        }else {
                            videoTime.setText("00:00");
                        }
                    }else {
                        videoPoint.setVisibility(View.GONE);
                        videoTime.setVisibility(View.GONE);
                        videoCenter.setVisibility(View.VISIBLE);
                    }

                }else {
                    videoPoint.setVisibility(View.GONE);
                    videoTime.setVisibility(View.GONE);
                    videoCenter.setVisibility(View.GONE);
                }


                // Square cell of itemSize by itemSize, used as the LinearLayout params of the
                // frame when it is added.
                LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);


                // contentInfo is final and captured per iteration, so each cell's handler reports
                // its own item rather than the last one bound.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onclick(contentInfo);
                    }
                });
                // A popup builder is made per cell, already watching this image view, and is
                // handed to onLongClick along with the item. Returning true consumes the long
                // press, so the ordinary click handler does not also fire for it.
                XPopup.Builder builder= new XPopup.Builder(img.getContext()).watchView(img);
                //长按内容
                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.onLongClick(contentInfo,builder);
                        return true;
                    }
                });

                // Children are appended in data order, which the later rebind paths rely on by
                // mapping child i to datas.get(i).
                addView(fl, layoutParams);
            }


        } else if (childCount > dataSize) {
            ///删除多余的子view
            for (int i = 0; i < childCount; i++) {
                View rl = getChildAt(i);
                if (null == rl) {
                    rl = getChildAt(i);
                }

                if (null == rl) {
                    rl = getChildAt(i);
                }
                if (null != rl) {

                    // Once the index reaches dataSize, every remaining child is surplus and is
                    // removed in one call before the loop stops; with 6 children and 4 items this
                    // is removeViews(4, 2).
                    if (i >= dataSize) {
                        //移除多余的child
                        removeViews(i, childCount - i);
                        break;
                    }
                    // Reuses the existing cell's views by id, so a rebind costs no inflation; the
                    // visibility of each flag is reset for the new item as in the first-bind path.
                    ShadowImageView img = (ShadowImageView) rl.findViewById(R.id.item_img);
                    ImageView videoPoint = (ImageView) rl.findViewById(R.id.video_flag_iv);
                    ImageView videoCenter = (ImageView) rl.findViewById(R.id.video_flag_center);
                    TextView videoTime = (TextView) rl.findViewById(R.id.video_flag_time);
                    final ContentInfo contentInfo = datas.get(i);
                    GlideUtils.loadImageWithCorner(getContext(), img, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                    if(contentInfo.getContentType() == 3){
                        if(isPhotoDetail){
                            videoPoint.setVisibility(View.VISIBLE);
                            videoTime.setVisibility(View.VISIBLE);
                            videoCenter.setVisibility(View.GONE);
                            if( null != contentInfo.getExtInfo() &&
                                    !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))){
                                String seconds =  CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration")));
                                videoTime.setText( seconds );
                            }else {
                                videoTime.setText("00:00");
                            }
                        }else {
                            videoPoint.setVisibility(View.GONE);
                            videoTime.setVisibility(View.GONE);
                            videoCenter.setVisibility(View.VISIBLE);
                        }

                    }else {
                        videoPoint.setVisibility(View.GONE);
                        videoTime.setVisibility(View.GONE);
                        videoCenter.setVisibility(View.GONE);
                    }
                    // Re-applies the current itemSize to the reused image view itself, as opposed
                    // to the new-cell paths, which size the frame through addView.
                    img.getLayoutParams().width = itemSize;
                    img.getLayoutParams().height = itemSize;
                    // Setting new listeners replaces the ones from the previous bind, so a reused
                    // cell reports its new item, not the one it showed before.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onclick(contentInfo);
                        }
                    });

                    XPopup.Builder builder= new XPopup.Builder(img.getContext()).watchView(img);
                    //长按内容
                    img.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemClickListener.onLongClick(contentInfo,builder);
                            return true;
                        }
                    });

                }
            }
        } else if(childCount <= dataSize){
            // Covers an equal count (all cells reused, none added) as well as a longer list (reuse
            // first, then append).
            for (int i = 0; i < dataSize; i++) {
                // Indices below the old child count rebind existing cells; indices at or above it
                // take the inflate branch, so new cells land after the reused ones in order.
                if (i < childCount) {

                    View rl = getChildAt(i);
                    if (null == rl) {
                        rl = getChildAt(i);
                    }

                    if (null == rl) {
                        rl = getChildAt(i);
                    }
                    if (null != rl) {
                        ShadowImageView img = (ShadowImageView) rl.findViewById(R.id.item_img);
                        ImageView videoPoint = (ImageView) rl.findViewById(R.id.video_flag_iv);
                        ImageView videoCenter = (ImageView) rl.findViewById(R.id.video_flag_center);
                        TextView videoTime = (TextView) rl.findViewById(R.id.video_flag_time);
                        final ContentInfo contentInfo = datas.get(i);
                        GlideUtils.loadImageWithCorner(getContext(), img, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);
                        if(contentInfo.getContentType() == 3){
                            if(isPhotoDetail){
                                videoPoint.setVisibility(View.VISIBLE);
                                videoTime.setVisibility(View.VISIBLE);
                                videoCenter.setVisibility(View.GONE);
                                if( null != contentInfo.getExtInfo() &&
                                        !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))){
                                    String seconds =  CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration")));
                                    videoTime.setText( seconds );
                                }else {
                                    videoTime.setText("00:00");
                                }
                            }else {
                                videoPoint.setVisibility(View.GONE);
                                videoTime.setVisibility(View.GONE);
                                videoCenter.setVisibility(View.VISIBLE);
                            }

                        }else {
                            videoPoint.setVisibility(View.GONE);
                            videoTime.setVisibility(View.GONE);
                            videoCenter.setVisibility(View.GONE);
                        }
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onclick(contentInfo);
                            }
                        });
                        XPopup.Builder builder= new XPopup.Builder(img.getContext()).watchView(img);
                        //长按内容
                        img.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                itemClickListener.onLongClick(contentInfo,builder);
                                return true;
                            }
                        });

                    }
                } else {
                    // Same as a first-bind cell: inflated without a root and given itemSize square
                    // params when added below.
                    FrameLayout fl = (FrameLayout) LinearLayout.inflate(getContext(),
                            R.layout.album_detatil_item_img_item, null);
                    ShadowImageView img = (ShadowImageView) fl.findViewById(R.id.item_img);
                    ImageView videoPoint = (ImageView) fl.findViewById(R.id.video_flag_iv);
                    ImageView videoCenter = (ImageView) fl.findViewById(R.id.video_flag_center);
                    TextView videoTime = (TextView) fl.findViewById(R.id.video_flag_time);

                    final ContentInfo contentInfo = datas.get(i);
                    GlideUtils.loadImageWithCorner(getContext(), img, contentInfo.getBigthumbnailURL(), R.drawable.bg_default_small_picture, true);

                    if(contentInfo.getContentType() == 3 ){
                        if(isPhotoDetail){
                            videoPoint.setVisibility(View.VISIBLE);
                            videoTime.setVisibility(View.VISIBLE);
                            videoCenter.setVisibility(View.GONE);
                            if( null != contentInfo.getExtInfo() &&
                                    !StringUtil.isEmpty(contentInfo.getExtInfo().get("duration"))){
                                String seconds =  CommonUtil.coverMsToTime(Long.parseLong(contentInfo.getExtInfo().get("duration")));
                                videoTime.setText( seconds);
                            }else {
                                videoTime.setText("00:00");
                            }
                        }else {
                            videoPoint.setVisibility(View.GONE);
                            videoTime.setVisibility(View.GONE);
                            videoCenter.setVisibility(View.VISIBLE);
                        }

                    }else {
                        videoPoint.setVisibility(View.GONE);
                        videoTime.setVisibility(View.GONE);
                        videoCenter.setVisibility(View.GONE);
                    }


                    LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);


                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onclick(contentInfo);

                        }
                    });
                    XPopup.Builder builder= new XPopup.Builder(img.getContext()).watchView(img);
                    //长按内容
                    img.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemClickListener.onLongClick(contentInfo,builder);
                            return true;
                        }
                    });
                    addView(fl, layoutParams);
                }

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    public void setOnItemClick(OnItemClick itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks for a thumbnail. onclick gets the tapped item. onLongClick gets the long-pressed
     * item plus an XPopup builder already watching that cell's image, for showing a popup tied to
     * it.
     */
    public interface OnItemClick{
        void onclick(ContentInfo contentInfo);
        void onLongClick(ContentInfo contentInfo,XPopup.Builder builder);
    }
}
