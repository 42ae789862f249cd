/*
 * Shows a photo's comment list in a bottom popup with paged loading and per-comment deletion, and
 * acts as the view for two presenters. The presenter reports results back through the view
 * callbacks. Query results go through initComment, which fills the shared commentList, switches
 * between the list and the empty view, and requests the total count. Deletion is a two-step
 * exchange: onDeleteClick stores the row index and sends the request, and deleteCommentSuccess
 * later removes that same index. The hosting context must be CheckPictureActivity or
 * CheckPictureNoCommentActivity, because the content ID is read from one of them.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.common.CommentSummary;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureNoCommentActivity;
import com.chinamobile.mcloudtv.phone.adapter.CommentsAdapter;
import com.chinamobile.mcloudtv.phone.presenter.CheckPicturePresenter;
import com.chinamobile.mcloudtv.phone.presenter.MemberManagerPresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.CheckPictureView;
import com.chinamobile.mcloudtv.phone.view.MemberManagerView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class CommentsPictureWindow extends PopupWindow implements
        OnLoadMoreListener, CommentsAdapter.OnDeleteCommentClickLisetner,
        CheckPictureView, MemberManagerView {
    private Context context;
    private View contentView;
    private View.OnClickListener clickListener;
    private IRecyclerView mIRecyclerView;
    /**
     * Every comment loaded so far, in arrival order; initComment appends to it and clears it only
     * on refresh.
     */
    private ArrayList<CommentDetail> commentList = new ArrayList<CommentDetail>();
    /**
     * IDs kept in step with commentList, added and cleared at the same points.
     */
    private ArrayList<String> commentIdList = new ArrayList<String>();
    private CommentsAdapter commentsAdapter;
    /**
     * 评论间的分割线
     **/
    private View lineView;
    private View emptyView;
    // 评论显示图片
    private ImageView emptyImage;
    // 评论总个数
    private int mCommentCount;
    // IRecycleView 加在更多控件
    private UniversalLoadMoreFooterView loadMoreFooter;
    private RelativeLayout starLayout;
    private TextView commentCountText;
    private TextView emptyText;
    private CheckPicturePresenter checkPicturePresenter;
    /**
     * Set by initComment from the size of the last page; onLoadMore does nothing while it is
     * false.
     */
    private boolean hasMore;
    private AlbumInfo albumInfo;
    final private MemberManagerPresenter memberManagerPresenter;
    /**
     * Kept from the last initComment call; getCommentDetailSuccess passes it back unchanged when
     * it appends a page.
     */
    private int pageIndex;
    private QueryCommentDetailRsp commentDetailRsp;
    /**
     * Row index saved by onDeleteClick so deleteCommentSuccess can remove the same row once the
     * server confirms.
     */
    private int deletePosition;
    private KeyboardChangeListener keyboardListener;

    /**
     * The Activity is kept as a Context, and later cast back for window dimming and to read the
     * ContentInfo. Both presenters receive this window as their view. Init must run last because
     * it needs the presenters and albumInfo in place.
     */
    public CommentsPictureWindow(Activity context, View.OnClickListener listener,
            AlbumInfo albumInfo) {
        super(context);
        this.context = context;
        clickListener = listener;
        checkPicturePresenter = new CheckPicturePresenter(this, context);
        memberManagerPresenter = new MemberManagerPresenter(this, context);
        this.albumInfo = albumInfo;
        Init();
    }

    /**
     * initView inflates the layout first, so every findViewById below runs against contentView.
     * The adapter created here replaces the one from initView, and only this one has the delete
     * listener attached.
     */
    private void Init() {
        // 初始化view
        initView();
        // 设置加载监听
        bindLoadMoreListener();
        mIRecyclerView = (IRecyclerView) contentView
                .findViewById(R.id.act_preview_recycle);
        lineView = contentView.findViewById(R.id.line);
        emptyView = contentView.findViewById(R.id.act_check_comment_empty);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        mIRecyclerView.setLayoutManager(manager);

        commentsAdapter = new CommentsAdapter(context,
                new ArrayList<CommentDetail>());
        commentsAdapter.setOnDeleteClickListener(this);
        mIRecyclerView.setIAdapter(commentsAdapter);
        // empty
        emptyText = (TextView) contentView
                .findViewById(R.id.act_check_comment_empty_tv);
        emptyImage = (ImageView) contentView
                .findViewById(R.id.act_check_comment_empty_iv);
        // Attaches the inflated layout to the popup. The width fills the screen and the height
        // wraps the content, so the window sits as a panel.
        this.setContentView(contentView);
        // 设置动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        this.setFocusable(true);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent background lets the area outside pop_layout show through. The touch
        // listener below relies on that area to dismiss the window.
        this.setBackgroundDrawable(dw);
        contentView.findViewById(R.id.act_preveiew_star_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentsPictureWindow.this.dismiss();
                    }
                });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 在弹窗内容上方抬起时关闭
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                // The touch y is measured in contentView coordinates, the same space as
                // pop_layout's top. A release with y < top, for example y=120 against top=300, is
                // above the panel and dismisses the window.
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        CommentsPictureWindow.this.dismiss();
                    }
                }
                // Returning true consumes every touch on contentView, including touches that do
                // not dismiss the window.
                return true;
            }
        });
    }

    /**
     * 设置加在监听
     */
    private void bindLoadMoreListener() {
        mIRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * 初始化评论页面view
     */
    private void initView() {
        // Inflated with a null parent, so the layout params come from setWidth and setHeight in
        // Init rather than from a container.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.phone_comments_window, null);
        mIRecyclerView = (IRecyclerView) contentView
                .findViewById(R.id.act_preview_recycle);
        emptyView = contentView.findViewById(R.id.act_check_comment_empty);
        mIRecyclerView = (IRecyclerView) contentView
                .findViewById(R.id.act_preview_recycle);
        starLayout = (RelativeLayout) contentView
                .findViewById(R.id.act_preveiew_star_rl);
        commentCountText = (TextView) contentView
                .findViewById(R.id.act_preveiew_star_tv);
        // The footer starts hidden. initComment and onLoadMore show it only when another page may
        // exist.
        loadMoreFooter = (UniversalLoadMoreFooterView) mIRecyclerView
                .getLoadMoreFooterView();
        loadMoreFooter
                .setStatus(UniversalLoadMoreFooterView.Status.GONE);
        loadMoreFooter.setVisibility(View.GONE);
        final LinearLayoutManager manager = new LinearLayoutManager(
                context);
        mIRecyclerView.setLayoutManager(manager);

        commentsAdapter = new CommentsAdapter(context,
                new ArrayList<CommentDetail>());
        mIRecyclerView.setIAdapter(commentsAdapter);

    }

    /**
     * When isRefresh is true, both lists are cleared before the page is appended, so the list is
     * rebuilt. When it is false, the page is added after the existing rows. The empty view shows
     * whenever the combined list is empty, not only when this page is.
     */
    public void initComment(int pageIndex,
            List<CommentDetail> commentDetails, boolean isRefresh) {
        if (isRefresh && commentList != null) {
            commentList.clear();
            commentIdList.clear();
        }
        if (commentDetails != null) {
            for (CommentDetail commentDetail : commentDetails) {
                commentIdList.add(commentDetail.getCommentID());
                commentList.add(commentDetail);
            }
        }
        this.pageIndex = pageIndex;
        // The else branch hands commentList to the adapter. onDeleteClick, deleteCommentSuccess
        // and onLoadMore then read rows back through getCollection.
        if (commentList == null || commentList.size() == 0) {
            // 显示空布局
            emptyView.setVisibility(View.VISIBLE);
            // 隐藏列表
            mIRecyclerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            // 隐藏空布局
            commentsAdapter.setCollection(commentList);
            mIRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
        }
        // 获取总评论数量
        fetchCommentsCount();
        // Pages are requested 20 at a time, so a shorter page is taken as the last one. For
        // example, 13 rows set hasMore to false and hide the footer, while exactly 20 rows leave
        // the footer loading and allow another request.
        if (commentDetails != null && commentDetails.size() < 20) {
            loadMoreFooter
                    .setStatus(UniversalLoadMoreFooterView.Status.GONE);
            loadMoreFooter.setVisibility(View.GONE);
            hasMore = false;
        } else {
            loadMoreFooter
                    .setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            loadMoreFooter.setVisibility(View.VISIBLE);
            hasMore = true;
        }

        // A null page comes from a failed query. The empty view then shows the upload-error image
        // and the network message in place of the empty-list text.
        if (commentDetails == null) {
            commentCountText.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.default_page_upload_err);
            emptyText.setText(R.string.networl_error_miss);
        }
    }

    /**
     * Sends the count request for the current content; getCommentsCountSuccess later receives the
     * answer. Any context that is not CheckPictureActivity is cast to
     * CheckPictureNoCommentActivity, so a third activity type fails here with a
     * ClassCastException.
     */
    private void fetchCommentsCount() {
        if (context instanceof CheckPictureActivity) {
            CheckPictureActivity activity = (CheckPictureActivity) context;
            ContentInfo contentInfo = activity.getContentInfo();
            checkPicturePresenter.getCommentsCount(contentInfo
                    .getContentID());
        } else {
            CheckPictureNoCommentActivity activity = (CheckPictureNoCommentActivity) context;
            ContentInfo contentInfo = activity.getContentInfo();
            checkPicturePresenter.getCommentsCount(contentInfo
                    .getContentID());
        }

    }
    /**
     * @description: 删除评论回调
     **/
    @Override
    public void onDeleteClick(int deletePosition) {
        // With an empty collection nothing is sent. Otherwise the comment at deletePosition is
        // looked up in the adapter's collection, and its ID is sent with the content ID and the
        // album's photo ID.
        TvLogger.d(deletePosition + "");
        this.deletePosition = deletePosition;
        if (commentsAdapter.getCollection() == null
                || commentsAdapter.getCollection().size() == 0) {
            // null 操作

        } else {
            // Both branches send the same request and differ only in the activity type used to
            // read the ContentInfo.
            if (context instanceof CheckPictureActivity) {
                CheckPictureActivity activity = (CheckPictureActivity) context;
                ContentInfo contentInfo = activity.getContentInfo();
                CommentDetail commentDetail = commentsAdapter.getCollection().get(
                        deletePosition);
                // 删除评论
                checkPicturePresenter.deleteComment(contentInfo
                        .getContentID(), albumInfo.getPhotoID(), "2", null,
                        commentDetail.getCommentID());
            } else {
                CheckPictureNoCommentActivity activity = (CheckPictureNoCommentActivity) context;
                ContentInfo contentInfo = activity.getContentInfo();
                CommentDetail commentDetail = commentsAdapter.getCollection().get(
                        deletePosition);
                // 删除评论
                checkPicturePresenter.deleteComment(contentInfo
                        .getContentID(), albumInfo.getPhotoID(), "2", null,
                        commentDetail.getCommentID());
            }

        }
    }

    /**
     * Most callbacks below are required by CheckPictureView or MemberManagerView and do nothing in
     * this window.
     */
    @Override
    public void showLoadView(String msg) {

    }

    @Override
    public void hideLoadingView() {

    }

    /**
     * Shows a long toast when the presenter reports that there is no network.
     */
    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(context,
                R.string.create_photo_album_network_please_check_setting,
                Toast.LENGTH_LONG);
    }

    @Override
    public void getDonwLoadFileUrlSuccess(GetDownloadFileURLRsp rsp) {

    }

    @Override
    public void shareSuccess() {

    }

    @Override
    public void setCoverSuccess(ModifyCloudPhotoRsp ret) {

    }

    @Override
    public void deletePictureSuccess(DeleteContentInfoRsp rsp) {

    }

    @Override
    public void deletePictureFailed() {

    }

    @Override
    public void StarSuccess(VotePhotoRsp votePhotoRsp) {

    }

    @Override
    public void Starfailed() {

    }

    @Override
    public void getStarCountSuccess(QueryVoteSummaryRsp queryVoteSummaryRsp) {

    }

    @Override
    public void getStarDetailSuccess(QueryVoteDetailRsp queryVoteDetailRsp) {

    }

    @Override
    public void commentSuccess(CommentPhotoRsp rsp) {

    }

    @Override
    public void getCommentsCountSuccess(
            QueryCommentSummaryRsp querySummaryRsp) {
        // Only result code "0" reads the summaries, and only the first summary's count is shown. A
        // count of 0, an empty summary list or any other code hides the count label.
        String resultCode = querySummaryRsp.getResult().getResultCode();
        if ("0".equals(resultCode)) {
            List<CommentSummary> commentSummaries = querySummaryRsp
                    .getCommentSummaries();
            if (commentSummaries.size() > 0) {
                mCommentCount = commentSummaries.get(0).getCommentCount();
                if (mCommentCount == 0) {
                    commentCountText.setVisibility(View.GONE);
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    // Builds the label text by placing mCommentCount between two fixed strings.
                    commentCountText.setText("\u5171" + mCommentCount
                            + "\u6761\u8bc4\u8bba");
                }
            } else {
                commentCountText.setVisibility(View.GONE);
            }
            Log.e("tester1", "getCommentsCountSuccess000000000000000000");
        } else if ("4006".equals(resultCode)) {
            // Code "4006" logs the event and opens the login dialog for a token failure, and the
            // count label is hidden.
            LogUtilsFile.d("showLoginDialogFormTokenFailure",
                    "CheckPictureActivity--getCommentsCountSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(context);
            commentCountText.setVisibility(View.GONE);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCommentDetailSuccess(
            QueryCommentDetailRsp commentDetailRsp2) {
        // The response is stored in a field before it is checked. A null response, or any code
        // other than "0" and "4006", leaves the list as it is.
        this.commentDetailRsp = commentDetailRsp2;
        if (this.commentDetailRsp != null) {
            String resultCode = this.commentDetailRsp.getResult()
                    .getResultCode();
            if ("0".equals(resultCode)) {
                List<CommentDetail> commentDetails = this.commentDetailRsp
                        .getCommentDetails();
                // Passes false so the new page is appended to the loaded rows. A null list of
                // details here would switch the window to the error layout.
                initComment(pageIndex, commentDetails, false);
            } else if ("4006".equals(resultCode)) {
                LogUtilsFile.d("showLoginDialogFormTokenFailure",
                        "CommentsPictureWindow--getCommentDetailSuccess");
                CommonUtil.showLoginDialogFormTokenFailure(context);
            }
        }
    }

    @Override
    public void queryMembersSuccess(ArrayList<PhotoMember> memberlist) {

    }

    @Override
    public void queryMembersFail(String resultCode) {

    }

    @Override
    public void queryCloudMember(QueryCloudMemberRsp memberRsp) {

    }

    /**
     * Runs only after the presenter confirms the delete. It removes the row at the index stored by
     * onDeleteClick, so a second delete started before this callback would overwrite that index.
     */
    @Override
    public void deleteCommentSuccess(CommentPhotoRsp deleteCommentFrom) {
        commentsAdapter.getCollection().remove(deletePosition);
        commentsAdapter.notifyDataSetChanged();
        // If the last row was removed, the list and count label are hidden. Otherwise the count is
        // fetched again so the label matches the server.
        if (commentsAdapter.getCollection() == null
                || commentsAdapter.getCollection().size() == 0) {
            // null 操作
            emptyView.setVisibility(View.VISIBLE);
            mIRecyclerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            commentCountText.setVisibility(View.GONE);
        } else {
            // 隐藏空布局
            emptyView.setVisibility(View.GONE);
            mIRecyclerView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            fetchCommentsCount();
        }
        // 通知 PictureActivity 更新 评论数量
        if (context instanceof CheckPictureActivity) {
            // Tells the hosting activity to refresh its own count. Unlike fetchCommentsCount, an
            // unknown context type is simply skipped here.
            CheckPictureActivity activity = (CheckPictureActivity) context;
            activity.setCommentCount();
        } else if (context instanceof CheckPictureNoCommentActivity) {
            CheckPictureNoCommentActivity activity = (CheckPictureNoCommentActivity) context;
            activity.setCommentCount();
        }
    }

    @Override
    public void loadMoreError() {
        // Marks the footer as an error; hasMore is left as it was.
        loadMoreFooter
                .setStatus(UniversalLoadMoreFooterView.Status.ERROR);
    }

    @Override
    public void getCommentDetailFail() {

    }

    @Override
    public void exitAlbum() {

    }

    @Override
    public void modifyDescSuc(ModifyContentInfoRsp rsp) {

    }

    @Override
    public void modifyDescFail(String message) {

    }

    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp getFileWatchURLRsp, String url) {

    }

    @Override
    public void getFileWatchUrlFail() {

    }

    @Override
    public void viewOriginalPhotoByUrl(GetDownloadFileURLRsp getDownloadFileURLRsp) {

    }

    @Override
    public void viewOriginalPhotoFail() {

    }

    @Override
    public void onLoadMore() {
        // Runs only while the last page was full, and shows the loading footer before the request
        // is sent.
        if (hasMore) {
            loadMoreFooter.setVisibility(View.VISIBLE);
            loadMoreFooter
                    .setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            // Stays null for any other context type, and then no request is made.
            ContentInfo contentInfo = null;
            if (context instanceof CheckPictureActivity) {
                CheckPictureActivity activity = (CheckPictureActivity) context;
                contentInfo = activity.getContentInfo();
            } else if (context instanceof CheckPictureNoCommentActivity) {
                CheckPictureNoCommentActivity activity = (CheckPictureNoCommentActivity) context;
                contentInfo = activity.getContentInfo();
            }
            if (contentInfo != null) {
                // 以已加载评论中最小的评论ID为起点继续查询
                List<CommentDetail> commentDetailList = commentsAdapter
                        .getCollection();
                // Finds the smallest numeric comment ID among the loaded rows as the next cursor.
                // For IDs "105", "98" and "120" the cursor is 98. An empty collection leaves it at
                // 0, and an ID that is not numeric throws from parseLong.
                long minimumId = 0;
                for (int i = 0; i < commentDetailList.size(); i++) {
                    if (i == 0) {
                        minimumId = Long.parseLong(commentDetailList.get(i)
                                .getCommentID());
                    } else {
                        long commentId = Long.parseLong(commentDetailList.get(
                                i).getCommentID());
                        // A positive difference means the current ID is smaller, so it becomes the
                        // new minimum.
                        if ((minimumId - commentId) > 0) {
                            minimumId = commentId;
                        }
                    }
                }
                // Asks for up to 20 comments from that cursor. The reply comes back through
                // getCommentDetailSuccess, which appends it.
                checkPicturePresenter
                        .getCommentDetail(contentInfo.getContentID(),
                                null, minimumId, 20, "1");
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0.0 to 1.0, which dims or restores the
        // screen behind the popup. The context must be an Activity, which the constructor ensures.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Restores the activity window to full opacity after the popup closes, whether it was
        // closed by the close button, a touch above the panel, or any other caller.
        super.dismiss();
        setBackgroundAlpha(1f);
    }
}
