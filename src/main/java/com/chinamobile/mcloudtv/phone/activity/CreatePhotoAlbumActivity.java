/*
 * Drives a phone screen for creating a photo album: the user types a name (or picks a named
 * template), chooses one of three themes and, for one theme, a date, then taps the title bar's
 * right text to submit. beforeInitView builds the template lists and theme flags, initView and
 * afterInitView wire the views and adapters, and bindListener attaches the click and text
 * listeners. createPhotoAlbum picks a cover and cloud ID and hands them to the presenter, which
 * calls back through the CreatePhotoAlbumView methods. On success the screen either opens an album
 * detail screen after a permission check, or returns the new album's ID to its caller.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.CreateTemplateBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.phone.adapter.CreatePhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.adapter.CreatePhotoThemeAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.component.FlowLayoutManager;
import com.chinamobile.mcloudtv.phone.component.SpaceItemDecoration;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.CreatePhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.view.CreatePhotoAlbumView;
import com.chinamobile.mcloudtv.service.GuideViewMessageEvent;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the template grid's click listener and the presenter's view, so presenter results
 * arrive through the overridden view callbacks below.
 */
public class CreatePhotoAlbumActivity extends BasePhoneActivity
    implements CreatePhotoAlbumAdapter.OnItemClickListener, CreatePhotoAlbumView {
    /**
     * Intent extra key; when true, success opens the album detail screen instead of returning a
     * result.
     */
    public static final String IS_HOME = "is_home";

    /**
     * Intent extra key for the target cloud ID; an empty value falls back to the family cloud in
     * beforeInitView.
     */
    public static final String CLOUD_ID = "cloud_id";

    private TopTitleBar titleBar;

    private EditText nameEdit;

    private TextView counterText;

    private View clearIcon;

    private TextView birthdayText;

    private RecyclerView mRecyclerView;

    private RecyclerView themeRecyclerView;

    private LinearLayout familyLayout;

    private FrameLayout travelLayout;

    private LinearLayout commonLayout;

    private CreatePhotoAlbumAdapter albumAdapter;

    private CreatePhotoThemeAdapter themeAdapter;

    /**
     * Named templates shown in the flow grid; picking one copies its coverName into the name field
     * and marks it selected.
     */
    private List<CreateTemplateBean> mDatas;

    /**
     * Unnamed cover pool for theme 0 when no template is selected; createPhotoAlbum indexes it
     * with nextInt(10), so it must hold at least ten entries.
     */
    private List<CreateTemplateBean> coverTemplates;

    private CreatePhotoAlbumPresenter presenter;

    private AlbumLoadingView loadingView;

    /**
     * Trimmed name captured in createPhotoAlbum and reused by createPhotoAlbumSuccess for the
     * result intent and AlbumInfo.
     */
    private String albumName;

    private String cloudId;

    /**
     * Built only on a successful create from the home entry; openAlbumDetail does nothing while it
     * is null.
     */
    private AlbumInfo albumInfo;

    /**
     * Fourteen characters: eight digits of yyyyMMdd followed by six zeros, so the time part is
     * always zero.
     */
    private String themeDate;

    private boolean isHome;

    public static final int PICK_CAMERA = 200;

    /**
     * Limit on the trimmed name length, used both to cut input and as the denominator of the
     * counter text.
     */
    private final int maxLength = 16;

    /**
     * Last template tapped; it is not cleared when the name changes, so templateSelected decides
     * whether it is used.
     */
    private CreateTemplateBean selectedTemplate;

    /**
     * Overwritten with a random pick from coverTemplates before theme 0 uses it without a
     * template, and read again by the success handler so the stored cover matches the one sent.
     */
    private String coverUrl = "http://covers.example/static/images/bg0.png";

    /**
     * Matches the theme list position: 0 shows commonLayout, 1 shows familyLayout, 2 shows
     * travelLayout; it also selects the fixed cover and detail screen.
     */
    private int theme = 0;

    /**
     * True only while the name field still equals the selected template's name;
     * resetTemplateSelection sets it back to false.
     */
    private boolean templateSelected = false;

    /**
     * Makes onResume schedule the keyboard once after the views are first set up.
     */
    private boolean showKeyboardOnResume = false;

    /**
     * One flag per theme list entry, exactly one set to 1; the theme adapter receives this same
     * list, so in-place updates followed by notifyDataSetChanged redraw the selection.
     */
    private List<Integer> themeSelections;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_create_photo_album;
    }

    @Override
    public void beforeInitView() {
        isHome = getIntent().getBooleanExtra(IS_HOME, false);
        // An absent or empty extra falls back to the family cloud's ID; this value is used only by
        // the non-home path.
        cloudId = getIntent().getStringExtra(CLOUD_ID);
        if (TextUtils.isEmpty(cloudId)) {
            cloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        mDatas = new ArrayList<>();
        mDatas.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg6.png",
            getResources().getString(R.string.album_name_family)));
        mDatas.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg2.png",
            getResources().getString(R.string.album_name_party)));
        mDatas.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg3.png",
            getResources().getString(R.string.album_name_day)));
        mDatas.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg8.png",
            getResources().getString(R.string.album_name_food)));
        mDatas.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg9.png",
            getResources().getString(R.string.album_name_interest)));

        coverTemplates = new ArrayList<>();
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg10.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg11.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg12.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg13.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg14.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg15.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg16.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg17.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg18.png", ""));
        coverTemplates.add(new CreateTemplateBean(Constant.DEFAULT_COVER_URL + "/static/images/bg19.png", ""));

        // The first call builds the list as [1, 0, 0] whatever the argument, so theme 0 starts
        // selected; it must run before afterInitView hands the list to the adapter.
        updateThemeSelection(0);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.act_create_photo_album_recyclerview);
        themeRecyclerView = (RecyclerView) findViewById(R.id.theme_list);
        titleBar = (TopTitleBar) findViewById(R.id.act_create_photo_album_title_bar);
        nameEdit = (EditText) findViewById(R.id.act_create_photo_album_edit);
        clearIcon = findViewById(R.id.elear_icon);
        familyLayout = (LinearLayout) findViewById(R.id.layout_family);
        travelLayout = (FrameLayout) findViewById(R.id.layout_travel);
        commonLayout = (LinearLayout) findViewById(R.id.layout_common);
        birthdayText = (TextView) findViewById(R.id.select_birthday);
        counterText = (TextView) findViewById(R.id.counter);
        nameEdit.setImeOptions(6);
        // Returning true for send, done or an Enter key-down consumes the action, so the editor
        // does nothing further; the album is created only from the title bar.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isGoSearch = actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN);
                return isGoSearch;
            }
        });
        initData();
        // Starts with the clear icon hidden and the submit text disabled, since the name is empty.
        updateNameState("", true);
        showKeyboardOnResume = true;
    }

    private void initData() {
        loadingView = new AlbumLoadingView(this);
        presenter = new CreatePhotoAlbumPresenter(this, this);
        // The label shows the current date until the picker chooses another; themeDate starts from
        // the same date.
        birthdayText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        themeDate = new SimpleDateFormat("yyyyMMdd").format(new Date()).concat("000000");
    }

    @Override
    public void afterInitView() {
        FlowLayoutManager manager = new FlowLayoutManager();
        // Scrolling is disabled so the flow layout lays the five template chips out in place
        // rather than as a scrolling list.
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtil.dip2px(5.0F)));
        albumAdapter = new CreatePhotoAlbumAdapter(this, mDatas);
        mRecyclerView.setAdapter(albumAdapter);

        themeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeAdapter = new CreatePhotoThemeAdapter(this, themeSelections);
        themeRecyclerView.setAdapter(themeAdapter);
        themeAdapter.setOnItemClickLisener(new CreatePhotoThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each branch records the theme, moves the single selected flag to the tapped
                // position, redraws the list and shows exactly one of the three option layouts;
                // other positions are ignored.
                if (position == 1) {
                    theme = 1;
                    updateThemeSelection(position);
                    themeAdapter.notifyDataSetChanged();
                    commonLayout.setVisibility(View.GONE);
                    familyLayout.setVisibility(View.VISIBLE);
                    travelLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    theme = 2;
                    updateThemeSelection(position);
                    themeAdapter.notifyDataSetChanged();
                    travelLayout.setVisibility(View.VISIBLE);
                    commonLayout.setVisibility(View.GONE);
                    familyLayout.setVisibility(View.GONE);
                } else if (position == 0) {
                    theme = 0;
                    updateThemeSelection(position);
                    themeAdapter.notifyDataSetChanged();
                    familyLayout.setVisibility(View.GONE);
                    commonLayout.setVisibility(View.VISIBLE);
                    travelLayout.setVisibility(View.GONE);
                }
            }
        });
        // Posted once each time the views are set up, for any subscriber that tracks the guide
        // view.
        EventBus.getDefault().post(new GuideViewMessageEvent("guide_view_closed"));
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showKeyboardOnResume) {
            // Delayed by 800 ms so the soft keyboard is requested after the screen is laid out;
            // clearing the flag keeps later resumes from reopening it.
            handler.sendEmptyMessageDelayed(0, 800);
            showKeyboardOnResume = false;
        }
    }

    @Override
    public void bindListener() {
        nameEdit.addTextChangedListener(nameWatcher);
        albumAdapter.setOnItemClickLisener(this);
        titleBar.setLeftClickEvent(this);
        titleBar.setRightClickEvent(this);
        clearIcon.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.left_icon_iv:
                finish();
                break;
            case R.id.right_title_tv:
                // Disabled before the request so a second tap cannot send another create; failure,
                // setRightBtnActive or a rejected name turns it back on.
                titleBar.setRightTextActivate(false);
                titleBar.setRightTextClickable(false);
                createPhotoAlbum();
                break;

            case R.id.elear_icon:
                nameEdit.setText("");
                break;

            case R.id.select_birthday:
                // Both keyboard-closing calls run so the soft keyboard is gone before the date
                // picker popup appears.
                CommonUtil.closeKeybord(this);
                CommonUtil.closeKeybord(nameEdit, this);
                new ModifyPhotosDialogUtil().getDatePickerPopupWindow(this, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full window opacity when the date popup closes.
                        setBackgroundAlpha(1f);
                    }
                }, new ModifyPhotosDialogUtil.DatePickerListener() {
                    @Override
                    public void onDateChoised(Date date) {
                        // Keeps themeDate and the visible label on the same chosen date.
                        updateThemeDate(date);
                        birthdayText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
                    }
                }, birthdayText);
                break;
            default:
                break;
        }
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        // Holds the text as it was just before each edit, so afterTextChanged can tell whether the
        // field was empty before.
        String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String nameText = s.toString().trim();
            // Uses the untrimmed text, so a trailing space after a template name no longer matches
            // that template and clears its selection.
            resetTemplateSelection(s.toString());
            // A lone space is kept with a count of 1 when the field previously had text; typed
            // into an empty field, it is cleared through updateNameState, whose setText("") runs
            // this watcher again with empty text.
            if (" ".equals(s.toString())) {
                if (lastText != null && lastText.length() != 0) {
                    updateNameState(s.toString(), false);
                    updateCounter(1);
                } else {
                    updateNameState(s.toString(), true);
                    updateCounter(0);
                }
            } else {
                // Over the limit the field is cut back and setText re-enters this watcher with the
                // shorter text. For example, a 17-character name is cut to its first 16
                // characters; when the character-type test on index 15 matches, the cut is to 15
                // so that character is dropped.
                if (nameText.length() > maxLength) {
                    MessageHelper.showInfo(CreatePhotoAlbumActivity.this, R.string.modify_name_linit_no_more11, Toast.LENGTH_LONG);
                    if (lastText.length() == 15 && Character.getType(nameText.charAt(15)) == 19
                        || Character.getType(nameText.charAt(15)) == 28) {
                        nameEdit.setText(nameText.substring(0, maxLength - 1));
                        nameText = nameText.substring(0, maxLength - 1);
                        nameEdit.setSelection(maxLength - 1);
                    } else {
                        nameEdit.setText(nameText.substring(0, maxLength));
                        nameEdit.setSelection(maxLength);
                    }
                }
                // Passes the untrimmed text, so a name made only of spaces still enables the
                // submit text; createPhotoAlbum trims it and reports the empty-name message.
                updateNameState(s.toString(), false);
                // The counter never shows more than maxLength, even during the pass before the cut
                // text is set.
                updateCounter(nameText.length() > maxLength ? maxLength : nameText.length());
            }
        }
    };

    /**
     * The clear icon is shown only for non-empty text, and the submit text is enabled for any text
     * of length one or more. With clear set, the field is also emptied, which triggers the text
     * watcher.
     */
    private void updateNameState(String text, boolean clear) {
        if (text != null) {
            if (text.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        if (text.length() < 1) {
            titleBar.setRightTextActivate(false);
            titleBar.setRightTextClickable(false);
        } else {
            titleBar.setRightTextActivate(true);
            titleBar.setRightTextClickable(true);
        }
        if (clear) {
            nameEdit.setText("");
        }
    }

    private void createPhotoAlbum() {
        // Trimming here means "  " becomes empty and reaches the empty-name branch even though the
        // submit text was enabled.
        albumName = nameEdit.getText().toString().trim();
        if (isHome) { //主页
            if (!TextUtils.isEmpty(albumName)) {
                // 检验特殊字符
                Pattern p = Pattern.compile("[\\/:：*?？\"><|.]");
                Matcher m = p.matcher(albumName);
                if (m.find()) {
                    CustomToast.show(this, R.string.create_photo_album_special_characters_cannot_album_names,
                        R.drawable.filemusic_ic_downloadfailed);
                    // Re-enabled because onClickEvent disabled it before calling here and no
                    // request is sent.
                    titleBar.setRightTextActivate(true);
                    titleBar.setRightTextClickable(true);
                } else {
                    // The home path always targets the family cloud; themes 1 and 2 use fixed
                    // covers, and theme 0 uses the selected template's cover or a random one.
                    if (theme == 1) {
                        presenter.createPhotoAlbum(albumName, Constant.DEFAULT_COVER_URL.concat("/static/images/bg1.png"), theme, themeDate, CommonUtil.getFamilyCloud().getCloudID());
                    } else if (theme == 2) {
                        presenter.createPhotoAlbum(albumName, Constant.DEFAULT_COVER_URL.concat("/static/images/bg4.png"), theme, themeDate, CommonUtil.getFamilyCloud().getCloudID());
                    } else {
                        if (selectedTemplate != null && templateSelected) {
                            presenter.createPhotoAlbum(albumName, selectedTemplate.coverUrl, theme, themeDate, CommonUtil.getFamilyCloud().getCloudID());
                        } else {
                            Random random = new Random();
                            // nextInt(10) yields an index from 0 to 9, one of the ten entries in
                            // coverTemplates; the choice is kept in the field for
                            // createPhotoAlbumSuccess.
                            coverUrl = coverTemplates.get(random.nextInt(10)).coverUrl;
                            presenter.createPhotoAlbum(albumName, coverUrl, theme, themeDate, CommonUtil.getFamilyCloud().getCloudID());
                        }
                    }
                }
            } else {
                // Shown only on the home path for a name that is empty after trimming.
                MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_photo_name_empty, Toast.LENGTH_LONG);
            }
        } else {
            // The non-home path skips the special-character check and sends to the cloudId
            // resolved in beforeInitView, with the same cover choice as the home path.
            if (!TextUtils.isEmpty(albumName)) {
                if (theme == 1) {
                    presenter.createPhotoAlbum(albumName, Constant.DEFAULT_COVER_URL.concat("/static/images/bg1.png"), theme, themeDate, cloudId);
                } else if (theme == 2) {
                    presenter.createPhotoAlbum(albumName, Constant.DEFAULT_COVER_URL.concat("/static/images/bg4.png"), theme, themeDate, cloudId);
                } else {
                    if (selectedTemplate != null && templateSelected) {
                        presenter.createPhotoAlbum(albumName, selectedTemplate.coverUrl, theme, themeDate, cloudId);
                    } else {
                        Random random = new Random();
                        coverUrl = coverTemplates.get(random.nextInt(10)).coverUrl;
                        presenter.createPhotoAlbum(albumName, coverUrl, theme, themeDate, cloudId);
                    }
                }
            } else {
                MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_photo_name_empty, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void showLoadView() {
        // Called by the presenter around the create request; the text tells the user the album is
        // being created.
        loadingView.showLoading(getResources().getString(R.string.tip_creating_album));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(BootApplication.getInstance(),
            R.string.create_photo_album_network_please_check_setting,
            Toast.LENGTH_LONG);
    }

    @Override
    public void createPhotoAlbumSuccess(CreateCloudPhotoRsp rsp) {
        titleBar.setRightTextActivate(false);
        titleBar.setRightTextClickable(false);
        // Any pending upload description held in CommonUtil is reset to empty after a create.
        if (CommonUtil.uploadDesc != null) {
            CommonUtil.uploadDesc = "";
        }
        // With a null response nothing more happens, and the submit text stays disabled.
        if (rsp != null) {
            MessageHelper.showInfo(BootApplication.getInstance(),
                R.string.create_photo_album_create_photo_success,
                Toast.LENGTH_SHORT);
            // Rebuilds the created album locally with the same cover that createPhotoAlbum sent,
            // so the detail screen can open without fetching it; theme 1 gets no cover here.
            if (isHome) {
                albumInfo = new AlbumInfo();
                albumInfo.setPhotoID(rsp.getPhotoID());
                albumInfo.setPhotoName(albumName);
                albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                if (theme == 1) {
                    // theme 1 sets no cover here
                } else if (theme == 2) {
                    albumInfo.setPhotoCoverURL(Constant.DEFAULT_COVER_URL.concat("/static/images/bg4.png"));
                    albumInfo.setPhotoCoverID(Constant.DEFAULT_COVER_URL.concat("/static/images/bg4.png"));
                } else {
                    if (selectedTemplate != null && templateSelected) {
                        albumInfo.setPhotoCoverURL(selectedTemplate.coverUrl);
                        albumInfo.setPhotoCoverID(selectedTemplate.coverUrl);
                    } else {
                        albumInfo.setPhotoCoverURL(coverUrl);
                        albumInfo.setPhotoCoverID(coverUrl);
                    }
                }
                albumInfo.setTheme(theme);
                // Only theme 1 records the chosen date on the album.
                if (theme == 1) {
                    albumInfo.setThemeDate(themeDate);
                }
                // If all three permissions are already held the detail screen opens now; otherwise
                // onRequestPermissionsResult opens it after the dialog.
                if (requestStoragePermissions()) {
                    openAlbumDetail();
                }
            } else {
                // Returns the new album's ID and name to the caller under "photo_id" and
                // "catalog_name", then closes.
                Intent intent = new Intent();
                intent.putExtra("photo_id", rsp.getPhotoID());
                intent.putExtra("catalog_name", albumName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void openAlbumDetail() {
        // Theme 1 opens AlbumDetailActivity and the others open PhoneAlbumDetailActivity; the
        // album is also stored as the first cloud photo before this screen finishes.
        if (albumInfo != null) {
            Intent intent;
            if (theme == 1) {
                intent = new Intent(this, AlbumDetailActivity.class);
            } else {
                intent = new Intent(this, PhoneAlbumDetailActivity.class);
            }
            intent.putExtra("Album", albumInfo);
            intent.putExtra("is_Invitate", 1);
            CommonUtil.setFirstCloudPhoto(ConvertUtil.coverAlbumToCloud(albumInfo));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true only when read storage, write storage and camera are all granted; otherwise it
     * requests all three under PICK_CAMERA and returns false.
     */
    private boolean requestStoragePermissions() {
        boolean result = true;
        //申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA },
                PICK_CAMERA);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks the same three permissions in turn without requesting any and returns false at the
     * first one not granted.
     */
    private boolean hasStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_CAMERA:
                // The grant results are not inspected here; openAlbumDetail proceeds only if
                // albumInfo was built by a successful create.
                openAlbumDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void createPhotoAlbumFailure() {
        // Lets the user retry after the presenter reports a failed create.
        titleBar.setRightTextActivate(true);
        titleBar.setRightTextClickable(true);
    }

    private void updateCounter(int count) {
        // For example, a count of 5 shows "5/16".
        counterText.setText(String.valueOf(count).concat("/").concat(String.valueOf(maxLength)));
    }

    /**
     * Keeps the current template selection only when the text exactly equals one template's name;
     * empty text or any other text clears every selected flag and templateSelected.
     */
    private void resetTemplateSelection(String text) {
        boolean flag = true;
        if (!StringUtil.isEmpty(text)) {
            for (CreateTemplateBean bean : mDatas) {
                if (text.equals(bean.getCoverName())) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            for (CreateTemplateBean bean : mDatas) {
                if (bean.getIsSelect() == 1) {
                    bean.setIsSelect(0);
                }
            }
            templateSelected = false;
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view) {
        // A negative position means the view is not bound to an adapter position, and the tap is
        // ignored.
        int position = mRecyclerView.getChildPosition(view);
        if (position >= 0) {
            selectedTemplate = mDatas.get(position);
            if (selectedTemplate != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    CreateTemplateBean b = mDatas.get(i);
                    if (i == position) {
                        b.setIsSelect(1);
                    } else {
                        b.setIsSelect(0);
                    }
                }
                // Set before setText, whose watcher then finds the name equal to this template's
                // name and keeps the selection.
                templateSelected = true;
                nameEdit.setText(selectedTemplate.coverName);
                // Puts the cursor after the inserted name.
                nameEdit.setSelection(selectedTemplate.coverName.length());
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemLongClick(View view) {

    }

    @Override
    public void getTempLatesSuccess() {
    }

    @Override
    public void setRightBtnActive() {
        // Re-enables the submit text on the presenter's request.
        titleBar.setRightTextActivate(true);
        titleBar.setRightTextClickable(true);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 from onResume is handled; the click focuses the field before the soft
            // keyboard is shown for it.
            if (msg.what == 0) {
                nameEdit.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, 0);
            }
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // The attributes must be written back with setAttributes for the alpha to take effect; 1f
        // makes the window fully opaque.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0 - 1.0
        getWindow().setAttributes(lp);
    }

    private void updateThemeDate(Date date) {
        // Only the day is kept; the time part is always written as six zeros.
        themeDate = new SimpleDateFormat("yyyyMMdd").format(date).concat("000000");
    }

    private void updateThemeSelection(int selection) {
        if (themeSelections == null) {
            themeSelections = new ArrayList<>();
            themeSelections.add(1);
            themeSelections.add(0);
            themeSelections.add(0);
        } else {
            // Later calls set the chosen index to 1 and all others to 0, for example 2 gives [0,
            // 0, 1]; an out-of-range index leaves the list unchanged.
            if (selection < themeSelections.size()) {
                for (int i = 0; i < themeSelections.size(); i++) {
                    if (i == selection) {
                        themeSelections.set(selection, 1);
                    } else {
                        themeSelections.set(i, 0);
                    }
                }
            }
        }
    }
}
