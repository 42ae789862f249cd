/*
 * Displays album member avatars followed by one trailing add cell. The list handed to the
 * constructor becomes the backing list, and setAlbumMembers empties it and refills it in
 * arrangeMembers' order, creator first. getItemCount and getItemViewType both treat the position
 * equal to the member count as the add cell. A click on the add cell goes to the
 * OnMoreMemberListener, while member avatars get no click handling.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.interfaces.OnMoreMemberListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MemberManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int mNormalItem = 0;
    public static final int mAddItem = 1;

    /**
     * Replaced by the constructor's list; if that is null, setAlbumMembers does nothing and
     * getItemCount returns 0.
     */
    private ArrayList<PhotoMember> albumMembers = new ArrayList<>();
    private Context mContext;

    private OnMoreMemberListener moreMemberListener;

    class MemberViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView memberAvatar;

        public MemberViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView addImage;

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnMoreMemberClick(OnMoreMemberListener listener) {
        moreMemberListener = listener;
    }

    public MemberManagerAdapter(Context context, ArrayList<PhotoMember> list) {
        mContext = context;
        albumMembers = list;
    }

    /**
     * Returns a new list holding the current members, or null when there are none, so callers can
     * change it without touching the adapter's list.
     */
    public ArrayList<PhotoMember> getAlbumMembers() {
        ArrayList<PhotoMember> list = null;
        if (albumMembers != null && albumMembers.size() > 0) {
            ArrayList<PhotoMember> subList = new ArrayList<>(albumMembers.subList(0, albumMembers.size()));
            list = subList;
        }
        return list;
    }

    /**
     * Does not notify the adapter, so the caller must refresh the view after calling it.
     */
    public void setAlbumMembers(ArrayList<PhotoMember> list) {
        if (albumMembers != null) {
            albumMembers.clear();
            if (list != null) {
                albumMembers.addAll(arrangeMembers(list));
            }

        }
    }

    /**
     * Side effect: the argument list is emptied before returning. The first member whose isCreater
     * is true is moved to the front of members. Output index 0 then takes that front element, and
     * index i takes members[size - i].
     */
    private ArrayList<PhotoMember> arrangeMembers(ArrayList<PhotoMember> members) {
        ArrayList<PhotoMember> familyCloudMemberslist = new ArrayList<>();

        if (members != null) {
            ArrayList<PhotoMember> cloudMembers = new ArrayList<>();
            cloudMembers.addAll(members);
            PhotoMember creatorUser = null;

            for (PhotoMember cloudMember : members) {
                if (cloudMember.isCreater()) {
                    creatorUser = cloudMember;
                    break;
                }
            }
            cloudMembers.remove(creatorUser);

            members.clear();
            if (creatorUser != null) {
                members.add(creatorUser);
            }
            for (PhotoMember photoMember : cloudMembers) {
                members.add(photoMember);
            }
            cloudMembers.clear();
            // creator first, then the other members in reverse order
            familyCloudMemberslist = new ArrayList<>();
            // Example: input [B, A, C, D] with A the creator becomes members [A, B, C, D], and the
            // loop yields A, D, C, B. With no creator, the first member stays first: [B, C, D]
            // gives [B, D, C].
            for (int i = 0; i < members.size(); i++) {
                if (i == 0) {
                    familyCloudMemberslist.add(members.get(0));
                } else {

                    familyCloudMemberslist.add(members.get(members.size() - i));
                }
            }
            members.clear();
        }
        return familyCloudMemberslist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        if (viewType == mAddItem) {
            view = LayoutInflater.from(mContext).inflate(R.layout.phone_adapter_member_add_layout, parent, false);
            AddViewHolder holder = new AddViewHolder(view);
            holder.addImage = (ImageView) view.findViewById(R.id.adapter_member_add_sdv);
            viewHolder = holder;
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_member_manager_layout, parent, false);
            MemberViewHolder mNormalViewHolder = new MemberViewHolder(view);
            mNormalViewHolder.memberAvatar = (CircleImageView) view.findViewById(R.id.adapter_member_manager_sdv);
            viewHolder = mNormalViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell has no data; its click is forwarded only when a listener is set.
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreMemberListener != null) {
                        moreMemberListener.onItemClick(v);
                    }
                }
            });
        } else {
            PhotoMember memberInfo = albumMembers.get(position);
            String headPhotoUrl = memberInfo.getUserImageURL();
            MemberViewHolder avatarHolder = (MemberViewHolder) holder;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.headportrait_default)
                    .error(R.mipmap.headportrait_default);
            Glide.with(mContext).load(headPhotoUrl).apply(options).into(avatarHolder.memberAvatar);

            // Removes any click listener from member avatars so they do not respond to clicks.
            avatarHolder.memberAvatar.setOnClickListener(null);

        }
    }

    @Override
    public int getItemCount() {
        //需要添加的一个数据计数
        return albumMembers == null ? 0 : albumMembers.size() + 1;
    }

    /**
     * Must agree with getItemCount: the extra position, index size, is the add cell. Example: 3
     * members give 4 items, and position 3 is the add cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == albumMembers.size()) {
            return mAddItem;
        } else {
            return mNormalItem;
        }
    }
}
