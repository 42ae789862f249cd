/*
 * Lists the files and folders of one folder for choosing uploads, with substring search and
 * multi-select of files. allFiles holds what setData gave, and displayList holds the rows shown:
 * either all of them or the search matches. selectedMap holds the picks, keyed by file path, and
 * is not cleared by setData, so picks made in other folders survive navigation and are restored by
 * path. A file tap toggles selection and reports the new count; a folder tap leaves search mode
 * and hands the folder to OptionListener to open.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FileInfo;
import com.lzy.okgo.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择上传文件的适配器
 */
public class SelectFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Folder row; the arrow is shown only while search results are displayed.
     */
    public class CatalogHolder extends RecyclerView.ViewHolder {
        public TextView tvFolderName;
        //下一级
        public ImageView ivNext;
        public View rootView;

        public CatalogHolder(View itemView) {
            super(itemView);
            tvFolderName = itemView.findViewById(R.id.tv_file_name);
            ivNext = itemView.findViewById(R.id.iv_next);
            rootView = itemView;
        }
    }

    /**
     * File row with icon, name, date, size and a selection indicator.
     */
    public class SelectFileHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivFilePic;
        public TextView tvFileName;
        public TextView tvFileDate;
        public TextView tvFileSize;
        public TextView tvSelection;

        public SelectFileHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivFilePic = itemView.findViewById(R.id.iv_file_pic);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileDate = itemView.findViewById(R.id.tv_file_date);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            tvSelection = itemView.findViewById(R.id.tv_select);
        }
    }

    /**
     * updateSearch calls reset when the keyword is cleared and calls onSearchMatched or
     * onSearchEmpty after a valid search. A file tap calls onSelectCountChanged, and a folder tap
     * calls gotoFolder.
     */
    public interface OptionListener {
        void gotoFolder(FileInfo fileInfo);

        void onSearchEmpty();

        void onSearchMatched();

        void onSelectCountChanged(int count);

        void reset();
    }

    /**
     * Called without null checks from updateSearch and from the row click handlers, so it must be
     * set before either runs.
     */
    private OptionListener optionListener;

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Rows currently shown; it is filled from the same FileInfo objects that allFiles holds.
     */
    private List<FileInfo> displayList = new ArrayList<>();
    /**
     * Compared with FileInfo.getItemType(). Any other value inflates a folder row, but
     * onBindViewHolder binds only these two values.
     */
    private int TYPE_FILE = 0;
    private int TYPE_CATALOG = 1;

    /**
     * @param data 需要显示的内容
     */
    public void setData(List<FileInfo> data) {
        // Both lists get the same objects; selectedMap is left as it is, so earlier picks are
        // kept.
        displayList.clear();
        displayList.addAll(data);
        allFiles.clear();
        allFiles.addAll(data);
        // Marks as selected any file whose path was picked before, such as when coming back to a
        // folder; it only sets flags to true.
        restoreSelection(displayList);
        notifyDataSetChanged();
    }

    void restoreSelection(List<FileInfo> datas) {
        for (FileInfo fileInfo : datas) {
            // Matching is by file path alone, the same key the click handler uses.
            if (selectedMap.containsKey(fileInfo.getFilePath())) {
                fileInfo.setSelected(true);
            }
        }
    }

    /**
     * 模糊搜索
     *
     * @param keyWord
     */
    public void updateSearch(String keyWord, boolean keywordValid) {
        // Set from keywordValid first; the empty-keyword branch then forces it back to false.
        this.searchMode = keywordValid;
        List<FileInfo> tempList = new ArrayList<>();
        // For an empty or null keyword, the full list is shown again and reset is called, but
        // neither search callback runs.
        if (TextUtils.isEmpty(keyWord)) {
            searchMode = false;
            displayList.clear();
            displayList.addAll(allFiles);
            notifyDataSetChanged();
            optionListener.reset();
        } else {
            if (keywordValid) {
                for (FileInfo fileInfo : allFiles) {
                    // Case-sensitive substring match, and only the first occurrence is kept.
                    // Example: "photo_2.jpg" with keyword "o_" gives index 4, so characters 4 to 5
                    // are highlighted.
                    int index = fileInfo.getFileName().indexOf(keyWord);
                    if (index >= 0) {
                        // The match position and keyword are stored on the item itself, where
                        // onBindViewHolder reads them to place the highlight.
                        fileInfo.setSearchIndex(index);
                        fileInfo.setSearchKeyWord(keyWord);
                        tempList.add(fileInfo);
                    }
                }
                displayList.clear();
                displayList.addAll(tempList);
                if (displayList.size() > 0) {
                    optionListener.onSearchMatched();
                } else {
                    optionListener.onSearchEmpty();
                }
            } else {
                // With a keyword that is present but not valid, the full list is shown, searchMode
                // is false and no callback runs.
                displayList.clear();
                displayList.addAll(allFiles);
            }
            notifyDataSetChanged();
        }
    }

    private boolean searchMode;

    public boolean isSearching() {
        return searchMode;
    }

    /**
     * Only changes how rows are drawn at their next bind; it does not trigger a refresh itself.
     */
    public void setSearching(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Holds every selection across folders and searches; the count and getSelectedData come from
     * here, not from the displayed rows.
     */
    private Map<String, FileInfo> selectedMap = new HashMap<>();

    /**
     * Returns a new list whose order follows the HashMap's iteration, not the display order.
     */
    public List<FileInfo> getSelectedData() {
        List<FileInfo> selected = new ArrayList<>();
        Collection<FileInfo> values = selectedMap.values();
        for (FileInfo fileInfo : values) {
            selected.add(fileInfo);
        }
        return selected;
    }

    /**
     * Unfiltered contents from the last setData; search filters this list, and clearing the search
     * shows it again.
     */
    private List<FileInfo> allFiles = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FILE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_file, parent, false);
            holder = new SelectFileHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_catalog, parent, false);
            holder = new CatalogHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return displayList.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FileInfo fileInfo = displayList.get(position);
        if (getItemViewType(position) == TYPE_FILE) {
            /**
             * 普通文件Holder
             */
            SelectFileHolder fileHolder = (SelectFileHolder) holder;
            // The highlight depends on updateSearch having stored searchIndex and the keyword on
            // this item.
            if (searchMode) {
                SpannableStringBuilder builder = new SpannableStringBuilder(fileInfo.getFileName());
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                        BootApplication.getInstance().getBaseContext().getResources().getColor(R.color.dialog_true));
                // The span runs from searchIndex for the length of the keyword, end exclusive; for
                // index 4 and "o_" that is 4 to 6.
                builder.setSpan(blueSpan, fileInfo.getSearchIndex(), fileInfo.getSearchIndex() + fileInfo.getSearchKeyWord().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                fileHolder.tvFileName.setText(builder);
            } else {
                fileHolder.tvFileName.setText(fileInfo.getFileName());
            }
            fileHolder.tvFileSize.setText(FileSizeUtil.formetFileSize(fileInfo.getFileSize()));
            fileHolder.tvFileDate.setText(DateUtils.formatDate1(fileInfo.getDate()));
            // The indicator is set every time, because recycled holders keep the previous row's
            // state.
            if (fileInfo.isSelected()) {
                fileHolder.tvSelection.setSelected(true);
            } else {
                fileHolder.tvSelection.setSelected(false);
            }
            fileHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the path map and the item's flag are toggled, so the count and the
                    // drawn state stay in step.
                    boolean select = fileInfo.isSelected();
                    if (select) {
                        selectedMap.remove(fileInfo.getFilePath());
                    } else {
                        selectedMap.put(fileInfo.getFilePath(), fileInfo);
                    }
                    fileInfo.setSelected(!select);

                    // While searching, the new state is also copied to the allFiles entry with the
                    // same path, so the full list shows it once the search is cleared.
                    if (searchMode) {
                        for (FileInfo fileInfo2 : allFiles) {
                            if (fileInfo2.getFilePath().equals(fileInfo.getFilePath())) {
                                fileInfo2.setSelected(select ? false : true);
                                break;
                            }
                        }
                    }
                    // Refreshes all rows, then reports the size of selectedMap as the new count.
                    notifyDataSetChanged();
                    optionListener.onSelectCountChanged(getSelectedCount());
                }
            });
            loadFileIcon(fileHolder.ivFilePic, fileInfo);
        } else if (getItemViewType(position) == TYPE_CATALOG) {
            /**
             * 文件夹Holder，不支持多选
             */
            CatalogHolder folderHolder = (CatalogHolder) holder;
            // Folder names are also highlighted in search mode, and the arrow appears only there.
            if (searchMode) {
                SpannableStringBuilder builder = new SpannableStringBuilder(fileInfo.getFileName());
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                        BootApplication.getInstance().getBaseContext().getResources().getColor(R.color.dialog_true));
                builder.setSpan(blueSpan, fileInfo.getSearchIndex(), fileInfo.getSearchIndex() + fileInfo.getSearchKeyWord().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                folderHolder.tvFolderName.setText(builder);
                folderHolder.ivNext.setVisibility(View.VISIBLE);
            } else {
                folderHolder.tvFolderName.setText(fileInfo.getFileName());
                folderHolder.ivNext.setVisibility(View.GONE);
            }
            folderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search mode is cleared before navigation, so rows bound afterwards are drawn
                    // without highlights.
                    searchMode = false;
                    optionListener.gotoFolder(fileInfo);
                }
            });
        }
    }

    public int getSelectedCount() {
        return selectedMap.size();
    }

    /**
     * Chooses the icon from the suffix by exact, case-sensitive match, so for example "JPG" gets
     * the default icon.
     */
    private void loadFileIcon(ImageView imageView, FileInfo fileInfo) {
        String suffix = fileInfo.getSuffix();
        switch (suffix) {
            case "jpg":
            case "jpeg":
            case "png":
            case "webp":
            case "gif":
                // Images and mp4 files are passed to Glide by their local path to show a
                // thumbnail; other known suffixes get a fixed drawable.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_default_small_picture)
                        .error(R.drawable.bg_default_small_picture);
                Glide.with(imageView.getContext())
                        .setDefaultRequestOptions(options)
                        .load(fileInfo.getFilePath())
                        .into(imageView);
                break;
            case "doc":
            case "docx":
                imageView.setImageResource(R.drawable.file_ic_doc);
                break;
            case "ppt":
            case "pptx":
                imageView.setImageResource(R.drawable.file_ic_ppt);
                break;
            case "xls":
            case "xlsx":
                imageView.setImageResource(R.drawable.file_ic_xlsx);
                break;
            case "rar":
            case "zip":
                imageView.setImageResource(R.drawable.file_ic_rar);
                break;
            case "pdf":
                imageView.setImageResource(R.drawable.file_ic_pdf);
                break;
            case "mp4":
                RequestOptions options2 = new RequestOptions()
                        .placeholder(R.drawable.bg_default_small_picture)
                        .error(R.drawable.bg_default_small_picture);
                Glide.with(imageView.getContext())
                        .setDefaultRequestOptions(options2)
                        .load(fileInfo.getFilePath())
                        .into(imageView);
                break;
            default:
                imageView.setImageResource(R.drawable.file_ic_default);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    /**
     * Picks an icon from the file type that CommonUtil derives from the cloud suffix; images load
     * the big thumbnail URL. A type with no case leaves the ImageView's current image as it is.
     */
    private void loadCloudIcon(ImageView imageView, CloudContent fileInfo) {
        switch (CommonUtil.getFileTypeBySuffix(fileInfo.getContentSuffix())) {
            case PPT:
                imageView.setImageResource(R.drawable.file_ic_ppt);
                break;
            case WORD:
                imageView.setImageResource(R.drawable.file_ic_doc);
                break;
            case EXCEL:
                imageView.setImageResource(R.drawable.file_ic_xlsx);
                break;
            case UNKNOWN:
                imageView.setImageResource(R.drawable.file_ic_default);
                break;
            case ZIP:
                imageView.setImageResource(R.drawable.file_ic_rar);
                break;
            case PDF:
                imageView.setImageResource(R.drawable.file_ic_pdf);
                break;
            case IMG:
                RequestOptions options2 = new RequestOptions()
                        .placeholder(R.drawable.bg_default_small_picture)
                        .error(R.drawable.bg_default_small_picture);
                Glide.with(imageView.getContext())
                        .setDefaultRequestOptions(options2)
                        .load(fileInfo.getBigthumbnailURL())
                        .into(imageView);
                break;
        }
    }
}
