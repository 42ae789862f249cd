/*
 * Shows a family cloud header row followed by one row per cloud album, and each album row shows
 * its name, photo count and three cover thumbnails. Row 0 is the header and each later row maps to
 * list index position minus one, so getItemCount, getItem and getItemViewType must keep that
 * offset in step. Album covers are fetched lazily: onBind hands the holder and its adapter
 * position to AlbumCoverLoader, which reports back through bindData. bindData writes the results
 * into the CloudPhoto and asks for a rebind only when something changed. The hasLoadCover flag on
 * each CloudPhoto keeps that cycle from repeating.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

/**
 * 相册列表适配器，第一项为家庭云
 */

public class PhotoGrashAblumAdapter extends BaseAdapter<CloudPhoto> {

    public static final int FAMILY_CLOUD_ITEM = 111;
    public static final int PHOTO_ALBUM_ITEM = 222;
    private OnItemClickListner onItemClickListener;
    private final FamilyCloud familyCloud;

    public PhotoGrashAblumAdapter(Context context, List<CloudPhoto> list, FamilyCloud familyCloud) {
        super(context, list);
        this.familyCloud = familyCloud;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position is an album row.
        return position == 0 ? FAMILY_CLOUD_ITEM :PHOTO_ALBUM_ITEM;
    }

    @Override
    public int getItemCount() {

        // The header is shown only alongside albums: an empty or null list yields 0 rows, while 3
        // albums yield 4.
        if (list == null || list.size() == 0){
            return 0;
        }else {
            return list.size()+1;
        }
    }

