/*
 * Lets the user pick a destination album folder on a target cloud disk and submits the selected
 * files to it as one move task. The source disk, the files, the target disk and the flag arrive as
 * intent extras through start. Each folder level is a HeAlbumListFragment added to one container
 * and to the back stack, so back steps up one level until only the first is left. The start button
 * takes the shown fragment's selection, packs the files into pipe-joined fields and calls the
 * presenter. The result comes back as moveFileSucceed or moveFileFailed.
 */
package com.peltetec.ui.cloud.heAlbum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.ui.cloud.heAlbumList.HeAlbumListFragment;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskContract;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskPresenter;
import com.peltetec.ui.task.TaskActivity;
import com.peltetec.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class HeAlbumActivity extends BaseActivity<TargetCloudDiskPresenter> implements View.OnClickListener, TargetCloudDiskContract.View {
    ImageButton backButton;
    TextView titleView;
    TextView startButton;

    // 网盘通信
    private AuthCloudDisk targetCloudDisk, startCloudDisk;
    private List<CloudFile> selectFiles;
    /**
     * Passed through unchanged to the presenter as the last moveFile argument.
     */
    private String flag = "0";
    private Bundle bundle;

    /**
     * Writes every extra that initEventAndData reads. selectFiles must not be null, because
     * moveFile iterates over it.
     */
    public static void start(Context mContext, AuthCloudDisk startCloudDisk, ArrayList<CloudFile> selectFiles, AuthCloudDisk targetCloudDisk, String flag) {
        Intent intent = new Intent(mContext, HeAlbumActivity.class);
        intent.putExtra("TargetCloudDisk", targetCloudDisk);
        intent.putExtra("StartCloudDisk", startCloudDisk);
        intent.putExtra("SelectFiles", selectFiles);
        intent.putExtra("flag", flag);
        mContext.startActivity(intent);
    }

    public FragmentManager mFrManager;

    @Override
    protected int getLayout() {
        return R.layout.activity_he_album;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_main_title);
        backButton = findViewById(R.id.ib_back);
        startButton = findViewById(R.id.tv_start);
        backButton.setOnClickListener(this);
        titleView.setText("和家相册");
        bundle = getIntent().getExtras();
        startCloudDisk = bundle.getParcelable("StartCloudDisk");
        selectFiles = bundle.getParcelableArrayList("SelectFiles");
        targetCloudDisk = bundle.getParcelable("TargetCloudDisk");
        flag = bundle.getString("flag");
        mFrManager = getSupportFragmentManager();
        startButton.setOnClickListener(this);
        // A restored screen gets its folders back from the fragment manager.
        if (savedInstanceState == null) {
            initData();
        }
    }

    private void initData() {
        // An empty CloudFile is passed as the folder for the first level.
        goToThisFragment(true, new CloudFile());
    }

    public void goToThisFragment(boolean showLastLevelDirectory, CloudFile currentFolder) {
        FragmentTransaction transaction = mFrManager.beginTransaction();
        HeAlbumListFragment fragment = new HeAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AuthCloudDisk", targetCloudDisk);
        bundle.putBoolean("ShowLastLevelDirectory", showLastLevelDirectory);
        bundle.putParcelable("CurrentFolder", currentFolder);
        fragment.setArguments(bundle);
        // add keeps earlier levels underneath instead of replacing them, and every level, the
        // first included, goes on the back stack. Allowing state loss means a commit made after
        // the state is saved is not rejected.
        transaction.add(R.id.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public void popBackStack() {
        mFrManager.popBackStackImmediate();
    }

    public int getBackStackEntryCount() {
        return mFrManager.getBackStackEntryCount();
    }

    @Override
    public void onBackPressed() {
        // One entry means only the first level is shown, so back closes the screen; with more
        // entries it pops one level and shows the previous fragment again.
        if (getBackStackEntryCount() > 1) {
            popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            // The toolbar back button closes the whole screen instead of stepping up one folder.
            finish();
        } else if (v.getId() == R.id.tv_start) {
            // The fragment found in the container decides the target through its current
            // selection.
            HeAlbumListFragment fragment = (HeAlbumListFragment) mFrManager.findFragmentById(R.id.fragment_container);
            CloudFile selectFolder = fragment.getSelect();
            if (selectFolder != null) {
                moveFile(selectFiles, selectFolder.getId(), selectFolder.getName(), selectFolder.getFilePath());
            }else{
                Toast.makeText(mContext, "请选择相册", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void moveFile(List<CloudFile> files, String catalogID, String catalogName, String parentPath) {
        // Stays disabled until the presenter answers, and only a failure turns it back on, so
        // repeated taps cannot resubmit the files while a request is pending.
        startButton.setEnabled(false);
        StringBuffer fileId = new StringBuffer();
        StringBuffer fileName = new StringBuffer();
        StringBuffer fileType = new StringBuffer();
        StringBuffer filePath = new StringBuffer();
        StringBuffer fileSize = new StringBuffer();
        StringBuffer fileOriginalSize = new StringBuffer();
        StringBuffer mediaType = new StringBuffer();
        String path = "";
        // Each field lists one value per file in file order, joined by "|", so the n-th value of
        // every field belongs to the same file; two files with ids a and b give "a|b". The source
        // path comes from the first file only, and an empty list sends empty strings.
        for (int i = 0; i < files.size(); i++) {
            CloudFile file = files.get(i);
            if (i == 0) {
                path = file.getParentPath();
            }
            fileId.append(file.getId());
            fileName.append(file.getName());
            fileType.append(String.valueOf(file.getFileType()));
            filePath.append(file.getFilePath());
            // fileSize takes getSortSize while fileOriginalSize takes getSize.
            fileSize.append(file.getSortSize());
            fileOriginalSize.append(file.getSize());
            mediaType.append(String.valueOf(file.getMediaType()));
            if (i != files.size() - 1) {
                fileId.append("|");
                fileName.append("|");
                fileType.append("|");
                filePath.append("|");
                fileSize.append("|");
                fileOriginalSize.append("|");
                mediaType.append("|");
            }
        }
        showProgress("请稍后...");
        mPresenter.moveFile(Const.SIGN_LOGIN, startCloudDisk.getCloudTokenId(), targetCloudDisk
                        .getCloudTokenId(), fileId.toString(),
                fileName.toString(),
                fileType.toString(),
                filePath.toString(),
                catalogID,
                catalogName,
                parentPath,
                fileSize.toString(),
                fileOriginalSize.toString(),
                mediaType.toString(),
                path,
                flag);
    }

    @Override
    public void moveFileSucceed() {
        showSuccessDialog();

    }

    @Override
    public void moveFileFailed(String errMsg) {
        // 失败后允许重新提交
        startButton.setEnabled(true);
        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();

    }

    private void showSuccessDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("任务下发成功，请在任务中查看");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens the task list and closes this screen; cancelling only closes
                // the dialog and leaves the start button disabled.
                startActivity(new Intent(mContext, TaskActivity.class));
                finish();
            }
        });
        dialog.show();
    }
}
