/*
 * Binds a list of AuthCloudDisk entries into grid cells, each showing the disk's user id and a
 * rounded icon loaded with Glide over a placeholder. Taps and long presses on a cell go to one
 * optional listener. The list given to the constructor is kept by reference and read again on
 * every bind and click, so a change to it shows up at the next bind. The listener is read at bind
 * time, so it has to be set before cells are bound for them to respond.
 */
package com.peltetec.ui.cloud.fileAll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peltetec.R;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.utils.ScreenUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Source rows: the bind step indexes them by adapter position, and the click handlers index
     * them by layout position.
     */
    private List<AuthCloudDisk> cloudDisks;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null means cells bound from now on get no click or long-click handlers.
     */
    private OnItemClickListener itemClickListener;

    public RecyclerViewAdapter(final Context context, List<AuthCloudDisk> cloudDisks) {
        this.cloudDisks = cloudDisks;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int type) {
        // attachToRoot is false because RecyclerView attaches the cell itself; passing the parent
        // still lets the item layout's params resolve.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_bottom_sheet_recyclerview_item,
                viewGroup, false);
        return new ViewHolder(itemView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        AuthCloudDisk cloudDisk = cloudDisks.get(position);
        viewHolder.userIdText.setText(cloudDisk.getCloudUserId());

        String url;

        // A disk whose code contains "hd" uses its rom-type icon when that icon is non-empty. A
        // code "hd1" with an empty rom icon falls back to the cloud icon, as does any code without
        // "hd". getCloudCode() must not be null here.
        if (cloudDisk.getCloudCode().contains("hd") && !TextUtils.isEmpty(cloudDisk.getRomTypeIcon())) {
            url = cloudDisk.getRomTypeIcon();
        } else {
            url = cloudDisk.getCloudIcon();
        }

        // The placeholder shows while loading; corners are rounded by 4 dp converted to pixels for
        // this screen, with zero margin.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.cloud_disk_default);
        options.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dip2px(mContext, 4f), 0)));
        Glide.with(mContext).load(url).apply(options).into(viewHolder.logoImage);

        // The border drawable is set as the background so it sits behind the loaded image.
        viewHolder.logoImage.setBackgroundResource(R.drawable.radius_chat_cloud_disk_logo_border);

        // Handlers are set on each bind, replacing those left from whatever row this recycled
        // holder showed before.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not captured at bind, so it matches the
                    // row's current place even if rows moved without a rebind.
                    int pos = viewHolder.getLayoutPosition();
                    itemClickListener.onItemClick(cloudDisks.get(pos), viewHolder.itemView, pos);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    itemClickListener.onItemLongClick(cloudDisks.get(pos), viewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also fire the click listener.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cloudDisks.size();
    }

    /**
     * Looks up the cell's text and image views once per inflated cell so binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logoImage;
        TextView userIdText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userIdText = (TextView) itemView.findViewById(R.id.text_list_item);
            logoImage = (ImageView) itemView.findViewById(R.id.img_list_item);
        }
    }

    /**
     * Both callbacks receive the tapped disk, the cell view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(AuthCloudDisk cloudDisk, View view, int position);

        void onItemLongClick(AuthCloudDisk cloudDisk, View view, int position);
    }
}
