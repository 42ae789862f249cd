/*
 * Picks a destination folder on a target cloud disk and starts moving the selected files there
 * from a source disk. start packs both disks, the files and a flag into the intent.
 * initEventAndData unpacks them, shows the target disk's icon, account and quota, and pushes the
 * root folder list. goToThisFragment adds a folder list fragment on top of the back stack, and
 * back pops one level until only the root remains. The start button reads the top fragment's
 * folder, joins the files' fields into pipe-separated strings and sends a single move request; the
 * presenter answers through moveFileSucceed or moveFileFailed.
 */
package com.peltetec.ui.cloud.targetCloudDisk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.ui.cloud.targetCloudDiskFileList.TargetCloudDiskFileListFragment;
import com.peltetec.ui.task.TaskActivity;
import com.peltetec.utils.Const;
import com.peltetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TargetCloudDiskActivity extends BaseActivity<TargetCloudDiskPresenter>
        implements View.OnClickListener, TargetCloudDiskContract.View {

    ImageView cloudIcon;
    TextView accountText;
    TextView sizeText;
    TextView cancelButton;
    TextView startButton;
    private AuthCloudDisk targetDisk;
    private AuthCloudDisk startDisk;
    private Bundle bundle;
    public FragmentManager mFrManager;
    private List<CloudFile> selectedFiles;
    /**
     * Overwritten by the intent extra and passed unchanged as the last argument of the move
     * request.
     */
    private String flag = "0";

    /**
     * The extra keys written here must match the ones read in initEventAndData.
     */
    public static void start(Context context, AuthCloudDisk startDisk, ArrayList<CloudFile> selectedFiles, AuthCloudDisk targetDisk, String flag) {
        Intent intent = new Intent(context, TargetCloudDiskActivity.class);
        intent.putExtra("TargetCloudDisk", targetDisk);
        intent.putExtra("StartCloudDisk", startDisk);
        intent.putExtra("SelectFiles", selectedFiles);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_target_cloud_disk;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        cloudIcon = (ImageView) findViewById(R.id.iv_cloud_icon);
        accountText = (TextView) findViewById(R.id.tv_cloud_account);
        sizeText = (TextView) findViewById(R.id.cloudSize);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        startButton = (TextView) findViewById(R.id.tv_start);

        bundle = getIntent().getExtras();
        startDisk = bundle.getParcelable("StartCloudDisk");
        selectedFiles = bundle.getParcelableArrayList("SelectFiles");
        targetDisk = bundle.getParcelable("TargetCloudDisk");
        flag = bundle.getString("flag");
        mFrManager = getSupportFragmentManager();
        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        bindCloudInfo();
        // The root level starts from an empty CloudFile with ShowLastLevelDirectory true. A
        // restored screen gets its folders back from the fragment manager.
        if (savedInstanceState == null) {
            goToThisFragment(true, new CloudFile());
        }
    }

    public void goToThisFragment(boolean show, CloudFile currentFolder) {
        FragmentTransaction fTransaction = mFrManager.beginTransaction();
        TargetCloudDiskFileListFragment fListFrag = new TargetCloudDiskFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AuthCloudDisk", targetDisk);
        bundle.putBoolean("ShowLastLevelDirectory", show);
        bundle.putParcelable("CurrentFolder", currentFolder);
        fListFrag.setArguments(bundle);
        // Fragments are added rather than replaced, so lower folders stay underneath. Every level,
        // the root included, gets a back stack entry, which onBackPressed counts.
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state.
        fTransaction.add(R.id.fragment_container, fListFrag).addToBackStack(null).commitAllowingStateLoss();
    }

    private void bindCloudInfo() {
        // Disks whose code contains "hd" use the ROM type icon and the others use the cloud icon;
        // both fall back to the default drawable.
        if (targetDisk.getCloudCode().contains("hd")) {
            ImageUtils.loadImg(mContext, targetDisk.getRomTypeIconSm(), R.drawable.cloud_disk_default, cloudIcon);
        } else {
            ImageUtils.loadImg(mContext, targetDisk.getCloudIcon(), R.drawable.cloud_disk_default, cloudIcon);
        }
        accountText.setText(targetDisk.getCloudUserId());
        // Shows used and total quota as they come, separated by a slash.
        sizeText.setText(targetDisk.getQuotaUsed() + "/" + targetDisk.getQuotaTotal());
    }


    public void popBackStack() {
        this.mFrManager.popBackStackImmediate();
    }

    public int getBackStackEntryCount() {
        return this.mFrManager.getBackStackEntryCount();
    }

    @Override
    public void onBackPressed() {
        // The root fragment is itself one entry. With more than one entry, back pops a level; at
        // the root it closes the screen instead of leaving an empty container.
        if (getBackStackEntryCount() > 1) {
            popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_start) {
            // The fragment on top of the container is the folder currently shown, so it supplies
            // the destination id, name and path.
            TargetCloudDiskFileListFragment fragment = (TargetCloudDiskFileListFragment) this.mFrManager.findFragmentById(R.id.fragment_container);
            // The move is sent only when the fragment has a current path; otherwise a short
            // message is shown.
            if (fragment != null && fragment.currentPath != null) {
                moveFile(selectedFiles, fragment.fileId, fragment.fileName, fragment.filePath);
            } else {
                Toast.makeText(mContext, "请刷新当前页面", Toast.LENGTH_SHORT).show();
            }

        }
    }

   public void moveFile(List<CloudFile> source, String targetFileId, String targetFileName, String targetFilePath) {
        // Start stays disabled until a failure re-enables it, so a second tap cannot send a
        // duplicate request.
        startButton.setEnabled(false);
        StringBuffer fileId = new StringBuffer();
        StringBuffer fileName = new StringBuffer();
        StringBuffer fileType = new StringBuffer();
        StringBuffer filePath = new StringBuffer();
        StringBuffer sortSize = new StringBuffer();
        StringBuffer size = new StringBuffer();
        StringBuffer mediaType = new StringBuffer();

        String parentPath = "";
        // Each field becomes one string with values joined by "|" in file order, so ids a and b
        // give "a|b". parentPath comes from the first file only. An empty list sends empty strings
        // and an empty parentPath.
        for (int i = 0; i < source.size(); i++) {
            CloudFile file = source.get(i);
            if (i == 0) {
                parentPath = file.getParentPath();
            }
            fileId.append(file.getId());
            fileName.append(file.getName());
            fileType.append(String.valueOf(file.getFileType()));
            filePath.append(file.getFilePath());
            sortSize.append(file.getSortSize());
            size.append(file.getSize());
            mediaType.append(String.valueOf(file.getMediaType()));

            if (i != source.size() - 1) {
                fileId.append("|");
                fileName.append("|");
                fileType.append("|");
                filePath.append("|");
                sortSize.append("|");
                size.append("|");
                mediaType.append("|");
            }
        }
        // The presenter hides this progress indicator on both success and failure.
        showProgress("请稍后...");
        mPresenter.moveFile(Const.SIGN_LOGIN, startDisk.getCloudTokenId(), targetDisk.getCloudTokenId(), fileId.toString(), fileName.toString(), fileType.toString(),
                filePath.toString(), targetFileId, targetFileName, targetFilePath, sortSize.toString(), size.toString(), mediaType.toString(), parentPath,flag);
    }

    @Override
    public void moveFileSucceed() {
        showSuccessDialog();
    }

    @Override
    public void moveFileFailed(String msg) {
        // Start is re-enabled only on failure so the user can try again.
        startButton.setEnabled(true);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("任务下发成功，请在任务中查看");
        builder.setNegativeButton("取消", null);
        // The positive button opens the task screen and closes this one; the negative button only
        // dismisses the dialog.
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(mContext, TaskActivity.class));
                finish();
            }
        });

        builder.show();


    }
}
