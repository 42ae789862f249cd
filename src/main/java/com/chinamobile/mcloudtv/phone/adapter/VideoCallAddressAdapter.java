/*
 * Shows a mixed video-call list in which String items become section titles, CloudMember items
 * become family-member rows and VideoContacts items become invite rows. getItemViewType maps each
 * item's class to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Buttons carry their item as a tag and share one click listener set
 * from outside, which can tell the clicked member or contact from that tag. Each member's
 * showCallPhone flag controls whether its extra call button is shown, and tapping any row clears
 * that flag on every member.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.VideoContacts;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCallAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holds titles, members and contacts in display order; setDataList replaces its contents.
     */
    private List<Object> dataList;


    public VideoCallAddressAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }


    /**
     * Copies the given items into the adapter's own list, so the caller's list can change
     * afterwards without affecting the rows.
     */
    public void setDataList(List<Object> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 重新排序，当前账号排在最前
     */
    public ArrayList<CloudMember> resetAlbumMembers(List<CloudMember> list) {
        // Keeps the other members in their original order and moves the current account's member
        // to the front, so [A, Me, B] gives [Me, A, B]. If several entries match the current
        // account, only the last is kept, and a null list gives an empty result.
        ArrayList<CloudMember> lists = new ArrayList();
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        CloudMember addressMember = null;
        if (list != null) {
            for (CloudMember m : list) {
                if (!account.equals(m.getCommonAccountInfo().getAccount())) {
                    lists.add(m);
                } else {
                    addressMember = m;
                }
            }
            if (null != addressMember) {
                lists.add(0, addressMember);
            }
        }
        return lists;
    }


    /**
     * Shared by the call and invite buttons; it receives the clicked button, whose tag is the
     * row's CloudMember or VideoContacts.
     */
    private View.OnClickListener itemClickListener;

    public void setItemOnClickListener(View.OnClickListener widget) {
        this.itemClickListener = widget;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is a title, 1 a family member and 2 a contact, as assigned by
        // getItemViewType; any other type returns null.
        if (viewType == 0) {
            View layout = inflater.inflate(R.layout.layout_video_calllist_title, parent, false);
            holder = new TitleViewHolder(layout);
        } else if (viewType == 1) {
            View layout = inflater.inflate(R.layout.adapter_videocall_address, parent, false);
            holder = new AddressViewHolder(layout);
        } else if (viewType == 2) {
            View layout = inflater.inflate(R.layout.layout_videocall_contacts, parent, false);
            holder = new ContactViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A tap anywhere on a row clears showCallPhone on each member that has it set and redraws
        // only those rows, so members whose flag is already clear are not rebound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) instanceof CloudMember) {
                        CloudMember member = (CloudMember) dataList.get(i);
                        if (member.isShowCallPhone()) {
                            member.setShowCallPhone(false);
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        });

        switch (getItemViewType(position)) {
            case 0:
                TitleViewHolder tHolder = (TitleViewHolder) viewHolder;
                // String.valueOf also covers items of other classes, which fall back to view type
                // 0.
                String title = String.valueOf(dataList.get(position));
                tHolder.titleTv.setText(title);
                break;
            case 1:
                AddressViewHolder holder = (AddressViewHolder) viewHolder;
                CloudMember member = (CloudMember) dataList.get(position);
                String account = member.getCommonAccountInfo().getAccount();
                CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
                if (commonAccountInfo != null) {
                    // The current account gets only the call-my-TV section; every other member
                    // gets the phone section with avatar, nickname and account.
                    if (account.equals(commonAccountInfo.getAccount())) {
                        holder.addressTvRl.setVisibility(View.VISIBLE);
                        holder.addressPhoneRl.setVisibility(View.GONE);
                        holder.callMyTvBtn.setTag(member);
                        holder.callMyTvBtn.setOnClickListener(itemClickListener);
                    } else {
                        holder.addressTvRl.setVisibility(View.GONE);
                        holder.addressPhoneRl.setVisibility(View.VISIBLE);
                        // Both branches set the button text and the phone button's visibility, so
                        // a recycled holder never keeps the other member's state.
                        if (member.isShowCallPhone()) {
                            holder.callTvBtn.setText(mContext.getResources().getString(R.string.video_call_address_btn3));
                            holder.callPhontBtn.setVisibility(View.VISIBLE);
                        } else {
                            holder.callTvBtn.setText(mContext.getResources().getString(R.string.video_call_address_btn2));
                            holder.callPhontBtn.setVisibility(View.GONE);
                        }
                        ImageLoadController.setGlideImageByUrl(holder.imageView, member.getUserImageURL());
                        holder.mumberName.setText(member.getCloudNickName());
                        holder.mumberCount.setText(account);
                        holder.callPhontBtn.setTag(member);
                        holder.callPhontBtn.setOnClickListener(itemClickListener);
                        holder.callTvBtn.setTag(member);
                        // The wrapper reads itemClickListener when clicked rather than at bind
                        // time, so a listener set after binding is still used.
                        holder.callTvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onClick(v);
                            }
                        });
                    }
                }
                break;
            case 2:
                ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
                VideoContacts contacts = (VideoContacts) dataList.get(position);
                contactViewHolder.mumberName.setText(contacts.getName());
                contactViewHolder.mumberCount.setText(contacts.getAccount());
                contactViewHolder.invitetBtn.setTag(contacts);
                contactViewHolder.invitetBtn.setOnClickListener(itemClickListener);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Falls back to RecyclerView's default type, 0, for an empty list or for any other class, so
     * such items are drawn as titles.
     */
    @Override
    public int getItemViewType(int position) {
        if (!dataList.isEmpty()) {
            Object obj = dataList.get(position);
            if (obj instanceof CloudMember) {
                return 1;
            } else if (obj instanceof VideoContacts) {
                return 2;
            } else if (obj instanceof String) {
                return 0;
            }
        }
        return super.getItemViewType(position);
    }


    /**
     * Has two alternative sections: addressTvRl for the current account and addressPhoneRl for
     * other members; binding shows exactly one of them.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout addressPhoneRl;
        public RelativeLayout addressTvRl;

        public ImageView imageView;

        public TextView mumberName;
        public TextView mumberCount;

        public Button callPhontBtn;
        public Button callTvBtn;
        public Button callMyTvBtn;

        public AddressViewHolder(View view) {
            super(view);
            addressPhoneRl = view.findViewById(R.id.rl_ad_vc_addrs_phone);
            addressTvRl = view.findViewById(R.id.rl_ad_vc_addrs_tv);

            imageView = view.findViewById(R.id.iv_ad_vc_addrs_icon);

            mumberName = view.findViewById(R.id.tv_ad_vc_addrs_name);
            mumberCount = view.findViewById(R.id.tv_ad_vc_addrs_account);

            callPhontBtn = view.findViewById(R.id.btn_ad_vc_addrs_callphone);
            callTvBtn = view.findViewById(R.id.btn_ad_vc_addrs_calltv);
            callMyTvBtn = view.findViewById(R.id.btn_ad_vc_addrs_tv_calltv);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;

        public TitleViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_video_calllist_title);
        }
    }


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mumberName;
        public TextView mumberCount;
        public Button invitetBtn;

        public ContactViewHolder(View view) {
            super(view);
            mumberName = view.findViewById(R.id.tv_vc_contacts_name);
            mumberCount = view.findViewById(R.id.tv_vc_contacts_account);
            invitetBtn = view.findViewById(R.id.btn_vc_contacts_invite);
        }
    }

}
