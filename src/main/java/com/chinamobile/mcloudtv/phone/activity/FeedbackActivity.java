/*
 * Provides the help and feedback screen. It takes free-text feedback and sends it through
 * FeedBackPreseter, with the title bar's right action working as the submit button. Preset
 * question rows open help web pages, and one row opens the FeedbackAPI library's feedback page, or
 * FeedbackNotFoundActivity when offline. The customer-service text is copied to the clipboard on
 * tap. A text watcher enables submit only after more than 8 characters and keeps a character
 * counter current. A submit shows loadingView, and both presenter callbacks hide it again.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.FeedBackPreseter;
import com.chinamobile.mcloudtv.phone.view.FeedbackView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class FeedbackActivity extends BasePhoneActivity implements FeedbackView {

    private TopTitleBar    titleBar;
    private TextView       question1View;
    private TextView       question2View;
    private TextView       question3View;
    private TextView       question4View;
    private TextView       question6View;
    private EditText       feedbackEdit;
    private RelativeLayout feedbackLayout;
    /**
     * Created in afterInitView; the submit branch of onClickEvent depends on it being set by then.
     */
    private FeedBackPreseter presenter;
    private AlbumLoadingView loadingView;
    private TextView         counterText;
    /**
     * Read once from preferences in afterInitView; it decides which texts the screen shows.
     */
    private String           provCode;
    private TextView         partOneText;
    private TextView         contactServiceText;
    private TextView         partTwoText;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_feedback;
    }

    @Override
    public void beforeInitView() {
        // Created before the views. It is shown on submit and hidden by both setFeedbacksuccess
        // and setFeedbackFail.
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        feedbackEdit = findViewById(R.id.feedback_et);
        titleBar = findViewById(R.id.feedback_top_title_bar);
        // Submit starts inactive; the text watcher turns it on once the text is long enough.
        titleBar.setRightTextActivate(false);
        counterText = findViewById(R.id.counter);
        feedbackLayout = findViewById(R.id.feedback_rl);
        question1View = findViewById(R.id.question1);
        question2View = findViewById(R.id.question2);
        question3View = findViewById(R.id.question3);
        question4View = findViewById(R.id.question4);
        question6View = findViewById(R.id.question6);

        partOneText = findViewById(R.id.tv_text_part_one);
        partTwoText = findViewById(R.id.tv_text_part_two);
        contactServiceText = findViewById(R.id.contact_service);

    }

    @Override
    public void afterInitView() {
        // Defaults to an empty string when nothing is stored, which keeps the layout's own texts.
        provCode = SharedPrefManager.getString("prov_code", "");
        presenter = new FeedBackPreseter(this, this);

        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The threshold is more than 8 characters: 8 keeps submit disabled and 9 enables
                // it. The clickable and activated states are always changed together, so the
                // button looks the way it behaves.
                if (feedbackEdit.getText().toString().length() > 8) {
                    titleBar.setRightTextClickable(true);
                    titleBar.setRightTextActivate(true);
                } else {
                    titleBar.setRightTextClickable(false);
                    titleBar.setRightTextActivate(false);
                }

                // The counter shows the current length over 200; for example, 37 characters
                // display as "37/200". A null editable counts as 0.
                updateCounter(editable != null ? editable.toString().length() : 0);
            }
        });

        // When the stored province code equals "531", the three explanatory texts are replaced by
        // the shandong_ string resources. Any other code, including an empty one, keeps the layout
        // defaults.
        if ("531".equals(provCode)) {
            partOneText.setText(getResources().getString(R.string.shandong_feedback_text_part_one));
            contactServiceText.setText(getResources().getString(R.string.shandong_feedback_text_contact_service));
            partTwoText.setText(getResources().getString(R.string.shandong_feedback_text_part_two));
        }
    }

    @Override
    public void setFeedbacksuccess(String result) {
        // On success the loading view is hidden, a toast is shown and the screen closes. On
        // failure only the loading view is hidden, so the typed text stays for another try.
        loadingView.hideLoading();
        MessageHelper.showInfo(this, getResources().getString(R.string.feedback_success), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void setFeedbackFail(String result) {
        loadingView.hideLoading();
    }

    @Override
    public void bindListener() {
        // Both title-bar buttons are routed to onClickEvent, where they are told apart by the
        // left_icon_iv and right_title_tv ids.
        titleBar.setLeftClickEvent(this);
        titleBar.setRightClickEvent(this);
        question1View.setOnClickListener(this);
        question2View.setOnClickListener(this);
        question3View.setOnClickListener(this);
        question4View.setOnClickListener(this);
        question6View.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.contact_service: {
                // Copies whatever the contact view currently shows, which may be the
                // province-specific text set in afterInitView.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", contactServiceText.getText());
                cm.setPrimaryClip(mClipData);
                MessageHelper.showInfo(this,"复制成功",Toast.LENGTH_SHORT);
            }
            break;
            case R.id.feedback_rl: {
                // When online, the account is passed as the user nick if account info exists, then
                // the library page opens. When offline, FeedbackNotFoundActivity is shown instead,
                // and it offers a retry.
                if (CommonUtil.isNetWorkConnected(this)) {
                    CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
                    if (commonAccountInfo != null) {
                        FeedbackAPI.setUserNick(commonAccountInfo.getAccount());
                    }
                    FeedbackAPI.openFeedbackActivity();
                } else {
                    startActivity(new Intent(FeedbackActivity.this, FeedbackNotFoundActivity.class));
                }
            }
            break;
            case R.id.left_icon_iv:
                finish();
                break;
            case R.id.question1:
                openHelpPage(R.id.question1);
                break;
            case R.id.question2:
                openHelpPage(R.id.question2);
                break;
            case R.id.question3:
                openHelpPage(R.id.question3);
                break;
            case R.id.question4:
                openHelpPage(R.id.question4);
                break;
            case R.id.question6:
                openHelpPage(R.id.question6);
                break;
            case R.id.right_title_tv:
                // Guards against empty text. Because of the watcher, submit is normally clickable
                // only with more than 8 characters.
                if ((feedbackEdit.getText().toString().equals("")) || (feedbackEdit.getText().toString() == null)) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.feedback_reguist), Toast
                            .LENGTH_LONG);
                } else {
                    CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
                    // The loading view stays up until the presenter calls one of the two result
                    // callbacks.
                    loadingView.showLoading(getResources().getString(R.string.net_loading));
                    // As in the feedback_rl branch, the account is used only when account info exists.
                    String account = commonAccountInfo != null ? commonAccountInfo.getAccount() : "";
                    presenter.setFeedback(account, feedbackEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开帮助主题页
     */
    private void openHelpPage(int id) {
        // app_name is the default title, and each matched case replaces it along with setting a
        // URL. An id that matches no case opens with the app_name title and no key_url. The
        // question6 row uses the feedback_question5 title and the VIP URL.
        Intent intent = new Intent(this, ExpansionSpaceActivity.class);
        intent.putExtra("key_from", 0);
        intent.putExtra("key_has_head", true);
        intent.putExtra("key_title", getString(R.string.app_name));
        switch (id) {
            case R.id.question1:
                intent.putExtra("key_title", getString(R.string.feedback_question1));
                intent.putExtra("key_url", Config.HELP.DOWNLOAD.getUrl());
                break;
            case R.id.question2:
                intent.putExtra("key_title", getString(R.string.feedback_question2));
                intent.putExtra("key_url", Config.HELP.FAMILY.getUrl());
                break;
            case R.id.question3:
                intent.putExtra("key_title", getString(R.string.feedback_question3));
                intent.putExtra("key_url", Config.HELP.INVITE.getUrl());
                break;
            case R.id.question4:
                intent.putExtra("key_title", getString(R.string.feedback_question4));
                intent.putExtra("key_url", Config.HELP.TV.getUrl());
                break;
            case R.id.question6:
                intent.putExtra("key_title", getString(R.string.feedback_question5));
                intent.putExtra("key_url", Config.HELP.VIP.getUrl());
                break;
        }
        startActivity(intent);
    }

    /**
     * 更新字数统计
     *  @param newCount 新的字数
     */
    private void updateCounter(int newCount) {
        // Builds the counter text as "<count>/200"; for example, 0 gives "0/200".
        String s = String.valueOf(newCount).concat("/").concat(String.valueOf(200));
        counterText.setText(s);
    }
}
