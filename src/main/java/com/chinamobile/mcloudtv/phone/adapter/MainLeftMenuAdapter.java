/*
 * Lays out family clouds in two sections, the clouds the user created followed by the ones the
 * user joined. A section of more than two clouds can show only its first two plus a toggle row, or
 * be expanded to show all of them. setCollection reads the section sizes from preferences and
 * collapses both sections. The public createOpen and joinOpen flags then drive getItemCount,
 * getItemViewType and getItem, which must agree on the same row positions. Cloud rows bind through
 * ItemviewHolder and toggle rows through MoreViewHolder, and every tap goes to the listener set by
 * setOnItemClickListner.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 展示主页左侧菜单列表
 */
public class MainLeftMenuAdapter extends BaseAdapter<FamilyCloud> {

    /**
     * Row kinds: a family cloud entry, or the toggle row that expands or collapses a section.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 2;

    private OnItemClickListener itemClickListener;
    /**
     * Set to true when a joined cloud is bound, and reset by setCollection.
     */
    public boolean joinItemFlag = false;
    /**
     * Section sizes from preferences; the row arithmetic treats the list as my_create_count
     * created clouds followed by my_join_count joined ones.
     */
    public int my_create_count;
    public int my_join_count;
    /**
     * Expansion state for each section; within this class only setCollection writes them, and it
     * sets both to collapsed.
     */
    public boolean createOpen;
    public boolean joinOpen;

    public MainLeftMenuAdapter(Context context, List<FamilyCloud> data) {
        super(context, data);
    }


