/*
 * Builds a RecyclerView album grid in which position 0 is always an "add album" tile and every
 * later position is an album card with up to three cover thumbnails, a title and a photo count.
 * Both holders size their views from the screen width when created, and the album card sets its
 * margins from position parity each time it binds. Covers are fetched lazily: onBind hands the
 * holder to AlbumCoverLoader for an item whose hasLoadCover flag is 0. bindData, the
 * SyncBaseViewHolder method, stores cover URLs on the item at a given position and rebinds it.
 * Clicks on either tile reach the shared OnItemClickListener after a fast-double-click filter.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.fragment.AlbumFragment;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Item list handling comes from BaseAdapter; this class adds the view-type split, the holders and
 * position-based edits that keep RecyclerView animations in step with the list.
 */
public class AlbumListAdapter extends BaseAdapter<CloudPhoto>{
    private OnItemClickListener itemClickListener;
    private Context context;

    public AlbumListAdapter(Context context) {
        this(context, new ArrayList<CloudPhoto>(), null);
    }

    public AlbumListAdapter(Context context, List<CloudPhoto> items) {
        this(context, items, null);
    }

    public AlbumListAdapter(Context context, OnItemClickListener itemClickListener) {
        this(context, new ArrayList<CloudPhoto>(), itemClickListener);
    }

    public AlbumListAdapter(Context context, List<CloudPhoto> items, OnItemClickListener itemClickListener) {
        super(context, items);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only position 0 gets type 0, the add tile; every other position is type 1.
     * onCreateViewHolder relies on this to pick the layout, so any item stored at index 0 is drawn
     * as the add tile, not as an album.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // 如果是关联新的相册
        if (viewType == 0) {
            return new FamilyAddViewHolder(context, inflater.inflate(R.layout.phone_item_fragment__family_new, parent, false));
        }
        // 其他相册
        return new AlbumListViewHolder(context, inflater.inflate(R.layout.phone_item_fragment_main_album_list, parent, false));
    }

