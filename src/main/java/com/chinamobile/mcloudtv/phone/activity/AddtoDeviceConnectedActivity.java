/*
 * Shows a connected page for a client device, with cancel and start buttons, and a transmission
 * page with a return button. Start sends a transfer instruction through AddTodeviceModel with the
 * cloud ID, client ID, cloud path and file type from the intent, plus the content list from
 * AlbumDetaiCache. Result code "0" switches to the transmission page; any other code or an error
 * shows a toast. Cancel, return and the title bar's back button all call onBackPressed.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.InstructionIssuedRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.model.AddTodeviceModel;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.List;

public class AddtoDeviceConnectedActivity extends BasePhoneActivity {
    public static final String CLIENT_ID = "client_id";
    /**
     * Keys for the intent extras read in beforeInitView; the cloud path is read under the literal
     * key "CLOUD_PATH" rather than through a constant.
     */
    public static final String CLIENT_NAME = "clent_name";
    public static final String FILE_TYLE = "file_type";
    public static final String CLOUD_ID = "cloud_id";
    private TopTitleBar titleBar;
    private String clientId;
    private String clientName;
    private  int fileType;
    private String cloudPath;
    private String cloudId;
    /**已连接页面的取消按钮**/
    private LinearLayout cancelLayout;
    /**开始按钮**/
    private LinearLayout startLayout;
    /**传输页面的返回按钮**/
    private LinearLayout returnLayout;
    /**传输页面**/
    private View transmissionPage ;
    /**已连接页面**/
    private View alreadyConnectedPage ;
    @Override
    public int getContentLayout() {
        return R.layout.activity_addtodevice_connected;
    }

    @Override
    public void beforeInitView() {
        clientId = getIntent().getStringExtra(CLIENT_ID);
        clientName = getIntent().getStringExtra(CLIENT_NAME);
        // fileType is 1 when the extra is absent.
        fileType = getIntent().getIntExtra(FILE_TYLE,1);
        cloudPath = getIntent().getStringExtra("CLOUD_PATH");
        cloudId = getIntent().getStringExtra(CLOUD_ID);
    }

    @Override
    public void initView() {
        // Both pages are found first because the buttons are looked up inside them.
        transmissionPage = (LinearLayout) this.findViewById(R.id.defaultpage_transmission);
        alreadyConnectedPage = (LinearLayout) this.findViewById(R.id.defaultpage_already_connected);
        cancelLayout = (LinearLayout)alreadyConnectedPage.findViewById(R.id.ll_cancel);
        returnLayout = (LinearLayout)transmissionPage.findViewById(R.id.ll_return);
        startLayout = (LinearLayout)alreadyConnectedPage.findViewById(R.id.ll_start);
        titleBar = (TopTitleBar) findViewById(R.id.topTitleBar);
    }

    @Override
    public void afterInitView() {
        // The title shows the client name from the intent, which may be null.
        titleBar.setCenterTitle(clientName);
    }

    @Override
    public void bindListener() {
        // The activity itself is the listener for all three buttons; onClickEvent below handles
        // their IDs.
        cancelLayout.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);

        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 下发设备传输指令
     */
    void issueInstruction(){
        // The content list is read from the AlbumDetaiCache singleton when start is tapped, not
        // when the screen opens.
        List<ContentInfo> contentInfoList = AlbumDetaiCache.getInstance().getSelectedContentInfoList();
        new AddTodeviceModel().instructionIssuedReq(cloudId, clientId,cloudPath, fileType,contentInfoList,new RxSubscribeWithCommonHandler(this) {
            @Override
            protected void _onNext(Object o) {
                handleInstructionIssued((InstructionIssuedRsp)o);
            }

            protected void handleInstructionIssued(InstructionIssuedRsp rsp){
                // Only result code "0" switches pages; other codes keep the connected page and
                // show a toast.
                if("0".equals(rsp.getResult().getResultCode())){
                   showTransmissionPage();
                }else{
                    MessageHelper.showInfo(AddtoDeviceConnectedActivity.this,"传输失败",Toast.LENGTH_LONG);
                }
            }

            @Override
            protected void _onError(String s) {
                // Errors from the request show the same toast as a failed result code.
                MessageHelper.showInfo(AddtoDeviceConnectedActivity.this,"传输失败",Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 显示传输页面
     */
    private void showTransmissionPage(){
        // The two pages are swapped by visibility, so at most one of them is shown.
        transmissionPage.setVisibility(View.VISIBLE);
        alreadyConnectedPage.setVisibility(View.GONE);
    }
    @Override
    public void onClickEvent(android.view.View v) {
        // Cancel and return both go back, and start sends the instruction; other IDs are ignored.
        switch (v.getId()) {
            case R.id.ll_cancel://取消按钮
                //返回
                onBackPressed();
                break;

            case  R.id.ll_return:
                //返回
                onBackPressed();
                break;

            case R.id.ll_start:{
               //下发传输指令
               issueInstruction();
            }
            break;
            default:
                break;
        }
    }
}
