/*
 * Edits one name and returns it to the caller, which configures the screen through intent extras.
 * The extras set the title, hint, error text, bottom tip, nickname mode and length limits. A
 * TextWatcher keeps a length counter current, cuts input at maxLength and enables the title bar's
 * right-hand submit text only when the trimmed text meets minLength. Submitting checks the
 * network, then rejects names with forbidden characters and, in nickname mode, names over 16
 * characters. An accepted name is returned with RESULT_OK under the key "modify_photo_name_key",
 * and an unchanged name just closes the screen.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改相册名页面
 * 
 */
public class ModifyPhotoNameActivity extends BasePhoneActivity {
    public static final String MODIFY_ACTIVITY_NAME = "modify_activity_name";
    public static final String MODIFY_ACTIVITY_TITLE = "modify_activity_title";
    public static final String MODIFY_ERROR_HINT = "modify_error_hint";
    public static final String MODIFY_ACTIVITY_HINT = "modify_activity_hint";
    /**
     * Optional text shown under the field. When absent or empty, the tip view is hidden in
     * afterInitView.
     */
    public static final String MODIFY_ACTIVITY_BOTTOM_TIP = "modify_activity_bottom_tip";  //bottom提示字段
    /**
     * When true, maxLength is forced to 16 whatever the caller passed, and submitName rejects
     * names over 16 characters.
     */
    public static final String MODIFY_NICKNAME_TYPE = "modify_nickname_type";  //昵称属性
    public static final String MODIFY_ACTIVITY_MAX_LENGTH = "modify_activity_max_length";
    public static final String MODIFY_ACTIVITY_MIN_LENGTH = "modify_activity_min_length";
    
    private EditText nameEdit;
    private TopTitleBar titleBar;
    private String mName;
    private String title;
    private String errorHint;
    private String hint;
    private String bottomTip;
    private TextView counterView;
    
    private ImageView clearView;
    /**
     * Read from the MODIFY_NICKNAME_TYPE extra, defaulting to false.
     */
    private boolean nicknameType;  //昵称
    
    private TextView bottomTipView;
    
    /**
     * Both limits are overwritten by beforeInitView from the extras, with the same defaults of 16
     * and 1.
     */
    private int maxLength = 16;
    private int minLength = 1;
    
    
    @Override
    public int getContentLayout() {
        return R.layout.act_modify_photo_name;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        mName = intent.getStringExtra(MODIFY_ACTIVITY_NAME);
        title = intent.getStringExtra(MODIFY_ACTIVITY_TITLE);
        errorHint = intent.getStringExtra(MODIFY_ERROR_HINT);
        // The built-in default error message is used when the caller supplies none.
        if (null == errorHint) {
            errorHint = "\u540d\u79f0\u4e0d\u80fd\u4f7f\u7528\u7279\u6b8a\u5b57\u7b26";
        }
       hint = intent.getStringExtra(MODIFY_ACTIVITY_HINT);
       bottomTip =intent.getStringExtra(MODIFY_ACTIVITY_BOTTOM_TIP);
       nicknameType = intent.getBooleanExtra(MODIFY_NICKNAME_TYPE, false);
       maxLength = intent.getIntExtra(MODIFY_ACTIVITY_MAX_LENGTH, 16);
       // Applied after reading the max-length extra, so nickname mode ignores any caller value.
       if(nicknameType){
           maxLength = 16;
       }
       minLength = intent.getIntExtra(MODIFY_ACTIVITY_MIN_LENGTH, 1);
       
    }
    
    @Override
    public void initView() {
        titleBar = (TopTitleBar) findViewById(R.id.act_modify_photo_album_title_bar);
        nameEdit = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        clearView = (ImageView) findViewById(R.id.clear_txt);
        counterView = (TextView)findViewById(R.id.counter);
        bottomTipView = (TextView)findViewById(R.id.bottom_tip);
    }

    @Override
    public void afterInitView() {
        titleBar.setCenterTitle(title == null ? "" : title);
        nameEdit.setHint(hint == null ? "" : hint);
        nameEdit.setText(mName);
        // Shows the starting count, for example "5/16" for a five-character name.
        updateCounter(mName == null ? 0 : mName
                .toString().length());
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        nameEdit.addTextChangedListener(textWatcher);
        clearView.setOnClickListener(this);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Sets the clear icon's visibility for the starting text. The next two lines then disable
        // the submit text anyway, so an unchanged name can't be submitted.
        refreshButtonState();
        titleBar.setRightTextActivate(false);
        titleBar.setRightTextClickable(false);
        
        if(StringUtil.isEmpty(bottomTip)){
            bottomTipView.setVisibility(View.GONE);
        }else{
            bottomTipView.setVisibility(View.VISIBLE);
            bottomTipView.setText(bottomTip);
        }
        
    }