    /**
     * Removes from the backing list before notifying, so the RecyclerView sees the list already
     * shorter; position must be within range or the list throws.
     */
    public void removeDataByPosition(int position) {
        getCollection().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Position may equal the current size to append at the end; notifyItemInserted lets the view
     * animate only that row.
     */
    public void addDataByPosition(int position, CloudPhoto cloudPhoto) {
        getCollection().add(position, cloudPhoto);
        notifyItemInserted(position);
    }

    public void notifyItemByPosition(int position) {
        notifyItemChanged(position);
    }

    /**
     * Replaces the item in place with remove then add, so the list size stays the same and a
     * change notification, not an insert or remove, is correct here.
     */
    public void notifyItemByPosition(int position, CloudPhoto data) {
        getCollection().remove(position);
        getCollection().add(position, data);
        notifyItemChanged(position);
    }

    /**
     * 关联家庭相册布局
     */
    class FamilyAddViewHolder extends BaseViewHolder<CloudPhoto> {

        /**
         * These field initializers run after super(itemView) returns, so findViewById can already
         * see the inflated item view.
         */
        FrameLayout iconBg = (FrameLayout) findViewById(R.id.icon_bg);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        int spacing;
        int doubleSpacing;

        public FamilyAddViewHolder(Context context, View itemView) {
            super(itemView);
            // With spacing 15px and a 1080px screen, the tile is 540 - 15 = 525px square, the icon
            // background is 350 - 30 - 15 - 7 = 298px high and the title strip is 175px.
            spacing = ScreenUtils.dip2px(context, 5.0F);
            doubleSpacing = spacing * 2;
            int spaces = doubleSpacing * 3;
            int width = ScreenUtils.getScreenWidth(context) / 2 - spacing;
            itemView.getLayoutParams().width = width;
            itemView.getLayoutParams().height = width;
            iconBg.getLayoutParams().height = width * 2 / 3 - doubleSpacing - spacing - spacing / 2;
            titleLayout.getLayoutParams().height = width / 3;
        }

        public void onBind(final CloudPhoto data, final int position) {
            icon.setImageResource(R.drawable.cloud_fragment_add);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(data, position);
                    }
                }
            });
            // Copies the current width and height into new margin params and gives the tile a left
            // and a bottom margin, like the even-position album cards.
            ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
            layoutParams1.setMargins(spacing, 0, 0, spacing);
            itemView.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 相册列表布局
     */
    public class AlbumListViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder {
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        View thirdImageLayout;
        TextView title;
        TextView imageNum;
        LinearLayout titleLayout;

        int spacing;
        int doubleSpacing;
        Context context;

        /**
         * Row height comes from the screen width less six spacings, halved; with spacing 15px and
         * a 1080px screen that is (1080 - 90) / 2 = 495px.
         */
        public AlbumListViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            spacing = ScreenUtils.dip2px(this.context, 5.0F);
            doubleSpacing = spacing * 2;
            int spaces = doubleSpacing * 3;
            int width = (ScreenUtils.getScreenWidth(context) - spaces) / 2;
            itemView.getLayoutParams().height = width;

            firstImage = (ImageView) findViewById(R.id.first_image);
            secondImage = (ImageView) findViewById(R.id.second_image);
            thirdImage = (ImageView) findViewById(R.id.third_image);
            thirdImageLayout = findViewById(R.id.third_image_layout);
            titleLayout = (LinearLayout) findViewById(R.id.ll_title);
            title = itemView.findViewById(R.id.title);
            imageNum = itemView.findViewById(R.id.image_num);

            // The first cover takes two thirds of the row height less three spacings; in the 495px
            // example that is 450 * 2 / 3 = 300px square.
            firstImage.getLayoutParams().width = (width - spacing * 3) * 2 / 3;
            firstImage.getLayoutParams().height = (width - spacing * 3) * 2 / 3;

            // The second and third covers each take a third of the same length less half a
            // spacing: 450 / 3 - 7 = 143px in the example, so the two small covers stack beside
            // the large one.
            secondImage.getLayoutParams().width = (width - spacing * 3) / 3 - spacing / 2;
            secondImage.getLayoutParams().height = (width - spacing * 3) / 3 - spacing / 2;

            thirdImageLayout.getLayoutParams().width = (width - spacing * 3) / 3 - spacing / 2;
            thirdImageLayout.getLayoutParams().height = (width - spacing * 3) / 3 - spacing / 2;
            titleLayout.getLayoutParams().height = width / 3;
        }

        public void onBind(final CloudPhoto data, final int position) {
            //相册封面加载
            if (data.getHasLoadCover() == 0 && AlbumFragment.isLoadCover) {
                //设置封面
                AlbumCoverLoader.loadAlbumListViewHolderCover(context,this, CommonUtil.getFamilyCloud().getCloudID(), data.getPhotoID(), position);
            }
            // Even positions get a left and bottom margin and odd positions a right and bottom
            // margin; for example, position 2 gets (15, 0, 0, 15) and position 3 gets (0, 0, 15,
            // 15) with 15px spacing.
            if (position % 2 == 0) {//靠左边的item
                ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                layoutParams1.setMargins(spacing, 0, 0, spacing);
                itemView.setLayoutParams(layoutParams1);
            } else {
                ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                layoutParams1.setMargins(0, 0, spacing, spacing);
                itemView.setLayoutParams(layoutParams1);
            }
            title.setText(data.getPhotoName());
            // The count badge is hidden for albums with 0, 1 or 2 items and shows the number from
            // 3 upward.
            if (data.getContentNum() < 3) {
                imageNum.setVisibility(View.GONE);
            } else {
                imageNum.setVisibility(View.VISIBLE);
                imageNum.setText(data.getContentNum()+"");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(data, position);
                    }
                }
            });

            // URLs come from the item fields that bindData fills; when bindData finds no cover it
            // stores an empty string, so the view is reloaded rather than keeping a cover from a
            // recycled row.
            ImageLoadController.setGlideRoundImageByUrl(firstImage, data.getFirstURL());
            ImageLoadController.setGlideRoundImageByUrl(secondImage, data.getSecondURL());
            ImageLoadController.setGlideRoundImageByUrl(thirdImage, data.getThirdURL());
        }

        @Override
        public void bindData(int position, String firstUrl, String secondUrl, String thirdUrl, int contentNum) {
            // Looks up the item again by position, so the result is written to whatever item is at
            // that index when the callback runs.
            CloudPhoto items = getItem(position);
            boolean isUpdate = false;
            //无论是否有内容均不再重复请求
            items.setHasLoadCover(1);
            items.setContentNum(contentNum);
            // An empty album still counts as an update so the row redraws and its count and covers
            // clear; with contentNum 5 and all three URLs empty, the fields change but no refresh
            // is sent.
            if (contentNum == 0) {
                isUpdate = true;
            }
            if (!StringUtil.isEmpty(firstUrl)) {
                items.setFirstURL(firstUrl);
                isUpdate = true;
            }else{//保证每次均重新显示封面
                items.setFirstURL("");
            }
            if (!StringUtil.isEmpty(secondUrl)) {
                items.setSecondURL(secondUrl);
                isUpdate = true;
            }else{
                items.setSecondURL("");
            }
            if (!StringUtil.isEmpty(thirdUrl)) {
                items.setThirdURL(thirdUrl);
                isUpdate = true;
            }else{
                items.setThirdURL("");
            }
            if (isUpdate) {
                notifyItemChanged(position);
                // Position 1 is the first real album after the add tile, so its refreshed data is
                // also stored through CommonUtil.setFirstCloudPhoto.
                if (position == 1) {
                    CommonUtil.setFirstCloudPhoto(items);
                }
            }

        }
    }
}
