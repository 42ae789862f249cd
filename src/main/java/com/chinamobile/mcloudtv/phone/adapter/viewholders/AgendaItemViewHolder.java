/*
 * Wraps one agenda row. The title TextView is looked up once, in the constructor, so each render
 * call only sets its text.
 */
package com.chinamobile.mcloudtv.phone.adapter.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class AgendaItemViewHolder extends RecyclerView.ViewHolder {
   TextView titleView;

    public AgendaItemViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.title);

    }

    public void render(String title) {
       this.titleView.setText(title);

    }
}
