/*
 * Shows cloud files (CloudContent) as rows with name, reformatted date, size, thumbnail, an
 * expandable option bar (copy, download, delete) and a download-state indicator. Callers fill the
 * list with upDateData or appendData. They change a row's download state with setState and remove
 * rows with deleteItem. Option taps go through OptionClickListener to mOnOptionBtnClickListener,
 * and download first passes through startDownload's confirmation dialog. setHost must be called
 * before an option trigger is tapped, because that tap scrolls the host RecyclerView. The trigger
 * handler keeps at most one row's option bar open.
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
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list. upDateData and appendData copy the caller's items into it rather
     * than keeping the caller's list.
     */
    private List<CloudContent> mData = new ArrayList<>();
    private Context context;
    public OnOptionBtnClickListener mOnOptionBtnClickListener;

    /**
     * Null until setHost is called. The option-trigger click uses it to scroll.
     */
    private RecyclerView recyclerView;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses the 14-digit server timestamp in getLastUpdateTime. dateFormat then reprints it as
     * year-month-day for the date label.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Both accounts are read once, at construction, and each becomes an empty string when its
     * source is missing. When both are missing they are equal, so the delete check in
     * onBindViewHolder passes for every row.
     */
    private String currentAccount;
    private String familyAccount;

    public CheckCatalogAdapter(Context context) {
        this.context = context;
        initAccounts();
    }

    private void initAccounts() {
        if (CommonUtil.getUserInfo() == null) {
            currentAccount = "";
        } else {
            currentAccount = CommonUtil.getUserInfo().getCommonAccountInfo().getAccount();
        }
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud != null) {
            familyAccount = familyCloud.getCommonAccountInfo().getAccount();
        } else {
            familyAccount = "";
        }
    }

    public void setHost(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces all content and redraws every row.
     */
    public void upDateData(List<CloudContent> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end, but still refreshes every row instead of only the inserted range.
     */
    public void appendData(List<CloudContent> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. A caller that changes it must notify the adapter itself.
     */
    public List<CloudContent> getmData() {
        return mData;
    }

    public void setOnOptionBtnClickListener(OnOptionBtnClickListener onOptionBtnClickListener) {
        mOnOptionBtnClickListener = onOptionBtnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every view type inflates the same file row, which is why onBindViewHolder can always
        // cast the holder to FileHoloder.
        return new FileHoloder(inflater.inflate(R.layout.item_filefragment_file, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CloudContent cloudContent = mData.get(position);
        FileHoloder fileHoloder = (FileHoloder) holder;
        // The option bar's visibility comes from the model flag, not from the view, so a recycled
        // holder shows the right state.
        if (cloudContent.isShowOption()) {
            fileHoloder.llOption.setVisibility(View.VISIBLE);
        } else {
            fileHoloder.llOption.setVisibility(View.GONE);
        }

        try {
            // A null timestamp throws NullPointerException from parse. That exception is caught
            // together with ParseException, and the date label is left empty.
            Date date = timestampFormat.parse(cloudContent.getLastUpdateTime());
            fileHoloder.tvFileDate.setText(dateFormat.format(date));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            fileHoloder.tvFileDate.setText("");
        }

        fileHoloder.tvFileName.setText(cloudContent.getContentName());
        try {
            // Long.parseLong throws NumberFormatException for both null and non-numeric sizes, so
            // either case shows the unknown-size text.
            fileHoloder.tvFileSize.setText(FileSizeUtil.formetFileSize2(Long.parseLong(cloudContent.getContentSize())));
        } catch (NumberFormatException e) {
            fileHoloder.tvFileSize.setText("未知");
        }

        FileUtils.bindFileThumb(context, fileHoloder.ivFilePic,
                cloudContent.getContentName(), cloudContent.getBigthumbnailURL());

        fileHoloder.llOptionTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every other row's bar, then toggles this one. The full refresh redraws
                // the row that was closed as well as the one that was opened.
                for (CloudContent cb : mData) {
                    if (cb != cloudContent) {
                        cb.setShowOption(false);
                    }
                }
                cloudContent.setShowOption(!cloudContent.isShowOption());
                notifyDataSetChanged();
                // Scrolls two rows past the tapped one so the opened bar below it comes into view.
                // For example, a tap on row 5 scrolls toward row 7. recyclerView must already be
                // set through setHost.
                recyclerView.smoothScrollToPosition(position + 2);

            }
        });

        /*
         只有修改者或家庭云账号本人拥有删除权限
         */
        if (currentAccount.equals(cloudContent.getModifier()) ||
               currentAccount.equals(familyAccount)){
            // When the current account is the family account, delete shows on every row whatever
            // the modifier is.
            fileHoloder.llDelete.setVisibility(View.VISIBLE);
        }else {
            fileHoloder.llDelete.setVisibility(View.GONE);
        }

        // One new listener is made for each button on each bind, bound to this row's item. It
        // dispatches on the clicked view's id.
        fileHoloder.llCopyto.setOnClickListener(new OptionClickListener(cloudContent));
        fileHoloder.llDownload.setOnClickListener(new OptionClickListener(cloudContent));
        fileHoloder.llDelete.setOnClickListener(new OptionClickListener(cloudContent));

        // States 0 and 2 both enable the download button at full alpha. States 1 and 3 disable it
        // and dim it to 0.4. Any other value changes nothing here, so the row keeps what the
        // recycled holder last showed.
        switch (cloudContent.getState()) {
            case 0:
                fileHoloder.ivState.setVisibility(View.GONE);
                fileHoloder.llDownload.setEnabled(true);
                fileHoloder.llDownload.setAlpha(1);
                fileHoloder.downloadTextView.setText("下载");
                break;
            case 1:
                // 已下载
                fileHoloder.ivState.setVisibility(View.VISIBLE);
                fileHoloder.ivState.setImageResource(R.drawable.filemusic_ic_downloaded);
                fileHoloder.llDownload.setEnabled(false);
                fileHoloder.llDownload.setAlpha(0.4f);
                fileHoloder.downloadTextView.setText("已下载");
                break;
            case 2:
                fileHoloder.ivState.setVisibility(View.GONE);
                fileHoloder.llDownload.setEnabled(true);
                fileHoloder.llDownload.setAlpha(1);
                fileHoloder.downloadTextView.setText("下载");
                break;
            case 3:
                // 下载中
                fileHoloder.ivState.setVisibility(View.VISIBLE);
                GlideUtils.loadGifWithoutCache(
                        context,
                        fileHoloder.ivState,
                        R.drawable.filemusic_ic_downloading_gif);
                fileHoloder.llDownload.setEnabled(false);
                fileHoloder.llDownload.setAlpha(0.4f);
                fileHoloder.downloadTextView.setText("下载");
                break;

        }

        // The listener is called without a null check, so it must be set before rows can be tapped.
        fileHoloder.rlFile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnOptionBtnClickListener.onFileClick(cloudContent);

                    }
                });

    }

    private void loadFileThumb(final ImageView imageView, final CloudContent cloudContent) {
        String contentSuffix = cloudContent.getContentSuffix();
        RequestOptions options;
        switch (CommonUtil.getFileTypeBySuffix(contentSuffix)) {
            case IMG:
                options = new RequestOptions().placeholder(R.drawable.bg_default_small_picture)
                        .error(R.drawable.bg_default_small_picture);
                Glide.with(imageView.getContext())
                        .setDefaultRequestOptions(options)
                        .load(cloudContent.getBigthumbnailURL())
                        .into(imageView);
                break;
            case EXCEL:
                imageView.setImageResource(R.drawable.file_ic_xlsx);
                break;
            case WORD:
                imageView.setImageResource(R.drawable.file_ic_doc);
                break;
            case PPT:
                imageView.setImageResource(R.drawable.file_ic_ppt);
                break;
            case ZIP:
                imageView.setImageResource(R.drawable.file_ic_rar);
                break;
            case PDF:
                imageView.setImageResource(R.drawable.file_ic_pdf);
                break;
            case UNKNOWN:
                imageView.setImageResource(R.drawable.file_ic_default);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's type. onCreateViewHolder ignores it and builds a FileHoloder for
        // every type.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Checks every item. When several share the id, each one gets the state, but only the last
     * match's position is notified. With no match, position stays 0 and row 0 is redrawn without
     * changes. A first extra string, when given, is stored as the item's local path.
     */
    public void setState(String contentId, int state, String... strings) {
        int position = 0;
        for (int i = 0; i < mData.size(); i++) {
            CloudContent cloudContent = mData.get(i);
            if (contentId.equals(cloudContent.getContentID())) {
                cloudContent.setState(state);
                position = i;
                if (strings.length > 0) {
                    cloudContent.setLocalPath(strings[0]);
                }
            }
        }
        notifyItemChanged(position);
    }

    private void startDownload(final CloudContent cloudContent) {
        // When getNetWorkState returns 0 and download_setting_flag is not yet stored, a dialog
        // asks first. Choosing allow stores the flag as true and starts the download, so later
        // downloads skip the dialog. Cancel only dismisses it. Any other network state downloads
        // at once.
        if (NetworkUtils.getNetWorkState(context) == 0) {
            if (!SharedPrefManager.getBoolean("download_setting_flag", false)) {
                //弹窗提示是否允许下载，允许后记住该设置
                DialogUtil.createPhoneCustomDialog(context,
                        context.getString(R.string.cozy_note),
                        context.getString(R.string.cozy_note_download_content),
                        R.string.allow_download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SharedPrefManager.putBoolean("download_setting_flag", true);
                                mOnOptionBtnClickListener.onDownloadClick(cloudContent);
                            }
                        }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            } else {
                mOnOptionBtnClickListener.onDownloadClick(cloudContent);
            }
        } else {
            mOnOptionBtnClickListener.onDownloadClick(cloudContent);

        }

    }

    /**
     * Finds only the first item with this id, counting its index as it goes. If no item matches,
     * nothing is removed or notified.
     */
    public void deleteItem(String contentID) {
        int position = 0;
        boolean isExist = false;
        for (CloudContent cloudContent : mData) {
            if (contentID.equals(cloudContent.getContentID())) {
                isExist = true;
                break;
            }
            position++;
        }
        if (isExist) {
            notifyItemRemoved(position);
            mData.remove(position);
        }
    }

    /**
     * Holds the row views found once when the holder is built, so binding does no further lookups.
     */
    public static class FileHoloder extends RecyclerView.ViewHolder {
        public ImageView ivFilePic;
        public TextView tvFileName;
        public TextView tvFileDate;
        public TextView tvFileSize;
        public LinearLayout llOptionTrigger;
        public LinearLayout llOption;
        public LinearLayout llCopyto;
        public LinearLayout llDownload;
        public LinearLayout llDelete;
        public ImageView ivState;
        public View rlFile;
        private TextView downloadTextView;

        public FileHoloder(View rootView) {
            super(rootView);
            this.ivFilePic = (ImageView) rootView.findViewById(R.id.iv_file_pic);
            this.tvFileName = (TextView) rootView.findViewById(R.id.tv_file_name);
            this.tvFileDate = (TextView) rootView.findViewById(R.id.tv_file_date);
            this.tvFileSize = (TextView) rootView.findViewById(R.id.tv_file_size);
            this.llOptionTrigger = (LinearLayout) rootView.findViewById(R.id.ll_option_trigger);
            this.llOption = (LinearLayout) rootView.findViewById(R.id.ll_option);
            this.llCopyto = (LinearLayout) rootView.findViewById(R.id.ll_copyto);
            this.llDownload = (LinearLayout) rootView.findViewById(R.id.ll_downlod);
            this.llDelete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
            this.ivState = (ImageView) rootView.findViewById(R.id.iv_state);
            this.rlFile = rootView.findViewById(R.id.rl_file);
            this.downloadTextView = (TextView) rootView.findViewById(R.id.tv_download);
        }
    }

    public static class CatelogHolder extends RecyclerView.ViewHolder {
        public ImageView ivFilePic;
        public TextView tvFileName;
        public View rootView;

        public CatelogHolder(View rootView) {
            super(rootView);
            this.ivFilePic = (ImageView) rootView.findViewById(R.id.iv_file_pic);
            this.tvFileName = (TextView) rootView.findViewById(R.id.tv_file_name);
            this.rootView = rootView;
        }
    }

    public static class AddCatelogHolder extends RecyclerView.ViewHolder {
        public ImageView ivFilePic;
        public TextView tvAddCatalog;
        public View rootView;

        public AddCatelogHolder(View rootView) {
            super(rootView);
            this.ivFilePic = (ImageView) rootView.findViewById(R.id.iv_file_pic);
            this.tvAddCatalog = (TextView) rootView.findViewById(R.id.tv_add_catalog);
            this.rootView = rootView;
        }
    }

    public static class HeadHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public HeadHolder(View rootView) {
            super(rootView);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The same class serves the copy, download and delete buttons by switching on the clicked
     * view's id. Nothing happens while mOnOptionBtnClickListener is null. Download is routed
     * through startDownload so the network check comes first.
     */
    class OptionClickListener implements View.OnClickListener {
        private CloudContent cloudContent;

        public OptionClickListener(CloudContent cloudContent) {
            this.cloudContent = cloudContent;
        }

        @Override
        public void onClick(View view) {
            if (mOnOptionBtnClickListener != null) {
                switch (view.getId()) {
                    case R.id.ll_copyto:
                        mOnOptionBtnClickListener.onCopytoClick(cloudContent);
                        break;
                    case R.id.ll_downlod:
                        startDownload(cloudContent);
                        break;
                    case R.id.ll_delete:
                        mOnOptionBtnClickListener.onDeleteClick(cloudContent);
                        break;
                }
            }
        }
    }
}
