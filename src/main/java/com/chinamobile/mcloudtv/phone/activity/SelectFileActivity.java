/*
 * Lets the user browse folders on external storage, select files and queue them for upload to a
 * family cloud catalog. A stack of FileInfo entries, rooted at the storage directory, drives both
 * the horizontal breadcrumb list and the file list. Opening a folder pushes an entry, while
 * breadcrumb taps and back presses pop entries; each change asks the presenter to load the new top
 * folder through the shared loadFileListener. That listener fills the adapter on the UI thread and
 * restores the folder's saved scroll row. A search bar filters the current list after a 300 ms
 * pause in typing, and confirm turns the selection into upload beans handed to FileUploadUtils on
 * MainActivity's executor, sometimes after a permission dialog.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.SelectFileAdapter;
import com.chinamobile.mcloudtv.phone.adapter.SelectFileDirectionAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.SelectFileContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.SelectFilePresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.FileInfo;
import com.chinamobile.mcloudtv.utils.FileLoader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.LogUtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BasePhoneActivity implements SelectFileContract.view {
    private RelativeLayout searchLayout;
    private RelativeLayout contentLayout;
    private TopTitleBar titleBar;
    private View searchingEmpty;
    private IRecyclerView fileRecyclerView;
    private IRecyclerView directionRecyclerView;
    private SelectFileAdapter fileAdapter;
    private SelectFileDirectionAdapter directionAdapter;
    private Button confirmButton;
    private TextView cancelButton;
    private EditText searchEditText;
    private LinearLayout clearLayout;
    private TextView searchButton;
    private View divideLine;
    private SelectFilePresenter presenter;
    private String catalogId;
    private FamilyAlbumUploader uploader;
    private AlbumLoadingView loadingView;
    /**
     * Breadcrumb trail: index 0 is the storage root, the last entry is the folder on screen, and
     * each entry's position holds the first visible row to restore when that folder is shown
     * again.
     */
    private List<FileInfo> pathStack;
    private String uploadTag;
    public static final String CATALOG_ID = "catalogId";
    public static final String UPLOAD_TAG = "upload_tag";
    public static final String IS_FAILED_BEFORE = "IS_FAILED_BEFORE";
    private static final String TAG = "SelectFileActivity";
    private boolean failedBefore = false;
    /**
     * Created on the main thread during construction, so the debounced search runnable posted here
     * runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * First visible row of the file list, refreshed whenever the scroll state changes and copied
     * into the top stack entry just before descending into a subfolder.
     */
    private int currentPosition = 0;

    /**
     * Serves both the search and cancel buttons, dispatching by view id; bindListener creates one
     * instance for each button.
     */
    private class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    showSearchBar();
                    break;
                case R.id.tv_cancel:
                    hideSearchBar();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_select_file;
    }

    @Override
    public void beforeInitView() {
        uploader = FamilyAlbumUploader.getInstance();
        Intent intent = getIntent();
        catalogId = intent.getStringExtra(CATALOG_ID);
        uploadTag = intent.getStringExtra(UPLOAD_TAG);
        failedBefore = intent.getBooleanExtra(IS_FAILED_BEFORE, false);
        // The root entry is pushed before any load, so the stack holds at least one entry;
        // onBackPressed, the breadcrumb handler and loadFileListener all index into it without
        // checking for empty.
        pathStack = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory().getPath());
        FileInfo info = new FileInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setItemType(1);
        info.setFileName("我的文件");
        pathStack.add(info);
        // Runs after the intent extras are read because it compares against the catalogId taken
        // from the intent.
        restoreCatalogId();
    }

    /**
     * Replaces the intent's catalog id with the stored one only when the stored value is
     * non-empty, has the same length and differs; for example intent "abc123" with stored "xyz789"
     * yields "xyz789", but stored "ab" keeps "abc123". catalogId must be non-null when the stored
     * value is non-empty, since its length is read.
     */
    private void restoreCatalogId() {
        String curCatalogId = SharedPrefManager.getString(
                "FAMILY_CLOUD_FILE_CATELOG_ID", "");
        if("".equals(curCatalogId) == false
                && curCatalogId.length() == catalogId.length()
                && curCatalogId.equals(catalogId) == false) {
            catalogId = curCatalogId;
        }
        TvLogger.d(TAG, "catalogId = " + catalogId);
    }

    @Override
    public void initView() {
        presenter = new SelectFilePresenter(this, this);
        titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        fileRecyclerView = (IRecyclerView) findViewById(R.id.recycler_view);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        directionRecyclerView = (IRecyclerView) findViewById(R.id.rl_direction);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchEditText = (EditText) findViewById(R.id.et_search);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        divideLine = findViewById(R.id.divide_line);
        searchingEmpty = findViewById(R.id.searching_empty);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        clearLayout = (LinearLayout) findViewById(R.id.ll_clear);

        // Stays disabled until the adapter reports at least one selected file through
        // onSelectCountChanged.
        confirmButton.setEnabled(false);
        fileAdapter = new SelectFileAdapter();
        directionAdapter = new SelectFileDirectionAdapter(this);
        fileAdapter.setOptionListener(new SelectFileAdapter.OptionListener() {
            @Override
            public void onSelectCountChanged(int count) {
                // For three selected files the button reads "确定(3)"; at zero it returns to the
                // plain label and is disabled again.
                if (count > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setText("确定(" + count + ")");
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setText("确定");
                }
            }

            @Override
            public void gotoFolder(FileInfo fileInfo) {
                // The search is closed first so the filter is reset and the new folder's list is
                // not filtered by the old keyword.
                hideSearchBar();
                // Saves the scroll row on the folder being left; onLoadFileFinished reads it back
                // when that folder becomes the top entry again after back or a breadcrumb tap.
                pathStack.get(pathStack.size() - 1).setPosition(currentPosition);
                pathStack.add(fileInfo);
                directionAdapter.setCollection(pathStack);
                // Keeps the newest breadcrumb in view when the trail is wider than the screen.
                directionRecyclerView.smoothScrollToPosition(pathStack.size() - 1);
                presenter.loadFileInfoByPath(fileInfo.getFilePath(), loadFileListener);
            }

            @Override
            public void onSearchEmpty() {
                searchingEmpty.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSearchMatched() {
                searchingEmpty.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            // Restores the same visibility as a successful match, showing the list and hiding the
            // empty-search view.
            @Override
            public void reset() {
                searchingEmpty.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        directionRecyclerView.setLayoutManager(layoutManager);
        fileRecyclerView.setAdapter(fileAdapter);
        directionRecyclerView.setAdapter(directionAdapter);
        loadingView = new AlbumLoadingView(this);

        fileRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前RecyclerView显示出来的最后一个的item的position
                int lastPosition = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    lastPosition = ((LinearLayoutManager) layoutManager
                    ).findLastVisibleItemPosition();
                    // Updated only on scroll state changes, not in onScrolled, so the value is the
                    // first visible row when scrolling stops.
                    currentPosition = ((LinearLayoutManager) layoutManager
                    ).findFirstVisibleItemPosition();
                }
            }
        });
    }

    @Override
    public void afterInitView() {
        // Hidden again either when loadFileListener delivers the list or when clear() runs.
        loadingView.showLoading("正在加载本地文件...");
        presenter.loadFileInfoByPath("", loadFileListener);
        // Shows the breadcrumb with the single root entry before any folder has been opened.
        directionAdapter.setCollection(pathStack);
    }

    @Override
    public void bindListener() {

        clearLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // With any file selected, the user must confirm discarding; otherwise any load in progress
        // is cancelled and the screen closes.
        titleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileInfo> dataSet = fileAdapter.getSelectedData();
                if (dataSet.size() > 0) {
                    showDiscardDialog();
                } else {
                    clear();
                    finish();
                }
            }
        });
        directionAdapter.setOnItemClickListener(new SelectFileDirectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Collects every entry above the tapped one and removes it. Example: stack [root,
                // A, B, C] and tap at 1 removes B and C, then loads A. Tapping the last crumb
                // removes nothing and reloads the current folder.
                List<FileInfo> list = new ArrayList();
                for (int i = position + 1; i < pathStack.size(); i ++) {
                    list.add(pathStack.get(i));
                }
                pathStack.removeAll(list);
                directionAdapter.setCollection(pathStack);
                FileInfo info = pathStack.get(position);
                // The load result restores the scroll row that was saved on this entry when the
                // user left it.
                presenter.loadFileInfoByPath(info.getFilePath(), loadFileListener);
            }
        });
        searchButton.setOnClickListener(new SearchClickListener());
        cancelButton.setOnClickListener(new SearchClickListener());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Debounce: each keystroke cancels the pending search and schedules a new one 300
                // ms later, so only the text present after a 300 ms pause is applied.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                handler.postDelayed(searchRunnable, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_clear:
                // Clearing the text also fires the text watcher, so a search with an empty keyword
                // runs 300 ms later.
                searchEditText.setText("");
                break;
            case R.id.btn_confirm:
                LogUtilsFile.d(TAG, "select file and start invoke upload method");
                List<FamilyAlbumUploader.AlbumUploadInfoBean> selectedData =
                        new ArrayList<>();
                List<FileInfo> uploadFileInfos = fileAdapter.getSelectedData();
                // Builds one upload bean per selected file; catalog id, upload tag and the family
                // cloud's id and name are the same for every bean, while path, name and time come
                // from each file.
                for (int i = 0; i < uploadFileInfos.size(); i++) {
                    FamilyAlbumUploader.AlbumUploadInfoBean infoBean =
                            new FamilyAlbumUploader.AlbumUploadInfoBean();
                    infoBean.setFilePath(uploadFileInfos.get(i).getFilePath());
                    infoBean.setFileName(uploadFileInfos.get(i).getFileName());
                    infoBean.setPhotoId(catalogId);
                    infoBean.setCategoryId(uploadTag);
                    infoBean.setCatalogType(3);
                    infoBean.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                    infoBean.setPhotoType("5");
                    infoBean.setTargetName(CommonUtil.getFamilyCloud().getCloudName());
                    infoBean.setFileTime(uploadFileInfos.get(i).getDate());
                    selectedData.add(infoBean);
                }
                // Network checks and the choice of whether to ask the user happen inside
                // uploadSelectedFiles.
                uploadSelectedFiles(selectedData);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the breadcrumb and divider for the search field, focuses it and raises the keyboard.
     */
    void showSearchBar() {
        divideLine.setVisibility(View.GONE);
        directionRecyclerView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        showSoftInputFromWindow(searchEditText, true);
    }

    void hideSearchBar() {
        divideLine.setVisibility(View.VISIBLE);
        // Resets the adapter's filter right away; setText below still fires the text watcher, so
        // searchRunnable later calls updateSearch with an empty keyword.
        fileAdapter.updateSearch(null, false);
        directionRecyclerView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        searchEditText.setText("");
        showSoftInputFromWindow(searchEditText, false);
    }

    /**
     * Showing focuses the field before forcing the soft keyboard open; hiding clears focus and
     * closes the keyboard using the field's window token.
     */
    public void showSoftInputFromWindow(EditText editText, boolean show) {
        if (show) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            editText.clearFocus();
            editText.setSelected(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Cancels any folder load in progress on the shared FileLoader and hides the loading view; the
     * close paths call it just before finish.
     */
    void clear() {
        FileLoader.getInstance().cancel();
        loadingView.hideLoading();
    }

    /**
     * On confirm, cleans up, closes the search bar so the keyboard is hidden, and closes the
     * screen; the selection is discarded.
     */
    void showDiscardDialog() {
        DialogUtil.createOkAndCancelDialog(this, "放弃上传文件吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clear();
                dialog.dismiss();
                hideSearchBar();
                finish();
            }
        }).show();
    }

    /**
     * The loader may call back off the main thread, so adapter and view updates are posted with
     * runOnUiThread.
     */
    FileLoader.LoadFileListener loadFileListener = new FileLoader.LoadFileListener() {
        @Override
        public void onLoadFileFinished(final List<FileInfo> dataSet, String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileAdapter.setData(dataSet);
                        loadingView.hideLoading();
                        FileInfo info = pathStack.get(pathStack.size() -1);
                        // Restores the saved row of the folder now on top of the stack, so
                        // returning to a parent lands where the user left it.
                        currentPosition = info.getPosition();
                        scrollToSavedPosition(currentPosition);
                    }
                });
        }
    };

    @Override
    public void onBackPressed() {
        int size = pathStack.size();
        // At the root there is nothing to pop, so back behaves like the title bar's close button:
        // confirm if files are selected, otherwise finish.
        if (size == 1) {
            if (fileAdapter.getSelectedData().size() > 0) {
                showDiscardDialog();
            } else {
                finish();
            }
        } else {
            // Otherwise drops one level and reloads the parent; the search bar is closed so the
            // parent list is unfiltered.
            hideSearchBar();
            int lastIndex = pathStack.size() - 1;
            pathStack.remove(lastIndex);
            directionAdapter.setCollection(pathStack);
            FileInfo info = pathStack.get(pathStack.size() - 1);
            presenter.loadFileInfoByPath(info.getFilePath(), loadFileListener);
        }
    }

    /**
     * Reads the field when it runs, not when it was posted, so it always applies the latest text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String keywords = searchEditText.getText().toString();
            fileAdapter.updateSearch(keywords, true);
        }
    };

    /**
     * A position of -1 means nothing to restore. scrollToPositionWithOffset with offset 0 puts the
     * saved row at the top of the list, where scrollToPosition only makes it visible somewhere.
     */
    private void scrollToSavedPosition(int position) {
        if (position == -1) return;
        fileRecyclerView.scrollToPosition(position);
        LinearLayoutManager manager = (LinearLayoutManager) fileRecyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Three outcomes: no network shows a message and keeps the screen open; a stored allow flag or
     * a non-zero network state starts the upload at once; otherwise a dialog asks first.
     */
    private void uploadSelectedFiles(final List<FamilyAlbumUploader.AlbumUploadInfoBean>
                                             uploadInfos) {
        LogUtilsFile.d(TAG, "invoke upload method before check network");
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_not_net), Toast
                    .LENGTH_LONG);
            return;
        }
        // Set to true only when the user accepts the dialog below, after which later uploads skip
        // the question.
        boolean noticeAllow = SharedPrefManager.getBoolean("uoload_setting_flag", false);
        if (noticeAllow) {
            // The upload starts on the shared executor off the UI thread, and the screen closes
            // without waiting for it.
            MainActivity.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(uploadInfos);
                }
            });

            CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R
                    .drawable.file_ic_uploading);
            clear();
            finish();
        } else if (NetworkUtils.getNetWorkState(this) != 0) {
            // only network state 0 asks the user before uploading
            MainActivity.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(uploadInfos);
                }
            });
            CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
            clear();
            finish();
        } else {
            DialogUtil.createPhoneCustomDialog(this,
                    getResources().getString(R.string.cozy_note),
                    getResources().getString(R.string.cozy_note_content_upload),
                    R.string.allow_upload, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the consent before uploading so later uploads take the first
                            // branch.
                            SharedPrefManager.putBoolean("uoload_setting_flag", true);
                            MainActivity.mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    FileUploadUtils.getInstance().startUpload(uploadInfos);
                                }
                            });
                            CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R
                                    .drawable.file_ic_uploading);
                            clear();
                            // Only this dialog path reports RESULT_OK to the caller; the other
                            // upload paths finish without setting a result.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; the selection and the screen stay as they
                        // were.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, even if the search bar is
        // open.
        showSoftInputFromWindow(searchEditText, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a 300 ms delay the keyboard is raised again, but only if the search bar is still
        // open when the delay ends.
        searchLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    showSoftInputFromWindow(searchEditText, true);
                }
            }
        }, 300);
    }
}
