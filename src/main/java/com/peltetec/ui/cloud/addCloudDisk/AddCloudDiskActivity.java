/*
 * Shows the cloud disk types that can be bound, fetched through AddCloudDiskPresenter and grouped
 * into an online-disk section followed by a smart-storage section. A tapped row is routed by the
 * disk's code: hard storage codes open a dedicated setup screen or a fixed web page. Soft disk
 * codes ask the presenter for an authorization URL, which comes back through cloudDiskAuthUrl and
 * is opened in WebActivity. Both binding paths set RESULT_OK on this activity. The swipe-refresh
 * indicator is turned on for the first load and by pulling, and showCloudTypeList or showError
 * turns it off.
 */
package com.peltetec.ui.cloud.addCloudDisk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.CloudType;
import com.peltetec.bean.GroupAuthCloudDisk;
import com.peltetec.bean.GroupAuthCloudDiskSection;
import com.peltetec.ui.cloud.addHardCloudDisk.AddHardActivity;
import com.peltetec.ui.cloud.addHardCloudDisk.QnapActivity;
import com.peltetec.ui.web.WebActivity;
import com.peltetec.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class AddCloudDiskActivity extends BaseActivity<AddCloudDiskPresenter> implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener ,
        AddCloudDiskContract.View{

    /**
     * 标题栏
     */
    TextView titleView;
    /**
     * 返回按钮
     */
    ImageButton backButton;

    /**
     * 列表
     */
    SwipeRefreshLayout refreshLayout ;
    RecyclerView mRecyclerView;


    /**
     * 适配器
     */
    AddCloudDiskAdapter adapter ;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_cloud_disk;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views are looked up before any listener or adapter is attached, since each of the
        // following steps dereferences them.
        titleView = (TextView) findViewById(R.id.tv_main_title);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        backButton.setOnClickListener(this);

        titleView.setText("绑定网盘");

        refreshLayout.setOnRefreshListener(this);

        adapter = new AddCloudDiskAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupAuthCloudDiskSection groupAuthCloudDiskSection = (GroupAuthCloudDiskSection) adapter.getItem(position);
                // Header rows are built without a GroupAuthCloudDisk, so t is null for them and
                // this check ignores taps on headers.
                GroupAuthCloudDisk groupAuthCloudDisk = groupAuthCloudDiskSection.t;
                if (groupAuthCloudDisk != null){
                    // Any code containing 'hd' anywhere is treated as hard storage, such as
                    // 'hdQnap'; codes like '048' take the soft path.
                    if (groupAuthCloudDisk.getCloudCode().contains("hd")){
                        onHardDiskSelected(groupAuthCloudDisk);
                    }else{
                        onSoftDiskSelected(groupAuthCloudDisk);
                    }
                }

            }
        });

        //开始刷新
        refreshLayout.setRefreshing(true);
        // The indicator is switched on by hand for this first load, because only a user pull
        // starts it automatically; the response callbacks switch it off.
        mPresenter.getCloudTypeList();
    }


    @Override
    public void onRefresh() {
        mPresenter.getCloudTypeList();
    }


    @Override
    public void showCloudTypeList(CloudType cloudType) {
        // Stopped before the null check, so a null CloudType still ends the refresh but leaves the
        // current rows in place.
        refreshLayout.setRefreshing(false);
        if (cloudType!=null){
            //展示数据
            List<GroupAuthCloudDiskSection> list = new ArrayList<>();
            List<GroupAuthCloudDisk> cloudDiskSofts = cloudType.getCloudSoft();
            List<GroupAuthCloudDisk> cloudDiskHards = cloudType.getCloudHard();
            // A section's header is added only before its first item, so an empty or null list
            // adds no header. For example, two soft disks and one hard disk give five rows: soft
            // header, two soft rows, hard header, hard row.
            if (cloudDiskSofts!=null&&cloudDiskSofts.size()>0){
                for (int i =0;i<cloudDiskSofts.size();i++){
                    if (i == 0){
                        list.add(new GroupAuthCloudDiskSection(true, "网络云盘"));
                    }
                    list.add(new GroupAuthCloudDiskSection(cloudDiskSofts.get(i)));
                }
            }
            if (cloudDiskHards!=null&&cloudDiskHards.size()>0){
                for (int i =0;i<cloudDiskHards.size();i++){
                    if (i == 0){
                        list.add(new GroupAuthCloudDiskSection(true, "智能存储"));
                    }
                    list.add(new GroupAuthCloudDiskSection(cloudDiskHards.get(i)));
                }
            }
            // The whole list is replaced on each load, so a refresh does not append duplicates.
            adapter.setNewData(list);

        }
    }


    /**
     * 软盘 绑定
     *
     * @param groupAuthCloudDisk
     */
    private void onSoftDiskSelected(GroupAuthCloudDisk groupAuthCloudDisk){
        // Codes '048' and '007' are ignored: no progress is shown and no grant is requested.
        if ("048".equals(groupAuthCloudDisk.getCloudCode()) || "007".equals(groupAuthCloudDisk.getCloudCode())){
            return;
        }

        // Progress is shown here and hidden by the presenter on both success and failure.
        showProgress("请稍后...");
        mPresenter.addAddSoftDisk(groupAuthCloudDisk);
    }


    /**
     * 硬盘 绑定
     * @param groupAuthCloudDisk
     */
    private void onHardDiskSelected(GroupAuthCloudDisk groupAuthCloudDisk){
        // Each known code opens its own screen or fixed URL; a code that matches none of them
        // opens nothing.
        if ("hd001".equals(groupAuthCloudDisk.getCloudCode())){
            //跳转到添加盒子界面
            AddHardActivity.start(this,groupAuthCloudDisk);
        }else if ("hdQnap".equals(groupAuthCloudDisk.getCloudCode())){
            QnapActivity.start(this,groupAuthCloudDisk);
        }else if ("hdRayBox".equals(groupAuthCloudDisk.getCloudCode())){
            WebActivity.start(this,groupAuthCloudDisk.getCloudName(), Const.HD_RAY_BOX_URL);
        }else if ("hdHuawei".equals(groupAuthCloudDisk.getCloudCode())){
            WebActivity.start(this,groupAuthCloudDisk.getCloudName(), Const.HD_HUA_WEI_URL);
        }

        // RESULT_OK is set whichever branch ran.
        setResult(RESULT_OK);
    }


    @Override
    public void cloudDiskAuthUrl(GroupAuthCloudDisk groupAuthCloudDisk, String url) {
        // Only a successful grant reaches here, so a soft disk sets RESULT_OK only once its
        // authorization URL has arrived.
        setResult(RESULT_OK);
        WebActivity.start(this,groupAuthCloudDisk.getCloudName(),url);
    }

    @Override
    public void showError(String message) {
        // Also called for grant failures, when no refresh is running; setting the indicator to
        // false then changes nothing visible.
        refreshLayout.setRefreshing(false);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }
}
