/*
 * Shows one expandable row per family cloud. A per-row state code in mSelect decides which panel
 * is visible: loading, error, album list, empty, collapsed, or deleted. setDatas copies the clouds
 * into mDatas and resets every state, and onBind reads mDatas and mSelect at the row's position
 * and passes the code to setLoadState. A row in the album state builds a nested
 * AddToOtherAlbumInfoAdapter over the shared mAblums list, and album taps flow back through the
 * holder to the outer listener. Callers change mSelect or mAblums and then notify the adapter to
 * redraw. mode controls whether row taps are forwarded and whether the expand arrow shows.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddToOtherAdapter extends BaseAdapter<FamilyCloud> implements View.OnClickListener {

    /**
     * CREATE_ALBUM and ALBUM_ITEM are view types, while the ADD_TO_OTHER_FROM_* constants are mode
     * values. CREATE_ALBUM and ADD_TO_OTHER_FROM_ALBUM are both 1 but belong to different
     * settings.
     */
    public static final int CREATE_ALBUM = 1;
    public static final int ALBUM_ITEM = 0;
    public static final int ADD_TO_OTHER_FROM_ALBUM = 1;
    public static final int ADD_TO_OTHER_FROM_AR = 2;

    /**
     * Row count and row data come from mDatas, not from the list passed to the constructor.
     */
    public List<FamilyCloud> mDatas = new ArrayList<FamilyCloud>();
    /**
     * One album list is shared by every row in state 2, so every expanded row shows the same
     * albums.
     */
    public List<CloudPhoto> mAblums = new ArrayList<>();
    /**
     * Kept the same length as mDatas and indexed the same way. It holds one state code per row, 0
     * to 5, as interpreted by setLoadState.
     */
    public List<Integer> mSelect = new ArrayList<Integer>();
    private Context mContext;
    private int mode = 0;
    private OnItemClickListener itemClickListener;

    public AddToOtherAdapter(Context context, List<FamilyCloud> list,int mode) {
        super(context, list);
        this.mContext = context;
        this.mode = mode;
    }

    public void setDatas(List<FamilyCloud> list) {
        if (mDatas != null) {
            mDatas.clear();
            mSelect.clear();
            mDatas.addAll(list);
            for (int i = 0; i < mDatas.size(); i++) {
                // Every row starts in state 4, which is collapsed.
                mSelect.add(4);
            }
            notifyDataSetChanged();
        }
    }

    //初始化所有数据
    public void setDatas(List<FamilyCloud> list,boolean isFreashAll){
        // Same as the one-argument setDatas, except that every row starts in state 0 (loading)
        // instead of collapsed.
        if (mDatas != null) {
            mDatas.clear();
            mSelect.clear();
            mDatas.addAll(list);
            for (int i = 0; i < mDatas.size(); i++) {
                mSelect.add(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The count is mDatas.size(), so positions run from 0 to size minus 1.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mDatas.size()) {
            return CREATE_ALBUM;
        } else {
            return ALBUM_ITEM;
        }
    }

    @Override
    public BaseViewHolder<FamilyCloud> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.phone_item_add_other_family_cloud_info, parent, false);
        // The adapter itself handles taps on the whole row; see onClick, which forwards them only
        // in album mode.
        view.setOnClickListener(this);
        return new AlbumViewHolder(view);
    }

    /**
     * 相簿item
     */
    public class AlbumViewHolder extends BaseViewHolder<FamilyCloud> implements CreatePhotoAlbumAdapter.OnItemClickListener {

        private final TextView mTextView;
        private final RecyclerView albumRecyclerView;
        private final LinearLayout errorLayout;
        private final LinearLayout loadingLayout;
        private final RelativeLayout refreshButton;
        private final LinearLayout emptyLayout;
        private final LinearLayout successLayout;
        private final ProgressBar loadingBar;
        private final ImageView expandImage;
        private AddToOtherAlbumInfoAdapter albumAdapter;
        private int mPosition = -1;
        private TextView emptyTips1;
        private TextView emptyTips2;
        private TextView loadErrorText;
        private Button createAlbumButton;
        private TextView createAlbumText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            expandImage = (ImageView) itemView.findViewById(R.id.item_add_other_img);
            mTextView = (TextView) itemView.findViewById(R.id.item_family_cloud_name);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.item_loading);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading_view);
            errorLayout = (LinearLayout) itemView.findViewById(R.id.item_loading_error);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.item_loading_empte);
            emptyTips1 = (TextView) itemView.findViewById(R.id.tv_loading_empte_tips1);
            emptyTips2 = (TextView) itemView.findViewById(R.id.tv_loading_empte_tips2);
            successLayout = (LinearLayout) itemView.findViewById(R.id.item_loading_success);
            refreshButton = (RelativeLayout) itemView.findViewById(R.id.refresh_data_button);
            albumRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_album_recyclerview);
            createAlbumButton = (Button) itemView.findViewById(R.id.btn_create_new_album);
            createAlbumText = (TextView) itemView.findViewById(R.id.tv_create_new_album);
            loadErrorText = (TextView) itemView.findViewById(R.id.tv_load_error);
        }

        /**
         * 设置加载状态
         *
         * @param loadstate
         */
        public void setLoadState(int loadstate, List<CloudPhoto> cloudPhotos, String userName,int position) {
            // States 0 and 3 show the spinner, 1 the error panel with refresh, 2 the album list or
            // the empty panel, 4 collapses every panel, and 5 shows the deleted-family error.
            // States 0 to 3 set the close icon and 4 sets the open icon. State 5 leaves the icon
            // as it was.
            if (loadstate == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                showCloseIcon();

            } else if (loadstate == 1) {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                showCloseIcon();
            } else if (loadstate == 2) {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                // A non-empty list gets a fresh nested adapter on every bind, with nested
                // scrolling off so the outer list does the scrolling. An empty or null list shows
                // the empty panel with the create button; both mode branches set the same
                // visibility.
                if (cloudPhotos != null && cloudPhotos.size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    // onBind always passes null for userName here.
                    albumAdapter = new AddToOtherAlbumInfoAdapter(mContext, userName, null);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    albumRecyclerView.setLayoutManager(mLayoutManager);
                    albumRecyclerView.setNestedScrollingEnabled(false);
                    albumRecyclerView.setAdapter(albumAdapter);
                    albumAdapter.setOnItemClickLisener(this);
                    albumAdapter.setDatas(cloudPhotos);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (mode == ADD_TO_OTHER_FROM_AR) {
                        emptyTips2.setVisibility(View.GONE);
                        emptyTips1.setVisibility(View.VISIBLE);
                        createAlbumButton.setVisibility(View.VISIBLE);
                    } else {
                        emptyTips2.setVisibility(View.GONE);
                        emptyTips1.setVisibility(View.VISIBLE);
                        createAlbumButton.setVisibility(View.VISIBLE);
                    }
                    successLayout.setVisibility(View.GONE);
                }
                showCloseIcon();
            } else if (loadstate == 3) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                showCloseIcon();
            } else if (loadstate == 4) {
                //当从打开状态时候，将其他的关闭
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                showOpenIcon();
            } else if (loadstate == 5){
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // State 5 replaces the error text and hides refresh on this holder's own views,
                // and no other state sets them back.
                loadErrorText.setText("该家庭已删除，无法上传啦");
                refreshButton.setVisibility(View.GONE);
            }
        }

        //关闭
        private void showCloseIcon(){
            expandImage.setImageResource(R.mipmap.list__ic_close);
        }

        //打开
        private void showOpenIcon(){
            expandImage.setImageResource(R.mipmap.list_ic_open);
        }


        @Override
        public void onBind(FamilyCloud data, final int position) {
            // Reads the row from mDatas by position rather than from the data argument.
            final FamilyCloud cloudInfo = mDatas.get(position);

            mTextView.setText(cloudInfo.getCloudName());

            //隐藏添加到其他家庭的展开按钮
            if (mode == ADD_TO_OTHER_FROM_AR){
                expandImage.setVisibility(View.GONE);
            }

            // The retry handler reports the position captured at bind time.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onRetryClick(position);
                    }
                }
            });

            createAlbumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null){
                        itemClickListener.onCreateAlbumClick(view);
                    }
                }
            });

            createAlbumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null){
                        itemClickListener.onCreateAlbumClick(view);
                    }
                }
            });

            // Maps the row's stored code to setLoadState, passing mAblums only for state 2. Any
            // code outside 0 to 5 leaves the panels as they were last bound.
            switch (mSelect.get(position)) {
                case 0:
                    setLoadState(0, null, null,position);
                    break;
                case 2:
                    setLoadState(2, mAblums, null,position);
                    break;
                case 1:
                    setLoadState(1, null, null,position);
                    break;
                case 4:
                    setLoadState(4, null, null,position);
                    break;
                case 3:
                    setLoadState(3, null, null,position);
                    break;
                case 5:
                    setLoadState(5, null, null,position);
                    break;
            }
        }

        @Override
        public void onItemClick(View view) {
            // Finds the tapped child's layout position, looks up that album in the nested
            // adapter's data, and fetches the child view at the same index.
            int adapterPosition = albumRecyclerView.getChildLayoutPosition(view);
            CloudPhoto cloudPhoto = albumAdapter.mDatas.get(adapterPosition);
            View itemView = albumRecyclerView.getChildAt(adapterPosition);
            if (albumRecyclerView.getChildViewHolder(itemView) instanceof AddToOtherAlbumInfoAdapter.AlbumViewHolder){
                AddToOtherAlbumInfoAdapter.AlbumViewHolder albumViewHolder = (AddToOtherAlbumInfoAdapter.AlbumViewHolder) albumRecyclerView
                        .getChildViewHolder(itemView);
                // On an album row, shows the check mark and hands the album and holder to the
                // outer listener. Any other row type makes the nested adapter show more instead.
                albumViewHolder.imSelect.setVisibility(View.VISIBLE);

                if (itemClickListener != null){
                    itemClickListener.onAlbumClick(cloudPhoto,albumViewHolder);
                }
            }else {
                albumAdapter.setShowMore(true);
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    }

    public void setOnItemClickLisener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Row taps reach the listener only in ADD_TO_OTHER_FROM_ALBUM mode; in any other mode they
        // are ignored.
        if (itemClickListener!=null && mode == ADD_TO_OTHER_FROM_ALBUM){
            itemClickListener.onItemClick(v);
        }
    }

    /**
     * Outer row taps, nested album taps, create-album taps and retry taps are all reported here.
     */
    public interface OnItemClickListener{
        void onItemClick(View view);
        void onItemLongClick(View view);
        void onAlbumClick(CloudPhoto cloudPhoto,AddToOtherAlbumInfoAdapter.AlbumViewHolder holder);
        void onCreateAlbumClick(View view);
        void onRetryClick(int position);
    }
}
