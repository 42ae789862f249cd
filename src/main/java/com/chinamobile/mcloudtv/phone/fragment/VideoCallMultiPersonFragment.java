/*
 * Shows the family cloud's members under a title header so that several can be ticked for a
 * multi-person call. The presenter's member query starts from afterInitView and again on
 * pull-to-refresh, and its result replaces the adapter's data. Ticking a checkbox passes the
 * member's account to the adapter, which keeps the selection. Of the view callbacks, only the
 * member-query and loading ones act; the rest are empty.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.VideoContacts;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.adapter.VideoCallMultiPersonAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.VideoCallAddressContract;
import com.chinamobile.mcloudtv.phone.presenter.VideoCallMultiPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCallMultiPersonFragment extends BasePhoneFragemnt implements
        VideoCallAddressContract.view {

    private VideoCallMultiPresenter presenter;

    private AlbumLoadingView loadingView;
    private IRecyclerView recyclerView;
    private VideoCallMultiPersonAdapter adapter;
    private FamilyCloud familyCloud;
    private TextView mTitleTv;//列表标题文字

    @Override
    public int getContentLayout() {
        return R.layout.fragment_video_call_multi;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // Keeps the list view and layout manager found on an earlier initView run.
        if (recyclerView == null) {
            recyclerView = (IRecyclerView) mRootView.findViewById(R.id.multi_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        }

        loadingView = new AlbumLoadingView(getActivity());

        //添加title
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_calllist_title,null);
        mTitleTv = (TextView) headerView.findViewById(R.id.multi_tv);
        // The header sits above the member rows; its title text is set later, in afterInitView.
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void afterInitView() {
        if (mTitleTv != null){
            mTitleTv.setText(getResources().getString(R.string.video_call_multi_title));
        }

        familyCloud = CommonUtil.getFamilyCloud();
        presenter = new VideoCallMultiPresenter(getActivity(), this);

        // The spinner is shown only while a query is pending; with no family cloud nothing is
        // requested and the spinner is switched off.
        if (familyCloud != null) {
            recyclerView.setRefreshing(true);
            loadCloudMembers();
        }else {
            recyclerView.setRefreshing(false);
        }
        // The adapter is attached after the query is started, and bindListener registers on it, so
        // bindListener must run after this method.
        adapter = new VideoCallMultiPersonAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindListener() {
        adapter.setItemOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The family cloud is checked here because loadCloudMembers dereferences it.
                if (familyCloud != null) {
                    loadCloudMembers();
                } else {
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The checkbox's tag holds its CloudMember; all other ids are ignored.
            case R.id.multi_checkbox:
                CloudMember member = (CloudMember) v.getTag();
                toggleMemberSelection(member);
                break;
            default:
                break;
        }
    }

    private void loadCloudMembers() {
        // Assumes familyCloud is non-null; callers check it before calling.
        presenter.queryCloudMember(familyCloud.getCloudID(), 1, new PageInfo());
    }

    private void toggleMemberSelection(CloudMember member) {
        if (member != null) {
            // The selection is keyed by the account string, not by the member object.
            adapter.setSelectCloudMember(member.getCommonAccountInfo().getAccount());
        }
    }

    @Override
    public void showNotNetView() {

    }

    @Override
    public void queryCloudMemberFail(String msg) {
        // On failure the refresh indicator is stopped.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp) {
        ArrayList<CloudMember> cloudMemberList = queryCloudMemberRsp.getCloudMemberList();
        // The response list goes to the adapter unchanged, replacing the previous rows.
        adapter.setDataList(cloudMemberList);
        recyclerView.setRefreshing(false);
    }

    /**
     * The call, contact and invite callbacks are left empty; this screen only reacts to member
     * queries and loading state.
     */
    @Override
    public void makeCallSuccess(int type, String iptvNumber) {
    }

    @Override
    public void makeCallFail(int code) {
    }


    @Override
    public void showLoadView(String message) {
        if (loadingView != null) {
            // The message argument is ignored, and the fixed waiting text is always shown.
            loadingView.showLoading(getResources().getString(R.string.tip_wait_loading));
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void readContactsFail(String msg) {

    }

    @Override
    public void readContactsSuccess(List<VideoContacts> contactsList) {

    }

    @Override
    public void inviteContactMemberFail(String msg) {

    }

    @Override
    public void inviteContactMemberSuccess(String msg) {

    }
}
