/*
 * Shows one folder level of a cloud disk: a header with the disk's icon, account id and quota, and
 * a pager of three file views (all, images, videos). initEventAndData binds the views, reads the
 * disk and folder parcelables written by CloudDiskFileListActivity.showFileList, fills the header
 * and then builds the tabs. Each child page receives the same disk and folder through its
 * arguments.
 */
package com.peltetec.ui.cloud.cloudDiskFileListActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetec.R;
import com.peltetec.base.SimpleBaseFragment;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.ui.cloud.fileAll.FileAllFragment;
import com.peltetec.ui.cloud.fileImage.FileImageFragment;
import com.peltetec.ui.cloud.fileVideo.FileVideoFragment;
import com.peltetec.utils.ImageUtils;
import com.peltetec.view.IViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端文件列表
 */

public class CloudDiskFileListFragment extends SimpleBaseFragment implements View.OnClickListener {

    TabLayout tabLayout;
    IViewPager viewPager;
    ImageButton backButton;

    ImageView cloudIcon;
    TextView cloudTitle;
    TextView cloudSize;

    //所在的云盘
    private AuthCloudDisk authCloudDisk;

    //当前文件，文件夹
    private CloudFile cloudFile;
    private ToolsFileAdapter adapter;
    /**
     * The order of this list fixes the tab order: index 0 is all files, 1 is images and 2 is
     * videos, matching the icons set in initTabs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FileAllFragment fileAllFragment = new FileAllFragment();
    private FileImageFragment fileImageFragment = new FileImageFragment();
    private FileVideoFragment fileVideoFragment = new FileVideoFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_disk_file_list;
    }

    @Override
    protected void initEventAndData() {
        tabLayout = mView.findViewById(R.id.tabs);
        viewPager = mView.findViewById(R.id.viewpager);
        backButton = mView.findViewById(R.id.back);

        cloudIcon = mView.findViewById(R.id.cloudIcon);
        cloudTitle = mView.findViewById(R.id.cloudTitle);
        cloudSize = mView.findViewById(R.id.cloudSize);

        backButton.setOnClickListener(this);
        Bundle args = getArguments();
        authCloudDisk = args.getParcelable("AuthCloudDisk");
        cloudFile = args.getParcelable("CloudFile");
        initCloudInfo();
        initTabs();
    }

    private void initCloudInfo() {
        // Disks whose cloud code contains "hd" take their icon from getRomTypeIconSm, and all
        // others from getCloudIcon; both fall back to cloud_disk_default.
        if (authCloudDisk.getCloudCode().contains("hd")) {
            ImageUtils.loadImg(mContext, authCloudDisk.getRomTypeIconSm(), R.drawable.cloud_disk_default, cloudIcon);
        } else {
            ImageUtils.loadImg(mContext, authCloudDisk.getCloudIcon(), R.drawable.cloud_disk_default, cloudIcon);
        }
        cloudTitle.setText(authCloudDisk.getCloudUserId());
        cloudSize.setText(authCloudDisk.getQuotaUsed() + "/" + authCloudDisk.getQuotaTotal());
    }

    private void initTabs() {
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        // One bundle instance is shared by all three child fragments, so each of them lists the
        // same disk and folder.
        Bundle args = new Bundle();
        args.putParcelable("AuthCloudDisk", authCloudDisk);
        args.putParcelable("CloudFile", cloudFile);
        fileAllFragment.setArguments(args);
        fileImageFragment.setArguments(args);
        fileVideoFragment.setArguments(args);
        fragments.add(fileAllFragment);
        fragments.add(fileImageFragment);
        fragments.add(fileVideoFragment);

        // The child fragment manager ties the pages to this level, so each pushed folder level
        // owns its own set of pages.
        adapter = new ToolsFileAdapter(fragments, getChildFragmentManager());
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Icons are set only after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter with one tab per page; indexes 0 to 2 match the fragments list.
        tabLayout.getTabAt(0).setIcon(R.drawable.cloud_tools_file_all_selector);
        tabLayout.getTabAt(1).setIcon(R.drawable.cloud_tools_file_image_selector);
        tabLayout.getTabAt(2).setIcon(R.drawable.cloud_tools_file_video_selector);
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not
        // recreate the pages and reload their lists.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        // The header back button finishes the whole activity, dropping every folder level at once,
        // unlike the per-level back bar in FileAllFragment.
        if (v.getId() == R.id.back) {
            getActivity().finish();
        }
    }

}
