/*
 * Lists the members of a family cloud with avatars and names, followed by optional add and delete
 * cells. setAlbumMembers and setThirtyAlbumMembers clear the shared mDatas list, refill it with
 * the creator first (the second keeps at most 30 members) and refresh the view. getItemCount
 * decides how many trailing cells exist from the cloud type and showAddButton, and getItemViewType
 * maps positions past the members to those cells. Every cell routes clicks through one
 * NoDoubleClickListener to the listener set by setOnItemClickLisener, which receives the clicked
 * view.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModifyPhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types; mAddItem sits at index size and mDeleteItem at size + 1.
     */
    public static final int mNormalItem = 0;
    public static final int mAddItem = 1;//添加
    public static final int mDeleteItem = 2;//移除
    /**
     * Public and taken from the constructor argument, so the caller and the adapter share one list
     * object; if it is null, both setters do nothing.
     */
    public List<CloudMember> mDatas;
    private Context mContext;
    private CreatePhotoAlbumAdapter.OnItemClickListener itemClickListener;
    /**
     * Set through setFamilyCloud; cloud type 1 removes the trailing add and delete cells from the
     * count.
     */
    private FamilyCloud familyCloud;
    private boolean showAddButton;

    public ModifyPhotoAlbumAdapter(List<CloudMember> data, Context context, boolean show) {
        mDatas = data;
        mContext = context;
        showAddButton = show;
    }

    public void setFamilyCloud(FamilyCloud familyCloud) {
        this.familyCloud = familyCloud;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<CloudMember> getAlbumMembers() {


        return mDatas;
    }

    public void setAlbumMembers(ArrayList<CloudMember> list) {
        if (mDatas != null) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(arrangeMembers(list));
            }
            notifyDataSetChanged();
        }
    }

    public void setThirtyAlbumMembers(ArrayList<CloudMember> list) {
        if (mDatas != null) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(arrangeMembersCapped(list));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Relation 0 marks the creator; if several have it, only the last is kept. The others are
     * reversed and the creator goes first. Example: [A(0), B(1), C(1)] gives [A, C, B].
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

    /**
     * Like arrangeMembers, but keeps at most 29 non-creator members, so the result has at most 30.
     * Once 29 are kept, the loop scans on only until the creator has been seen, then stops at the
     * next non-creator. Example: 40 members with the creator at index 35 keep indices 0 to 28,
     * pick up the creator at 35, then break at 36. The 29 are reversed and the creator is
     * prepended.
     */
    private ArrayList<CloudMember> arrangeMembersCapped(ArrayList<CloudMember> familyCloudMembers) {
        ArrayList<CloudMember> familyCloudMemberslist = new ArrayList<>();

        if (familyCloudMembers != null) {
            CloudMember creatorUser = null;

            for (CloudMember cloudMember : familyCloudMembers) {
                if (0 != (cloudMember.getRelation())) {
                    if (familyCloudMemberslist.size() < 29) {
                        familyCloudMemberslist.add(cloudMember);
                    } else if (creatorUser != null) {
                        break;
                    }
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Add and delete cells share AddItemViewHolder and differ only by layout; the click
        // listener gets the view and must tell them apart from it.
        if (viewType == mAddItem) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.phone_item_add_modify_photo_album, viewGroup, false);
            view.setOnClickListener(noDoubleClickListener);
            viewHolder = new ModifyPhotoAlbumAdapter.AddItemViewHolder(view);
        } else if (viewType == mDeleteItem) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.phone_item_delete_modify_photo_album, viewGroup, false);
            view.setOnClickListener(noDoubleClickListener);
            viewHolder = new ModifyPhotoAlbumAdapter.AddItemViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.phone_item_modify_photo_album, viewGroup, false);
            view.setOnClickListener(noDoubleClickListener);
            viewHolder = new ModifyPhotoAlbumAdapter.NormalItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only member cells bind data; add and delete cells are static layouts.
        if (viewHolder instanceof NormalItemViewHolder) {
            CloudMember data = mDatas.get(i);
            ((ModifyPhotoAlbumAdapter.NormalItemViewHolder) viewHolder).mTextView.setText(data.getCloudNickName());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.headportrait_default)
                    .error(R.mipmap.headportrait_default);
            Glide.with(mContext).load(data.getUserImageURL()).apply(options).into(((NormalItemViewHolder) viewHolder).mImageView);
            // After arrangement, position 0 holds the creator, so only that cell shows the creator
            // flag.
            if (i == 0) {
                ((NormalItemViewHolder) viewHolder).createFlag.setVisibility(View.VISIBLE);
            } else {
                ((NormalItemViewHolder) viewHolder).createFlag.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Cloud type 1 shows members only. Otherwise, with showAddButton, an add and a delete cell are
     * counted, except that a single member gets only the add cell and a null list gives just the
     * two. Example: 3 members give 5 items (add at 3, delete at 4); 1 member gives 2 (add at 1).
     * Without showAddButton, only the add cell is appended.
     */
    @Override
    public int getItemCount() {
        if (familyCloud != null && familyCloud.getCloudType() != null && familyCloud.getCloudType() == 1) {
            return (mDatas == null) ? 0 : mDatas.size();
        } else {
            if (showAddButton) {
                return (mDatas == null) ? 2 : (mDatas.size() == 1 ? mDatas.size() + 1 : mDatas.size() + 2);
            } else {
                return (mDatas == null) ? 1 : mDatas.size() + 1;
            }
        }

    }

    /**
     * Ignores the cloud type; with type 1 the count equals the member count, so positions size and
     * size + 1 are never requested.
     */
    @Override
    public int getItemViewType(int position) {
        int size = (mDatas == null) ? 0 : mDatas.size();
        if (showAddButton) {
            if (position == size) {
                return mAddItem;
            } else if (position == size + 1) {
                return mDeleteItem;
            } else {
                return mNormalItem;
            }
        } else {
            if (position == size) {
                return mAddItem;
            } else {
                return mNormalItem;
            }
        }
    }


    /**
     * 接口回调
     */
    public void setOnItemClickLisener(CreatePhotoAlbumAdapter.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Shared by every cell created in onCreateViewHolder; clicks are ignored until a listener has
     * been set through setOnItemClickLisener.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View v);

        void onItemLongClick(View v);
    }

    /**
     * Holds the avatar, creator flag and name views of one member cell.
     */
    public class NormalItemViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView mImageView;
        private final ImageView createFlag;
        private final TextView mTextView;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            mImageView = (CircleImageView) itemView.findViewById(R.id
                    .item_modify_photo_album_img);
            createFlag = (ImageView) itemView.findViewById(R.id.item_modify_member_cloud_create);
            mTextView = (TextView) itemView.findViewById(R.id.item_modify_photo_album_tv);

        }
    }

    public class AddItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;

        public AddItemViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id
                    .item_modify_photo_album_img);
        }
    }


}
