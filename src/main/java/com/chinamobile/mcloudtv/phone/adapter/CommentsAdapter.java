/*
 * Binds a list of CommentDetail entries to comment rows, each showing an avatar loaded through
 * Glide, the sign text as the name, the comment text and a time label. Every row forwards its tap
 * to the optional item listener. The delete icon appears only on comments from the signed-in
 * account, and it reports the row position to the delete listener. Time labels come from format,
 * which parses yyyyMMddHHmmss and compares it with local midnight to pick today, yesterday or the
 * day before, falling back to a short yy-MM-dd date.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import de.hdodenhof.circleimageview.CircleImageView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends BaseAdapter<CommentDetail> implements View.OnClickListener {
    /**
     * Used only to start Glide avatar loads in SelectHolder.
     */
    private Context context;
    private SelectCoverAdapter.OnItemClickListener itemClickListener;
    private SelectCoverAdapter.OnItemCheckboxListener itemCheckboxListener;

    public List<CommentDetail> mDatas = null;
    public List<Boolean> mBooleanList = null;
    private CommentsAdapter.OnDeleteCommentClickLisetner deleteClickListener;

    /**
     * mDatas holds the same list reference the caller passed in, alongside the base adapter's copy
     * of that reference.
     */
    public CommentsAdapter(Context context, List<CommentDetail> mDatas) {
        super(context, mDatas);
        this.context = context;
        this.mDatas = mDatas;

    }

    @Override
    public BaseViewHolder<CommentDetail> onCreateViewHolder(LayoutInflater inflater,
                                                            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.phone_item_comments, parent, false);
        // Every row shares this adapter as its click listener, so onClick hands the tapped row
        // view to itemClickListener with no position attached.
        view.setOnClickListener(this);
        return new SelectHolder(view);
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转换为显示用的文本
     *
     * @param data String
     * @return String
     */
    public static String format(String data) {
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");//设置时间格式
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");//设置时间格式
        String s = "";

        Date d = null;
        // A string that does not match yyyyMMddHHmmss returns an empty label.
        try {
            d = sf1.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return s;
        }
        long nd = 1000 * 24 * 60 * 60;//每天毫秒数
        //获得当前凌晨的时间戳
        long current = System.currentTimeMillis();
        Date currentDate = new Date(current);
        // Local midnight is found by subtracting today's elapsed hours, minutes and seconds, read
        // in the default time zone. For example, at 15:30:10 that is 55,810 seconds, so zeroTime
        // is current minus 55,810,000 ms. The sum never exceeds 86,399 seconds, so the int product
        // cannot overflow. The milliseconds of the current second are not subtracted.
        int hours = currentDate.getHours();
        int minutes = currentDate.getMinutes();
        int seconds = currentDate.getSeconds();
        hours = hours * 60 * 60;
        minutes = minutes * 60;

        long zeroTime = current - ((hours + minutes + seconds) * 1000);
        //时间戳转日期
        if (d.getTime() >= zeroTime) {
            s = "今天 " + sf2.format(d.getTime());
        } else if (d.getTime() >= (zeroTime - nd) && d.getTime() < zeroTime) {
            s = "昨天 " + sf2.format(d.getTime());
        } else if (d.getTime() >= (zeroTime - 2 * nd) && d.getTime() < (zeroTime - nd)) {
            s = "前天 " + sf2.format(d.getTime());
        } else {
            // Older times use yyyy-MM-dd without its first two characters, which gives yy-MM-dd.
            String dt = sf.format(d);
            int reflen = dt.length();
            s = dt.substring(2, reflen);
        }

        return s;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickLisener(SelectCoverAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public class SelectHolder extends BaseViewHolder<CommentDetail> {
        private final TextView timeView;
        private final TextView usernameView;
        private final TextView contentView;
        private final CircleImageView avatarView;
        private final ImageView deleteView;

        public SelectHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView
                .findViewById(R.id.act_preview_picture_star_img);
            usernameView = (TextView) itemView.findViewById(R.id.act_preveiew_comment_username);
            timeView = (TextView) itemView.findViewById(R.id.act_preview_comment_time);
            contentView = (TextView) itemView.findViewById(R.id.act_preview_comment_content);
            deleteView = (ImageView) itemView.findViewById(R.id.act_preview_delete_comment);
        }

        @Override
        public void onBind(final CommentDetail entity, final int position) {
            // The default head portrait is shown both while the image loads and when the URL
            // fails.
            RequestOptions requestOptionsCircleCrop= new RequestOptions();
            requestOptionsCircleCrop.placeholder(R.mipmap.headportrait_default).error(R.mipmap.headportrait_default);
            Glide.with(context).load(entity.getUserImageURL()).apply(requestOptionsCircleCrop).into(avatarView);

            // The delete icon shows only when the comment's account equals the signed-in account.
            // It is hidden in the other branch because holders are recycled between rows.
            if (CommonUtil.getCommonAccountInfo().account.equals(entity.getCommonAccountInfo().account)) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isFastClick drops repeated taps. The position is fixed when the row is
                        // bound, so rows must be rebound after a removal before they report
                        // current indices.
                        if (deleteClickListener != null && !CommonUtil.isFastClick()) {
                            deleteClickListener.onDeleteClick(position);
                        }
                    }
                });
            } else {
                deleteView.setVisibility(View.GONE);
            }
            usernameView.setText(entity.getSign());
            contentView.setText(entity.getComment());
            timeView.setText(entity.getCreateTime());
            timeView.setText(format(entity.getCreateTime()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v);

        void onItemLongClick(View v);
    }

    public interface OnDeleteCommentClickLisetner {
        void onDeleteClick(int position);
    }

    public void setOnDeleteClickListener(CommentsAdapter.OnDeleteCommentClickLisetner listener) {
        this.deleteClickListener = listener;
    }

    /**
     * Unlike format, the bands are counted back from now in whole elapsed hours or days, not from
     * midnight. For example, 30 hours ago gives compare = 108000 s. 108000/3600 = 30 fails the
     * first test, and 108000/86400 = 1 gives 昨天.
     */
    public String formatDataForDisplay(String createTime) {
        Date date = new Date();
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");//设置时间格式
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");//设置时间格式
        String s = "";

        Date d = null;
        try {
            d = sf1.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return s;
        }
        long today = date.getTime();
        long compare = (today - d.getTime()) / 1000;
        if (compare / 3600 >= 0 && compare / 3600 < 24) {
            s = "今天 " + sf2.format(d);
        } else if (compare / 86400 >= 0 && compare / 86400 < 2) {
            s = "昨天 " + sf2.format(d);
        } else if (compare / 86400 >= 1 && compare / 86400 < 3) {
            s = "前天 " + sf2.format(d);
        } else if (compare / 86400 >= 3) {
            String dt = sf.format(d);
            int reflen = dt.length();
            s = dt.substring(2, reflen);
        }
        return s;
    }
}
