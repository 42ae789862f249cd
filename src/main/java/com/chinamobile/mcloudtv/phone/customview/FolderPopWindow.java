/*
 * The constructor inflates the folder layout at full screen size and puts a
 * PictureAlbumDirectoryAdapter, given the mimeType, into the list. Callers bind the folders and
 * pass an item click listener through to that adapter. After the selection changes, they call
 * notifyDataCheckedStatus so each folder row shows its own count. The showAsDropDown and dismiss
 * overrides keep the title's arrow in step with the window.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.PictureAlbumDirectoryAdapter;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaFolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drop-down list of the local media folders under the picker's title. The title view gets an
 * up or down arrow while the list is open or closed; notifyDataCheckedStatus counts, per folder,
 * how many of its media are selected.
 */
public class FolderPopWindow extends PopupWindow {
    private final PictureAlbumDirectoryAdapter adapter;
    private TextView pictureTitleView;

    public FolderPopWindow(Context context, int mimeType) {
        super(context);
        // Inflated with no parent because the popup has no parent view yet.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_picture_window_folder, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with outside touchable lets a touch outside the window
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        adapter = new PictureAlbumDirectoryAdapter(context);
        adapter.setMimeType(mimeType);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.folder_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The root fills the screen, so a tap on it outside the list closes the popup through the
        // dismiss override, which also resets the arrow.
        view.findViewById(R.id.id_ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPictureTitleView(TextView pictureTitleView) {
        this.pictureTitleView = pictureTitleView;
    }

    public void setOnItemClickListener(PictureAlbumDirectoryAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolderData(folders);
    }

    public void notifyDataCheckedStatus(List<LocalMedia> selectedImages) {
        // Selected paths go into a set, so each medium costs one hash lookup and a path selected
        // twice counts once.
        Set<String> selected = new HashSet<>();
        for (LocalMedia media : selectedImages) {
            selected.add(media.getPath());
        }
        for (LocalMediaFolder folder : adapter.getFolderData()) {
            int num = 0;
            for (LocalMedia media : folder.getImages()) {
                // Section entries and media without a path are not counted. For example, with
                // selected paths {a, b}, a folder holding a, b, c and one section entry gets 2.
                if (!media.isSection() && media.getPath() != null && selected.contains(media.getPath())) {
                    num++;
                }
            }
            // The count is recomputed from zero on every call, so deselected media drop out of it.
            folder.setCheckedNum(num);
        }
        // One full refresh is done after all folders are updated, not one per folder.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The arrow turns up only after the window has been shown.
        super.showAsDropDown(anchor);
        setArrow(R.drawable.phone_arrow_up);
    }

    @Override
    public void dismiss() {
        // Every path that closes the popup passes through here, so the arrow always returns to
        // down.
        super.dismiss();
        setArrow(R.drawable.phone_arrow_down);
    }

    /**
     * Does nothing until a title view has been set.
     */
    private void setArrow(int drawable) {
        if (pictureTitleView != null) {
            pictureTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
    }
}
