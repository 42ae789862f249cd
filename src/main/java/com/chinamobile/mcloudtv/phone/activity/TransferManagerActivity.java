/*
 * Hosts the upload and download transfer lists as two ViewPager pages switched by tab taps, and
 * offers a one-tap switch that turns on Wi-Fi backup. A tap on the switch saves the backup
 * setting, asks BackupLogicUtil to query the cloud, and plays an animated image. The tips banner
 * then slides up out of view. Backup progress arrives as BackUpMessageEvent through an EventBus
 * subscriber on the main thread, and changeBackupState turns it into notification text. Event code
 * 6 also creates the private space or album when its stored id is empty. onResume shows or hides
 * the banner according to the stored setting.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpNotification;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.backup.utils.LocalAlbumLoader;
import com.chinamobile.mcloudtv.phone.adapter.TransferViewPagerAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.CustomViewPager;
import com.chinamobile.mcloudtv.phone.entity.TabInfo;
import com.chinamobile.mcloudtv.phone.fragment.TransferDownloadFragment;
import com.chinamobile.mcloudtv.phone.fragment.TransferUploadFragment;
import com.chinamobile.mcloudtv.phone.util.BackupLogicUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 传输管理
 */
public class TransferManagerActivity extends BasePhoneActivity implements
		View.OnClickListener {
	private static final int TAB_UPLOAD = 0;// 选项卡索引
	private static final int TAB_DOWNLOAD = 1;
	/**
	 * Number of pages. Valid tab indexes are 0 to TAB_COUNT - 1, and onPageSelected clamps to that
	 * range.
	 */
	private static final int TAB_COUNT = 2;

	private TextView uploadTitle;
	private TextView downloadTitle;
	private RelativeLayout mRlTitleBar;
	private ImageView backIcon;
	private LinearLayout uploadTab;
	private LinearLayout downloadTab;
	private View uploadLine;
	private View downloadLine;
	private CustomViewPager viewPager;
	private TransferViewPagerAdapter pagerAdapter;
	private List<TabInfo> tabInfoList;// 选项卡信息
	/**
	 * Kept in step with the pager by onPageSelected, and read by getCurrFragment.
	 */
	private int currentTab = 0;// 当前选项卡
	private int previousTab = 1;// 前一个选项卡
	private LinearLayout autoBackupTipsContainer; // 自动备份提示
	private SimpleDraweeView autoBackupSwitch; // 自动备份开关
	private View splitLine; //分割线
	/**
	 * Created in beforeInitView and used for the cloud query on tap and for creating the space or
	 * album.
	 */
	private BackupLogicUtil backupLogicUtil;
	private String TAG="TransferManagerActivity";
	private LocalAlbumLoader albumLoader;

	@Override
	protected void onResume() {
		super.onResume();
		// Backup on: the banner is hidden. Backup off: the switch, its image and the banner are
		// reset, which also clears a finished slide-up that setFillAfter left in place.
		if (CommonUtil.getWifiBackupSetting()) {
			autoBackupTipsContainer.setVisibility(View.GONE);
		} else {
			autoBackupSwitch.setEnabled(true);
			autoBackupSwitch.clearAnimation();
			autoBackupSwitch.setImageResource(R.drawable.btn_transmission_open);
			autoBackupTipsContainer.clearAnimation();
			autoBackupTipsContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.activity_transfer_manager;
	}

	@Override
	public void beforeInitView() {
		// The status-bar spacer is sized before initView looks up the other views.
		adjustSystemBarHeight();
		backupLogicUtil=new BackupLogicUtil(TransferManagerActivity.this, 257);
	}

	@Override
	public void initView() {
		uploadTitle=(TextView)findViewById(R.id.tv_tab_upload_title);
		downloadTitle=(TextView)findViewById(R.id.tv_tab_downloadload_title);
		mRlTitleBar = (RelativeLayout) findViewById(R.id.title_bar_rl);
		uploadTab = (LinearLayout) findViewById(R.id.upload_tab);
		downloadTab = (LinearLayout) findViewById(R.id.download_tab);
		uploadLine = (View) findViewById(R.id.upload_line);
		downloadLine = (View) findViewById(R.id.download_line);
		viewPager = (CustomViewPager) findViewById(R.id.transfer_view_page);
		autoBackupTipsContainer = (LinearLayout) findViewById(R.id.ll_auto_backup_tips_container);
		autoBackupSwitch = (SimpleDraweeView) findViewById(R.id.iv_open_auto_backup);
		splitLine = (View) findViewById(R.id.view_split_line);
		backIcon = (ImageView) findViewById(R.id.left_icon_iv);
	}

	private void adjustSystemBarHeight() {
		LinearLayout systemBar = (LinearLayout) findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
		// On API 19 and above the spacer becomes visible and takes the system bar height. On older
		// versions it keeps its layout settings.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			systemBar.setVisibility(View.VISIBLE);
			int height = CommonUtil.getSystemBarHeight();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) systemBar.getLayoutParams();
			layoutParams.height = height;
			systemBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void afterInitView() {
		String url = "res://" + getPackageName() + "/" + R.drawable.open_auto_backup;
		autoBackupSwitch.setImageURI(Uri.parse(url));
		TransferUploadFragment uploadFragment = new TransferUploadFragment();
		TransferDownloadFragment downloadFragment = new TransferDownloadFragment();
		pagerAdapter = new TransferViewPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(uploadFragment);
		pagerAdapter.addFragment(downloadFragment);
		// A limit of 1 keeps both pages alive, so switching tabs does not recreate the other
		// fragment.
		viewPager.setOffscreenPageLimit(TAB_COUNT - 1);
		// Paging is set not scrollable, so the tab taps in onClickEvent change the page.
		viewPager.setScrollable(false);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentTab);
		// Only the title colours are set here. The underline visibility starts as the layout
		// defines it.
		updateTabColors(currentTab);
		if (CommonUtil.getWifiBackupSetting()) {
			autoBackupTipsContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void bindListener() {
		uploadTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		autoBackupSwitch.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Any out-of-range index falls back to the upload tab, so currentTab stays 0 or 1.
				i = (i >= TAB_COUNT || i < 0) ? TAB_UPLOAD : i;
				previousTab = currentTab;
				currentTab = i;
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 上传管理
		case R.id.upload_tab:
			// Title colours, underline and page are changed together so they stay in step.
			updateTabColors(TAB_UPLOAD);
			downloadLine.setVisibility(View.GONE);
			uploadLine.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(TAB_UPLOAD);
			break;
		// 下载管理
		case R.id.download_tab:
			updateTabColors(TAB_DOWNLOAD);
			uploadLine.setVisibility(View.GONE);
			downloadLine.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(TAB_DOWNLOAD);
			break;
		case R.id.left_icon_iv:
			finish();
			break;
		case R.id.iv_open_auto_backup:
			// The switch is disabled to ignore repeated taps while backup starts and the animation
			// plays. It is enabled again without a network, at the end of the slide-up, or by onResume.
			autoBackupSwitch.setEnabled(false);
			// Without a connection, nothing is saved and the switch is enabled again right away.
			if (!CommonUtil.isNetWorkConnected(TransferManagerActivity.this)) {
				MessageHelper.showInfo(TransferManagerActivity.this, getResources()
						.getString(R.string.net_error_title), Toast.LENGTH_LONG);
				autoBackupSwitch.setEnabled(true);
			} else {
				//点击一键备份的时候也去查找是否有备份相册
				CommonUtil.setWifiBackupSetting(true);
				// The setting is saved before the animation, so onResume hides the banner even if
				// the user leaves mid-animation.
				backupLogicUtil.queryCloudInfo(CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId(), 1);
				// Builds a local-resource URI for the same drawable shown in afterInitView, now
				// loaded by a controller that auto-plays it.
				Uri uri = new Uri.Builder()
						.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
						.path(String.valueOf(R.drawable.open_auto_backup))
						.build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setUri(uri)
						.setAutoPlayAnimations(true)
						.setControllerListener(new BaseControllerListener<ImageInfo>() {
							@Override
							public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
								// Only an animated image yields an animatable. Without one, no
								// listener is attached and this path does not slide the banner up.
								if (animatable != null) {
									AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
									animatable.start();
									animatedDrawable2.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(AnimatedDrawable2 drawable) {
										}

										@Override
										public void onAnimationStop(AnimatedDrawable2 drawable) {
											drawable.stop();
											int translationHeight = -autoBackupTipsContainer.getHeight();
											// Moves the banner up by 1.5 times its own height,
											// with no horizontal movement.
											TranslateAnimation animation = new TranslateAnimation(
													Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
													Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f);
											autoBackupTipsContainer.startAnimation(animation);
											// Brings the title bar in front so the banner slides
											// behind it.
											mRlTitleBar.bringToFront();
											// Keeps the banner at its end position until
											// onAnimationEnd hides it.
											animation.setFillAfter(true);
											animation.setDuration(600);
											animation.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) {
												}

												@Override
												public void onAnimationEnd(Animation animation) {
													// Hides the banner for layout and re-enables the
													// switch, ending the guard set at the tap.
													autoBackupTipsContainer.setVisibility(View.GONE);
													autoBackupSwitch.setEnabled(true);
												}

												@Override
												public void onAnimationRepeat(Animation animation) {
												}
											});
										}

										@Override
										public void onAnimationReset(AnimatedDrawable2 drawable) {
										}

										@Override
										public void onAnimationRepeat(AnimatedDrawable2 drawable) {
										}

										@Override
										public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
										}
									});
								}
							}
						}).build();
				autoBackupSwitch.setController(controller);
			}
			break;
		default:
			break;
		}
	}

	public BasePhoneFragemnt getCurrFragment() {
		// Returns the page for the tab last reported by onPageSelected, cast to BasePhoneFragemnt.
		return (BasePhoneFragemnt) pagerAdapter.getFragment(currentTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request code 100, once storage read is granted the local album photos are loaded
		// through BackUpUtils with albumLoader.
		if(requestCode==100){
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				BackUpUtils.getInstance().loadAlbumPhoto(TransferManagerActivity.this,albumLoader,this);
				Log.e("tester","权限11");
			}
		}
	}

	/**
	 * Turns each backup event code into a notification through changeBackupState. The pending
	 * count comes from the static BackUpUtils.mNeedBackUpPhotoListSize, not from the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void messageEventBus(BackUpMessageEvent backUpMessageEvent) {
		TvLogger.i(TAG, "messageEventBus:" + backUpMessageEvent.code + ":" + backUpMessageEvent.code);
		switch (backUpMessageEvent.code) {
			case 0:
				LogUtilsFile.e("long", "Progress.NONE");
				// Codes 0 and 3 are handled alike. Zero or fewer pending gives state 2; otherwise
				// state 0 with the count, so 12 pending shows the paused text.
				if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
					changeBackupState(2, 0, 0);
				}else {
					changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0);
				}
				break;
			case 1:
				LogUtilsFile.e("long", "开始");
				// A start event only changes the notification when CommonUtil.isAllowAutoBackUp
				// agrees. State 1 then fills the count into backuping_activity_back_up_detail.
				if (CommonUtil.isAllowAutoBackUp(TransferManagerActivity.this)) {
					if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
						changeBackupState(2, 0, 0);
					} else {
						changeBackupState(1, BackUpUtils.mNeedBackUpPhotoListSize, BackUpUtils.mSpeed);
					}
				}
				break;
			case 3:
				LogUtilsFile.e("long", "暂停");
				if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
					changeBackupState(2, 0, 0);
				}else {
					changeBackupState(0, BackUpUtils.mNeedBackUpPhotoListSize, 0);
				}
				break;
			case 4:
				LogUtilsFile.e("long", "错误"+backUpMessageEvent.message.resultCode);
				// Error and completion only update the notification once nothing is pending.
				// Otherwise the earlier text stays.
				if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
					changeBackupState(2, 0, 0);
				}
				break;
			case 5:
				LogUtilsFile.e("long", "完成");
				if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
					changeBackupState(2, 0, 0);
				}
				break;
			case 6:
				LogUtilsFile.e("long","setWifiBackupSetting.setChecked(true)");
				// Code 6 turns backup on and creates the private space or album if its id is
				// empty.
				CommonUtil.setWifiBackupSetting(true);
				createPrivateAlbumIfNeeded();
				break;
			case 7:
				LogUtilsFile.e("long","备份完成");
				if (BackUpUtils.mNeedBackUpPhotoListSize <= 0) {
					changeBackupState(2, 0, 0);
				}else {
					// Photos still pending after the end event give state 3, the failure text with
					// the remaining count.
					changeBackupState(3, BackUpUtils.mNeedBackUpPhotoListSize, 0);
				}
				break;
			default:
				break;
		}
	}

	private void updateTabColors(int currentTab) {
		// Only indexes 0 and 1 recolour the titles. Any other value leaves both unchanged.
		if (currentTab == 0) {
			uploadTitle.setTextColor(getResources().getColor(R.color.transfermanager_choosed_title_color));
			downloadTitle.setTextColor(getResources().getColor(R.color.transfermanager_unchoosed_title_color));
		}else if (currentTab == 1) {
			downloadTitle.setTextColor(getResources().getColor(R.color.transfermanager_choosed_title_color));
			uploadTitle.setTextColor(getResources().getColor(R.color.transfermanager_unchoosed_title_color));
		}

	}

	private void createPrivateAlbumIfNeeded(){
		Log.e("long","createPrivateFamilyAlbum||"+CommonUtil.getPrivateCloudId()+"||"+CommonUtil.getPrivatePhotoId());
		// Creates at most one object per call. An empty cloud id creates the space and stops
		// there, so the album is only created on a later call, once a cloud id is stored.
		if("".equals(CommonUtil.getPrivateCloudId())||"".equals(CommonUtil.getPrivatePhotoId())) {
			if("".equals(CommonUtil.getPrivateCloudId())) {
				backupLogicUtil.createFamilyCloud("我的空间");
			}else if("".equals(CommonUtil.getPrivatePhotoId())) {
				backupLogicUtil.createPhotoAlbum("备份相册", "", 0, "", CommonUtil.getPrivateCloudId());
			}
		}
	}

	private void changeBackupState(int state,int photonum,long speed) {
		// Speed is only logged here and is not shown in any notification text.
		TvLogger.i(TAG, "changeBackupState:state:" + state+":count:"+photonum+"speed:"+speed);
		// State 0 shows paused, 1 shows backing up with the count, 2 shows no photos to back up,
		// and 3 shows the failure text with the count and a tap-to-view prompt. Any other state
		// posts nothing.
		switch (state) {
			case 0:
				BackUpNotification.setNotification("备份已暂停",this);
				break;
			case 1:
				BackUpNotification.setNotification(String.format(getString(R.string.backuping_activity_back_up_detail), photonum + ""),this);
				break;
			case 2:
				BackUpNotification.setNotification("暂无照片可备份",this);
				break;
			case 3:
				BackUpNotification.setNotification(String.format(getString(R.string.fail_activity_back_up_detail),photonum+"")+"，点击查看",this);
				break;
		}
	}
}
