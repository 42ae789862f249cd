/*
 * Lists cloud members so the user can pick which ones to remove, collecting the picked members'
 * CommonAccountInfo in selectedInfos. Tapping a row toggles its account in that list, rebinds
 * every row so the checkboxes match, then calls the optional check listener. getInfos gives the
 * caller that same list to read the picks.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DeleteMemberAdapter extends RecyclerView.Adapter<DeleteMemberAdapter.DeleteViewHolder> {
    private Context mContext;
    private ArrayList<CloudMember> members = new ArrayList<>();
    private ArrayList<CommonAccountInfo> selectedInfos = new ArrayList<>();

    public DeleteMemberAdapter(Context context, ArrayList<CloudMember> selectDelete) {
        this.mContext = context;
        // Copies the given members into this adapter's own list and drops the first entry, which
        // is never shown. An empty list makes remove(0) throw IndexOutOfBoundsException.
        members.addAll(selectDelete);
        members.remove(0);
    }

    /**
     * Returns the live list, which keeps changing as rows are tapped.
     */
    public ArrayList<CommonAccountInfo> getInfos() {
        return selectedInfos;
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatarView;
        private final TextView checkboxView;
        private final TextView nameView;
        private final View rootView;

        public DeleteViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.delete_head_img);
            checkboxView = (TextView) view.findViewById(R.id.delete_checkbox);
            nameView = (TextView) view.findViewById(R.id.family_cloud_name);
            rootView = view.findViewById(R.id.root_layout);
        }
    }

    @Override
    public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_item_delete_member, parent, false);
        return new DeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeleteViewHolder holder, int position) {
        final CloudMember member = members.get(position);
        RequestOptions requestOptionsCircleCrop= new RequestOptions().placeholder(R.mipmap.headportrait_default).error(R.mipmap.headportrait_default);
        Glide.with(mContext).load(member.getUserImageURL()).apply(requestOptionsCircleCrop).into(holder.avatarView);
        // contains and remove use equals, so whether a tap finds an already picked account depends
        // on how CommonAccountInfo defines equality.
        if (selectedInfos.contains(member.getCommonAccountInfo())) {
            holder.checkboxView.setSelected(true);
        } else {
            holder.checkboxView.setSelected(false);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedInfos.contains(member.getCommonAccountInfo())) {
                    selectedInfos.add(member.getCommonAccountInfo());
                } else {
                    selectedInfos.remove(member.getCommonAccountInfo());
                }
                // A full refresh re-runs onBindViewHolder for all rows, and that is what updates
                // the tapped checkbox.
                notifyDataSetChanged();

                if (checkListener != null) {
                    // Runs after the selection changes, so the listener reads the new picks
                    // through getInfos.
                    checkListener.clickCheck();
                }
            }
        });

        holder.nameView.setText(member.getCloudNickName());
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }


    private CheckbobClickListener checkListener;


    public void setCheckbobClickListener(CheckbobClickListener listener) {
        this.checkListener = listener;
    }

    public interface CheckbobClickListener {
        void clickCheck();
    }
}
