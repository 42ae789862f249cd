/*
 * Offers a create-family button and a link to a family-cloud introduction screen. Tapping create
 * disables the button, shows a loading view and asks the presenter to create a family. The
 * presenter reports back through cerateFamilyCloudSuccess or cerateFamilyCloudFailure; each one
 * hides the loading view and re-enables the button. A static flag set by
 * isLoginDialogFormTokenFailure before launch makes afterInitView show a login dialog once. Back
 * presses share one lastBackTime timestamp, so a quick second press leaves the app.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.dialog.FamilliarWithFamilyCloudDialog;
import com.chinamobile.mcloudtv.phone.fragment.AlbumFragment;
import com.chinamobile.mcloudtv.phone.presenter.GuideUserToCreateFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.GuideUserToCreateFamilyCloudView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

@Deprecated
public class GuideUserToCreateFamilyCloudActivity extends BasePhoneActivity
		implements GuideUserToCreateFamilyCloudView {
	/**
	 * 进入页面时是否需要提示token失败的dialog
	 */
	private static boolean isUserToCreateFamilyCloud = false;

	/**
	 * Created in beforeInitView with this activity as both context and view, so its results arrive
	 * in the two callbacks below.
	 */
	private GuideUserToCreateFamilyCloudPresenter mPresenter;

	private AlbumLoadingView loadingView;
	private TextView createCloudHomeButton;
	/**
	 * 创建云相册成功
	 */
	public static final int SUCCESS_CODE = 10;

	/**
	 * 设置下次进入页面时是否提示token失败的dialog
	 * 
	 * @param is 是否提示
	 */
	public static void isLoginDialogFormTokenFailure(boolean is) {
		// The field is static, so the value survives until the next instance's afterInitView reads
		// and clears it.
		isUserToCreateFamilyCloud = is;
	}

	private AlbumDialogView tokenFailureDialog;

	@Override
	public int getContentLayout() {
		return R.layout.phone_guide_user_to_create_family_cloud_dialog;
	}

	@Override
	public void beforeInitView() {
		mPresenter = new GuideUserToCreateFamilyCloudPresenter(this, this);
	}

	@Override
	public void initView() {
		loadingView = new AlbumLoadingView(this);
		createCloudHomeButton = findViewById(R.id.create_cloud_home);
	}

	@Override
	public void afterInitView() {
		if (isUserToCreateFamilyCloud) {
			// Cleared before showing, so the dialog appears only for the first instance created
			// after the flag was set.
			isUserToCreateFamilyCloud = false;
			//token失败时显示的dialog
			tokenFailureDialog = CommonUtil.createLoginDialogFormTokenFailure(this);
			tokenFailureDialog.showDialog();
		}

	}

	@Override
	public void bindListener() {
		findViewById(R.id.look_cloud_home).setOnClickListener(this);
		createCloudHomeButton.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.create_cloud_home) {
			//创建家庭云埋点
			LogUploadUtils.recordCreateFamilyLog(getApplicationContext());

			// Disabling before the request keeps repeated taps from starting several create calls;
			// both result callbacks undo it.
			createCloudHomeButton.setEnabled(false);
			createCloudHomeButton.setClickable(false);
			String message = "正在创建家庭...";
			loadingView.showLoading(message);

			// Without a connection, failure is reported with an empty code. That matches none of
			// the login codes, so only the retry toast shows.
			if (CommonUtil.isNetWorkConnected(GuideUserToCreateFamilyCloudActivity.this)) {
				// The family name sent is fixed rather than entered by the user.
				mPresenter.createFamilyCloud("我的家庭");
			} else {
				//无网络时按创建失败处理
				cerateFamilyCloudFailure("");
			}
		} else if (v.getId() == R.id.look_cloud_home) {
			startActivity(new Intent(GuideUserToCreateFamilyCloudActivity.this, FamilliarWithFamilyCloudDialog.class));
		}

	}

	@Override
	public void cerateFamilyCloudSuccess() {
		loadingView.hideLoading();
		createCloudHomeButton.setEnabled(true);
		createCloudHomeButton.setClickable(true);
		// Marks AlbumFragment for refresh, returns SUCCESS_CODE (10) to the caller, sets the
		// is_show_home preference, then finishes.
		AlbumFragment.isFresh = true;
		setResult(SUCCESS_CODE);
		String content = "创建成功。";
		MessageHelper.showInfo(GuideUserToCreateFamilyCloudActivity.this, content, Toast.LENGTH_SHORT);
		SharedPrefManager.putBoolean("is_show_home", true);
		this.finish();
	}

	@Override
	public void cerateFamilyCloudFailure(String failure) {
		// Only these four codes bring up the login dialog; any other value, including the empty
		// string from the offline path, skips it.
		if ("4006".equals(failure) || "1809111401".equals(failure)
				|| "1809010032".equals(failure) || "1809010036".equals(failure)) {
			LogUtilsFile.d("showLoginDialogFormTokenFailure",
					"GuideUserToCreateFamilyCloudActivity--cerateFamilyCloudFailure");
			//token失败时显示的dialog
			CommonUtil.showLoginDialogFormTokenFailure(this);
		}
		loadingView.hideLoading();
		createCloudHomeButton.setEnabled(true);
		createCloudHomeButton.setClickable(true);
		String content = "创建失败，请重试。";
		MessageHelper.showInfo(GuideUserToCreateFamilyCloudActivity.this, content, Toast.LENGTH_LONG);
	}

	private long lastBackTime;

	@Override
	public void onBackPressed() {
		// Two calls within 1000 ms end the process with System.exit(0); otherwise the time is
		// recorded. lastBackTime starts at 0, so the first call only records.
		if (Math.abs(System.currentTimeMillis() - lastBackTime) < 1000) {
			System.exit(0);
		} else {
			lastBackTime = System.currentTimeMillis();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Returning false after exit() reports the back key as not handled here.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// Uses the same timestamp as onBackPressed but a 2000 ms window. A press at t=0 shows the
		// exit hint and records t. A press at t=1500 finishes and calls BootApplication's onEixt.
		// A press at t=2500 shows the hint again.
		if (Math.abs(System.currentTimeMillis() - lastBackTime) > 2000) {
			MessageHelper.showInfo(GuideUserToCreateFamilyCloudActivity.this,
					getResources().getString(R.string.exit_app));
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
			BootApplication.getInstance().onEixt();
		}
	}
}
