/*
 * Shows the members of one family cloud in a five-column grid with paging, and lets a manager
 * invite people, bulk-delete members or remove a single member. The cloud, its ID and the manager
 * flag come from the starting intent in beforeInitView. FamilyMembersPresenter runs the queries
 * and deletions and reports back through the FamilyMembersView methods. Pages of 100 members are
 * collected in cloudMembers, which is handed to the adapter; pull-to-refresh restarts at page 1
 * and load-more asks for the next page. Item taps are routed by view type to the invite-limit
 * check, the bulk-delete screen or a member dialog.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.adapter.CreatePhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.adapter.ModifyPhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.component.SpaceItemDecoration;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.presenter.FamilyMembersPresenter;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;
import com.chinamobile.mcloudtv.phone.view.FamilyMembersView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class FamilyMembersActivity extends BasePhoneActivity implements DialogInterface.OnDismissListener,
        CreatePhotoAlbumAdapter.OnItemClickListener, FamilyMembersView {

    /**
     * Request code for DeleteCloudMemberActivity; its result arrives in onActivityResult.
     */
    private static final int DELETE_MEMBER_REQUEST = 204;

    @Override
    public int getContentLayout() {
        return R.layout.activity_family_members;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        // The intent must carry a "familycloud" extra, because the next line dereferences it and
        // would throw NullPointerException without it.
        familyCloud = (FamilyCloud) intent.getSerializableExtra("familycloud");
        cloudId = familyCloud.getCloudID();
        isManager = intent.getBooleanExtra("isManager", false);
        presenter = new FamilyMembersPresenter(this, this);
        memberList = new ArrayList<>();
        pageInfo = new PageInfo();
        // The page size of 100 is also the threshold queryCloudMemberSuc uses to decide whether
        // load-more stays enabled.
        pageInfo.setPageSize(100);
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        noNetLayout = (LinearLayout) findViewById(R.id.layout_no_net);
        titleBar = (TopTitleBar) findViewById(R.id.members_top_bar);
        recyclerView = (IRecyclerView) findViewById(R.id.members_recycler_view);
    }

    @Override
    public void afterInitView() {
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        // 6dp of spacing is converted to pixels for the current display density; at density 2.0
        // that is 12px.
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp2px(6)));
        recyclerView.setLayoutManager(manager);
        memberAdapter = new ModifyPhotoAlbumAdapter(memberList, this, isManager);
        memberAdapter.setOnItemClickLisener(this);
        recyclerView.setIAdapter(memberAdapter);
        // Paging starts at page 1. No query is sent here directly; member requests go through the
        // refresh and load-more listeners bound in bindListener.
        pageInfo.setPageNum(1);
        recyclerView.setRefreshing(true);
    }

    @Override
    public void bindListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setStatus(1);
                // Resetting to page 1 makes queryCloudMemberSuc replace the collected members
                // instead of appending to them.
                pageInfo.setPageNum(1);
                presenter.queryCloudMember(cloudId, 0, pageInfo);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.getLoadMoreFooterView().setVisibility(View.VISIBLE);
                setLoadMoreStatus(UniversalLoadMoreFooterView.Status.LOADING);
                // Load-more is switched off while the request runs, so scrolling cannot ask for
                // the next page twice. queryCloudMemberSuc switches it back on only when the list
                // reaches the page size.
                recyclerView.setLoadMoreEnabled(false);
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                presenter.queryCloudMember(cloudId, 0, pageInfo);
            }
        });

        titleBar.setLeftClickEvent(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void setLoadMoreStatus(UniversalLoadMoreFooterView.Status status) {
        ((UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView()).setStatus(status);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DELETE_MEMBER_REQUEST:
                // Only result code 101 carries a "delete_member" list; any other result leaves the
                // members untouched.
                if (resultCode == 101) {
                    ArrayList<CommonAccountInfo> members = (ArrayList<CommonAccountInfo>) data.getSerializableExtra("delete_member");
                    deleteMembers(members);
                }
                break;
            default:
                break;
        }
    }
	
	private void deleteMembers(ArrayList<CommonAccountInfo> list){
		// A null list means nothing was chosen, so no delete request is sent.
		if(list !=null){
			presenter.deleteCloudMember(list ,familyCloud.getCloudID());
		}
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

    @Override
    public void showLoadingView(String tip) {
        if (loadingView != null) {
            loadingView.showLoading(tip);
        }
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    private AlbumLoadingView loadingView;

    @Override
    public void queryCloudMemberSuc(QueryCloudMemberRsp rsp) {
        resetRefreshState();
        ArrayList<CloudMember> members = rsp.getCloudMemberList();
        // A null member list leaves both the shown members and the load-more state as they were.
        if (members != null) {
            // Page 1 replaces the collected members and later pages append to them. Either way the
            // adapter is handed cloudMembers.
            if (pageInfo.getPageNum() == 1) {
                cloudMembers.clear();
                cloudMembers.addAll(members);
                memberAdapter.setAlbumMembers(cloudMembers);
            } else {
                cloudMembers.addAll(members);
                memberAdapter.setAlbumMembers(cloudMembers);
            }
            // Compares the total shown against the page size of 100. With 40 members load-more
            // turns off, while exactly 100 leaves it on for another page.
            if (memberAdapter.getAlbumMembers().size() < pageInfo.getPageSize()) {
                setLoadMoreStatus(UniversalLoadMoreFooterView.Status.GONE);
                recyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
                recyclerView.setLoadMoreEnabled(false);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void queryCloudMemberFail() {
        resetRefreshState();
    }

    @Override
    public void queryPhotoMemberCntLimit(int cnt) {
        // Opens the limit dialog when the adapter has no list or already holds cnt or more
        // members, such as 20 members against a limit of 20. Otherwise it goes on to the invite
        // screen.
        if (memberAdapter.getAlbumMembers() == null || memberAdapter.getAlbumMembers().size() >= cnt) {
            Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getString(R.string.authority_tips_text6));
            intent.putExtra("content1", getString(R.string.authority_tips_text5));
            startActivity(intent);
        } else {
            openInviteFamily();
        }
    }

    @Override
    public void deletePhotoMember(ArrayList<CommonAccountInfo> accountList) {
        // Removes from the adapter's list each member whose account string equals an account in
        // accountList, then empties accountList and redraws the grid.
        if (accountList != null) {
            ListIterator<CloudMember> iterator = memberAdapter.getAlbumMembers().listIterator();
            while (iterator.hasNext()) {
                CloudMember member = iterator.next();
                for (CommonAccountInfo account : accountList) {
                    if (account.account.equals(member.getCommonAccountInfo().account)) {
                        iterator.remove();
                    }
                }
            }
            accountList.clear();
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void openInviteFamily() {
        // A null cloud or an empty ID stops the invite with an error message instead of starting
        // the invite screen.
        String cloudID = familyCloud != null ? familyCloud.getCloudID() : "";
        if (StringUtil.isEmpty(cloudID)) {
            MessageHelper.showInfo(this, R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
        } else {
            List<CloudMember> members = memberAdapter.getAlbumMembers();
            Intent intent = new Intent(this, InviteFamilyActivity.class);
            // The invite screen receives the current member list along with the cloud.
            intent.putExtra("album_photo_member", (Serializable) members);
            intent.putExtra("cloud_info", familyCloud);
            startActivity(intent);
        }
    }

    /**
     * Called after every member query, success or failure, to stop the refresh indicator and hide
     * the load-more footer status.
     */
    private void resetRefreshState() {
        recyclerView.setStatus(3);
        recyclerView.setRefreshing(false);
        setLoadMoreStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    public static final String TAG = "FamilyMembersActivity";
    private TopTitleBar titleBar;
    private IRecyclerView recyclerView;
    private ModifyPhotoAlbumAdapter memberAdapter;
    private FamilyMembersPresenter presenter;
    private ArrayList<CloudMember> memberList;
    private String cloudId;
    private FamilyCloud familyCloud;
    private LinearLayout noNetLayout;

    private PageInfo pageInfo;

    /**
     * Set from the "isManager" extra; it decides whether tapping a member other than the owner
     * offers removal.
     */
    private boolean isManager = false;

    /**
     * Collects members across pages and is what the adapter is given; memberList only seeds the
     * adapter's constructor.
     */
    private ArrayList<CloudMember> cloudMembers = new ArrayList<>();

    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(View view) {
        // 减去列表头部占用的两个位置
        int position = recyclerView.getChildPosition(view) - 2;
        // Type 1 leads to the invite flow and type 2 to bulk delete. Any other type is a member
        // cell whose position indexes the member list.
        int type = memberAdapter.getItemViewType(position);
        if (type == 1) {
            // The answer to this request comes back through queryPhotoMemberCntLimit, which then
            // chooses between the limit dialog and the invite screen.
            presenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            loadingView.showLoading(getResources().getString(R.string.net_loading));
        } else if (type == 2) {//点击删除按钮
            // Bulk delete opens only when there is more than one member.
            if (memberAdapter.getAlbumMembers().size() > 1) {
                Intent intent = new Intent(this, DeleteCloudMemberActivity.class);
                intent.putExtra("cloud_member", (Serializable) memberAdapter.getAlbumMembers());
                intent.putExtra("from", "FamilyMembersActivity");
                startActivityForResult(intent, DELETE_MEMBER_REQUEST);
            }
        } else {
            String avatar = memberAdapter.getAlbumMembers().get(position).getUserImageURL();
            String nickName = memberAdapter.getAlbumMembers().get(position).getCloudNickName();
            String phoneNumber = memberAdapter.getAlbumMembers().get(position).getCommonAccountInfo().getAccount();
            // Saved because the remove dialog's callback runs later, and removeSelectedMember
            // reads the member at this position.
            clickedPosition = position;
            if (isManager) {
                //这个是管理员 可以delete
                if (!memberAdapter.getAlbumMembers().get(position).getCommonAccountInfo().account.equals(familyCloud.getCommonAccountInfo().account))
                    new ModifyPhotosDialogUtil().getRemoveFriendDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeSelectedMember();
                        }
                    }, this, nickName, phoneNumber, avatar).show();
                else {
                    //这个是创建者 列出所有信息即可 不能删除不能点击
                    new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this, this, nickName, phoneNumber, avatar);
                }
            } else {
                //这个是普通家庭成员 列出所有信息即可
                new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this, this, nickName, phoneNumber, avatar);
            }

        }
    }

    /**
     * Sends a delete request for the single member at clickedPosition. The grid itself changes
     * only in deletePhotoMember.
     */
    private void removeSelectedMember() {
        ArrayList<CommonAccountInfo> list = new ArrayList<>();
        CommonAccountInfo info = memberAdapter.getAlbumMembers().get(clickedPosition).getCommonAccountInfo();
        list.add(info);
        presenter.deleteCloudMember(list, familyCloud.getCloudID());

    }

    @Override
    public void onItemLongClick(View view) {

    }

    /**
     * Index into the adapter's member list, set by onItemClick before the remove dialog opens.
     */
    private int clickedPosition;
}
