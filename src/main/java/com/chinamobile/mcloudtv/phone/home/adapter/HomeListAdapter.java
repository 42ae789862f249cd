/*
 * Binds each CloudPhoto album to one of five row layouts, picked by the item's type, and fills in
 * its name, photo count, theme tag and cover images. The constructor registers types 1 to 5
 * against their layouts. convert first sets the widgets every layout shares, then loads as many
 * covers as the type number. When a count or URL is missing, it falls back to local drawables.
 * loadPhoto holds the fallback used by types 2 to 5.
 */
package com.chinamobile.mcloudtv.phone.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeListAdapter extends BaseMultiItemQuickAdapter<CloudPhoto, BaseViewHolder> {
    public HomeListAdapter(List<CloudPhoto> data) {
        super(data);
        // The item type that each CloudPhoto reports selects one of these layouts. The same number
        // also sets how many cover slots convert fills.
        addItemType(1, R.layout.item_fragment_home_list_one);
        addItemType(2, R.layout.item_fragment_home_list_two);
        addItemType(3, R.layout.item_fragment_home_list_three);
        addItemType(4, R.layout.item_fragment_home_list_four);
        addItemType(5, R.layout.item_fragment_home_list_five);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudPhoto item) {
        SimpleDraweeView sdAlbum1 = helper.getView(R.id.sdv_one);
        SimpleDraweeView sdAlbum2 = helper.getView(R.id.sdv_two);
        SimpleDraweeView sdAlbum3 = helper.getView(R.id.sdv_three);
        SimpleDraweeView sdAlbum4 = helper.getView(R.id.sdv_four);
        SimpleDraweeView sdAlbum5 = helper.getView(R.id.sdv_five);
        helper.setText(R.id.tv_album_name, item.getPhotoName());
        // A negative count hides the text and shows the default count icon instead. For example,
        // 12 gives "12张" and 0 gives "0张". Both branches set both views because row views are
        // recycled and would otherwise keep the previous album's state.
        if (item.getContentNum() >= 0) {
            helper.setVisible(R.id.tv_album_list_count, true);
            helper.setVisible(R.id.iv_ablum_list_count_default, false);
            helper.setText(R.id.tv_album_list_count, item.getContentNum() + "张");
        } else {
            helper.setVisible(R.id.tv_album_list_count, false);
            helper.setVisible(R.id.iv_ablum_list_count_default, true);
            helper.setText(R.id.tv_album_list_count, "");
        }
        // Themes 1 and 2 each get their own tag drawable. Any other value hides the tag so that a
        // recycled row does not keep an old one.
        if (item.getTheme() == 1) {
            helper.setVisible(R.id.iv_theme, true);
            helper.setImageResource(R.id.iv_theme, R.drawable.familyalbum_tag_parenting);
        } else if (item.getTheme() == 2) {
            helper.setVisible(R.id.iv_theme, true);
            helper.setImageResource(R.id.iv_theme, R.drawable.familyalbum_tag_travel);
        } else {
            helper.setVisible(R.id.iv_theme, false);
        }
        // Only the slots up to the type number are touched. For example, type 3 fills sdv_one to
        // sdv_three from the first three URLs.
        switch (helper.getItemViewType()) {
            case 1:
                // A count of exactly -1 shows the single-cover default.
                if (item.getContentNum() != -1) {
                    // The cover loads only when the count is not 0 and the first URL is non-empty.
                    // For example, count 5 with a URL loads it, while count 0 with a URL still
                    // shows the default.
                    if (item.getContentNum() == 0 || TextUtils.isEmpty(item.getFirstURL())) {
                        sdAlbum1.setImageResource(R.drawable.img_home_lit_item_default);
                    } else {
                        FrescoUtils.showBasicPic(item.getFirstURL(), sdAlbum1);
                    }
                } else {
                    sdAlbum1.setImageResource(R.drawable.img_home_lit_item_default);
                }
                break;
            case 2:
                loadPhoto(sdAlbum1, item.getFirstURL());
                loadPhoto(sdAlbum2, item.getSecondURL());
                break;
            case 3:
                loadPhoto(sdAlbum1, item.getFirstURL());
                loadPhoto(sdAlbum2, item.getSecondURL());
                loadPhoto(sdAlbum3, item.getThirdURL());
                break;
            case 4:
                loadPhoto(sdAlbum1, item.getFirstURL());
                loadPhoto(sdAlbum2, item.getSecondURL());
                loadPhoto(sdAlbum3, item.getThirdURL());
                loadPhoto(sdAlbum4, item.getFourURL());
                break;
            case 5:
                loadPhoto(sdAlbum1, item.getFirstURL());
                loadPhoto(sdAlbum2, item.getSecondURL());
                loadPhoto(sdAlbum3, item.getThirdURL());
                loadPhoto(sdAlbum4, item.getFourURL());
                loadPhoto(sdAlbum5, item.getFiveURL());
                break;
        }
    }

    /**
     * Loads a cover through FrescoUtils when the URL is non-empty. A null or empty URL sets
     * home_list_item_default_bg, which is a different drawable from the one type 1 uses.
     */
    private void loadPhoto(SimpleDraweeView sdAlbum, String url) {
        if (!TextUtils.isEmpty(url)) {
            FrescoUtils.showBasicPic(url, sdAlbum);
        } else {
            sdAlbum.setImageResource(R.drawable.home_list_item_default_bg);
        }
    }
}
