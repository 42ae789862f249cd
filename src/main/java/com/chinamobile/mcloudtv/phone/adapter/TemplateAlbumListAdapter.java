/*
 * Shows template albums as rounded cover tiles. Each AlbumInfo's photo cover URL is loaded through
 * Glide, or the default background drawable is used when there is none. A tile tap reports its
 * adapter position to the OnItemClickListener given at construction, and rapid repeat taps are
 * dropped. The three constructors differ in whether they take a starting list, a listener, or
 * both.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

/**
 * 新增家庭相册列表-模板列表适配器.
 */
public class TemplateAlbumListAdapter extends BaseAdapter<AlbumInfo> {
    /** 上下文对象. **/
    private Context context;

    /** 模板点击监听. **/
    public interface OnItemClickListener {
        /** 点击. **/
        void onItemClick(int position);
    }

    /** 点击监听. **/
   private OnItemClickListener itemClickListener;

   /**
    * 构造方法.
    * @param context 上下文
    * @param datas 数据
    */
   public TemplateAlbumListAdapter(Context context, List<AlbumInfo> datas) {
       super(context, datas);
       this.context = context;
   }
    /**
     * 构造方法.
     * @param context 上下文
     * @param itemClickListener 图片点击监听
     */
    public TemplateAlbumListAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * 构造方法.
     * @param context 上下文
     * @param list 数据
     * @param itemClickListener 图片点击监听
     */
    public TemplateAlbumListAdapter(Context context, List<AlbumInfo> list,
                                    OnItemClickListener itemClickListener) {
        super(context, list);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passes the adapter's context into each holder, which keeps it in its own field.
        return new AlbumItemHolder(context, inflater.inflate(R.layout.phone_item_template_list, parent, false));
    }
    class AlbumItemHolder extends BaseViewHolder<AlbumInfo> {

        private ImageView coverImage;
        private ImageView deleteIcon;
        private LinearLayout makingLayout;
        private LinearLayout errorLayout;
        private Context context;
        private TextView remakeButton;

        public AlbumItemHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            coverImage = itemView.findViewById(R.id.album_cover);
            deleteIcon = itemView.findViewById(R.id.img_delete_icon);
            makingLayout = itemView.findViewById(R.id.ll_state_making);
            errorLayout = itemView.findViewById(R.id.ll_state_error);
            remakeButton = itemView.findViewById(R.id.tv_remake_btn);
        }

        @Override
        public void onBind(final AlbumInfo data, final int position) {
            // When StringUtil.isEmpty reports the URL empty, Glide is skipped and the default
            // drawable is set directly.
            if (!StringUtil.isEmpty(data.getPhotoCoverURL())) {//如果封面URL不为空
                RequestOptions requestOption = new RequestOptions();
                requestOption.centerCrop();
                // Caches on disk with DiskCacheStrategy.ALL and keeps the memory cache on.
                // dontAnimate turns off the load animation, and GlideRoundTransform is applied
                // with 3.
                requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOption.skipMemoryCache(false);
                requestOption.dontAnimate();
                requestOption.placeholder(R.drawable.phone_face_list_default_bg);
                requestOption.error(R.drawable.phone_face_list_default_bg);
                requestOption.transform(new GlideRoundTransform(coverImage.getContext(), 3));
                Glide.with(coverImage.getContext())
                        .load(data.getPhotoCoverURL())
                        .apply(requestOption)
                        .into(coverImage);
            } else {
               coverImage.setImageResource(R.drawable.phone_face_list_default_bg);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the position captured at bind time. A tap is ignored when
                    // there is no listener or when DoubleUtils.isFastDoubleClick() returns true.
                    if (null != itemClickListener && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
