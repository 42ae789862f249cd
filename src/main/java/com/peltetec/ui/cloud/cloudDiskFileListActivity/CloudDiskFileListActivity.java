/*
 * Hosts a stack of folder listings for one authorized cloud disk. start passes the disk as an
 * intent extra, and initEventAndData reads it back and opens the root level. Every folder opened
 * later through showFileList is pushed as a new CloudDiskFileListFragment, and onBackPressed pops
 * those levels one at a time, closing the screen from the first level.
 */
package com.peltetec.ui.cloud.cloudDiskFileListActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.peltetec.R;
import com.peltetec.base.SimpleBaseActivity;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;

/**
 * 云盘文件列表
 */

public class CloudDiskFileListActivity extends SimpleBaseActivity {

    public static void start(Activity activity, AuthCloudDisk authCloudDisk) {
        Intent intent = new Intent(activity, CloudDiskFileListActivity.class);
        intent.putExtra("AuthCloudDisk", authCloudDisk);
        activity.startActivity(intent);
    }

    private AuthCloudDisk authCloudDisk;
    private FragmentManager fragmentManager;


    @Override
    protected int getLayout() {
        return R.layout.activity_cloud_disk_file_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        authCloudDisk = getIntent().getParcelableExtra("AuthCloudDisk");
        fragmentManager = getSupportFragmentManager();
        // Runs only on a fresh launch, because after recreation the fragment manager restores the
        // existing stack and adding again would stack a duplicate root.
        if (savedInstanceState == null) {
            showFileList(authCloudDisk, new CloudFile());
        }
    }

    public void showFileList(AuthCloudDisk authCloudDisk, CloudFile cloudFile) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CloudDiskFileListFragment cloudDiskFileListFragment = new CloudDiskFileListFragment();
        Bundle args = new Bundle();
        args.putParcelable("AuthCloudDisk", authCloudDisk);
        args.putParcelable("CloudFile", cloudFile);
        cloudDiskFileListFragment.setArguments(args);
        // Each level is added over the previous one rather than replacing it, and its back stack
        // entry is what onBackPressed later removes.
        fragmentTransaction.add(R.id.content_container, cloudDiskFileListFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Popping only while more than one entry exists stops the root listing from being removed
        // into an empty container; at the root the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
        } else {
            finish();
        }
    }

}
