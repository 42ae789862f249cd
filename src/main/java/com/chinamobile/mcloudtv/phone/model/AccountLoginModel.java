/*
 * Builds the login and user-info requests for an account and sends them through the service from
 * the CoreNetModel base. It also converts an XML login response into the JSON response type.
 * verifyDyncPassword and getUserInfo subscribe the caller's handler to the result after
 * RxHelper.handleJSONResult, so both return nothing. parseCommonLoginXmlRsp and toJsonRspForXmlRsp
 * can be chained: the first turns XML text into a CommonLoginXmlRsp, and the second copies its
 * fields into a VerifyDyncPasswordRsp.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VerifyDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.xml.CommonLoginXmlRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class AccountLoginModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public AccountLoginModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * Non-cloud accounts get account type "1"; for cloud accounts the type is left unset on the
     * new object.
     */
    private CommonAccountInfo createAccountInfo(String account, boolean isCloudAccount) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        if (!isCloudAccount) {
            commonAccountInfo.setAccountType("1");
        }
        return commonAccountInfo;
    }

    public void verifyDyncPassword(String account, String securePass, boolean isCloudAccount, RxSubscribe<CommonLoginRsp> rxSubscribe) {
        VerifyDyncPasswordReq req = new VerifyDyncPasswordReq();
        req.setCommonAccountInfo(createAccountInfo(account, isCloudAccount));
        // Every request gets a fresh value from CommonUtil.getSecureRandom, and the version is the
        // app's version code turned into a string.
        req.setRandom(CommonUtil.getSecureRandom());
        req.setVersion(CommonUtil.getVersionCode(BootApplication.getAppContext())+"");
        req.setClienttype(Constant.clientType);
        req.setCpid(Constant.cpid);
        req.setPintype("9");
        req.setLoginMode(Constant.loginMode);
        req.setSecinfo(securePass);
        // The extension info is a CDATA-wrapped condition list of channel and source joined by
        // "||". With channel "c" and source "s" it reads
        // "<![CDATA[<conditionList>x-huawei-channelSrc=c||x-MM-Source=s</conditionList>]]>".
        String extInfo = "<![CDATA[<conditionList>"
                + "x-huawei-channelSrc" + "=" + CommonUtil.getChannel() + "||"
                + "x-MM-Source" + "="
                + CommonUtil.getXmmSource(BootApplication.getAppContext())
                + "</conditionList>]]>";
        req.setExtInfo(extInfo);
        TvLogger.i("tag", "VerifyDyncPasswordReq: "+req.toString());
        mFANetService.commonLogin(req).compose(RxHelper.<CommonLoginRsp>handleJSONResult()).subscribe(rxSubscribe);
    }

    public void getUserInfo(String userName, RxSubscribe<GetUserInfoRsp> rxSubscribe) {
        // The user is always treated as a non-cloud account, so the single entry carries account
        // type "1"; service is fixed at 1.
        CommonAccountInfo commonAccountInfo = createAccountInfo(userName, false);
        List<CommonAccountInfo> commonAccountInfoList = new ArrayList();
        commonAccountInfoList.add(commonAccountInfo);
        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(commonAccountInfoList);
        req.setService(1);
        req.setCommonAccountInfoList(commonAccountInfoList);
        mFANetService.getUserInfo(req).compose(RxHelper.<GetUserInfoRsp>handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Returns null after printing the stack trace when the Simple XML Persister cannot read the
     * text, so callers must check the result before passing it on.
     */
    public CommonLoginXmlRsp parseCommonLoginXmlRsp(String xml) {
        CommonLoginXmlRsp commonLoginXmlRsp = null;
        try {
            Persister persister = new Persister();
            commonLoginXmlRsp = persister.read(CommonLoginXmlRsp.class, xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonLoginXmlRsp;
    }

    /**
     * The argument must not be null, so a failed parseCommonLoginXmlRsp result cannot be passed
     * straight in. Most fields are copied as they are. The expiry time is converted to a Long, and
     * the user type is parsed as a decimal int, so "2" becomes 2. Integer.parseInt throws
     * NumberFormatException if the user type is missing or not a number.
     */
    public VerifyDyncPasswordRsp toJsonRspForXmlRsp(CommonLoginXmlRsp commonLoginXmlRsp) {
        VerifyDyncPasswordRsp rsp = new VerifyDyncPasswordRsp();
        rsp.setSbc(commonLoginXmlRsp.getSbc());
        rsp.setImspwd(commonLoginXmlRsp.getImspwd());
        rsp.setToken(commonLoginXmlRsp.getToken());
        rsp.setLoginid(commonLoginXmlRsp.getLoginid());
        rsp.setHeartime(commonLoginXmlRsp.getHeartime());
        rsp.setUserid(commonLoginXmlRsp.getUserid());
        rsp.setDomain(commonLoginXmlRsp.getDomain());
        rsp.setSvnuser(commonLoginXmlRsp.getSvnuser());
        rsp.setSvnpwd(commonLoginXmlRsp.getSvnpwd());
        rsp.setSvnlist(commonLoginXmlRsp.getSvnlist());
        rsp.setHtslist(commonLoginXmlRsp.getHtslist());
        rsp.setAccount(commonLoginXmlRsp.getAccount());
        rsp.setDeviceid(commonLoginXmlRsp.getDeviceid());
        rsp.setExpiretime(Long.valueOf(commonLoginXmlRsp.getExpiretime()));
        rsp.setExpiryDate(commonLoginXmlRsp.getExpiryDate());
        rsp.setAuthToken(commonLoginXmlRsp.getAuthToken());
        rsp.setAreaCode(commonLoginXmlRsp.getAreaCode());
        rsp.setProvCode(commonLoginXmlRsp.getProvCode());
        rsp.setFuncId(commonLoginXmlRsp.getFuncId());
        rsp.setSrvInfoVer(commonLoginXmlRsp.getSrvInfoVer());
        rsp.setUserType(Integer.parseInt(commonLoginXmlRsp.getUserType()));
        return rsp;
    }
}
