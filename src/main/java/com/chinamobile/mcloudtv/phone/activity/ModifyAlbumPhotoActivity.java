/*
 * Lets a user view and edit one cloud album's settings (name, cover, baby birthday) or delete it,
 * handing every network call to ModifyPhotoAlbumPresenter, which answers through the
 * ModifyPhotoAlbumView callbacks below. The album arrives as a serialized extra in beforeInitView,
 * and afterInitView shapes the rows by the album's theme. Clicks open the name editor or album
 * detail screen for a result, or show a date picker or delete dialog, and those results turn into
 * presenter requests. The fields mName, selectedCover and formattedBirthday hold the requested
 * values until a success callback shows them, updates albumInfo, sets a result or posts EventBus
 * events.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomEditTextDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.home.event.FamilyClountEvent;
import com.chinamobile.mcloudtv.phone.presenter.ModifyPhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.util.FestivalUtils;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FrescoUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyAlbumPhotoActivity extends BasePhoneActivity implements DialogInterface.OnDismissListener ,
        PopupWindow.OnDismissListener, ModifyPhotoAlbumView {

    /**
     * Requested or last confirmed album name; set from the name editor's result before the
     * request, reverted to albumInfo's name when validation or the request fails, and copied into
     * albumInfo on success.
     */
    private String mName;
    private ModifyPhotoAlbumPresenter presenter;
    /**
     * Album being edited, read from the ALBUM_INFO extra; afterInitView dereferences it at once,
     * so the launching intent must carry it. It is sent back to the caller by finishWithResult.
     */
    private AlbumInfo albumInfo;

    private TextView deletePhotoTv;
    private TextView photoNameTv;
    private CustomEditTextDialog deleteDialog;
    private AlbumLoadingView loadingView;
    private RelativeLayout birthdayRl;
    private RelativeLayout nameRl;

    private TextView birthdayTv;
    /**
     * Display pattern for the birthday row; the server value is read and written with
     * "yyyyMMddHHmmss" instead.
     */
    private String datePattern = "yyyy年MM月dd日";
    /**
     * Display text of the date just picked, held until setThemeDateSuccess puts it on screen.
     */
    private String formattedBirthday;
    /**
     * The two request codes pick the branch in onActivityResult.
     */
    private static final int MODIFY_NAME_REQUEST_CODE = 201;
    public static final int MODIFY_PHOTO_COVER_CODE = 202;
    private RelativeLayout coverRl;
    private SimpleDraweeView coverSdv;
    /**
     * Cover returned by the album detail screen; cleared when the modify request fails and copied
     * into albumInfo when it succeeds.
     */
    private ContentInfo selectedCover;
    private RelativeLayout themeRl;
    private TextView themeTv;

    /**
     * Extra keys under which the name editor and the album detail screen return their results.
     */
    public static final String MODIFY_PHOTO_NAME_KEY = "modify_photo_name_key";
    public static final String MODIFY_PHOTO_COVER_KEY = "modify_photo_cover_key";

    public static final String CONTENT_INFO = "content_info";
    /**
     * Sent as the "FROM" extra when the cover rows open the album detail screen.
     */
    public static String FROM_MODIFY_ACTIVITY = "from_modify_activity";
    public static final String ALBUM_INFO = "album_info";
    /**
     * Set to true in the result intent of a successful deletion, beside the RESULT_OK that edits
     * also use.
     */
    public static final String IS_EXIT_ALBUM = "is_exit_album";
    private View contentLl;
    private CustomizeStateLayout mCustomizeStateLayout;
    private TopTitleBar mTopTitleBar;
    private ImageView ivNext;
    /**
     * Divider views whose visibility afterInitView sets by theme.
     */
    private View firstLine;
    private View secondLine;
    private View thirdLine;

    @Override
    public int getContentLayout() {
        return R.layout.phone_act_modify_photo_album;
    }

    @Override
    public void beforeInitView() {
        // The presenter receives this activity as both its context and its view, so its callbacks
        // land on the methods below.
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra(ALBUM_INFO);
        presenter = new ModifyPhotoAlbumPresenter(this, this);
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.act_modify_photo_album_title_bar);
        photoNameTv = (TextView) findViewById(R.id.act_modify_photo_album_modify_name_tv);
        deletePhotoTv = (TextView) findViewById(R.id.act_modify_photo_album_delete_photo_tv);
        birthdayRl = (RelativeLayout) findViewById(R.id.act_modify_photo_album_delete_babybirthday_rl);
        nameRl = (RelativeLayout) findViewById(R.id.act_modify_photo_album_delete_name_rl);
        birthdayTv = (TextView) findViewById(R.id.act_modify_photo_album_modify_babybirthday_tv);
        coverRl = (RelativeLayout) findViewById(R.id.act_modify_photo_album_cover_rl);
        coverSdv = (SimpleDraweeView) findViewById(R.id.act_modify_photo_album_modify_cover_sld);
        themeRl = (RelativeLayout) findViewById(R.id.act_modify_photo_album_theme_rl);
        themeTv = (TextView) findViewById(R.id.act_modify_photo_album_theme_tv);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        contentLl = findViewById(R.id.content_ll);
        mCustomizeStateLayout = (CustomizeStateLayout) findViewById(R.id.customize_state_layout);
        firstLine = findViewById(R.id.line2);
        secondLine = findViewById(R.id.line3);
        thirdLine = findViewById(R.id.line4);

    }

    @Override
    public void afterInitView() {
        // The state layout starts hidden; it appears only when the count query fails.
        mCustomizeStateLayout.gone();
        mName = albumInfo.getPhotoName();
        photoNameTv.setText(mName);
        // Theme 1 gets the cover and birthday rows, but cover picking starts disabled until
        // queryContentInfoCountSuc reports at least one item.
        if (albumInfo.getTheme() == 1) {
            coverSdv.setClickable(false);
            coverRl.setClickable(false);
            ivNext.setVisibility(View.GONE);
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.VISIBLE);
            presenter.queryContentInfoCount(albumInfo.getPhotoID());
            // Cover source falls back in order: the album's own cover URL, then the
            // "baby_photo_cover" preference, then the bundled drawable; both URLs are drawn with 3
            // dp rounded corners.
            if (!TextUtils.isEmpty(albumInfo.getPhotoCoverURL())) {
                FrescoUtils.showfilletPic(albumInfo.getPhotoCoverURL(), coverSdv,
                        ScreenUtils.dip2px(this, 3), 0, 0);
            } else if(!TextUtils.isEmpty(SharedPrefManager.getString("baby_photo_cover",""))){
                FrescoUtils.showfilletPic(SharedPrefManager.getString("baby_photo_cover",""), coverSdv,
                        ScreenUtils.dip2px(this, 3), 0, 0);
            }else {
                coverSdv.setImageResource(R.drawable.img_babyalbum_cover);
            }
            // Without a theme date the birthday, cover and theme rows are all hidden, even for
            // theme 1.
            if (albumInfo.getThemeDate() == null) {
                birthdayTv.setText("");
                birthdayRl.setVisibility(View.GONE);
                coverRl.setVisibility(View.GONE);
                themeRl.setVisibility(View.GONE);
            } else {
                SimpleDateFormat format = new SimpleDateFormat(datePattern);
                try {
                    // The server string is parsed with "yyyyMMddHHmmss" and re-rendered with
                    // datePattern; on a parse failure the row is left empty rather than showing
                    // the raw string.
                    Date date = FestivalUtils.StringToDate(albumInfo.getThemeDate(),"yyyyMMddHHmmss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    String datestrs = format.format(calendar.getTime());
                    birthdayTv.setText(datestrs);
                } catch (ParseException e) {
                    e.printStackTrace();
                    birthdayTv.setText("");
                }


                // On a fresh start selectedCover is still null, so this only draws a cover already
                // picked.
                if (null != selectedCover) {
                    FrescoUtils.showBasicPic(selectedCover.getBigthumbnailURL(), coverSdv);
                }
                themeTv.setText("宝宝相册");
            }

        } else {
            // Every other theme hides the birthday and cover rows and is labelled ordinary, or
            // travel when the theme is 2.
            firstLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
            birthdayRl.setVisibility(View.GONE);
            coverRl.setVisibility(View.GONE);
            String type = "普通相册";
            if (albumInfo.getTheme() == 2) {
                type = "旅行相册";
            }
            themeTv.setText(type);
        }
    }

    @Override
    public void bindListener() {
        birthdayRl.setOnClickListener(this);
        deletePhotoTv.setOnClickListener(this);
        nameRl.setOnClickListener(this);
        coverSdv.setOnClickListener(this);
        coverRl.setOnClickListener(this);
        // The refresh button retries the count query only when the network check passes; otherwise
        // it shows a long toast and stays on the error page.
        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.checkNetwork(ModifyAlbumPhotoActivity.this)) {
                    presenter.queryContentInfoCount(albumInfo.getPhotoID());
                } else {
                    MessageHelper.showInfo(BootApplication.getAppContext(),
                            getResources().getString(R.string.networl_error_miss), Toast.LENGTH_LONG);
                }

            }
        });
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes, so the caller receives whatever result
                // finishWithResult set earlier.
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.act_modify_photo_album_delete_photo_tv:
                // Any button dismisses the dialog, but only the positive button deletes;
                // deleteDialog is assigned before any click can reach this listener.
                deleteDialog = new ModifyPhotosDialogUtil().showCustomDialog(this, this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.callback_dialog_tv_positive) {
                            deleteAlbum();
                        }
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.act_modify_photo_album_delete_name_rl:
                // The editor is told to accept 1 to 16 characters; onActivityResult checks the
                // same bounds again.
                Intent intent = new Intent(this, ModifyPhotoNameActivity.class);
                intent.putExtra("modify_activity_name", albumInfo.getPhotoName());
                intent.putExtra("modify_activity_title", CommonUtil.getStringRes(this, R.string.modify_photo_album_album_name_title));
                intent.putExtra("modify_activity_hint", CommonUtil.getStringRes(this, R.string.modify_photo_album_input_album_title));
                intent.putExtra("modify_error_hint", "相册名称不能使用特殊字符");
                intent.putExtra("modify_activity_max_length", 16);
                intent.putExtra("modify_activity_min_length", 1);
                startActivityForResult(intent, MODIFY_NAME_REQUEST_CODE);
                break;
            case R.id.act_modify_photo_album_delete_babybirthday_rl:
                ModifyPhotosDialogUtil datePickerPopupWindow = new ModifyPhotosDialogUtil();
                datePickerPopupWindow.getDatePickerPopupWindow(this, albumInfo.getThemeDate(), new ModifyPhotosDialogUtil.DatePickerListener() {
                    @Override
                    public void onDateChoised(Date date) {
                        SimpleDateFormat format = new SimpleDateFormat(datePattern);
                        formattedBirthday = format.format(date);
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMddHHmmss");
                        String datestr = formatDate.format(date);
                        // albumInfo takes the new date before the server confirms it, while the
                        // label changes only in setThemeDateSuccess.
                        albumInfo.setThemeDate(datestr);
                        presenter.modifyAlbumThemeDate(albumInfo.getPhotoID(), albumInfo.getPhotoName(), albumInfo.getCloudID(), datestr);
                    }
                }, photoNameTv);
                break;
            case R.id.act_modify_photo_album_cover_rl:
            case R.id.act_modify_photo_album_modify_cover_sld:
                // Empties the shared album-detail list before the detail screen opens for cover
                // picking.
                AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().clear();
                Intent intentCover = new Intent(ModifyAlbumPhotoActivity.this, PhoneAlbumDetailActivity.class);
                intentCover.putExtra("FROM", FROM_MODIFY_ACTIVITY);
                intentCover.putExtra("Album", albumInfo);
                startActivityForResult(intentCover, MODIFY_PHOTO_COVER_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MODIFY_NAME_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    mName = data.getStringExtra(MODIFY_PHOTO_NAME_KEY);
                    // A name outside 1 to 16 characters, e.g. 17, shows a toast, restores mName
                    // and breaks out without a request.
                    if (mName.length() < 1 || mName.length() > 16) {
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_name_album_must_words, Toast.LENGTH_LONG);
                        mName = albumInfo.getPhotoName();
                        break;
                    }
                    updateAlbumName(mName);
                }
                break;
            case MODIFY_PHOTO_COVER_CODE:
                if (resultCode == RESULT_OK) {
                    // A null cover in the result sends no request.
                    selectedCover = (ContentInfo) data.getSerializableExtra(MODIFY_PHOTO_COVER_KEY);
                    if (null != selectedCover) {
                        updateAlbumCover(selectedCover.getContentID());
                    }
                }
                break;
        }
    }

    private void updateAlbumName(String name) {
        // The current theme date is sent along with the new name.
        presenter.modifyAlbumName(albumInfo.getPhotoID(), name, albumInfo.getCloudID(), albumInfo.getThemeDate());
    }

    private void deleteAlbum() {
        presenter.deleteCloudAlbum(albumInfo.getCloudID(), albumInfo.getPhotoID());
    }

    private void updateAlbumCover(String coverId) {
        // Sends the name as currently displayed, which changes only after a confirmed rename.
        presenter.modifyAlbumCover(albumInfo.getPhotoID(), albumInfo.getCloudID(), albumInfo.getThemeDate(), photoNameTv.getText().toString(), coverId);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showLoadView(String s) {
        loadingView.showLoading(s);
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        contentLl.setVisibility(View.GONE);
        mCustomizeStateLayout.showNetError();
    }

    @Override
    public void deletePhotoMember(String s) {
    }

    @Override
    public void modifyPhotoAlbumName(String s) {
    }


    @Override
    public void addPhotoMemberSucess(AddCloudMemberRsp addCloudMemberRsp) {

    }

    @Override
    public void refreshMember(List<PhotoMember> list) {

    }

    @Override
    public void modifyPhotoAlbumNameSuccess(ModifyCloudPhotoRsp modifyCloudPhotoRsp) {
        // Serves both the rename and the cover change: updates the label and albumInfo's name, and
        // if a cover was picked, its id, URL and image; it sets the result but leaves the screen
        // open.
        photoNameTv.setText(mName);
        albumInfo.setPhotoName(mName);
        if (null != selectedCover) {
            albumInfo.setPhotoCoverID(selectedCover.getContentID());
            albumInfo.setPhotoCoverURL(selectedCover.getBigthumbnailURL());
            FrescoUtils.showfilletPic(selectedCover.getBigthumbnailURL(), coverSdv, ScreenUtils.dip2px(this, 3), 0, 0);
        }
        finishWithResult();
    }

    @Override
    public void modifyPhotoAlbumNameFailed(String errorCode) {
        // A failed request drops the pending cover and name, so a later success cannot apply them.
        selectedCover = null;
        mName = albumInfo.getPhotoName();
    }

    @Override
    public void modifyPhotoMemberIsTvHideSuccess() {

    }

    @Override
    public void modifyPhotoMemberNickNameSuccess() {

    }

    @Override
    public void queryPhotoMemberCntLimit(int cntLimit) {

    }

    @Override
    public void exitAlbumSuccess() {

    }

    /**
     * 发送更新事件并设置返回结果
     */
    void finishWithResult() {
        // Posts the member-count refresh event, then stores the updated albumInfo as a RESULT_OK
        // result.
        postFamilyCountEvent();
        Intent intent = new Intent();
        intent.putExtra(ALBUM_INFO, albumInfo);
        setResult(RESULT_OK, intent);
    }

    /**
     * 发送更新成员个数事件
     */
    private void postFamilyCountEvent() {
        FamilyClountEvent event = new FamilyClountEvent();
        event.setUpdateMemberCount(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void modifyShowTV(boolean b) {

    }

    @Override
    public void deleteAlbumSuccese() {
        // After deletion the detail cache is cleared, the album list is told to refresh, and the
        // caller receives IS_EXIT_ALBUM true before the screen closes.
        AlbumDetaiCache.getInstance().clear();
        sendAlbumEvent();
        Intent intent = new Intent();
        intent.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     *发送相册列表事件
     */
    private void sendAlbumEvent() {
        AlbumListEvent event = new AlbumListEvent();
        event.type = 1;
        EventBus.getDefault().post(event);
    }

    @Override
    public void setThemeDateSuccess() {
        MessageHelper.showInfo(this,"宝宝生日已修改成功",Toast.LENGTH_SHORT);
        birthdayTv.setText(formattedBirthday);
        // Posts a bare String, so every String subscriber receives it, including finishActivity
        // here, which ignores it because it matches neither of its codes.
        EventBus.getDefault().post("birthDayChange");
    }

    @Override
    public void modifyFamilyCloudSuccess() {

    }

    @Override
    public void deletePhotoMember(List<CommonAccountInfo> commonAccountInfos) {

    }

    @Override
    public void queryCloudMember(QueryCloudMemberRsp queryCloudMemberRsp) {

    }

    @Override
    public void showFamilyDelete() {

    }

    @Override
    public void queryContentListSuc() {
    }

    @Override
    public void queryContentInfoCountSuc(QueryContentInfoRsp rsp) {
        // A successful count query shows the content that showNotNetView or an error page may have
        // hidden.
        contentLl.setVisibility(View.VISIBLE);
        // At least one item enables the cover rows and shows the arrow; zero keeps cover picking
        // disabled.
        if (rsp.getGetDiskResult().getNodeCount() > 0) {
            coverSdv.setClickable(true);
            coverRl.setClickable(true);
            ivNext.setVisibility(View.VISIBLE);
        } else {
            coverRl.setClickable(false);
            coverSdv.setClickable(false);
            ivNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryContentInfoCountFailed(String errorCode) {
        // Two error codes each get their own state page; any other code falls back to the network
        // error view.
        if (TextUtils.equals("1809012303", errorCode)) {// 家庭已删除
            contentLl.setVisibility(View.GONE);
            mCustomizeStateLayout.showErrorFamilyHasDeleted();
        } else if (TextUtils.equals("1809111402", errorCode)){// 相册已删除
            contentLl.setVisibility(View.GONE);
            mCustomizeStateLayout.showErrorAlbumHasDeleted();
        } else {
            showNotNetView();
        }
    }

    /**
     * Receives every String posted on EventBus, on the main thread, and closes the screen only for
     * these two codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(String eventType) {
        if ("1809010116".equals(eventType) || "1809012303".equals(eventType)) {
            finish();
        }
    }
}
