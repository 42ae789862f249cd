/*
 * Lists picture-book entries, each with a per-account "new" badge. Rows live in the adapter's own
 * list, filled by the list constructor or setDatas, and each holder reads its row by position.
 * Binding picks a fixed image and title for two known arId values and sets the badge from a
 * SharedPreferences flag. A debounced tap clears that flag through setNewKey before calling the
 * listener. getNewKey and setNewKey build the same key from this prefix, the current account and
 * the arId.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

public class FamilyParadiseAdapter extends BaseAdapter<QueryArListRsp.DataBean.ArInfoListBean> {
    private OnFamilyParadiseItemClickListener itemClickListener;
    /**
     * Rows come only from this list, because getItemCount reads it rather than the base class's
     * list. Data therefore has to arrive through setDatas or the list constructor.
     */
    private List<QueryArListRsp.DataBean.ArInfoListBean> items = new ArrayList<>();
    /**
     * The account name and arId are appended to this prefix, so each account keeps its own seen
     * flags; for account "a" and arId "x" the key is this prefix followed by "ax".
     */
    private static final String newKeyPrefix = "family_paradise_huiben_is_new_key";

    private Context mContext;

    public FamilyParadiseAdapter(Context context, OnFamilyParadiseItemClickListener itemClickListener) {
        super(context);
        mContext = context;
        this.itemClickListener = itemClickListener;
    }

    public FamilyParadiseAdapter(Context context, List<QueryArListRsp.DataBean.ArInfoListBean> list, OnFamilyParadiseItemClickListener itemClickListener) {
        super(context, list);
        if (list != null) {
            this.items.addAll(list);
        }
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        // Whenever this constructor runs, it marks the "20190123" entry as already seen for the
        // current account, so getNewKey returns false for it afterwards.
        setNewKey("20190123");
    }

    public void setDatas(List<QueryArListRsp.DataBean.ArInfoListBean> items) {
        // A null list is ignored and leaves the current rows and display unchanged; otherwise the
        // rows are replaced as a whole and the full list is redrawn.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int arg2) {
        // One layout serves every view type; the adapter's context is passed to the holder for its
        // Glide loads.
        return new SquirrelViewHolder(mContext, inflater.inflate(R.layout.phone_item_family_paradise, parent, false));
    }

    class SquirrelViewHolder extends BaseViewHolder {
        private Context context;
        private LinearLayout itemContainer;
        private ImageView squirrelImage;
        private TextView titleView;
        private ImageView newIcon;

        @Override
        public void onBind(Object data, int position) {
            // The holder is raw-typed, so the bean arrives as Object and must be cast before
            // bindItem.
            QueryArListRsp.DataBean.ArInfoListBean arInfoListBean = (QueryArListRsp.DataBean.ArInfoListBean) data;
            bindItem(arInfoListBean, position);
        }

        public SquirrelViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_photo_graph_squirrel);
            squirrelImage = (ImageView) itemView.findViewById(R.id.iv_squirrel);
            newIcon = (ImageView) itemView.findViewById(R.id.iv_squirrel_new_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_squirrel_title);
        }

        // The bound item is read from this adapter's own list by position, not from the passed bean
        public void bindItem(QueryArListRsp.DataBean.ArInfoListBean arInfo1, final int position) {

            final QueryArListRsp.DataBean.ArInfoListBean arInfo = items.get(position);
            if (arInfo != null) {
                boolean isNew = getNewKey(arInfo.arId);
                if (isNew) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                // Only these two arId values set an image and title; any other id leaves both
                // views as they were.
                if (TextUtils.equals("20190123", arInfo.arId)) {
                    Glide.with(context).load(R.drawable.photo_graph_first).into(squirrelImage);
                    titleView.setText("热心的小松鼠");
                } else if (TextUtils.equals("20190710", arInfo.arId)) {
                    titleView.setText("聪明的小松鼠");
                    Glide.with(context).load(R.drawable.photo_graph_smart_squirrel).into(squirrelImage);
                }
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                            // The flag is cleared before the listener runs, but the badge already
                            // on screen stays until this row is bound again.
                            setNewKey(arInfo.arId);
                            itemClickListener.onItemClick(arInfo, position);
                        }
                    }
                });
            }
        }
    }

    public boolean getNewKey(String key) {
        // A missing flag defaults to true, so an arId never tapped under this account counts as
        // new.
        boolean isNew = SharedPrefManager.getBoolean(newKeyPrefix + CommonUtil.getCommonAccountInfo().getAccount() + key, true);
        return isNew;
    }

    public void setNewKey(String key) {
        SharedPrefManager.putBoolean(newKeyPrefix + CommonUtil.getCommonAccountInfo().getAccount() + key, false);
    }

    /**
     * Receives the row taken from the adapter's own list and the position captured when it was
     * bound.
     */
    public interface OnFamilyParadiseItemClickListener {
        void onItemClick(QueryArListRsp.DataBean.ArInfoListBean data, int position);
    }
}
