/*
 * Handles a login by dynamic password and a user-information lookup, and converts an XML login
 * response into the JSON response type. Both network methods build a request bean and send it
 * through the FamilyAlbumNetService proxy. The reply passes through RxHelper.handleJSONResult
 * before it reaches the caller's RxSubscribe. The XML helpers are meant to be used in order:
 * parseCommonLoginXmlRsp turns raw XML into a CommonLoginXmlRsp, and toJsonRspForXmlRsp maps that
 * object onto a VerifyDyncPasswordRsp.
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

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class UAMLoginModel extends CoreNetModel
{
    /**
     * Service proxy fetched once in the constructor through the base model's getService and shared
     * by uAMLogin and getUserInfo.
     */
    private FamilyAlbumNetService mFANetService;

    public UAMLoginModel()
    {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * Sends a commonLogin request built from a fresh secure random value, the app version code,
     * fixed values from Constant and the caller's dynamic password.
     */
    public void uAMLogin(String dycPwd, RxSubscribe<CommonLoginRsp> subscribe)
    {
        VerifyDyncPasswordReq req = new VerifyDyncPasswordReq();
        req.setRandom(CommonUtil.getSecureRandom());
        // The integer version code becomes a string by concatenation with an empty string, because
        // the request field is a string.
        req.setVersion("" + (CommonUtil.getVersionCode(BootApplication.getAppContext())));
        req.setClienttype(Constant.clientType);
        req.setCpid(Constant.cpid);
        req.setPintype(Constant.pinTypeUAM);
        req.setLoginMode(Constant.UAMLoginMode);
        req.setDycpwd(dycPwd);
        // extInfo is two key=value pairs joined by "||" inside a CDATA-wrapped conditionList. With
        // channel "ch" and source "src" it reads
        // "<![CDATA[<conditionList>x-huawei-channelSrc=ch||x-MM-Source=src</conditionList>]]>".
        StringBuffer sb = new StringBuffer();
        sb.append("<![CDATA[<conditionList>");
        String channel = CommonUtil.getChannel();
        sb.append("x-huawei-channelSrc" + "=" + channel);
        sb.append("||");
        sb.append("x-MM-Source" + "="
            + CommonUtil.getXmmSource(BootApplication.getAppContext()));
        sb.append("</conditionList>]]>");
        req.setExtInfo(sb.toString());
        // the request carries the dynamic password, so it is not logged
        TvLogger.i("tag", "VerifyDyncPasswordReq sent");
        // Subscribing starts the request, and the subscriber receives either the handled result or
        // the error.
        mFANetService.commonLogin(req)
            .compose(RxHelper.handleJSONResult())
            .subscribe(subscribe);
    }

    /**
     * Wraps the single account in a one-element list, sets the service field to 1 and sends the
     * request the same way as uAMLogin.
     */
    public void getUserInfo(String account,
        RxSubscribe<GetUserInfoRsp> subscribe)
    {
        CommonAccountInfo commonAccountInfo = getCommonAccountInfo(account);
        List<CommonAccountInfo> list = new ArrayList<>();
        list.add(commonAccountInfo);
        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(list);
        req.setService(1);
        req.setCommonAccountInfoList(list);
        mFANetService.getUserInfo(req)
            .compose(RxHelper.handleJSONResult())
            .subscribe(subscribe);
    }

    /**
     * Builds a new CommonAccountInfo on each call, with the account type always set to "1".
     */
    public CommonAccountInfo getCommonAccountInfo(String account)
    {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * Deserializes with the Simple XML Persister. Any exception is printed and swallowed, so the
     * method returns null on malformed input and callers must check for it.
     */
    public CommonLoginXmlRsp parseCommonLoginXmlRsp(String xmlString)
    {
        CommonLoginXmlRsp commonLoginXmlRsp = null;
        try
        {
            Serializer ser = new Persister();

            commonLoginXmlRsp = ser.read(CommonLoginXmlRsp.class, xmlString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return commonLoginXmlRsp;
    }

    /**
     * Copies the fields one by one. xmlRsp must not be null. expiretime and userType arrive as
     * strings and are parsed, so a null or non-numeric value throws NumberFormatException.
     */
    public VerifyDyncPasswordRsp toJsonRspForXmlRsp(CommonLoginXmlRsp xmlRsp)
    {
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
