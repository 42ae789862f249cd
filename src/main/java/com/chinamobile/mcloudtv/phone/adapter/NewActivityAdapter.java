/*
 * Binds advert entries into rows that show each advert's image and a "new" badge. The badge shows
 * while a SharedPrefManager boolean, keyed by a fixed prefix plus the current account and the
 * advert ID, is still unset or true. Clearing that badge means storing false under the same
 * composed key.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NewActivityAdapter extends BaseQuickAdapter<AdvertInfoBean.AdvertInfosBean, BaseViewHolder> {

    /**
     * Used as a prefix, so the full key is this string, then the account, then the advert ID.
     */
    public static final String ADVERT_ACTIVITY_IS_NEW_KEY = "advert_activity_is_new_key";

    public NewActivityAdapter(int layoutResId, @Nullable List<AdvertInfoBean.AdvertInfosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvertInfoBean.AdvertInfosBean bean) {
        SimpleDraweeView mSimpleDraweeView = helper.getView(R.id.act_img_view);
        ImageView iv_squirrel_new_icon = helper.getView(R.id.iv_squirrel_new_icon);
        // An empty image URL leaves the image view unchanged.
        if(!TextUtils.isEmpty(bean.getImgUrl())){
            mSimpleDraweeView.setImageURI(Uri.parse(bean.getImgUrl()));
        }
        // The lookup defaults to true, so an advert counts as new until false is stored for this
        // account and ID. An advert with an empty ID never shows the badge.
        if(!TextUtils.isEmpty(bean.getId())
         && SharedPrefManager.getBoolean(ADVERT_ACTIVITY_IS_NEW_KEY + CommonUtil.getCommonAccountInfo().getAccount()+bean.getId(),true)){
            iv_squirrel_new_icon.setVisibility(View.VISIBLE);
        }else{
            iv_squirrel_new_icon.setVisibility(View.GONE);
        }
    }
}
