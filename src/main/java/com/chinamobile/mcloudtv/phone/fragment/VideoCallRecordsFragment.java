/*
 * Shows saved collections and call records, which the presenter supplies as one mixed list, and
 * calls back or opens details from it. The list is reloaded on every onResume, on pull-to-refresh
 * and after each confirmed removal, and the result reaches the adapter on the UI thread. A long
 * press asks for confirmation before the presenter removes a collection or deletes a record. A tap
 * on a record calls back according to its mode, and a successful call hands the number to VoIPUtil
 * to open the call screen.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.VideoRecordDetailActivity;
import com.chinamobile.mcloudtv.phone.adapter.VideoCallRecordsAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.contract.VideoCallRecordsContract;
import com.chinamobile.mcloudtv.phone.presenter.VideoCallRecordsPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class VideoCallRecordsFragment extends BasePhoneFragemnt implements VideoCallRecordsContract.view {

    private IRecyclerView mIRecyclerView;
    private VideoCallRecordsAdapter adapter;
    private VideoCallRecordsPresenter presenter;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_video_call_records;
    }

    @Override
    public void beforeInitView() {
        // Presenter results return through getDisPlayDataSuccess, makeCallSuccess and
        // makeCallFail.
        presenter= new VideoCallRecordsPresenter(getContext(), this);
    }

    @Override
    public void initView() {
        // Keeps the list view and layout manager found on an earlier initView run.
        if (mIRecyclerView == null){
            mIRecyclerView = (IRecyclerView) mRootView.findViewById(R.id.records_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mIRecyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void afterInitView() {
        adapter = new VideoCallRecordsAdapter(getActivity());
        mIRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from a call or from the
        // detail screen.
        presenter.getDisplayData();
    }

    @Override
    public void bindListener() {
        adapter.setItemOnClickListener(this);
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getDisplayData();
            }
        });

        adapter.setOnItemLongClickListener(new VideoCallRecordsAdapter.OnItemLongClickListener() {
            @Override
            public void onCollectionItemLongClieck(final CallingCollection collection) {
                String title = "移除此收藏";
                DialogUtil.createPhoneCustomDialog(getActivity(), getResources().getString(R.string.cozy_note), title,R.string.video_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The removal is followed at once by a reload so the list reflects it; the
                        // cancel button only closes the dialog.
                        presenter.removeCollection(collection.getCloudMember());
                        presenter.getDisplayData();
                    }
                }, R.string.video_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }

            @Override
            public void onCallingRecordItemLOngClick(CallingRecord record) {
                String title = "删除此通话记录";
                // The parameter isn't final, so it is copied into a final local for use in the
                // anonymous listener.
                final CallingRecord record1 = record;
                DialogUtil.createPhoneCustomDialog(getActivity(), getResources().getString(R.string.cozy_note), title,R.string.video_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is requested by the member's account, not by the record object.
                        presenter.delteCallingRecord(record1.getCloudMember().getCommonAccountInfo().getAccount());
                        presenter.getDisplayData();
                    }
                }, R.string.video_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rl_records://点击记录回拨
                // Record rows and the detail button carry their CallingRecord in the view tag; ids
                // not listed here are ignored.
                CallingRecord record = (CallingRecord) v.getTag();
                handleRecordClick(record);
                break;
            case R.id.btn_vc_collection_calltv:
                // An empty account makes callVideo dial the local account's TV number.
                callVideo("");
                break;
            case R.id.btn_vc_records_detail:
                CallingRecord callingRecord = (CallingRecord) v.getTag();
                openRecordDetail(callingRecord);
                break;
        }
    }

    private void handleRecordClick(CallingRecord record){
        if (record != null){
            int modeType = record.getModeType();
            String account = record.getCloudMember().getCommonAccountInfo().getAccount();
            // Mode 1 goes through callVideo and mode 2 through callPhoneNumber, and any other mode
            // does nothing; with a non-empty account both end in the same
            // presenter.makeCall(account, 1).
            if (modeType == 1){
                callVideo(account);
            }else if(modeType == 2){
                callPhoneNumber(account);
            }
        }else {
           // A missing record gets the failure text as a long message.
           showMessage("呼叫视频失败!",false);
        }
    }

    private void callPhoneNumber(String phoneNumber) {
        presenter.makeCall(phoneNumber, 1);
    }

    private void callVideo(String account){
        // Here an empty account means calling the user's own TV: with local account "123" the
        // number becomes "0101123".
        if (StringUtil.isEmpty(account)){
            // Without local account info no call is made, and the failure message shows instead.
            if (CommonUtil.getCommonAccountInfo() != null){
                String localAccount = CommonUtil.getCommonAccountInfo().getAccount();
                if ("".equals(account) || account.equals(localAccount)) {//判断是为空Onclick从哪一个入口进来
                    account = "0101" + localAccount;
                }
                presenter.makeCall(account, 1);
            }else {
                showMessage("呼叫视频失败!",false);
            }
        }else {
            // A non-empty account is dialled unchanged, so "456" stays "456".
            presenter.makeCall(account, 1);
        }
    }

    private void openRecordDetail(CallingRecord record){
        if (record != null){
            Intent intent = new Intent(getActivity(),VideoRecordDetailActivity.class);
            // The record is stored in the intent under the key "CallingRecord".
            intent.putExtra("CallingRecord",record);
            startActivity(intent);
        }
    }

    @Override
    public void getDisPlayDataSuccess(final List<Object> records) {
        // The result may arrive off the main thread, so the adapter update is posted to the UI
        // thread. Nothing is updated if the fragment is no longer attached, because getActivity()
        // returns null then.
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDataList(records);
                stopRefreshing();
            }
        });
    }

    @Override
    public void makeCallFail(String msg) {
        showMessage(msg,false);
    }

    @Override
    public void makeCallSuccess(int type, String iptvNumber) {
        // The type and number from the presenter go straight to the call screen, with the final
        // argument false.
        startVideoCall(type,iptvNumber);
    }

    private void startVideoCall(int type,String iptvNumber){
        VoIPUtil.startInComing1V1Call(getActivity(), type, iptvNumber, false);
    }

    private void stopRefreshing() {
        mIRecyclerView.setRefreshing(false);
    }

    private void showMessage(String msg,boolean isSuccess) {
        // Failures get a long message and successes a short one; every call in this class passes
        // false.
        if (!isSuccess){
            MessageHelper.showInfo(getActivity(), msg, Toast.LENGTH_LONG);
        }else {
            MessageHelper.showInfo(getActivity(), msg, Toast.LENGTH_SHORT);
        }
    }
}