    @Override
    public CloudPhoto getItem(int position) {

        // The header row has no CloudPhoto, so callers get null; album rows shift back by one, so
        // position 3 reads list index 2.
        if (position == 0){
            return null;
        }else {
            return list.get(position-1);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Any view type other than PHOTO_ALBUM_ITEM, including FAMILY_CLOUD_ITEM, gets the header
        // layout.
        if (viewType == PHOTO_ALBUM_ITEM) {
            View view = inflater.inflate(R.layout.item_photo_grash_album, parent, false);
            holder = new AlbumViewHolder(view);
        } else {
            View headView = inflater.inflate(R.layout.item_family_cloud_grash, parent, false);
            holder = new FamilyCloudViewHolder(headView);
        }
        return holder;
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击条目监听器
     */
    public interface OnItemClickListner {
        void onItemClick(CloudPhoto cloudPhoto, ImageView mv);
    }

    /**
     * 家庭云名称的viewholder
     */
    public class FamilyCloudViewHolder extends BaseViewHolder {

        private final TextView cloudNameTv;
        // 箭头图标
        private final ImageView addOtherImg;

        private FamilyCloudViewHolder(View rootView) {
            super(rootView);
            cloudNameTv = rootView.findViewById(R.id.item_family_cloud_name);
            addOtherImg = rootView.findViewById(R.id.item_add_other_img);
        }

        @Override
        public void onBind(Object item, int position) {
            // The item argument is not used here; the name comes from the FamilyCloud passed to
            // the constructor.
            cloudNameTv.setText(familyCloud.getCloudName());

            // Runs on every bind, so each rebind of the header replays the arrow animation.
            rotateArrow();

        }

        // 箭头旋转变化
        private void rotateArrow() {
            // Animates the view's rotation from 0 to 180 degrees over 500 ms, leaving the arrow
            // turned half a circle.
            ObjectAnimator oa = ObjectAnimator.ofFloat(addOtherImg, "rotation", 0f, 180f);
            oa.setDuration(500);
            oa.start();

        }
    }

    public class AlbumViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder {

        // 相册信息
        private final TextView selectNameTv, selectCountTv;
        // 相册缩略图
        private final ImageView item1Img, item2Img, item3Img;
        // 选择按钮
        public ImageView imSelect;
        // 下一步
        private final ImageView nextImg;

        private AlbumViewHolder(View rootView) {
            super(rootView);

            selectNameTv = rootView.findViewById(R.id.tv_upload_select_name);
            selectCountTv = rootView.findViewById(R.id.tv_upload_select_count);
            item1Img = rootView.findViewById(R.id.iv_item1);
            item2Img = rootView.findViewById(R.id.iv_item2);
            item3Img = rootView.findViewById(R.id.iv_item3);
            imSelect = rootView.findViewById(R.id.iv_select);
            nextImg = rootView.findViewById(R.id.image_next);
        }

        @Override
        public void onBind(CloudPhoto cloudPhoto, int p) {
            selectNameTv.setText(cloudPhoto.getPhotoName());
            // Holders are reused, so the select mark and next arrow are hidden on each bind; the
            // mark reappears only after a click.
            imSelect.setVisibility(View.GONE);

            nextImg.setVisibility(View.GONE);

            // Resets the three thumbnails first so a reused holder does not keep the previous
            // album's covers while this album's are set below.
            ImageLoadController.setGlideRoundImageByUrl(item1Img, "");
            ImageLoadController.setGlideRoundImageByUrl(item2Img, "");
            ImageLoadController.setGlideRoundImageByUrl(item3Img, "");
            // 0表示封面尚未加载
            if (!StringUtil.isEmpty(cloudPhoto.getPhotoID()) && cloudPhoto.getHasLoadCover() == 0) {
                // The loader starts only for albums that have a photo ID and whose covers are not
                // yet marked loaded; it gets this holder and adapter position p, which come back
                // into bindData.
                AlbumCoverLoader.loadAlbumListViewHolderCover(PhotoGrashAblumAdapter.this.context, this, cloudPhoto.getCloudID(), cloudPhoto.getPhotoID(), p);
            }

            // A new listener is set on each bind so a click reports the CloudPhoto bound now; with
            // no listener set, a click does nothing, not even showing the select mark.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        imSelect.setVisibility(View.VISIBLE);
                        onItemClickListener.onItemClick(cloudPhoto, imSelect);
                    }
                }
            });
            //设置封面
            ImageLoadController.setGlideRoundImageByUrl(item1Img, cloudPhoto.getFirstURL());
            // These may still be the stored URLs from before cover loading; once bindData fills in
            // new ones and notifies, this bind runs again with them.
            ImageLoadController.setGlideRoundImageByUrl(item2Img, cloudPhoto.getSecondURL());
            ImageLoadController.setGlideRoundImageByUrl(item3Img, cloudPhoto.getThirdURL());
            //设置相片数量
            selectCountTv.setText(String.valueOf(cloudPhoto.getContentNum()).concat("张"));

        }

        @Override
        public void bindData(int position, String firstUrl, String secondUrl, String thirdUrl, int contentNum) {
            TvLogger.d("add-adapter---bindData");
            boolean needUpdate = false;
            // position is the adapter position, so getItem subtracts one for the header. Marking
            // the cover as loaded before comparing means the rebind requested below does not start
            // another load for this album.
            final CloudPhoto cloudPhoto = getItem(position);
            // 1表示封面已加载
            cloudPhoto.setHasLoadCover(1);
            // Each field is replaced only when it differs, and blank URLs never overwrite stored
            // ones; for example contentNum 12 against a stored 10 stores 12 and requests a rebind,
            // while identical values leave the row alone.
            if (contentNum != cloudPhoto.getContentNum()){
                cloudPhoto.setContentNum(contentNum);
                needUpdate = true;
            }

            if (!StringUtil.isEmpty(firstUrl)&&!firstUrl.equals(cloudPhoto.getFirstURL())){
                cloudPhoto.setFirstURL(firstUrl);
                needUpdate = true;
            }
            if (!StringUtil.isEmpty(secondUrl)&&!secondUrl.equals(cloudPhoto.getSecondURL())){
                cloudPhoto.setSecondURL(secondUrl);
                needUpdate = true;
            }
            if (!StringUtil.isEmpty(thirdUrl)&&!thirdUrl.equals(cloudPhoto.getThirdURL())){
                cloudPhoto.setThirdURL(thirdUrl);
                needUpdate = true;
            }
            if (needUpdate){
                notifyItemChanged(position);
            }
        }

    }

}
