package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

public class ServerTermActivity extends BasePhoneActivity {

    private TextView agreeButton;
    private TextView refuseButton;
    private TextView contentView;


    @Override
    public int getContentLayout() {
        return R.layout.phone_laun_agree_server_dialog;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // The views must be found before applyStyledTerms writes into contentView.
        agreeButton = (TextView) findViewById(R.id.agree_server_ok);
        refuseButton = (TextView) findViewById(R.id.agree_server_no);
        contentView = (TextView) findViewById(R.id.server_content);
        applyStyledTerms();
    }

    /**
     * Lays the window out behind the status bar. On LOLLIPOP and later, readColor chooses a white
     * or transparent status bar. On KITKAT it only adds the translucent-status flag to the window
     * attributes.
     */
    public static void resetSystemBar(Activity activity,boolean readColor){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if(readColor){
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.white));
            }else{
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags = flagTranslucentStatus | attributes.flags;
        }
        // On M and later this replaces the visibility flags set above. LAYOUT_STABLE is dropped
        // and a light status bar with dark icons is requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        // Runs after initView, because it uses the buttons found there.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics and share libraries are configured and initialised only after the
                // user agrees. Nothing is set up while the terms are on screen.
                UMConfigure.setLogEnabled(true);
                // This is set before UMShareAPI.get, so it is already in place when the share API
                // is first obtained.
                QueuedWork.isUseThreadPool = false;
                UMShareAPI.get(ServerTermActivity.this);
                UMConfigure.init(ServerTermActivity.this,  UMConfigure.DEVICE_TYPE_PHONE,null);
                // The agreement is stored under "is_agree_server_term" before moving on to
                // LaunchActivity. Other code reading that key must use the same string.
                SharedPrefManager.putBoolean("is_agree_server_term", true);
                goNext(LaunchActivity.class, null,ServerTermActivity.this);
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing ends the whole process, not just this activity.
                System.exit(0);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Builds the terms text and styles each permission explanation grey at 13sp. The bullet labels
     * before them keep the TextView's own style.
     */
    private void applyStyledTerms() {
        String appName = "和家相册";
        String sdkName = "示例公司";
        SpannableString spanStr = new SpannableString("尊敬的用户，您好。欢迎您使用"+appName+"！"+appName+
                "是由"+sdkName+"打造的个人数据资产管理软件。本应用在使用时需要建立数据连接期间会产生流量。流量费用将视您的流量资费套餐标准，由运营商收取。\n" +
                "       为了向您提供全方位的服务，"+appName+"需要使用到如下权限：\n" +
                "       ◆ 访问互联网：当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。\n" +
                "       ◆ 读取通话记录：当您使用"+appName+"过程中"+appName+"会读取您的通话记录。\n" +
                "       ◆ 读取通讯录：当您使用"+appName+"过程中"+appName+"会读取您的通讯录。\n" +
                "       ◆ 自动发送免费信息：为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。\n" +
                "       ◆ 读取地理位置：当您使用"+appName+"过程中"+appName+"会读取您的地理位置。"
                        +"");
        // Each span range is found by searching the full text for a copy of the sentence. The
        // search string must match the text built above character for character, appName included.
        // Otherwise indexOf gives -1 and setSpan gets an invalid range. indexOf returns the first
        // match, so each styled sentence must differ from every earlier stretch of text; the two
        // "当您使用" sentences differ only in their endings.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spanStr.toString().indexOf("当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。"),
                spanStr.toString().indexOf("当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。")+("当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。").length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan takes pixels here, so the 13sp size is converted first. It covers the
        // same range as the colour span above, so the two must change together.
        spanStr.setSpan(new AbsoluteSizeSpan(sp2px(this,13)), spanStr.toString().indexOf("当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。"),
                spanStr.toString().indexOf("当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。")+("当您查询云端文件/通讯录/短彩信/日历等信息或者备份文件/通讯录/短彩信/日历信息时，"+appName+"将读取手机里的相应信息会被上传到服务器。").length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通话记录。"),
                spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通话记录。")+("当您使用"+appName+"过程中"+appName+"会读取您的通话记录。").length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(sp2px(this,13)), spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通话记录。"),
                spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通话记录。")+("当您使用"+appName+"过程中"+appName+"会读取您的通话记录。").length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通讯录。"),
                spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通讯录。")+("当您使用"+appName+"过程中"+appName+"会读取您的通讯录。").length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(sp2px(this,13)), spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通讯录。"),
                spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的通讯录。")+("当您使用"+appName+"过程中"+appName+"会读取您的通讯录。").length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spanStr.toString().indexOf("为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。"),
                spanStr.toString().indexOf("为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。")+("为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。").length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(sp2px(this,13)), spanStr.toString().indexOf("为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。"),
                spanStr.toString().indexOf("为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。")+("为了更好的建立网络的连接，识别用户身份和电话号码，"+appName+"会自动发送免费信息到服务器端口，获取用户当前手机号码。").length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的地理位置。"),
                spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的地理位置。")+("当您使用"+appName+"过程中"+appName+"会读取您的地理位置。").length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(sp2px(this,13)), spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的地理位置。"),
                spanStr.toString().indexOf("当您使用"+appName+"过程中"+appName+"会读取您的地理位置。")+("当您使用"+appName+"过程中"+appName+"会读取您的地理位置。").length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spanStr);

    }

    /**
     * Rounds to the nearest pixel. For example, 13sp at scaledDensity 3.0 gives 39.0 + 0.5 = 39.5,
     * which truncates to 39. scaledDensity includes the user's font scale.
     */
    private int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
