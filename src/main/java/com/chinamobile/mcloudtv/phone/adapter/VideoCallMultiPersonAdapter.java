/*
 * Lists family members who can be invited to a multi-person video call, each with a checkbox.
 * setDataList drops the current account and records every remaining account as unselected in
 * selectionMap, keyed by account string. setSelectCloudMember flips one account's entry and
 * redraws all rows, and onBindViewHolder reads the map to set each checkbox. Checkbox taps go to a
 * shared listener, with the member as the view's tag.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCallMultiPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CloudMember> members;
    /**
     * Keys are account strings and values are Boolean selection states; entries are never removed,
     * so accounts from earlier lists stay in the map.
     */
    private Map<String, Object> selectionMap;

    public VideoCallMultiPersonAdapter(Context mContext) {
        this.mContext = mContext;
        members = new ArrayList<>();
        selectionMap = new HashMap<>();
    }

    /**
     * Calling this again resets every account in the new list to unselected.
     */
    public void setDataList(List<CloudMember> dataList) {
        members.clear();
        members.addAll(resetAlbumMembers(dataList));
        notifyDataSetChanged();
    }

    /**
     * 去掉户主
     */
    private ArrayList<CloudMember> resetAlbumMembers(List<CloudMember> list) {
        ArrayList<CloudMember> lists = new ArrayList();
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        CloudMember addressMember = null;
        if (list != null) {
            for (CloudMember m : list) {
                // The current account is skipped both in the rows and in selectionMap, so only
                // other members can be picked.
                if (!account.equals(m.getCommonAccountInfo().getAccount())) {//过滤户主--只能邀请别人
                    selectionMap.put(m.getCommonAccountInfo().getAccount(), false);
                    lists.add(m);
                }
            }
            if (null != addressMember) {
                lists.add(0, addressMember);
            }
        }
        return lists;
    }

    private View.OnClickListener itemClickListener;

    public void setItemOnClickListener(View.OnClickListener widget) {
        this.itemClickListener = widget;
    }

    /**
     * 切换成员的选中状态
     */
    public void setSelectCloudMember(String account) {
        // Does nothing while the map or the account is empty; otherwise it inverts the account's
        // state, for example false becomes true, and rebinds every row.
        if (!selectionMap.isEmpty() && !StringUtil.isEmpty(account)) {
            boolean isSelected = (boolean) selectionMap.get(account);
            selectionMap.put(account, !isSelected);
            notifyDataSetChanged();
        }
    }

    private boolean isSelected(String account) {
        // Reports false while no members have been set.
        return selectionMap.isEmpty() ? false : (boolean) selectionMap.get(account);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.adapter_videocall_multiperson, parent, false);
        holder = new AddressViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AddressViewHolder holder = (AddressViewHolder) viewHolder;
        CloudMember member = members.get(position);
        String account = member.getCommonAccountInfo().getAccount();
        // Avatars bypass Glide's memory and disk caches, so each bind reloads the image; the
        // default head portrait shows while loading and on failure.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_public_headportrait)
                .error(R.drawable.ic_public_headportrait);
        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(member.getUserImageURL())
                .into(holder.imageView);
        holder.mumberName.setText(member.getCloudNickName());
        holder.mumberCount.setText(account);
        // Both branches set the checkbox state because holders are recycled between accounts.
        if (isSelected(account)) {
            holder.callPhontBtn.setSelected(true);
        } else {
            holder.callPhontBtn.setSelected(false);
        }
        holder.callPhontBtn.setTag(member);
        // The listener receives the checkbox, whose tag is this row's CloudMember.
        holder.callPhontBtn.setOnClickListener(itemClickListener);
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout addressPhoneRl;
        public ImageView imageView;
        public TextView mumberName;
        public TextView mumberCount;
        public ImageView callPhontBtn;

        public AddressViewHolder(View view) {
            super(view);
            addressPhoneRl = view.findViewById(R.id.rl_ad_vc_multi_phone);
            imageView = view.findViewById(R.id.iv_ad_vc_multi_icon);
            mumberName = view.findViewById(R.id.tv_ad_vc_multi_name);
            mumberCount = view.findViewById(R.id.tv_ad_vc_multi_account);
            callPhontBtn = view.findViewById(R.id.multi_checkbox);
        }
    }

}
