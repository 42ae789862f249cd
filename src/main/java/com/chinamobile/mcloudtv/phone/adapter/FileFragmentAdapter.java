/*
 * Shows one cloud folder as a flat list of rows, where each CloudContent row carries its own view
 * type, so header, folder tile, file row and add-folder tile rows can be mixed in one list.
 * Callers supply rows through upDateData or appendData. Both also reload the current user's
 * account and the family cloud account, which decide whether a file row offers delete. A file row
 * can open an option bar with copy, download and delete actions, and only one bar is open at a
 * time. Taps go to the OnOptionBtnClickListener, and the host RecyclerView must be set before a
 * row's option trigger is tapped. setState and deleteItem change rows in place and refresh the
 * list.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.interfaces.OnOptionBtnClickListener;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row's getType value must be one of the five constants below, because getItemViewType
 * returns it unchanged and both onCreateViewHolder and onBindViewHolder switch on it.
 */
public class FileFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "FileFragmentAdapter";

    private Context context;
    private List<CloudContent> mData;
    public static final int CATALOG_HEAD_VIEW = 0;
    public static final int FILE_HEAD_VIEW = 1;
    public static final int CATALOG_VIEW = 2;
    public static final int FILE_VIEW = 3;
    public static final int CATALOG_ADD_VIEW = 4;

    /**
     * Shared formatters used while binding: parseDateFormat reads the 14-digit compact timestamp
     * from the server, and displayDateFormat rewrites it as year-month-day hour:minute.
     */
    private SimpleDateFormat displayDateFormat;
    private SimpleDateFormat parseDateFormat;

    /**
     * Compared against each file's modifier and against familyAccount when deciding whether to
     * show delete. It is set to "" when no user info exists, so the equals calls in binding never
     * run on null.
     */
    private String selfAccount;
    private String familyAccount;

    //屏幕高度
    private int screenHeight;

    public OnOptionBtnClickListener mOnOptionBtnClickListener;
    /**
     * Only scrollToOptionPosition reads this. It stays null until setHostRecyclerView is called.
     */
    private RecyclerView hostRecyclerView;

    public FileFragmentAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();
        displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        parseDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        screenHeight = ScreenUtils.getScreenHeight(context);//屏幕总高度
        loadAccounts();
    }

    /**
     * Runs on construction and before every data change, so a login or family switch made between
     * refreshes is picked up by the next bind.
     */
    private void loadAccounts() {
        if (CommonUtil.getUserInfo() == null) {
            selfAccount = "";
        } else {
            selfAccount = CommonUtil.getUserInfo().getCommonAccountInfo().getAccount();
        }
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud != null && familyCloud.getCommonAccountInfo() != null) {
            familyAccount = familyCloud.getCommonAccountInfo().getAccount();
        } else {
            familyAccount = "";
        }
    }

    /**
     * Replaces all rows. A null list simply leaves the adapter empty.
     */
    public void upDateData(List<CloudContent> data) {
        loadAccounts();
        mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows after the existing ones. Unlike upDateData, there is no null check, and
     * ArrayList.addAll throws on null.
     */
    public void appendData(List<CloudContent> data) {
        loadAccounts();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it are not shown until a notify call.
     */
    public List<CloudContent> getmData() {
        return mData;
    }

    public void setOnOptionBtnClickListener(OnOptionBtnClickListener listener) {
        this.mOnOptionBtnClickListener = listener;
    }

    public void setHostRecyclerView(RecyclerView hostRecyclerView) {
        this.hostRecyclerView = hostRecyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case CATALOG_HEAD_VIEW:
                View rootViewCatalog = inflater.inflate(R.layout.item_filefragment_head, parent, false);
                holder = new HeadHolder(rootViewCatalog);
                break;
            case FILE_HEAD_VIEW:
                View rootView = inflater.inflate(R.layout.item_filefragment_head, parent, false);
                holder = new HeadHolder(rootView);
                break;
            case CATALOG_VIEW:
                View rootViewCatelog = inflater.inflate(R.layout.item_filefragment_catelog, parent, false);
                holder = new CatelogHolder(rootViewCatelog);
                break;
            case FILE_VIEW:
                View rootViewFile = inflater.inflate(R.layout.item_filefragment_file, parent, false);
                holder = new FileHoloder(rootViewFile);
                break;
            case CATALOG_ADD_VIEW:
                View rootViewAdd = inflater.inflate(R.layout.item_filefragment_catalog_add, parent, false);
                holder = new AddCatelogHolder(rootViewAdd);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row is read once here and captured by every click listener created below, so a tap
        // acts on the row bound at that time.
        final CloudContent content = mData.get(position);
        switch (getItemViewType(position)) {
            case CATALOG_HEAD_VIEW:
                ((HeadHolder) holder).tvTitle.setText(R.string.file_fragment_catalog_head);
                break;
            case FILE_HEAD_VIEW:
                ((HeadHolder) holder).tvTitle.setText(R.string.file_fragment_file_head);
                break;
            case FILE_VIEW:
                final FileHoloder fileHoloder = (FileHoloder) holder;
                // Visibility comes from the model's flag rather than the holder, so an open option
                // bar stays correct when holders are recycled.
                if (content.isShowOption()) {
                    fileHoloder.llOption.setVisibility(View.VISIBLE);
                } else {
                    fileHoloder.llOption.setVisibility(View.GONE);
                }
                // A malformed timestamp throws ParseException, and a null one throws
                // NullPointerException from SimpleDateFormat.parse. Both leave the date blank
                // instead of failing the bind.
                try {
                    String lastUpdateTime = content.getLastUpdateTime();
                    String date = displayDateFormat.format(parseDateFormat.parse(lastUpdateTime));
                    fileHoloder.tvFileDate.setText(date);
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                    fileHoloder.tvFileDate.setText("");
                }
                fileHoloder.tvFileName.setText(content.getContentName());
                try {
                    // Long.parseLong throws NumberFormatException for both null and non-numeric
                    // sizes, so either case shows the "未知" label.
                    fileHoloder.tvFileSize.setText(FileSizeUtil.formetFileSize2(Long.parseLong(content.getContentSize())));
                } catch (NumberFormatException e) {
                    fileHoloder.tvFileSize.setText("未知");
                }
                FileUtils.bindFileThumb(context, fileHoloder.ivFilePic, content.getContentName(), content.getBigthumbnailURL());

                // Closes every other row's option bar first, then toggles this row's bar. The full
                // refresh is needed because the bar that was closed may belong to any visible row.
                fileHoloder.llOptionTrigger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (CloudContent cc : mData) {
                            if (cc != content) {
                                cc.setShowOption(false);
                            }
                        }
                        content.setShowOption(!content.isShowOption());
                        notifyDataSetChanged();
                        // Uses the position captured at bind time. The refresh just above does not
                        // change row order, so the index still matches.
                        scrollToOptionPosition(position);
                    }
                });
                // Delete is offered when the current user last modified the file, or when the
                // current user's account is the family cloud's own account.
                if (selfAccount.equals(content.getModifier()) || selfAccount.equals(familyAccount)) {
                    fileHoloder.llDelete.setVisibility(View.VISIBLE);
                } else {
                    fileHoloder.llDelete.setVisibility(View.GONE);
                }
                // A single listener class serves all three actions and picks the action from the
                // clicked view's id.
                fileHoloder.llCopyto.setOnClickListener(new OptionClickListener(content));
                fileHoloder.llDownload.setOnClickListener(new OptionClickListener(content));
                fileHoloder.llDelete.setOnClickListener(new OptionClickListener(content));
                // States 0 and 2 look the same: no indicator and an enabled download. State 1
                // shows the downloaded icon and state 3 shows the animated downloading icon, and
                // both of these disable the button and dim it to 0.4 alpha. Any other value leaves
                // these views as the recycled holder last had them.
                switch (content.getState()) {
                    case 0://未下载
                        fileHoloder.ivState.setVisibility(View.GONE);
                        fileHoloder.tvDownload.setText("下载");
                        fileHoloder.llDownload.setEnabled(true);
                        fileHoloder.llDownload.setAlpha(1f);
                        break;
                    case 1://已下载
                        fileHoloder.ivState.setVisibility(View.VISIBLE);
                        fileHoloder.ivState.setImageResource(R.drawable.filemusic_ic_downloaded);
                        fileHoloder.llDownload.setEnabled(false);
                        fileHoloder.llDownload.setAlpha(0.4f);
                        fileHoloder.tvDownload.setText("已下载");
                        break;
                    case 2:
                        fileHoloder.ivState.setVisibility(View.GONE);
                        fileHoloder.tvDownload.setText("下载");
                        fileHoloder.llDownload.setEnabled(true);
                        fileHoloder.llDownload.setAlpha(1f);
                        break;
                    case 3:
                        fileHoloder.ivState.setVisibility(View.VISIBLE);
                        GlideUtils.loadGifWithoutCache(fileHoloder.rootView.getContext(), fileHoloder.ivState, R.drawable.filemusic_ic_downloading_gif);
                        fileHoloder.tvDownload.setText("下载");
                        fileHoloder.llDownload.setEnabled(false);
                        fileHoloder.llDownload.setAlpha(0.4f);
                        break;
                    default:
                        break;
                }
                // The row body and the thumbnail both open the file. Unlike the option buttons,
                // there is no null check on the listener here, so it must be set before rows can
                // be tapped.
                fileHoloder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnOptionBtnClickListener.onFileClick(content);
                    }
                });
                fileHoloder.ivFilePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnOptionBtnClickListener.onFileClick(content);
                    }
                });
                break;
            case CATALOG_VIEW:
                CatelogHolder catelogHolder = (CatelogHolder) holder;
                // Two-column folder grid margins. Even list positions get 15dp on the left and 8dp
                // on the right, and odd positions get the reverse. Parity is counted over the
                // whole list, header rows included, so with a single header at index 0 the first
                // folder, at index 1, takes the odd-side margins.
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) catelogHolder.rootView.getLayoutParams();
                if (position % 2 == 0) {
                    lp.leftMargin = CommonUtil.dip2px(15.0F);
                    lp.rightMargin = CommonUtil.dip2px(8.0F);
                } else {
                    lp.leftMargin = CommonUtil.dip2px(8.0F);
                    lp.rightMargin = CommonUtil.dip2px(15.0F);
                }
                catelogHolder.rootView.setLayoutParams(lp);
                catelogHolder.tvFileName.setText(mData.get(position).getContentName());
                catelogHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnOptionBtnClickListener.onFolderClick(content);
                    }
                });
                break;
            case CATALOG_ADD_VIEW:
                AddCatelogHolder addCatelogHolder = (AddCatelogHolder) holder;

                addCatelogHolder.ivFilePic.setImageResource(R.drawable.file_ic_create_folder);
                addCatelogHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The add-folder tile passes its own row to the listener, which can be
                        // used to tell which list it belongs to.
                        mOnOptionBtnClickListener.onNewFolderClick(content);
                    }
                });
                break;
        }
    }

    //滚动到选项所在的位置
    private void scrollToOptionPosition(final int position) {
        // smoothScrollToPosition only scrolls until the target row is visible. Aiming two rows
        // past the tapped one brings the tapped row's newly opened option bar, and the row below
        // it, on screen.
        hostRecyclerView.smoothScrollToPosition(position + 2);
        Log.e(TAG, "calcuOptionLayoutLocation position : " + position);
    }

    /**
     * 处理 下载按钮点击后的逻辑
     *
     * @param content
     */
    private void handleDownloadClick(final CloudContent content) {
        // When getNetWorkState returns 0 and download_setting_flag has never been set, a
        // confirmation dialog appears first. Accepting stores the flag, so later downloads skip
        // the dialog. Cancelling only dismisses it, and nothing is downloaded.
        if (NetworkUtils.getNetWorkState(context) == 0) {
            if (!SharedPrefManager.getBoolean("download_setting_flag", false)) {
                DialogUtil.createPhoneCustomDialog(context, context.getString(R.string.cozy_note),
                        context.getString(R.string.cozy_note_download_content),
                        R.string.allow_download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPrefManager.putBoolean("download_setting_flag", true);
                                mOnOptionBtnClickListener.onDownloadClick(content);
                            }
                        },
                        R.string.picture_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                mOnOptionBtnClickListener.onDownloadClick(content);
            }
        } else {
            mOnOptionBtnClickListener.onDownloadClick(content);
        }
    }

    /**
     * 设置文件图标
     *
     * @param view
     * @param content
     */
    private void setFileIcon(ImageView view, CloudContent content) {
        switch (CommonUtil.getFileTypeBySuffix(content.getContentSuffix())) {
            case IMG:
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_default_small_picture)
                        .error(R.drawable.bg_default_small_picture);
                Glide.with(view.getContext())
                        .setDefaultRequestOptions(options)
                        .load(content.getBigthumbnailURL())
                        .into(view);
                break;
            case EXCEL:
                view.setImageResource(R.drawable.file_ic_xlsx);
                break;
            case WORD:
                view.setImageResource(R.drawable.file_ic_doc);
                break;
            case PPT:
                view.setImageResource(R.drawable.file_ic_ppt);
                break;
            case ZIP:
                view.setImageResource(R.drawable.file_ic_rar);
                break;
            case PDF:
                view.setImageResource(R.drawable.file_ic_pdf);
                break;
            case UNKNOWN:
                view.setImageResource(R.drawable.file_ic_default);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's own type field, with no mapping in between.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Updates every row whose id matches, not just the first one, then redraws the whole list.
     * Only the first optional localPath is stored, and a null contenId throws.
     */
    public void setState(String contenId, int state, String... localPath) {
        for (int i = 0; i < mData.size(); i++) {
            CloudContent cloudContent = mData.get(i);
            if (contenId.equals(cloudContent.getContentID())) {
                cloudContent.setState(state);
                if (localPath.length > 0)
                    cloudContent.setLocalPath(localPath[0]);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除item
     */
    public void deleteItem(String contentId) {
        // Looks for the first row with a matching id and records its index. position is only
        // meaningful when isSuccess is set.
        boolean isSuccess = false;
        boolean isHasFile = false;
        int position = 0;
        for (CloudContent cc : mData) {
            if (contentId.equals(cc.getContentID())) {//判断是否是选中的数据
                isSuccess = true;
                break;
            }
            position++;
        }
        if (isSuccess) {
            // Removes by index, because the int overload of remove is chosen here.
            mData.remove(position);
            notifyDataSetChanged();
        }

        // The search after the removal runs even when no row matched, so this cleanup also happens
        // on a delete of an unknown id.
        for (CloudContent cc : mData) {
            if (cc.getType() == FILE_VIEW) {
                isHasFile = true;
                break;
            }
        }
        // Once no file rows remain, the file head is removed wherever it sits. No other row kind
        // is removed here.
        if (!isHasFile) {
            if (hasFileHeadItem()) {
                int headIndex = fileHeadIndex();
                // The removal is reported before the list changes, while headIndex still points at
                // the header row.
                notifyItemRemoved(headIndex);
                mData.remove(headIndex);
            } else {
                //判断是否有目录类型的数据存在
                if (!hasCatalogItems() && !mData.isEmpty()
                        && mData.get(mData.size() - 1).getType() == FILE_HEAD_VIEW) {
                    notifyItemRemoved(mData.size() - 1);
                    mData.remove(mData.size() - 1);
                }
            }
        }

    }

    /**
     * Scans the whole list and does not stop early. Returns false for an empty list.
     */
    private boolean hasCatalogItems() {
        boolean isExist = false;
        for (CloudContent cc : mData) {
            if (cc.getType() == CATALOG_VIEW) {
                isExist = true;
            }
        }
        return isExist;
    }

    private boolean hasFileHeadItem() {
        boolean isExist = false;
        for (CloudContent cc : mData) {
            if (cc.getType() == FILE_HEAD_VIEW) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Returns the first file header's index, or -1 when there is none. deleteItem only calls it
     * after hasFileHeadItem has confirmed that a header exists.
     */
    private int fileHeadIndex() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == FILE_HEAD_VIEW) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holder for both header types. Its title is chosen in onBindViewHolder from the view type.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public HeadHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public static class CatelogHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvFileName;
        public ImageView ivFilePic;

        public CatelogHolder(View itemView) {
            super(itemView);
            ivFilePic = (ImageView) itemView.findViewById(R.id.iv_file_pic);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            rootView = itemView;
        }
    }

    public static class AddCatelogHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvAddCatalog;
        public ImageView ivFilePic;

        public AddCatelogHolder(View rootView) {
            super(rootView);
            ivFilePic = (ImageView) rootView.findViewById(R.id.iv_file_pic);
            tvAddCatalog = (TextView) rootView.findViewById(R.id.tv_add_catalog);
            this.rootView = rootView;
        }
    }

    /**
     * rootView is the inner rl_file view, not the whole item view, so the row-open click covers
     * that area and not the option bar inside the item.
     */
    public static class FileHoloder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivFilePic;
        public TextView tvFileName;
        public TextView tvFileDate;
        public TextView tvFileSize;
        public LinearLayout llOption;
        public LinearLayout llOptionTrigger;
        public LinearLayout llCopyto;
        public LinearLayout llDownload;
        public LinearLayout llDelete;
        public ImageView ivState;
        private TextView tvDownload;

        public FileHoloder(View itemView) {
            super(itemView);
            ivFilePic = (ImageView) itemView.findViewById(R.id.iv_file_pic);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvFileDate = (TextView) itemView.findViewById(R.id.tv_file_date);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            llOptionTrigger = (LinearLayout) itemView.findViewById(R.id.ll_option_trigger);
            llOption = (LinearLayout) itemView.findViewById(R.id.ll_option);
            llCopyto = (LinearLayout) itemView.findViewById(R.id.ll_copyto);
            llDownload = (LinearLayout) itemView.findViewById(R.id.ll_downlod);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
            rootView = itemView.findViewById(R.id.rl_file);
            tvDownload = (TextView) itemView.findViewById(R.id.tv_download);
        }
    }

    /**
     * An inner class so it can reach the adapter's listener and handleDownloadClick. If no
     * listener has been set, taps on copy, download and delete do nothing.
     */
    class OptionClickListener implements View.OnClickListener {
        private CloudContent cloudContent;

        public OptionClickListener(CloudContent cloudContent) {
            this.cloudContent = cloudContent;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, not at bind time, so one set after binding is
            // still used.
            if (mOnOptionBtnClickListener != null) {
                switch (view.getId()) {
                    case R.id.ll_copyto:
                        mOnOptionBtnClickListener.onCopytoClick(cloudContent);
                        break;
                    case R.id.ll_downlod:
                        handleDownloadClick(cloudContent);
                        break;
                    case R.id.ll_delete:
                        mOnOptionBtnClickListener.onDeleteClick(cloudContent);
                        break;
                }
            }
        }
    }
}
