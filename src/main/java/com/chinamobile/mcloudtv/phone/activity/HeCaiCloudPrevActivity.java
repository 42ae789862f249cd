/*
 * Full-screen pager for previewing content items and toggling their selection. The selection is
 * ContentInfoCacheUtil.contentInfoList, which is changed in place and kept in step with the
 * presenter's selected map. finishWithResult writes that list back and returns RESULT_CODE_SELECT
 * or RESULT_CODE_UPLOAD with an empty intent, so callers read the selection from the shared list.
 * In single-image mode the pager shows the type-1101 items of the cached listing with their
 * selected state synced; otherwise it shows a copy of the current selection. The top-right control
 * toggles the visible item, with additions capped at MAX_SELECT_COUNT_LIMIT.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.HeCaiCloudPrevAdapter;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.HeCaiCloudContract;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.presenter.HeCaiCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.ContentInfoCacheUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HeCaiCloudPrevActivity extends BasePhoneActivity
		implements HeCaiCloudPrevAdapter.OnItemClickListener, HeCaiCloudContract.view {

	/**
	 * Back, the left icon and an item tap finish with RESULT_CODE_SELECT; the confirm button and
	 * the limit dialog's confirm finish with RESULT_CODE_UPLOAD.
	 */
	public static final int REQUEST_CODE = 10010;
	public static final int RESULT_CODE_SELECT = 10011;
	public static final int RESULT_CODE_UPLOAD = 10012;
	public static final String CONTENT_PATH = "content_path";
	public static final String CONTENT_TYPE = "content_type";
	public static final String PHOTO_POSITION = "photo_position";
	public static final String CLICK_SINGLE_IMG = "click_single_img";
	public static final String RESULT_LIST = "result_list";
	public static final String PHOTO_SELECT_COUNT = "photo_select";
	public static final String CLICK_PREVIEW_BUTTON = "click_preview_button";
	public static final String CONTENT_LIST = "content_list";
	/**
	 * Adding is refused once 200 items are selected; deselecting is never limited.
	 */
	private static final int MAX_SELECT_COUNT_LIMIT = 200;
	private ArrayList<String> selectedPaths;
	private int currentPosition;
	private PreviewViewPager previewPager;
	private Map<String, ContentInfo> selectedContentMap;
	private LinearLayout rightTitleLayout;
	private View commentsRootView;
	/**
	 * Index into the caller's list; in single-image mode syncSelectedState shifts it so it indexes
	 * previewContents instead.
	 */
	private int initialPosition;
	private TextView selectCheckView;
	private ImageView leftIconView;
	private TextView titleTextView;
	private HeCaiCloudPrevAdapter previewAdapter;
	private List<ContentInfo> cachedContents;
	/**
	 * The pager's backing list holds the same ContentInfo objects as its source, so setSelect on a
	 * page also changes the source item.
	 */
	private List<ContentInfo> previewContents = new ArrayList<>();
	private boolean isSingleImage;
	private ArrayList<ContentInfo> selectedContents;
	private RelativeLayout mTitleBar;
	private String path;
	private int type;
	private Intent resultIntent;
	private HeCaiCloudPresenter presenter;
	private Button confirmButton;
	private PhoneCustomDialog limitDialog;
	private List<ContentInfo> backupContentList;
	private boolean selectEnabled = true;

	@Override
	public int getContentLayout() {
		return R.layout.phone_hecaicloud_preview;
	}

	@Override
	public void beforeInitView() {
		isSingleImage = getIntent().getBooleanExtra(CLICK_SINGLE_IMG, false);
		initialPosition = getIntent().getIntExtra(PHOTO_POSITION, 0);
		path = getIntent().getStringExtra(CONTENT_PATH);
		type = getIntent().getIntExtra(CONTENT_TYPE, 0);
		// The cast aliases the shared list without copying it, so every add or remove below
		// changes ContentInfoCacheUtil.contentInfoList directly.
		selectedContents = (ArrayList<ContentInfo>) ContentInfoCacheUtil.contentInfoList;
		presenter = new HeCaiCloudPresenter(this, this);
		// path and type from the intent choose which cached listing the presenter returns.
		cachedContents = presenter.getCachedContentInfo(path, type);

		selectedContentMap = presenter.getSelectedContentInfo();
		resultIntent = new Intent();
	}

	@Override
	public void initView() {
		mTitleBar = findViewById(R.id.hecaiyun_title_bar);
		previewPager = findViewById(R.id.hecaiyun_preview_pager);
		commentsRootView = findViewById(R.id.hecaiyun_act_preveiew_comments_root);
		leftIconView = findViewById(R.id.hecaiyun_left_icon_iv);
		titleTextView = findViewById(R.id.hecaiyun_center_title_tv);
		rightTitleLayout = findViewById(R.id.hecaiyun_right_title_tv);
		selectCheckView = findViewById(R.id.hecaiyun_item_select_check);
		confirmButton = findViewById(R.id.hecaiyun_pre_confirm_btn);
		initSystemBar();
	}

	/**
	 * 适配状态栏高度
	 */
	private void initSystemBar() {
		View systemBar = findViewById(R.id.layout_system_bar);
		LinearLayout llSystemBar = systemBar.findViewById(R.id.ll_system_bar);
		// On KitKat and later the placeholder bar is shown and given the status bar's height, so
		// the title bar sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			llSystemBar.setVisibility(View.VISIBLE);//设置显示系统状态栏
			int statusBarHeignt = CommonUtil.getSystemBarHeight();
			ViewGroup.LayoutParams layoutParams = llSystemBar.getLayoutParams();
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) layoutParams;
			llp.height = statusBarHeignt;
			llSystemBar.setLayoutParams(llp);
		}
	}

	@Override
	public void afterInitView() {
		if (isSingleImage) {
			syncSelectedState();
			// The title is 1-based: corrected position 2 in three items reads "3/3".
			titleTextView.setText(initialPosition + 1 + "/" + previewContents.size());
			currentPosition = initialPosition;
			previewAdapter = new HeCaiCloudPrevAdapter(previewContents, this);
			previewPager.setAdapter(previewAdapter);
			previewPager.setCurrentItem(initialPosition);
			selectCheckView.setSelected(previewContents.get(initialPosition).getSelect());
		} else {
			titleTextView.setText(1 + "/" + selectedContents.size());
			// The selection is copied into previewContents, so later removals from the selection
			// leave the pages in place and an item can be re-selected.
			previewContents.addAll(selectedContents);
			previewAdapter = new HeCaiCloudPrevAdapter(previewContents, this);
			previewPager.setAdapter(previewAdapter);
			previewPager.setCurrentItem(initialPosition);
			selectCheckView.setSelected(previewContents.get(initialPosition).getSelect());
		}

		// Confirm is enabled only when something is already selected; deselectContent and
		// selectContent keep this in step afterwards.
		if (selectedContents.size() == 0) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
		// Shows the confirm label followed by the selected count; with five selected it ends in
		// "(5)".
		confirmButton
				.setText(getResources().getString(R.string.confirm_hecaiyun) + "(" + selectedContents.size() + ")");
		rightTitleLayout.setClickable(true);

	}

	/**
	 * 将默认类型的内容放入预览区，并同步已选中的状态
	 */
	private void syncSelectedState() {
		if (cachedContents != null) {
			for (int i = 0; i < cachedContents.size(); i++) {
				// Each type-1101 item is marked selected when its content ID matches any selected
				// item, then appended. Items of any other type never reach the pager.
				if (1101 == cachedContents.get(i).getItemType()) {
					for (int j = 0; j < selectedContents.size(); j++) {
						if (selectedContents.get(j).getContentID().equals(cachedContents.get(i).getContentID())) {
							cachedContents.get(i).setSelect(true);
						}
					}
					previewContents.add(cachedContents.get(i));
				}
			}

			//统计当前位置之前非默认类型的Item数量，修正预览位置
			int number = 0;
			// Example: cached types [1101, other, 1101, 1101] with initialPosition 3 find one
			// non-1101 item before it, so the position becomes 2, which is the same item in the
			// three-item previewContents.
			for (int i = 0; i < initialPosition; i++) {
				if (1101 != cachedContents.get(i).getItemType()) {
					number += 1;
				}
			}
			initialPosition = initialPosition - number;

		}

	}

	@Override
	public void bindListener() {
		// previewAdapter is created in afterInitView, so this registration depends on running
		// after it.
		previewAdapter.setOnItemClickListener(this);
		leftIconView.setOnClickListener(this);
		rightTitleLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentPosition, the title and the check mark in step with the visible
				// page, because the top-right toggle acts on currentPosition.
				currentPosition = position;
				titleTextView.setText(position + 1 + "/" + previewContents.size());
				selectCheckView.setSelected(previewContents.get(currentPosition).getSelect());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.hecaiyun_right_title_tv: {
				ContentInfo info = previewContents.get(currentPosition);
				// A selected item is always deselected. An unselected one is added only while
				// fewer than 200 are selected; otherwise the limit dialog opens and the item stays
				// as it was.
				if (info.getSelect()) {
					selectCheckView.setSelected(!info.getSelect());
					info.setSelect(info.getSelect() ? false : true);
					deselectContent(info);
				} else {
					if (selectedContents.size() < MAX_SELECT_COUNT_LIMIT) {
						selectCheckView.setSelected(!info.getSelect());
						info.setSelect(info.getSelect() ? false : true);
						selectContent(info);
					}
					else {
						showSelectLimitDialog();
					}
				}
				// Refreshed after every branch, including the limit branch, where the count has
				// not changed.
				confirmButton.setText(
						getResources().getString(R.string.confirm_hecaiyun) + "(" + selectedContents.size() + ")");

				break;
			}
			case R.id.hecaiyun_pre_confirm_btn: {
				finishWithResult(RESULT_CODE_UPLOAD);
				break;
			}

			case R.id.hecaiyun_left_icon_iv: {
				finishWithResult(RESULT_CODE_SELECT);
				break;
			}

		}
	}

	/**
	 * 选中文件超过上限提示框
	 */
	private void showSelectLimitDialog() {
		// The dialog is built once and reused. Its confirm finishes with RESULT_CODE_UPLOAD using
		// the selection as it stands; the cancel listener does nothing.
		if (limitDialog == null) {
			limitDialog = DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.cozy_note),
					getResources().getString(R.string.select_limit_upload_200),
					R.string.comform_upload_200, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finishWithResult(RESULT_CODE_UPLOAD);
						}
					}, R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			limitDialog.show();
		} else if (!limitDialog.isShowing()) {
			limitDialog.show();
		}
	}

	private void finishWithResult(int code) {
		Intent intent = new Intent();

		// The result intent carries no extras; the caller gets the selection through this shared
		// field.
		ContentInfoCacheUtil.contentInfoList = selectedContents;

		setResult(code, intent);
		finish();
	}

	/**
	 * 去除选中的ContentInfo和其Map中的记录
	 */
	private void deselectContent(ContentInfo info) {
		String id = info.getContentID();

		// Matches by content ID rather than object identity, so an entry with the same ID is
		// removed even if it is a different ContentInfo object. Only the first match is removed.
		for (int i = 0; i < selectedContents.size(); i++) {
			if (selectedContents.get(i).getContentID().equals(id)) {
				selectedContents.remove(i);
				break;
			}
		}
		if (selectedContents.size() == 0) {
			confirmButton.setEnabled(false);
		}
		removeFromSelectedMap(id);
	}

	private void removeFromSelectedMap(String id) {
		// When the presenter gave no map, only the list is updated.
		if (selectedContentMap != null && selectedContentMap.containsKey(id)) {
			selectedContentMap.remove(id);
		}
	}

	/**
	 * 增加选中的ContentInfo和其Map中的记录
	 */
	private void selectContent(ContentInfo info) {
		// There is no duplicate check here; onClickEvent calls this only for an item whose flag
		// was unselected.
		selectedContents.add(info);
		confirmButton.setEnabled(true);
		putInSelectedMap(info);

	}

	private void putInSelectedMap(ContentInfo info) {
		String id = info.getContentID();
		if (selectedContentMap != null) {
			selectedContentMap.put(id, info);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CODE_SELECT and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(RESULT_CODE_SELECT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The contract's query and copy callbacks are empty here; this screen uses the presenter only
	 * for getCachedContentInfo and getSelectedContentInfo.
	 */
	@Override
	public void onQueryPictureSuccess(String path, List<ContentInfo> contentInfoList) {

	}

	@Override
	public void onQueryPictureFail(String message) {

	}

	@Override
	public void onQueryVideoSuccess(String path, List<ContentInfo> contentInfoList) {

	}

	@Override
	public void onQueryVideoFail(String message) {

	}

	@Override
	public void onCopyContentMCSSuccess() {

	}

	@Override
	public void onCopyContentSomeFail(List<IdRspInfo> idRspInfos, String path) {

	}

	@Override
	public void onCopyContentAllFail(String errorCode, String path) {

	}

	@Override
	public void itemClickListener() {
		// Tapping the previewed item itself closes the preview the same way back does.
		finishWithResult(RESULT_CODE_SELECT);
	}
}
