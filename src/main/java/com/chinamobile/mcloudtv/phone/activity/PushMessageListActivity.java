/*
 * Shows the push-message list with an invitation entry on top. It loads messages from a presenter
 * in pages of 50 and re-renders when the presenter calls back through refreshRecyclerView,
 * refreshError or hasInvitation. Reloads from code go through refreshList, which scrolls to the
 * top and puts the list into its refreshing state; the refresh listener then calls refresh(),
 * which resets the page window and also queries invitations. Reaching the end of the list calls
 * loadMore(). pageStart and pageEnd are shared between the request methods and the callbacks:
 * pageStart 0 marks a first-page result, and a failed page moves the window back. A floating
 * notice slides in on each MessageEvent and reloads the list when tapped.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.phone.adapter.PushMessageListAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.PushMessageListContract;
import com.chinamobile.mcloudtv.phone.customview.CustomDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomFloatView;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.PushMessageListPresenter;
import com.chinamobile.mcloudtv.service.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送消息列表
 */
public class PushMessageListActivity extends BasePhoneActivity implements View.OnClickListener, PushMessageListContract.View {

    @BindView(R.id.top_title_bar)
    TopTitleBar mTopTitleBar;
    @BindView(R.id.recyclerview)
    IRecyclerView mMsgRecyclerView;
    private PushMessageListAdapter adapter;

    private PushMessageListPresenter presenter;
    private View noMsgView;

    private RelativeLayout inviteLayout;
    private ImageView redPoint;
    private View invitationHeader;
    private View msgListHeader;
    private UniversalLoadMoreFooterView loadMoreFooter;

    /**
     * Inclusive page window: refresh sets 0..49, and each loadMore shifts it by pageSize, e.g. to
     * 50..99, then 100..149.
     */
    private final int pageSize = 50;
    private int pageStart;
    private int pageEnd;
    /**
     * Checked in onActivityResult whatever the request code; any returning activity that sets this
     * result triggers a new invitation query.
     */
    public static final int RETURN_FROM_INVITATION_RESULT_CODE = 100;

