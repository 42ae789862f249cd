/*
 * Binds VoteDetail items into rows through the quick-adapter base class, which calls convert once
 * for each visible item. Each row shows a label and a round avatar. The label is taken from the
 * sign, then the nickname, and is left empty when both are empty. The avatar is loaded with Glide
 * and uses a default drawable as both placeholder and error image.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VoteDetailAdapter extends BaseQuickAdapter<VoteDetail, BaseViewHolder> {

    /**
     * Reassigned on every convert call, so these fields only ever hold the views of the row bound
     * most recently.
     */
    private CircleImageView ivAvatar;
    private TextView tvName;


    public VoteDetailAdapter(int layoutResId) {
        super(layoutResId);
    }


    public VoteDetailAdapter(int layoutResId, @Nullable List<VoteDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteDetail item) {
        ivAvatar = helper.getView(R.id.item_vote_detail_iv_circle);
        tvName = helper.getView(R.id.item_vote_detail_tv_name);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default_small_picture)
                .error(R.drawable.bg_default_small_picture);
        if (!TextUtils.isEmpty(item.getSign())){
            tvName.setText(item.getSign());
        }else if (!TextUtils.isEmpty(item.getNickName())){
            tvName.setText(item.getNickName());
        }else {
            // Empty text is set explicitly so that a recycled row doesn't keep the previous item's
            // name.
            tvName.setText("");
        }
        // A null URL loads the default drawable directly instead of passing null to Glide.
        if (item.getUserImageURL() != null){
            Glide.with(mContext).setDefaultRequestOptions(options).load(item.getUserImageURL()).into(ivAvatar);
        }else {
            Glide.with(mContext).setDefaultRequestOptions(options).load(R.drawable.bg_default_small_picture).into(ivAvatar);
        }


    }

    @Override
    public void setNewData(@Nullable List<VoteDetail> data) {
        super.setNewData(data);
    }
}
