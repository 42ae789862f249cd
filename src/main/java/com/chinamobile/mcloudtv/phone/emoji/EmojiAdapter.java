/*
 * Feeds a GridView of emoji keys from the given list, one TextView per cell;
 * DisplayRules.isDeleteEmojicon decides which cells show the delete drawable instead of text.
 */
package com.chinamobile.mcloudtv.phone.emoji;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

import java.util.List;

/**
 * One page of the emoji panel: each emoji drawn as its text, the delete key as its icon.
 */
public class EmojiAdapter extends BaseAdapter {
    private final GridView gridView;
    private final List<Emojicon> emojis;

    public EmojiAdapter(GridView gridView, List<Emojicon> emojis) {
        this.gridView = gridView;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Emojicon getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled cell that is a TextView is reused, so every property below is set again on
        // each call, not only when the view is new.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(gridView.getContext());
        // 40 dp converted to pixels: at density 3.0 a cell is 120 px tall.
        int size = (int) (40 * gridView.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(22);
        Emojicon emojicon = emojis.get(position);
        if (DisplayRules.isDeleteEmojicon(emojicon)) {
            // Clearing the text here and the background in the other branch stops a recycled cell
            // from keeping what its previous item showed.
            view.setText("");
            view.setBackgroundResource(R.drawable.emoji_delete);
        } else {
            view.setBackgroundResource(0);
            view.setText(emojicon.getValue());
        }
        return view;
    }
}
