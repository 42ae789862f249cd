/*
 * Shows MusicBean rows for picking music and tracks two separate indexes: selectedPosition for the
 * row the user tapped and playingPosition for the playing track, with their beans in selectedMusic
 * and playingMusic. The one-argument constructor reads playingMusic from MusicSharedPref.
 * appendCollection replaces the rows and works out both positions again by matching content ids
 * through compare, or falls back to index 1. Tapping a name only moves the selection and fires
 * OnChangeMusicListener. setPlayingMusic then makes the selection the playing track and writes it
 * back to MusicSharedPref.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.MusicSharedPref;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicAdapter extends BaseAdapter<MusicBean> {

    private IRecyclerView iRecyclerView;

    /** 多少个不显示三个点. */
    private int moreThreshold = 4;

    /** 选中的音乐. */
    private MusicBean selectedMusic;

    /**
     * -1 means no row is selected. It is set by compare, by the index-1 fallback, or by a tap on a
     * row's name.
     */
    private int selectedPosition = -1;

    /**
     * -1 means the playing track was not found. setPlayingMusic does nothing while this is outside
     * the list range.
     */
    private int playingPosition = -1;

    private MusicBean playingMusic;

    /**
     * 点击切换音乐监听.
     */
    public interface OnChangeMusicListener {
        void onChange();
    }

    private OnChangeMusicListener changeMusicListener;

    /**
     * 删除监听.
     */
    public interface onDeleteListener {
        void onDelete(int index);
    }

    private onDeleteListener deleteListener;

    /**
     * Read by the more-icon handler to scroll the list, so setRecyclerView must be called before
     * any more icon is tapped.
     */
    private IRecyclerView recyclerView;

    public void setOnChangeMusicListener(OnChangeMusicListener changeMusicListener) {
        this.changeMusicListener = changeMusicListener;
    }

    public void setOnDeleteListener(onDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public SelectMusicAdapter(Context context) {
        super(context);
        // Only this constructor restores the saved track. With the two-argument constructor,
        // playingMusic stays null until appendCollection picks one.
        playingMusic = MusicSharedPref.getPlayingMusic();
    }

    public SelectMusicAdapter(Context context, List<MusicBean> list) {
        super(context, list);
    }

    @Override
    public void appendCollection(List<MusicBean> list) {
        // Replaces the rows rather than appending to them. Every index and the selected bean are
        // reset, so positions from the old list cannot carry over.
        this.list.clear();
        this.list.addAll(list);
        selectedPosition = -1;
        playingPosition = -1;
        selectedMusic = null;
        // If the saved track is found by content id, compare marks it as playing and selected and
        // sets both positions. Otherwise the row at index 1 becomes the playing and selected
        // track, which requires the list to hold at least two rows.
        if (playingMusic != null && compare(this.list)) {
            // 在列表中寻找正在播放
        } else {
            playingMusic = this.list.get(1);
            this.list.get(1).setSelected(true);
            this.list.get(1).setPlaying(true);
            selectedMusic = this.list.get(1);
            selectedPosition = 1;
            playingPosition = 1;
        }

        notifyDataSetChanged();
    }

    /**
     * 获得list,若list为空给出默认值.
     * @return list
     */
    public List<MusicBean> getList() {
        // Callers get a new empty list, not the adapter's own, when the list is null or empty, so
        // adding to that result does not change the adapter.
        if (null != list && list.size() != 0) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Walks the rows and skips any whose name is null; playingMusic must be non-null. The first
     * row whose content id equals the playing id is flagged as playing and selected. Because
     * selectedMusic was just cleared, that row also becomes the selection and the method returns
     * at once. Example: ids [a, b, c] with saved id b give playingPosition = selectedPosition = 1
     * and true.
     */
    public boolean compare(List<MusicBean> list) {
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            MusicBean music = list.get(i);
            if (music.getMusicName() == null) {
                continue;
            }
            if (music.getContetnId().equals(playingMusic.getContetnId())) {
                music.setPlaying(true);
                music.setSelected(true);
                playingPosition = i;
                result = true;
                if (selectedMusic == null) {
                    selectedPosition = i;
                    music.setSelected(true);
                    selectedMusic = music;
                    return result;
                }
            }
            // Runs only when a selection already exists. The row that matches the selected id is
            // flagged and its index becomes selectedPosition.
            if (selectedMusic != null && music.getContetnId().equals(selectedMusic.getContetnId())) {
                music.setSelected(true);
                selectedPosition = i;
            }
        }
        return result;
    }

    /**
     * 设置选中音乐为正在播放.
     */
    public void setPlayingMusic() {
        // Only playingPosition is range-checked. selectedPosition and selectedMusic are read
        // unchecked, so a selection must already exist.
        if (playingPosition < 0 || playingPosition >= list.size()) {
            return;
        }
        LogUtilsFile.i("xp", "selectedPosition:" + selectedPosition);
        LogUtilsFile.i("xp", "selected musicBean:" + list.get(selectedPosition).toString());
        // The old row's playing flag is cleared before the new one is set, so after the redraw the
        // previous track no longer shows the playing icon.
        list.get(playingPosition).setPlaying(false);
        list.get(selectedPosition).setPlaying(true);
        playingMusic = list.get(selectedPosition);
        playingPosition = selectedPosition;
        // The bean is given its list index before it is saved, so the stored track carries its
        // position.
        selectedMusic.setIndex(playingPosition);
        MusicSharedPref.setPlayingMusic(selectedMusic);
        notifyDataSetChanged();


    }

    @Override
    public BaseViewHolder<MusicBean> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SelectMusicViewHolder(inflater.inflate(R.layout.phone_select_music_item, parent, false));
    }

    public class SelectMusicViewHolder extends BaseViewHolder<MusicBean> {

        public TextView tvMusicName;
        public ImageView ivMore;
        public ImageView ivSelectMusic;
        public FrameLayout llMusicName;
        public LinearLayout llOption;
        public LinearLayout llDelete;

        public SelectMusicViewHolder(View itemView) {
            super(itemView);
            tvMusicName = (TextView) itemView.findViewById(R.id.tv_musicName);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            ivSelectMusic = (ImageView) itemView.findViewById(R.id.iv_select);
            llMusicName = (FrameLayout) itemView.findViewById(R.id.ll_musicName);
            llOption = (LinearLayout) itemView.findViewById(R.id.ll_option);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);

        }

        @Override
        public void onBind(final MusicBean music, final int position) {
            if (music.isShowOption()) {
                llOption.setVisibility(View.VISIBLE);
            } else {
                llOption.setVisibility(View.GONE);
            }
            if (position < moreThreshold) {
                if (music.isPlaying()) {
                    ivMore.setVisibility(View.VISIBLE);
                    ivMore.setImageResource(R.drawable.music_palying);
                    // Disabled so the playing icon does not take clicks.
                    ivMore.setEnabled(false);
                } else {
                    ivMore.setVisibility(View.INVISIBLE);

                }
            } else {
                ivMore.setVisibility(View.VISIBLE);
                if (music.isPlaying()) {
                    ivMore.setImageResource(R.drawable.music_palying);
                    ivMore.setEnabled(false);
                } else {
                    ivMore.setImageResource(R.drawable.list_ic_more);
                    ivMore.setEnabled(true);
                }
                // Closes the option panel on every other row and toggles this row's panel. It then
                // scrolls to position + 2, so tapping row 5 scrolls to row 7.
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (MusicBean temp : list) {
                            if (temp != music) {
                                temp.setShowOption(false);
                            }
                        }
                        music.setShowOption(!music.isShowOption());
                        recyclerView.smoothScrollToPosition(position + 2);
                        notifyDataSetChanged();
                    }
                });
                llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteListener != null) {
                            // Only reports the bound position. Removing the item and redrawing the
                            // list are left to the listener.
                            deleteListener.onDelete(position);
                        }
                    }
                });
            }
            if (music.isSelected()) {
                ivSelectMusic.setImageResource(R.drawable.phone_music_select_s);
            } else {
                ivSelectMusic.setImageDrawable(null);
            }
            llMusicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the selected flag on every row, so only the tapped row stays
                    // selected. Playing state does not change until setPlayingMusic runs.
                    for (MusicBean temp : list) {
                        temp.setSelected(false);
                    }
                    selectedMusic = list.get(position);
                    list.get(position).setSelected(true);
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (changeMusicListener != null) {
                        changeMusicListener.onChange();
                    }
                }
            });
            tvMusicName.setText(music.getMusicName());
        }

    }

    public void setRecyclerView(IRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
