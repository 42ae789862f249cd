/*
 * Drives the music list: each row shows its 1-based order or a playing icon, plus an expandable
 * options panel with download, delete and copy-to actions. Row state lives on the CloudContent
 * objects themselves (playing, showOptions, status). Click handlers change those flags and then
 * call notifyDataSetChanged, so every visible row is redrawn from the flags. The actions
 * themselves are handed to the OnMusicItemClickChangeListener. Download status is pushed in from
 * outside through setState, and delete taps are recorded by position in a map that the fragment
 * can read back and clear.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp.CloudContent;
import com.chinamobile.mcloudtv.phone.fragment.MusicFragment;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicFragmentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list itself, so later changes the caller
     * makes to that list show up here after a notify call.
     */
    private List<CloudContent> contentList = new ArrayList<>();
    /**
     * Keys are adapter positions marked true when a delete button is tapped, before the user
     * confirms. Entries leave only through clearDeleteMusic.
     */
    private Map<Integer, Boolean> deleteMusicMap = new HashMap<>();
    private MusicFragment musicFragment;
    /**
     * Click handlers call this without a null check, so it must be set before any row can be
     * tapped.
     */
    private OnMusicItemClickChangeListener musicItemClickListener;

    public MusicFragmentAdapter(Context mContext, List<CloudContent> contentList, MusicFragment musicFragment) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.musicFragment = musicFragment;
    }

    public List<CloudContent> getAdapterData() {
        return contentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_music_recy_item1, parent, false);
        return new MusicItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MusicItemViewHolder musicItemViewHolder = (MusicItemViewHolder) holder;
        final CloudContent cloudContent = contentList.get(position);
        musicItemViewHolder.nameText.setText(contentList.get(position).getContentName());
        // Adds one before converting to text, so position 0 shows "1".
        musicItemViewHolder.orderText.setText(position + 1 + "");
        if (cloudContent.isShowOptions()) {
            musicItemViewHolder.expandItemLayout.setVisibility(View.VISIBLE);
        } else {
            musicItemViewHolder.expandItemLayout.setVisibility(View.GONE);
        }
        // A playing row hides its order number and shows the playing icon in its place.
        if (cloudContent.isPlaying()) {
            musicItemViewHolder.orderText.setVisibility(View.GONE);
            musicItemViewHolder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            musicItemViewHolder.orderText.setVisibility(View.VISIBLE);
            musicItemViewHolder.playingIcon.setVisibility(View.GONE);
        }


        // The delete action appears only when canManageItem allows it for this row.
        if (canManageItem(position)) {
            musicItemViewHolder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            musicItemViewHolder.deleteLayout.setVisibility(View.GONE);
        }

        musicItemViewHolder.normalItemLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Keeps at most one item marked as playing: every other item is cleared, then this
                // one is set. A full refresh is needed because two rows change at once.
                for (CloudContent content : contentList) {
                    if (content != cloudContent) {
                        content.setPlaying(false);
                    }
                }
                cloudContent.setPlaying(true);
                notifyDataSetChanged();
                musicItemClickListener.onClickItem(position);
            }
        });
        musicItemViewHolder.moreButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Collapses every other row's options panel and toggles this one. A second tap on
                // the same row closes it, so at most one panel is open.
                for (CloudContent content : contentList) {
                    if (content != cloudContent) {
                        content.setShowOptions(false);
                    }
                }
                cloudContent.setShowOptions(!cloudContent.isShowOptions());
                notifyDataSetChanged();
                musicItemClickListener.onMoreClick(position);
            }
        });

        musicItemViewHolder.downloadLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                checkNetworkAndDownload(position);
            }
        });

        musicItemViewHolder.deleteLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The position is recorded as soon as delete is tapped. Dismissing the dialog
                // without confirming leaves the mark in place.
                deleteMusicMap.put(position, true);
                // Only the confirm button passes the delete on to the listener.
                DialogUtil.createOkAndCancelDialog(mContext, mContext.getResources().getString(R.string.home_text21_music_del),
                        mContext.getResources().getString(R.string.home_text22_music_del),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                musicItemClickListener.onDeleteClick(position);
                            }
                        }).show();
            }
        });

        // Unlike the other row actions, this one uses a plain click listener with no double-click
        // filter.
        musicItemViewHolder.copyToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicItemClickListener.onCopyToClick(position);
            }
        });


        // Download status sets the icon, the enabled state and alpha of the download button, and
        // its label. Any status other than 0 to 3 leaves these views as they were.
        switch (cloudContent.getStatus()) {
            // Status 0 hides the status icon and leaves the download button enabled at full
            // opacity.
            case 0:
                musicItemViewHolder.downloadStatusIcon.setVisibility(View.GONE);
                musicItemViewHolder.downloadLayout.setEnabled(true);
                musicItemViewHolder.downloadLayout.setAlpha(1.0f);
                musicItemViewHolder.downloadText.setText("下载");
                break;
            case 1: // downloaded
                musicItemViewHolder.downloadStatusIcon.setImageResource(R.drawable.filemusic_ic_downloaded);
                musicItemViewHolder.downloadStatusIcon.setVisibility(View.VISIBLE);
                musicItemViewHolder.downloadLayout.setEnabled(false);
                musicItemViewHolder.downloadLayout.setAlpha(0.4f);
                musicItemViewHolder.downloadText.setText("已下载");
                break;
            case 2: // download fail
                musicItemViewHolder.downloadStatusIcon.setImageResource(R.drawable.filemusic_ic_downloadfailed);
                musicItemViewHolder.downloadStatusIcon.setVisibility(View.VISIBLE);
                musicItemViewHolder.downloadLayout.setEnabled(true);
                musicItemViewHolder.downloadLayout.setAlpha(1.0f);
                musicItemViewHolder.downloadText.setText("下载");
                break;
            // While downloading, an animated GIF is loaded into the status icon and the button is
            // disabled at 0.4 alpha. The label stays the same as in the idle state.
            case 3: // downloading
                GlideUtils.loadGifWithoutCache(musicItemViewHolder.rootView.getContext(), musicItemViewHolder.downloadStatusIcon, R.drawable.filemusic_ic_downloading_gif);
                musicItemViewHolder.downloadStatusIcon.setVisibility(View.VISIBLE);
                musicItemViewHolder.downloadLayout.setEnabled(false);
                musicItemViewHolder.downloadLayout.setAlpha(0.4f);
                musicItemViewHolder.downloadText.setText("下载");
                break;
            default:
                break;
        }

    }

    /**
     * With no network, a long toast is shown and no download is started.
     */
    private void checkNetworkAndDownload(final int position) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            MessageHelper.showInfo(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_LONG);
        } else {
            handleDownload(position);
        }
    }

    /**
     * When the network state reads 0 and "download_setting_flag" has not been stored as true, a
     * confirmation dialog comes first. Accepting stores the flag as true, so later downloads skip
     * the dialog. Cancel only dismisses it. In every other case onLoadClick runs at once with the
     * row's content.
     */
    private void handleDownload(final int position) {
        if (NetworkUtils.getNetWorkState(mContext) == 0) {
            boolean isAllow = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!isAllow) {
                DialogUtil.createPhoneCustomDialog(mContext,
                        mContext.getString(R.string.cozy_note),
                        mContext.getString(R.string.cozy_note_download_content),
                        R.string.allow_download,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SharedPrefManager.putBoolean("download_setting_flag", true);
                                musicItemClickListener.onLoadClick(contentList.get(position));
                            }
                        },
                        R.string.picture_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            } else {
                musicItemClickListener.onLoadClick(contentList.get(position));
            }

        } else {
            musicItemClickListener.onLoadClick(contentList.get(position));
        }
    }

    /**
     * Returns true when the logged-in account equals the family cloud's account or the item's
     * modifier account. It returns false when there is no family cloud or no stored user info.
     */
    private boolean canManageItem(int position) {
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud == null) {
            return false;
        }
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        if (userInfo == null) {
            return false;
        }
        String currentAccount = userInfo.getCommonAccountInfo().getAccount();
        String account = familyCloud.getCommonAccountInfo().getAccount();
        String uploadAccount = contentList.get(position).getModifier();
        return currentAccount.equals(account) || currentAccount.equals(uploadAccount);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return contentList == null ? 0 : contentList.size();
    }

    /**
     * Looks up every row view once per holder, so binding does not repeat findViewById calls.
     */
    private class MusicItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        RelativeLayout normalItemLayout;// 常态
        TextView orderText;
        TextView nameText;
        ImageView moreButton;
        ImageView playingIcon;
        ImageView downloadStatusIcon; // 下载操作状态图标
        RelativeLayout expandItemLayout;  // 展开项
        LinearLayout downloadAndDeleteLayout; //下载和删除
        LinearLayout downloadLayout;
        LinearLayout deleteLayout;
        LinearLayout copyToLayout;
        TextView downloadText;

        public MusicItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            normalItemLayout = (RelativeLayout) rootView.findViewById(R.id.home_music_list_normal_item);
            orderText = (TextView) rootView.findViewById(R.id.home_music_list_order);
            nameText = (TextView) rootView.findViewById(R.id.home_music_list_name);
            moreButton = (ImageView) rootView.findViewById(R.id.home_music_list_more);
            playingIcon = (ImageView) rootView.findViewById(R.id.home_music_ic_playing);
            downloadStatusIcon = (ImageView) rootView.findViewById(R.id.home_music_download_status);
            expandItemLayout = (RelativeLayout) rootView.findViewById(R.id.music_expand_item);
            downloadAndDeleteLayout = (LinearLayout) rootView.findViewById(R.id.download_and_delete);
            downloadLayout = (LinearLayout) rootView.findViewById(R.id.download_music);
            deleteLayout = (LinearLayout) rootView.findViewById(R.id.delete_music);
            copyToLayout = (LinearLayout) rootView.findViewById(R.id.ll_copyto);
            downloadText = rootView.findViewById(R.id.download_music_text);
        }
    }


    /**
     * Updates every item whose content ID equals contentId, so duplicates all change. It then
     * redraws the whole list. For example, setState(id, 3) puts each matching row into the
     * downloading look.
     */
    public void setState(String contentId, int downloadStatus) {
        for (int i = 0; i < contentList.size(); i++) {
            CloudContent content = contentList.get(i);
            if (content.getContentID().equals(contentId)) {
                content.setStatus(downloadStatus);
            }
        }
        notifyDataSetChanged();
    }

    public void clearDeleteMusic() {
        deleteMusicMap.clear();
    }

    /**
     * Returns the live map rather than a copy, so callers see later marks and any changes they
     * make affect the adapter.
     */
    public Map<Integer, Boolean> getDeleteMusic() {
        return deleteMusicMap;
    }


    public void setOnMusicItemClickChangeListener(OnMusicItemClickChangeListener listener) {
        this.musicItemClickListener = listener;
    }

    /**
     * Row actions report adapter positions, except onLoadClick, which receives the content object.
     */
    public interface OnMusicItemClickChangeListener {
        void onClickItem(int position);

        void onMoreClick(int position);

        void onDeleteClick(int position);

        void onCopyToClick(int position);

        void onLoadClick(CloudContent cloudContent);

    }
}
