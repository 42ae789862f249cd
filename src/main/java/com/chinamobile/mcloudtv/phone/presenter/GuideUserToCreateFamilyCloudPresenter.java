/*
 * Creates a family cloud for a user who has none by calling CreateFamilyCloudModel with the chosen
 * name and 0. On result "0" it builds a FamilyCloud record from the returned cloud ID and the
 * current account info, stores it through CommonUtil.setFamilyCloud and then tells the view. Any
 * other result code, or a transport error message, goes to the view's failure callback.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.model.CreateFamilyCloudModel;
import com.chinamobile.mcloudtv.phone.view.GuideUserToCreateFamilyCloudView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

/**
 *描述  没有家庭云用户创建家庭云
 */
public class GuideUserToCreateFamilyCloudPresenter {
    private CreateFamilyCloudModel model;
    private Context mContext;
    private GuideUserToCreateFamilyCloudView view;

    public GuideUserToCreateFamilyCloudPresenter(Context context, GuideUserToCreateFamilyCloudView view) {
        this.mContext = context;
        model = new CreateFamilyCloudModel();
        this.view = view;
    }

    /**
     *描述  创建家庭云
     *方法  createFamilyCloud
     *参数  [cloudName]
     *返回值 void
     */
    public void createFamilyCloud(String cloudName) {

        model.CreateFamilyCloud(cloudName, 0, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object obj) {
                CreateFamilyCloudRsp createFamilyCloudRsp = (CreateFamilyCloudRsp) obj;
                handleCreateCloudResult(createFamilyCloudRsp);
            }

            protected void handleCreateCloudResult(CreateFamilyCloudRsp createFamilyCloudRsp) {
                // Expects a non-null response and result; there is no null check before reading
                // the code.
                String resultCode = createFamilyCloudRsp.getResult().getResultCode();
                if ("0".equals(resultCode)) {
                    FamilyCloud familyCloud = new FamilyCloud();
                    familyCloud.setCloudID(createFamilyCloudRsp.getCloudID());
                    // Cloud name and nickname are set to the fixed text "我的家庭", while the ID comes
                    // from the server response.
                    familyCloud.setCloudName("我的家庭");
                    familyCloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                    familyCloud.setCloudNickName("我的家庭");
                    // Stored before the view is notified, so the success callback runs with the
                    // new cloud already set in CommonUtil.
                    CommonUtil.setFamilyCloud(familyCloud);
                    view.cerateFamilyCloudSuccess();
                }else {
                    // The failure callback receives a server result code here but an error message
                    // from _onError, so the view gets either kind of string.
                    view.cerateFamilyCloudFailure(createFamilyCloudRsp.getResult().getResultCode());
                }
            }

            @Override
            protected void _onError(String message) {
                view.cerateFamilyCloudFailure(message);
            }
        });

    }


}