    @Override
    public void bindListener() {
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The network check runs before any validation, so offline taps only show the
                // error and do nothing else.
                if (!NetworkUtil.checkNetwork(ModifyPhotoNameActivity.this)) {
                    MessageHelper.showInfo(ModifyPhotoNameActivity.this, R.string.net_error, Toast.LENGTH_LONG);
                    return;
                }
                submitName();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Holds the text as it was before the latest edit, so an edit can be undone by restoring
        // it.
        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Text that matches the original name, ignoring outer spaces, keeps submit
                // disabled. In this branch only the length is capped, and the clear icon is not
                // refreshed.
                if (!StringUtil.isEmpty(mName) && mName.trim().equals(s.toString().trim())) {//判断是否是相同的内容
                    titleBar.setRightTextActivate(false);
                    titleBar.setRightTextClickable(false);
                    Log.i("afterTextChanged", String.valueOf(s.toString().length()));
                    if (s.toString().length() > maxLength) {
                        // Calling setText from inside afterTextChanged runs this watcher again
                        // with the shorter text. That second pass then reaches the counter update
                        // without cutting anything.
                        nameEdit.setText(s.toString().substring(0, maxLength));
                        nameEdit.setSelection(maxLength);
                        MessageHelper.showInfo(ModifyPhotoNameActivity.this,R.string.dir_name_limit_no_more10, Toast.LENGTH_LONG);
                        updateCounter(maxLength);
                    }else{
                        updateCounter(s.toString().length());
                    }
                    
                }else{
                    // Rejects a lone space typed into an empty field by restoring the previous
                    // text, so a name can't start as just a space.
                    if(" ".equals(s.toString()) && s.toString().length() > previousText.length()){
                        updateCounter(previousText.length());
                        nameEdit.setText(previousText);
                    }else if (s.toString().length() > maxLength) {
                        // The counter first shows the over-limit length, for example "18/16". The
                        // setText below runs the watcher again, and that pass writes the final
                        // count.
                        updateCounter(s == null ? 0 : s
                                .toString().length());
                        MessageHelper.showInfo(ModifyPhotoNameActivity.this,R.string.dir_name_limit_no_more10, Toast.LENGTH_LONG);
                        // Because && binds tighter than ||, this is true when the character at
                        // index maxLength-1 is OTHER_SYMBOL. It is also true when that character
                        // is a surrogate and the previous text was exactly maxLength-1 long.
                        // Example with maxLength 16: the old text is 15 characters and the user
                        // adds a two-unit emoji, making 17. Index 15 is a surrogate, so the text
                        // is cut to 15, keeping the surrogate pair whole instead of splitting it.
                        if(previousText.length() == maxLength -1 && Character.getType(s.toString().charAt(maxLength - 1)) == Character.SURROGATE || Character.getType(s.toString().charAt(maxLength - 1)) == Character.OTHER_SYMBOL){
                            nameEdit.setText(s.toString()
                                    .substring(0, maxLength - 1));
                            nameEdit.setSelection(maxLength - 1);
                        }else{
                            nameEdit.setText(s.toString()
                                    .substring(0, maxLength));
                            nameEdit.setSelection(maxLength);
                        }
                    } else {
                        updateCounter(s == null ? 0 : s
                                .toString().length());
                    }
                    refreshButtonState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Formats the counter as "length/maxLength", for example "12/16".
     */
    private void updateCounter(int length) {
        counterView.setText(String.valueOf(length)
                .concat("/")
                .concat(String.valueOf(maxLength)));
    }

    /**
     * Works on the trimmed text. Empty text disables submit and hides the clear icon. Text shorter
     * than minLength disables submit but keeps the icon. Anything else enables both.
     */
    private void refreshButtonState() {
        String str = nameEdit.getText().toString().trim();
        if (str == null || str.length() == 0) {
            titleBar.setRightTextActivate(false);
            titleBar.setRightTextClickable(false);
            clearView.setVisibility(View.GONE);
        } else if (str.length() < minLength) {
            titleBar.setRightTextActivate(false);
            titleBar.setRightTextClickable(false);
            clearView.setVisibility(View.VISIBLE);
        } else {
            titleBar.setRightTextActivate(true);
            titleBar.setRightTextClickable(true);
            clearView.setVisibility(View.VISIBLE);
        }
    }

    private void submitName() {
        String name = nameEdit.getText().toString().trim();
        // 名称不能包含以下特殊字符
        Pattern p = Pattern.compile("[\\/:：*?？\"><|.]"); 
        
        // Empty or all-space input does nothing: no message, no result.
        if (!TextUtils.isEmpty(name)) {
            Matcher m = p.matcher(name);
            
            
            // The trimmed name is compared with the untrimmed original. A match closes the screen
            // without calling setResult, so the caller sees the default cancelled result.
            if (name.equals(mName)) {
                finish();
            } else if (m.find()) {
                CustomToast.show(this, errorHint,
                        R.drawable.filemusic_ic_downloadfailed);
            }else if(nicknameType &&(name.length() > 16)){
                 MessageHelper.showInfo(this, R.string.modify_name_linit_no_save, Toast.LENGTH_LONG);
            }else {
                Intent intent = new Intent();
                intent.putExtra("modify_photo_name_key", name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.clear_txt) {
            // Clearing the text runs the TextWatcher, which resets the counter to 0 and, through
            // refreshButtonState, disables submit and hides this icon.
            nameEdit.setText("");
        }
    }
}
