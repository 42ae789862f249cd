/*
 * Lists the contents of one cloud folder page by page and lets the user check a single row.
 * initEventAndData reads the disk and folder from the arguments, wires the views and calls
 * onRefresh. onRefresh and onLoadMoreRequested both ask the presenter for a page.
 * showCloudFilePage receives the answer, replaces or appends the sorted rows, and advances pageNum
 * to the next page. Refresh and load-more are kept apart by disabling one while the other runs,
 * and getSelect gives the checked file to the hosting screen.
 */
package com.peltetec.ui.cloud.heAlbumList;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltetec.R;
import com.peltetec.base.BaseFragment;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.utils.Const;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HeAlbumListFragment extends BaseFragment<HeAlbumListPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, HeAlbumListContract.View {

    SwipeRefreshLayout refreshLayout;
    TextView pathView;
    LinearLayout backButton;

    RecyclerView mRecyclerView;

    LinearLayout emptyView;
    ImageView emptyImage;
    TextView emptyMessage;

    private HeAlbumListAdapter adapter = null;

    private AuthCloudDisk cloudDisk;
    private CloudFile currentFolder;
    private int pageNum = 1;
    /**
     * True while the last page received was below the server's maxPage. On a failed request it
     * also decides whether the load-more footer fails or the empty view is shown.
     */
    private boolean hasMorePages = false;
    private int pageCount = Const.pageCount;
    /**
     * True at the root level, where the back button and path are hidden and the empty view uses a
     * different image and no message.
     */
    private boolean showLastLevel = false;


    public String currentPath = "";
    public String currentFileId = "";
    public String filePath = "";
    public String fileName = "";
    public String fileId = "";



    @Override
    protected int getLayoutId() {
        return R.layout.frag_healbum_list;
    }

    @Override
    protected void initEventAndData() {
        pathView = (TextView) mView.findViewById(R.id.diskPath);
        backButton = (LinearLayout) mView.findViewById(R.id.toolsBack);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.fileList);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        emptyView = (LinearLayout) mView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) mView.findViewById(R.id.iv_empty);
        emptyMessage = (TextView) mView.findViewById(R.id.empty_message);
        Bundle bundle = this.getArguments();
        cloudDisk = bundle.getParcelable("AuthCloudDisk");
        currentFolder = bundle.getParcelable("CloudFile");
        Bundle message = getArguments();
        showLastLevel = message.getBoolean("ShowLastLevelDirectory", false);
        cloudDisk = message.getParcelable("AuthCloudDisk");
        // The folder comes from the "CurrentFolder" argument, which replaces the value read under
        // "CloudFile" above. It must be non-null, because its path, name and id are read next.
        currentFolder = message.getParcelable("CurrentFolder");

        // Public copies of the opened folder's path, name and id, for callers outside this
        // fragment.
        filePath=currentFolder.getFilePath();
        fileName=currentFolder.getName();
        fileId=currentFolder.getId();

        if (showLastLevel) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            // Joins the parent path and name with one slash: parent "/" and name "a" give "/a",
            // while parent "/x" gives "/x/a".
            pathView.setText(currentFolder.getShowParentPath() + ("/".equals(currentFolder.getShowParentPath()) ? "" : "/") + currentFolder.getName());
        }

        adapter = new HeAlbumListAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            }
        });

        // Loads the first page as soon as the views are wired.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Load-more is switched off while a refresh runs so the two requests do not overlap;
        // showCloudFilePage switches it back on.
        adapter.setEnableLoadMore(false);
        // The presenter reads these as page size then page number, so this asks for page 1 with
        // Const.pageCount rows; "target" and 0 are passed through unchanged.
        mPresenter.fileList(cloudDisk.getCloudTokenId(), currentFolder.getId(),
                currentFolder.getFilePath(), pageCount, 1, "target", 0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled during load-more and re-enabled in showCloudFilePage.
        // pageNum already holds the next page to fetch.
        refreshLayout.setEnabled(false);
        mPresenter.fileList(cloudDisk.getCloudTokenId(), currentFolder.getId(),
                currentFolder.getFilePath(), pageCount, pageNum, "target", 0);
    }

    @Override
    public void showCloudFilePage(CloudFilesPage cloudFilesPage) {
        // Answers to both refresh and load-more arrive here, so both controls are re-enabled
        // before anything else.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        if (cloudFilesPage != null) {

            currentPath = cloudFilesPage.getCurrentPath();
            currentFileId = cloudFilesPage.getId();


            currentPath = cloudFilesPage.getCurrentPath();
            currentFileId = cloudFilesPage.getId();

            // pageNum takes the server's current page and is incremented after the rows are
            // placed, so it then names the next page. For example, page 2 of maxPage 3 sets
            // hasMorePages, and pageNum becomes 3.
            pageNum = cloudFilesPage.getCurrentPage();
            hasMorePages = pageNum < cloudFilesPage.getMaxPage();
            // Page 1 replaces all rows, as after a refresh, and later pages are appended. Each
            // page is sorted on its own, so the order holds only within one page.
            if (cloudFilesPage.getCurrentPage() == 1) {
                adapter.setNewData(sortFiles(cloudFilesPage.getFileList()));
            } else {
                adapter.addData(sortFiles(cloudFilesPage.getFileList()));
            }
            pageNum++;
            if (hasMorePages) {
                adapter.loadMoreComplete();
            } else {
                // On the last page the footer shows its end state, and the empty view appears only
                // if no rows were loaded at all.
                adapter.loadMoreEnd();
                showEmptyView();
            }
        } else {
            // A null page means the request failed. With pages left the footer shows its failure
            // state; otherwise the empty view may appear.
            if (hasMorePages) {
                adapter.loadMoreFail();
            } else {

                showEmptyView();
            }
        }
    }

    // Higher file types (folders) first, then by name.
    private List<CloudFile> sortFiles(List<CloudFile> source) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(source, new Comparator<CloudFile>() {

            public int compare(CloudFile lhs, CloudFile rhs) {

                return compareFiles(lhs, rhs);
            }

            public int compareFiles(CloudFile lhs, CloudFile rhs) {
                // Subtracting lhs from rhs orders by descending type, so type 1 comes before type
                // 0. Within one type, names use case-sensitive String.compareTo and must not be
                // null.
                int value = rhs.getFileType() - lhs.getFileType();
                return value == 0 ? lhs.getName().compareTo(rhs.getName()) : value;
            }
        });
        return source;
    }

    private void showEmptyView() {
        // Does nothing while the adapter holds any rows.
        if (adapter.getData().isEmpty()) {
            if (!showLastLevel) {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText(getString(R.string.no_relevant_data));
                if (isAdded()){
                    emptyImage.setImageResource(R.drawable.no_data);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText("");
                if (isAdded()){
                    emptyImage.setImageResource(R.drawable.nofile);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolsBack) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns the checked file from the adapter, or null when no row is checked.
     */
    public CloudFile getSelect() {
        int pos = adapter.getSelect();
        if (pos > -1) {
            return adapter.getItem(pos);
        }
        return null;
    }

}
