/*
 * Lists the user's family clouds, marks the currently chosen one and lets the user switch clouds
 * or open a cloud's members. The mark comes from comparing each row's cloud ID with
 * CommonUtil.getFamilyCloud, or goes on the first row when none is stored. Tapping a row while the
 * network is up stores that cloud, clears the saved catalog ID and music path, and redraws every
 * row so only the new choice is marked. It then notifies onMemberClickListener.onClickCheckbox.
 * Tapping the member area reports the position through onClickMember.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;

public class FamilyCloudAdapter extends RecyclerView.Adapter<FamilyCloudAdapter.FamiluCloudViewHolder> {

    private ArrayList<FamilyCloud> cloudList;
    private Context mContext;
    private onMemberClickListener memberClickListener;

    /**
     * The list is held by reference, so setData's clear and addAll also change the caller's list.
     */
    public FamilyCloudAdapter(Context context,ArrayList<FamilyCloud> cloudList) {
        this.mContext = context;
        this.cloudList = cloudList;
    }

    public ArrayList<FamilyCloud> getData() {
        return cloudList;
    }

    public void setData(ArrayList<FamilyCloud> cloud) {
        // Null or empty input is ignored, so the rows stay as they were.
        if(cloud == null || cloud.size() == 0){
            return;
        }
        // An existing list has its contents replaced in place; otherwise the given list itself is
        // adopted.
        if(this.cloudList != null){
            cloudList.clear();
            cloudList.addAll(cloud);
        }else{
            this.cloudList = cloud;
        }
        notifyDataSetChanged();
    }

    @Override
    public FamiluCloudViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_item_family_cloud, parent, false);
        return new FamiluCloudViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(FamiluCloudViewHolder holder, final int position) {
        final FamilyCloud cloud = cloudList.get(position);
        holder.cloudNameText.setText(cloud.getCloudName());
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        // Reset first because holders are recycled and may still show a previous row's mark.
        holder.checkBox.setSelected(false);
        if(familyCloud != null){
            // Matching by cloud ID, not by object, lets the stored cloud mark its row even when it
            // is a different instance.
            if(familyCloud.getCloudID().equals(cloud.getCloudID())){
                holder.checkBox.setSelected(true);
            }
        }else{
            // With no stored cloud, row 0 appears selected although nothing is saved until a row
            // is tapped.
            if(position == 0){
                holder.checkBox.setSelected(true);
            }
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, the tap only shows a message and leaves the selection
                // unchanged.
                if(!NetworkUtil.checkNetwork(mContext)){
                    MessageHelper.showInfo(mContext,mContext.getString(R.string.no_internet),Toast.LENGTH_LONG);
                    return;
                }
                // This immediate mark is redone by notifyDataSetChanged below, whose rebind reads
                // the newly stored cloud, so the previously marked row loses its mark.
                holder.checkBox.setSelected(true);
                CommonUtil.setFamilyCloud(cloud);
                // Cleared on every tap that passes the network check, even when the tapped cloud
                // was already the selected one.
                SharedPrefManager.putString("FAMILY_CLOUD_FILE_CATELOG_ID",null);
                CommonUtil.setCloudMusicPath(null);
                notifyDataSetChanged();
                if(memberClickListener != null){
                    memberClickListener.onClickCheckbox();
                }
            }
        });
        holder.memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(memberClickListener != null){
                    // Reports the position captured when the row was bound.
                    memberClickListener.onClickMember(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, since the constructor accepts whatever list it is
        // given.
        return cloudList != null ? cloudList.size() : 0;
    }

    public class FamiluCloudViewHolder extends RecyclerView.ViewHolder {

        private final TextView cloudNameText;
        private final TextView checkBox;
        private final LinearLayout checkboxLayout;
        private final LinearLayout memberLayout;
        private final View rootLayout;

        public FamiluCloudViewHolder(View inflate) {
            super(inflate);
            cloudNameText = (TextView) inflate.findViewById(R.id.family_cloud_name);
            checkBox = (TextView) inflate.findViewById(R.id.family_cloud_checkbox);
            checkboxLayout = (LinearLayout) inflate.findViewById(R.id.family_cloud_checkbox_ll);
            memberLayout = (LinearLayout) inflate.findViewById(R.id.family_cloud_member);
            rootLayout = inflate.findViewById(R.id.root_layout);
        }
    }

    public void setMemberClickListener(FamilyCloudAdapter.onMemberClickListener listener){
        memberClickListener = listener;
    }

    public interface onMemberClickListener{
        void onClickCheckbox();
        void onClickMember(int position);
    }

}
