/*
 * Drives SMS-password login and user lookup against the family-album service. getDyncPassword
 * requests a one-time password for a phone number, verifyDyncPassword sends that password to the
 * login endpoint, and getUserInfo fetches the account's profile. For login answers in XML,
 * parseCommonLoginXmlRsp reads the text into an XML bean and toJsonRspForXmlRsp copies it into the
 * JSON response type, so the two are used in that order.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDyncPasswordRsp;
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

import rx.Observable;

/**
 * 用户登录的Model
 */
public class LoginAccountModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public LoginAccountModel() {
        //创建网络请求对象
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * Requests the SMS password. The request carries account info built from the phone number, a
     * fresh secure random, and the request type, language, mode and client type from Constant.
     */
    public void getDyncPassword(String commonAccountInfo, RxSubscribe<GetDyncPasswordRsp> subscribe) {
        GetDyncPasswordReq dyncPasswordReq = new GetDyncPasswordReq();
        dyncPasswordReq.setCommonAccountInfo(getCommonAccountInfo(commonAccountInfo));
        dyncPasswordReq.setRandom(CommonUtil.getSecureRandom());
        dyncPasswordReq.setReqType(Constant.smsreqType);
        dyncPasswordReq.setLang(Constant.lang);
        dyncPasswordReq.setMode(Constant.smsMode);
        dyncPasswordReq.setClientType(Constant.clientType);
        Observable<GetDyncPasswordRsp> observable = mFANetService.getDyncPassword(dyncPasswordReq);
        observable.compose(RxHelper.<GetDyncPasswordRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * Each login attempt gets a new random and the current app version code as a string. The pin
     * type is fixed at "5".
     */
    public void verifyDyncPassword(String accountInfo, String password, RxSubscribe<CommonLoginRsp> subscribe) {
        VerifyDyncPasswordReq dyncPasswordReq = new VerifyDyncPasswordReq();
        // 账号
        dyncPasswordReq.setCommonAccountInfo(getCommonAccountInfo(accountInfo));
        // 随机数
        dyncPasswordReq.setRandom(CommonUtil.getSecureRandom());
        // 版本号
        dyncPasswordReq.setVersion("" + CommonUtil.getVersionCode(BootApplication.getAppContext()));
        // 客户端类型
        dyncPasswordReq.setClienttype(Constant.clientType);
        // cpid
        dyncPasswordReq.setCpid(Constant.cpid);
        // pin类型
        dyncPasswordReq.setPintype("5");
        //验证登录方式
        dyncPasswordReq.setLoginMode(Constant.loginMode);
        //短信密码
        dyncPasswordReq.setDycpwd(password);
        // 由于中移动登录接口的特殊性，需要传此参数必填
        String versionCode_Str = "<![CDATA[<conditionList>x-huawei-channelSrc="
                + CommonUtil.getChannel() + "||x-MM-Source="
                + CommonUtil.getXmmSource(BootApplication.getAppContext()) + "</conditionList>]]>";

        // The extra info is a CDATA-wrapped condition list that joins the channel and the MM
        // source with "||". For example, channel A and source B give
        // x-huawei-channelSrc=A||x-MM-Source=B inside the conditionList element.
        dyncPasswordReq.setExtInfo(versionCode_Str);
        TvLogger.i("tag", "VerifyDyncPasswordReq");
        // Sent to the commonLogin endpoint, whose typed response is CommonLoginRsp rather than
        // VerifyDyncPasswordRsp.
        Observable<CommonLoginRsp> observable = mFANetService.commonLogin(dyncPasswordReq);
        observable.compose(RxHelper.<CommonLoginRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * Queries exactly one account, built from the phone number and wrapped in a one-element list
     * because the request takes a list.
     */
    public void getUserInfo(String commonAccountInfo, RxSubscribe<GetUserInfoRsp> subscribe) {
        CommonAccountInfo accountInfo = getCommonAccountInfo(commonAccountInfo);
        List<CommonAccountInfo> accountInfoList = new ArrayList<>();
        accountInfoList.add(accountInfo);
        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(accountInfoList);
        req.setService(1);//云相册
        req.setCommonAccountInfoList(accountInfoList);
        Observable<GetUserInfoRsp> observable = mFANetService.getUserInfo(req);
        observable.compose(RxHelper.<GetUserInfoRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * The account type is always "1" here. The number is used as the account exactly as given,
     * without checks.
     */
    public CommonAccountInfo getCommonAccountInfo(String phoneNum) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(phoneNum);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * 解析登录认证接口返回的xml
     *
     * @param xmlString 待解析的xml字符串
     * @return 解析后的实体
     */
    public CommonLoginXmlRsp parseCommonLoginXmlRsp(String xmlString) {
        // Any exception from parsing is caught and printed, and null is returned, so callers must
        // check the result before passing it to toJsonRspForXmlRsp.
        Persister persister = new Persister();
        CommonLoginXmlRsp xmlRsp = null;
        try {
            xmlRsp = persister.read(CommonLoginXmlRsp.class, xmlString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xmlRsp;
    }

    /**
     * Copies the fields one to one; only expiry time and user type are converted, with
     * Long.valueOf and Integer.parseInt. A missing or non-numeric value such as "abc" throws
     * NumberFormatException, and a null xmlRsp throws NullPointerException. For example,
     * expiretime "3600" becomes 3600L.
     */
    public VerifyDyncPasswordRsp toJsonRspForXmlRsp(CommonLoginXmlRsp xmlRsp) {
        VerifyDyncPasswordRsp jsonRsp = new VerifyDyncPasswordRsp();
        jsonRsp.setSbc(xmlRsp.getSbc());
        jsonRsp.setImspwd(xmlRsp.getImspwd());
        jsonRsp.setToken(xmlRsp.getToken());
        jsonRsp.setLoginid(xmlRsp.getLoginid());
        jsonRsp.setHeartime(xmlRsp.getHeartime());
        jsonRsp.setUserid(xmlRsp.getUserid());
        jsonRsp.setDomain(xmlRsp.getDomain());
        jsonRsp.setSvnuser(xmlRsp.getSvnuser());
        jsonRsp.setSvnpwd(xmlRsp.getSvnpwd());
        jsonRsp.setSvnlist(xmlRsp.getSvnlist());
        jsonRsp.setHtslist(xmlRsp.getHtslist());
        jsonRsp.setAccount(xmlRsp.getAccount());
        jsonRsp.setDeviceid(xmlRsp.getDeviceid());
        jsonRsp.setExpiretime(Long.valueOf(xmlRsp.getExpiretime()));
        jsonRsp.setExpiryDate(xmlRsp.getExpiryDate());
        jsonRsp.setAuthToken(xmlRsp.getAuthToken());
        jsonRsp.setAreaCode(xmlRsp.getAreaCode());
        jsonRsp.setProvCode(xmlRsp.getProvCode());
        jsonRsp.setFuncId(xmlRsp.getFuncId());
        jsonRsp.setSrvInfoVer(xmlRsp.getSrvInfoVer());
        jsonRsp.setUserType(Integer.parseInt(xmlRsp.getUserType()));
        return jsonRsp;
    }

}
