/*
 * Shows up to five family cloud members in a menu header, followed by a sixth "more" cell when
 * there are more than five. setCollection reorders incoming members through arrangeMembers so the
 * creator (relation 0) comes first. The count, view-type and item lookup methods all read that
 * same reordered list with a fixed cap of five. Member cells report clicks with their member
 * through OnItemClickListner.onItemClick, and the more cell calls moreClick.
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
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainLeftMenuHeadAdapter extends BaseAdapter<CloudMember> {
    /**
     * View types returned by getItemViewType; TYPE_MORE marks the overflow cell at position 5.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 2;

    public MainLeftMenuHeadAdapter(Context context, List<CloudMember> list) {
        super(context, list);


    }

    @Override
    public BaseViewHolder<CloudMember> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Both types inflate the same layout and differ only by holder; MoreHolder overwrites the
        // avatar and name with fixed content.
        BaseViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_main_menu_head, parent, false);
            viewHolder = new ItemviewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_main_menu_head, parent, false);
            viewHolder = new MoreHolder(view);
        }
        return viewHolder;
    }

    /**
     * The cast means callers must pass an ArrayList or null; the base class receives the reordered
     * copy, not the caller's list.
     */
    @Override
    public void setCollection(List<CloudMember> list) {
        super.setCollection(arrangeMembers((ArrayList<CloudMember>) list));
    }

    /**
     * Every member with relation 0 is treated as the creator; if several have it, only the last is
     * kept and the others are dropped. The remaining members keep their order, are reversed, and
     * the creator is put at the front. Example: [A(0), B(1), C(2), D(1)] gives [B, C, D], reversed
     * to [D, C, B], then [A, D, C, B]. A null input yields an empty list.
     */
    private ArrayList<CloudMember> arrangeMembers(ArrayList<CloudMember> familyCloudMembers) {
        ArrayList<CloudMember> familyCloudMemberslist = new ArrayList<>();

        if (familyCloudMembers != null) {
            CloudMember creatorUser = null;

            for (CloudMember cloudMember : familyCloudMembers) {
                if (0 != (cloudMember.getRelation())) {
                    familyCloudMemberslist.add(cloudMember);
                } else {
                    creatorUser = cloudMember;
                }
            }

            Collections.reverse(familyCloudMemberslist);

            if (creatorUser != null) {
                familyCloudMemberslist.add(0, creatorUser);
            }
        }

        return familyCloudMemberslist;
    }

    public List<CloudMember> getMember() {
        return list != null ? list : null;
    }

    /**
     * Caps the count at six: five members plus the more cell. Example: 8 members give 6 items, so
     * members after the fifth get no cell here. Five or fewer members give exactly that many items
     * and no more cell.
     */
    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0) {
            return 0;
        } else if (list.size() > 5) {
            return 6;
        } else {
            return list.size();
        }
    }

    /**
     * Position 5 is the more cell, and the position < size check also routes any out-of-range
     * position there. With five or fewer members, every counted position is a member.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != 5 && position < list.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_MORE;
        }
    }

    /**
     * Returns null for the more cell at position 5, so MoreHolder.onBind receives null and does
     * not read it.
     */
    @Override
    public CloudMember getItem(int position) {
        if (position < list.size() && position < 5) {
            return list.get(position);

        } else {
            return null;
        }
    }

    /**
     * Both holders call this listener without a null check, so it must be set before any cell is
     * clicked.
     */
    private OnItemClickListner itemClickListener;

    public void setOnItemClickListner(OnItemClickListner listner) {
        itemClickListener = listner;
    }

    public interface OnItemClickListner {
        void onItemClick(CloudMember cloudMember);

        void moreClick();
    }

    /**
     * Binds one member: Glide loads the avatar with the default portrait as placeholder and on
     * error. The creator flag shows only at position 0, where arrangeMembers puts the creator, and
     * an avatar click reports this member.
     */
    public class ItemviewHolder extends BaseViewHolder<CloudMember> {
        private final CircleImageView avatarView;
        private final ImageView createFlag;
        private final TextView nameView;

        public ItemviewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id
                    .item_modify_photo_album_img);
            createFlag = (ImageView) itemView.findViewById(R.id.item_modify_member_cloud_create);
            nameView = (TextView) itemView.findViewById(R.id.item_modify_photo_album_tv);
        }

        @Override
        public void onBind(CloudMember cloudMember, int position) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.headportrait_default)
                    .error(R.mipmap.headportrait_default);
            Glide.with(context).load(cloudMember.getUserImageURL()).apply(options).into(avatarView);
            if (position == 0) {
                createFlag.setVisibility(View.VISIBLE);
            } else {
                createFlag.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so a recycled holder reports the member it
            // currently shows.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(cloudMember);
                }
            });
            nameView.setText(cloudMember.getCloudNickName());
        }
    }

    /**
     * Fixed more cell; its click listener is attached once in the constructor because it never
     * depends on the bound data.
     */
    public class MoreHolder extends BaseViewHolder<CloudMember> {

        private final CircleImageView avatarView;
        private final TextView nameView;

        public MoreHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id
                    .item_modify_photo_album_img);
            nameView = (TextView) itemView.findViewById(R.id.item_modify_photo_album_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.moreClick();
                }
            });
        }

        @Override
        public void onBind(CloudMember cloudMember, int position) {
            Glide.with(context).load(R.mipmap.switch_family_ic_more_members).into(avatarView);
            nameView.setText("更多");
        }
    }

}
