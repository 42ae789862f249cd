/*
 * Feeds an invite-contacts ListView from SortModel entries grouped by their sort letter, and
 * implements SectionIndexer so a letter header shows only on the first row of each group. Row
 * views are reused through a SortItemHolder stored as the view tag. Name and number use the
 * model's highlighted SpannableStringBuilder when present. Otherwise the name is shown with its
 * spaces removed, and the number is looked up by name in the activity's call records.
 * updateListView takes the caller's list as it is.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.SortModel;
import com.chinamobile.mcloudtv.phone.activity.InvitePhoneNumActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private InvitePhoneNumActivity activity;

    /**
     * sortAdapter.
     * @param context 上下文
     */
    public SortAdapter(InvitePhoneNumActivity context) {
        this.activity = context;
        // Starts with an empty list so getCount works before the first update.
        this.list = new ArrayList<SortModel>();
    }

    /**
     * updateListView.
     * @param list List<SortModel>
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the given reference, so later changes made by the caller appear after the next
        // redraw. The list must not be null, because getCount reads its size.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup arg2) {
        SortItemHolder holder = null;
        final SortModel mContent = list.get(position);
        if (view == null) {
            holder = new SortItemHolder();
            // With a null parent, the layout_* attributes on the row's root are not applied.
            view = LayoutInflater.from(activity).inflate(
                    R.layout.phone_constacts_item, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.title);
            holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            holder.phoneView = (TextView) view.findViewById(R.id.show_number);
            holder.checkBox = (ImageView) view
                    .findViewById(R.id.select_phone_num_checkbox);
            holder.itemLayout = (RelativeLayout) view
                    .findViewById(R.id.layout_contact_item);
            view.setTag(holder);
        } else {
            holder = (SortItemHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(mContent.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        // 设置标题
        SortModel mContentZg = list.get(position);
        SpannableStringBuilder ssb_builder = mContentZg.getSsb();
        if (ssb_builder != null) {
            holder.tvTitle.setText(ssb_builder);
        } else {
            // Removes spaces anywhere in the name, not only at the ends.
            holder.tvTitle.setText(this.list.get(position).getName()
                    .replace(" ", "").trim());
        }
        // 设置电话号码
        SpannableStringBuilder ssb_phone_builder = mContentZg.getSsbPhone();
        if (ssb_phone_builder != null) {
            holder.phoneView.setText(ssb_phone_builder);
        } else {
            // Without a highlighted number, the number is looked up in the call records by contact
            // name. When there are no records, the text is cleared.
            Map<String, String> callRecords = this.activity.getCallRecords();
            if (callRecords != null && callRecords.size() > 0) {
                // A name with no record gives null, which the TextView shows as empty text.
                holder.phoneView.setText(callRecords.get(mContent.getName()));
            } else {
                holder.phoneView.setText("");
            }
        }

        // 设置选择框
        if (mContent.isChecked()) {
            holder.checkBox
                    .setImageResource(R.mipmap.list_ic_selected);
        } else {
            holder.checkBox
                    .setImageResource(R.mipmap.list_ic_unselected);
        }

        return view;

    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; the two position/section methods below are used
        // directly by getView.
        return null;
    }

    /**
     * 根据position获取分类的首字母的Char ascii值.
     */
    public int getSectionForPosition(int position) {
        // Section values are char codes, so a row whose letters start with 'B' gives 66. The sort
        // letters must be non-empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置.
     */
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first letter matches, or -1.
        // For example, 66 over [A, B, B] returns 1. getView calls it for every row it binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替.
     */
    private String toSortLetter(String str) {
        // Takes the first character after trimming, so " bob" gives "B" and "9x" gives "#". str
        // needs at least one non-blank character, or substring throws.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Stored with View.setTag, so findViewById runs only when a row view is first inflated.
     */
    static final class SortItemHolder {
        RelativeLayout itemLayout;
        TextView catalogView;
        TextView tvTitle;
        TextView phoneView;
        ImageView checkBox;
    }
}