    @Override
    public void setCollection(List<FamilyCloud> data) {
        // The counts come from preferences, not from the new list, so they must already match it;
        // the list contents are then replaced in place.
        my_create_count = SharedPrefManager.getInt("MY_CREATE_COUNT", 0);
        my_join_count = SharedPrefManager.getInt("MY_JOIN_COUNT", 0);
        createOpen = false;
        joinOpen = false;
        joinItemFlag = false;
        // A null argument becomes an empty list, which makes getItemCount return 0.
        List<FamilyCloud> cloudList = data == null ? new ArrayList<>() : data;
        list.clear();
        list.addAll(cloudList);
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder<FamilyCloud> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_main_menu, parent, false);
            holder = new ItemviewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_main_menu_more, parent, false);
            holder = new MoreViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            // With both sections expanded, for example create 5 and join 4, the count is 9 clouds
            // plus 2 toggle rows, which makes 11.
            if (createOpen && joinOpen) {
                return list.size() + 2;
            } else if (createOpen) {
                // Only created expanded with more than two joined: all created clouds, a toggle,
                // two joined clouds and a toggle, so create 5 gives 5 + 4 = 9; otherwise it is
                // every cloud plus one toggle.
                if (my_join_count > 2) {
                    return my_create_count + 4;
                }
                return list.size() + 1;
            } else if (joinOpen) {
                // Only joined expanded with more than two created: two created clouds, a toggle,
                // all joined clouds and a toggle, e.g. join 4 gives 4 + 4 = 8.
                if (my_create_count > 2) {
                    return my_join_count + 4;
                }
                return list.size() + 1;
            } else {
                // Both sections collapsed: each section of more than two shows two clouds and a
                // toggle, so create 5 and join 4 give 6 rows, and create 5 with join 2 gives 2 + 3
                // = 5.
                if (my_create_count > 2 && my_join_count > 2) {
                    return 6;
                } else if (my_create_count > 2) {
                    return my_join_count + 3;
                } else if (my_join_count > 2) {
                    return my_create_count + 3;
                } else {
                    return list.size();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Toggle positions mirror getItemCount: for create 5 and join 4 with both expanded, the
        // toggles sit at 5 and at 10, the first position past 5 + 4.
        if (createOpen && joinOpen) {
            if (position == my_create_count || position > my_create_count + my_join_count) {
                return TYPE_MORE;
            } else {
                return TYPE_ITEM;
            }
        } else if (createOpen) {
            // Created expanded: the created toggle follows the 5 created rows at position 5, and
            // the joined toggle follows two joined rows at 8.
            if (position == my_create_count || position == my_create_count + 3) {
                return TYPE_MORE;
            } else {
                return TYPE_ITEM;
            }
        } else if (joinOpen) {
            if (my_create_count > 2) {
                // Joined expanded after a collapsed created section: a toggle at 2, then the join
                // 4 rows at 3 to 6, and a toggle at 7.
                if (position == 2 || (position == my_join_count + 3)) {
                    return TYPE_MORE;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                if (position == list.size()) {
                    return TYPE_MORE;
                } else {
                    return TYPE_ITEM;
                }
            }
        } else {
            if (my_create_count > 2 && my_join_count > 2) {
                if (position == 2 || position == 5) {
                    return TYPE_MORE;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                if (my_create_count > 2 || my_join_count > 2) {
                    // Only created collapsed: its toggle is at 2, and position my_create_count + 2
                    // lies past the last row once three or more clouds were created, so only
                    // position 2 applies.
                    if ((my_create_count > 2) && (position == 2 || position == (my_create_count + 2))) {
                        return TYPE_MORE;
                    } else if ((my_join_count > 2) && position == (my_create_count + 2)) {
                        return TYPE_MORE;
                    } else {
                        return TYPE_ITEM;
                    }
                }
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public FamilyCloud getItem(int position) {
        // Maps a row to a list index by skipping toggle rows; toggle positions return null.
        FamilyCloud familyCloud = null;
        if (my_create_count <= 2) {
            if (position < list.size()) {
                familyCloud = list.get(position);
            }
        } else if (createOpen && joinOpen) {
            if (position == my_create_count) {
                // "more" row, no item
            } else if (position > my_create_count) {
                // Rows after the created toggle shift back by one to skip it, e.g. position 6
                // reads index 5.
                if (position - 1 < list.size()) {
                    familyCloud = list.get(position - 1);
                }
            } else {
                familyCloud = list.get(position);
            }
        } else if (createOpen) {
            if (position == my_create_count) {
                // "more" row, no item
            } else if (position > my_create_count) {
                if (position - 1 <= list.size()) {
                    familyCloud = list.get(position - 1);
                }
            } else {
                familyCloud = list.get(position);
            }
        } else if (joinOpen) {
            // Past the created toggle at 2, rows jump to the joined part of the list: with create
            // 5, position 3 reads index 5 + 3 - 3 = 5.
            if (position > 2) {
                if (my_create_count + position - 3 < list.size()) {
                    familyCloud = list.get(my_create_count + position - 3);
                }
            } else {
                familyCloud = list.get(position);
            }
        } else {
            // Collapsed created section: position 2 is its toggle, and later rows read joined
            // clouds from index my_create_count onward.
            if (position == 2) {
                // "more" row, no item
            } else if (position > 2) {
                if (my_create_count + position - 3 <= list.size()) {
                    familyCloud = list.get(my_create_count + position - 3);
                }
            } else {
                familyCloud = list.get(position);
            }
        }
        return familyCloud;
    }


    public class ItemviewHolder extends BaseViewHolder<FamilyCloud> {
        private final TextView myCreateText;
        private final TextView changeText;
        private final TextView createText;
        private final TextView familyNameText;
        private final TextView memberCountText;
        private final TextView managerText;
        private final TextView selectText;
        private final View memberLayout;
        private final ImageView personalIcon;
        private final View createHead;
        private final View familyItem;
        private boolean itemFlag;


        public ItemviewHolder(View itemView) {
            super(itemView);
            createHead = (View) itemView.findViewById(R.id.create_family_head);
            familyItem = (View) itemView.findViewById(R.id.family_item);
            myCreateText = (TextView) itemView.findViewById(R.id.my_create_family);
            changeText = (TextView) itemView.findViewById(R.id.change_family);
            createText = (TextView) itemView.findViewById(R.id.create_family);
            familyNameText = (TextView) itemView.findViewById(R.id.family_name);
            memberCountText = (TextView) itemView.findViewById(R.id.member_count);
            managerText = (TextView) itemView.findViewById(R.id.manager_family);
            selectText = (TextView) itemView.findViewById(R.id.select_family);
            memberLayout = (View) itemView.findViewById(R.id.family_cloud_member);
            personalIcon = (ImageView) itemView.findViewById(R.id.family_personal_icon);
        }

        @Override
        public void onBind(FamilyCloud familyCloud, int i) {
            // A null item, which getItem returns for toggle positions, leaves the row's views as
            // they were.
            if (familyCloud != null) {
                //我创建的的title
                if (familyCloud.getMyCreate()) {
                    // The section header is shown only on created clouds, with 10 pixels of top
                    // padding.
                    createHead.setVisibility(View.VISIBLE);
                    createHead.setPadding(0, 10, 0, 0);
                } else {
                    createHead.setVisibility(View.GONE);
                    createHead.setPadding(0, 0, 0, 0);
                }


                //我加入的的显示加入 我创的显示我创的title
                if (familyCloud.getMyJoin()) {
                    myCreateText.setText("我加入的");
                    joinItemFlag = true;
                    // A preferences flag can hide the create and change texts on joined rows.
                    if (SharedPrefManager.getBoolean("NO_CREATE_FAMILY_CLOUD", false)) {
                        createText.setVisibility(View.GONE);
                        changeText.setVisibility(View.GONE);
                    } else {
                        createText.setVisibility(View.VISIBLE);
                        changeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    createText.setVisibility(View.VISIBLE);
                    myCreateText.setText("我创建的");
                    changeText.setVisibility(View.VISIBLE);
                }


                //判断是否是管理员
                if (TextUtils.equals(familyCloud.getCommonAccountInfo().getAccount(), CommonUtil.getCommonAccountInfo().getAccount())) {
                    // The label depends on whether the cloud's account equals the current account
                    // returned by CommonUtil.
                    managerText.setText("管理家庭");
                } else {
                    managerText.setText("家庭详情");
                }


                //个人云盘进行特殊处理
                if (familyCloud.getMyCloud() && familyCloud.getCloudType() != null && familyCloud.getCloudType() == 2) {
                    // The personal icon needs both the my-cloud flag and cloud type 2; a null type
                    // counts as no match.
                    personalIcon.setVisibility(View.VISIBLE);
                } else {
                    personalIcon.setVisibility(View.GONE);
                }

                //选中选中的cloud
                if (CommonUtil.getFamilyCloud() != null && familyCloud.getCloudID().equals(CommonUtil.getFamilyCloud().getCloudID())) {
                    // Selection compares cloud ids with the cloud CommonUtil currently holds; when
                    // it holds none, every row is unselected.
                    familyItem.setSelected(true);
                    selectText.setSelected(true);
                } else {
                    familyItem.setSelected(false);
                    selectText.setSelected(false);
                }

                familyNameText.setText(familyCloud.getCloudName());

                // Listeners are rebound to this row's cloud on every bind; the member area sends
                // OnItemClick and the item body sends OnItemManagerClick.
                memberLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.OnItemClick(familyCloud);
                    }
                });

                familyItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.OnItemManagerClick(familyCloud);
                    }
                });

                createText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.OnItemCreateClick();
                    }
                });
            }

        }
    }


    public class MoreViewHolder extends BaseViewHolder<FamilyCloud> {

        private final TextView moreText;
        private final ImageView moreImage;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreImage = (ImageView) itemView.findViewById(R.id.item_more_down_img);
            moreText = (TextView) itemView.findViewById(R.id.item_more_down_text);

        }

        @Override
        public void onBind(FamilyCloud familyCloud, int i) {
            // Positions past my_create_count belong to the joined toggle and follow joinOpen.
            // Earlier positions follow createOpen, except that a toggle at 5 or later shows
            // collapse while joined is expanded. For example, with create 5, join 4 and joined
            // expanded, the toggle at 2 shows more and the one at 7 shows collapse.
            if (i > my_create_count) {
                if (joinOpen) {
                    moreText.setText("收起");
                    moreImage.setImageResource(R.mipmap.switch_family_ic_retract);
                } else {
                    moreText.setText("更多");
                    moreImage.setImageResource(R.mipmap.switch_family_ic_more);
                }
            } else {
                if (createOpen) {
                    moreText.setText("收起");
                    moreImage.setImageResource(R.mipmap.switch_family_ic_retract);
                } else {
                    if (joinOpen && i >= 5) {
                        moreText.setText("收起");
                        moreImage.setImageResource(R.mipmap.switch_family_ic_retract);
                    } else {
                        moreText.setText("更多");
                        moreImage.setImageResource(R.mipmap.switch_family_ic_more);
                    }
                }
            }
            // Only the bound position is reported, so the receiver tells the two toggles apart by
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.OnItemMoreClick(i);
                }
            });

        }
    }


    public interface OnItemClickListener {
        void OnItemClick(FamilyCloud familyCloud);

        void OnItemManagerClick(FamilyCloud familyCloud);

        void OnItemCreateClick();

        void OnItemMoreClick(int i);
    }

    /**
     * Must be called before any tap, since the click handlers call the listener without a null
     * check.
     */
    public void setOnItemClickListner(OnItemClickListener listner) {
        this.itemClickListener = listner;
    }
}