    private CustomFloatView floatView;
    /**
     * Resting translationY captured in initView, used as the reference point when the notice
     * slides in and out.
     */
    private float floatViewY;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_push_msg_list;
    }

    @Override
    public void beforeInitView() {
        presenter = new PushMessageListPresenter(this);
    }

    @Override
    public void initView() {
        // Both headers are inflated once and re-added after each removeAllHeadView call in the
        // callbacks, so their child views and the invite click listener survive reloads.
        invitationHeader = View.inflate(this, R.layout.phone_push_msg_invitation_header, null);
        inviteLayout = (RelativeLayout) invitationHeader.findViewById(R.id.rl_invite_msg);
        redPoint = (ImageView) invitationHeader.findViewById(R.id.iv_red_point);
        noMsgView = findViewById(R.id.view_no_msg);

        msgListHeader = View.inflate(this, R.layout.phone_layout_push_msg_list_header, null);

        adapter = new PushMessageListAdapter(this);
        mMsgRecyclerView.setIAdapter(adapter);
        mMsgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list's load-more footer must be a UniversalLoadMoreFooterView, or this cast throws.
        loadMoreFooter = (UniversalLoadMoreFooterView) mMsgRecyclerView.getLoadMoreFooterView();

        floatView = (CustomFloatView) findViewById(R.id.custom_view);
        floatViewY = floatView.getTranslationY();


        floatView.getTextView().setText(getString(R.string.msg_receive));
        floatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passing true resets read state before the reload; the clear-all path passes
                // false instead.
                refreshList(true);
                floatView.translationYOut(floatView, floatViewY);
            }
        });
    }

    /**
     * 有新的推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(MessageEvent event) {
        // Runs on the main thread per the annotation, so it can animate the view directly; it only
        // slides the notice in and does not reload the list.
        floatView.translationYIn(floatView, floatViewY);
    }

    @Override
    public void afterInitView() {
        refreshList(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshList(true);
    }

    @Override
    public void bindListener() {

        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialog dialog = new CustomDialog(PushMessageListActivity.this, R.style.CustomDialog);
                dialog.setTitle(getResources().getString(R.string.msg_clear_tips));
                dialog.setButtonMsg(getResources().getString(R.string.ok), getResources().getString(R.string.cancel));
                dialog.setButtonColor(getResources().getColor(R.color.dialog_true), getResources().getColor(R.color.dialog_cancle));
                dialog.setMsg(getResources().getString(R.string.msg_clear_tips_content));
                dialog.setOnNegateListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After the delete, the floating notice is hidden and the list reloads
                        // without resetting read state.
                        presenter.deleteAllMsgList();
                        if (floatView!=null && floatView.getVisibility() == View.VISIBLE){
                            floatView.setVisibility(View.GONE);
                        }
                        refreshList(false);
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        inviteLayout.setOnClickListener(this);

        mMsgRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the footer so a stale loading or error state does not show while page one
                // reloads.
                loadMoreFooter.setVisibility(View.GONE);
                refresh();
            }
        });

        mMsgRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                loadMore();
            }
        });
    }

    /**
     * Posting runs the scroll and refresh calls after work already queued on the view; the data
     * request itself comes from refresh(), reached through the refresh listener set in
     * bindListener.
     */
    private void refreshList(boolean allRead) {
        if (allRead){
            presenter.resetReadState();
        }
        mMsgRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mMsgRecyclerView.scrollToPosition(0);//  目的自动拉取数据
                mMsgRecyclerView.setStatus(0);
                mMsgRecyclerView.setRefreshing(true);
            }
        });
    }

    private void refresh() {
        queryInvitations();
        pageStart = 0;
        // Example: pageStart 0 gives pageEnd 0 + 50 - 1 = 49, a 50-item inclusive range.
        pageEnd = pageStart + pageSize - 1;
        presenter.queryPushMsgList(pageStart, pageEnd);
    }

    private void loadMore() {
        // Both bounds come from the previous pageEnd, so after 0..49 this requests 50..99.
        pageStart = pageEnd + 1;
        pageEnd = pageEnd + pageSize;
        presenter.queryPushMsgList(pageStart, pageEnd);
    }

    /**
     * The answer arrives in hasInvitation, which shows or hides the red dot on the invitation
     * header.
     */
    private void queryInvitations() {
        presenter.queryInvitationList(1);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_invite_msg:
                //邀请消息
                Intent intent = new Intent(PushMessageListActivity.this, InvitationMessageListActivity.class);
                // Request code 0 is not checked on return; onActivityResult reacts only to the
                // result code.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void hasInvitation(boolean hasInvitation) {
        if (hasInvitation) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshRecyclerView(final List<Msg> msgList) {
        // Wrapped in runOnUiThread so the presenter can deliver results from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pageStart 0 means the result belongs to refresh(); any other value means it is a
                // page to append.
                if (pageStart == 0) {
                    if (mMsgRecyclerView != null) {
                        mMsgRecyclerView.setRefreshing(false);
                        if (msgList.size() == 0) {
                            // Headers are rebuilt on each first-page result: the invitation header
                            // always, and the list header only when there are messages.
                            mMsgRecyclerView.removeAllHeadView();
                            mMsgRecyclerView.addHeaderView(invitationHeader);
                            adapter.setCollection(msgList);
                            noMsgView.setVisibility(View.VISIBLE);
                            loadMoreFooter.setVisibility(View.GONE);
                            //禁用掉删除全部消息功能
                            TextView delete_tv = (TextView)mTopTitleBar.findViewById(R.id.right_title_tv);
                            // With no messages, the clear-all action is greyed out and disabled;
                            // the branch below restores its dark colour and enables it.
                            delete_tv.setTextColor(Color.parseColor("#939396"));
                            delete_tv.setEnabled(false);
                        } else {
                            mMsgRecyclerView.removeAllHeadView();
                            mMsgRecyclerView.addHeaderView(invitationHeader);
                            mMsgRecyclerView.addHeaderView(msgListHeader);
                            adapter.setCollection(msgList);
                            noMsgView.setVisibility(View.GONE);
                            //启用删除全部消息功能
                            TextView delete_tv = (TextView)mTopTitleBar.findViewById(R.id.right_title_tv);
                            delete_tv.setTextColor(Color.parseColor("#1f1f1f"));
                            delete_tv.setEnabled(true);
                        }
                    }
                } else {//pageStart != 0 分页加载的情况
                    // An empty later page is treated as the end of the list: the footer is hidden
                    // and the window stays advanced, so another loadMore would request the
                    // following range.
                    if (msgList.size() == 0) {
                        loadMoreFooter.setVisibility(View.GONE);
                    } else {
                        adapter.appendCollection(msgList);
                    }
                }
            }
        });
    }

    @Override
    public void refreshError(String errorInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On both first-page and later-page errors, the headers are reset to the
                // invitation header alone.
                mMsgRecyclerView.removeAllHeadView();
                mMsgRecyclerView.addHeaderView(invitationHeader);
                if (pageStart == 0) {
                    mMsgRecyclerView.setRefreshing(false);
                    noMsgView.setVisibility(View.VISIBLE);
                    loadMoreFooter.setVisibility(View.GONE);
                } else {//分页加载发生错误
                    // Moves the window back one page so the next loadMore retries the same range:
                    // if 50..99 fails, pageEnd becomes 49 and pageStart 0, and loadMore then asks
                    // for 50..99 again.
                    pageEnd = pageStart - 1;
                    pageStart = pageStart - pageSize;
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Presenter subscriptions are released before the activity is torn down.
        presenter.unSubscribe();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RETURN_FROM_INVITATION_RESULT_CODE) {
            queryInvitations();
        }
    }
}
