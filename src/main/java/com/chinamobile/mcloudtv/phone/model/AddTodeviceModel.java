/*
 * Sends two network calls used to push content to another device: a lookup of the account's bound
 * terminals, and an instruction that carries a content list to a chosen terminal. The bind lookup
 * uses its own Retrofit service on a fixed base URL, while the instruction uses the service
 * supplied by CoreNetModel. Both build their request from the shared account info, pass the
 * response through RxHelper.handleJSONResult and hand it to the caller's subscriber, so results
 * arrive asynchronously and nothing is returned.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.InstructionIssuedReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.InstructionIssuedRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import rx.Observable;

public class AddTodeviceModel extends CoreNetModel {

    /**
     * Built in the constructor with its own base URL, apart from the default service, and used
     * only by queryBindInfo.
     */
    private FamilyAlbumNetService bindNetService;

    private FamilyAlbumNetService instructionNetService;

    public AddTodeviceModel() {
        // Retrofit consults converter factories in the order they are added, so Gson gets the
        // first chance at each body type before the XML converter.
        bindNetService = new Retrofit.Builder().baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL).addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(FamilyAlbumNetService.class);
        instructionNetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 查询终端绑定信息
     *
     * @param subscriber
     */
    public void queryBindInfo(RxSubscribe<QueryTerminalBindInfoRsp> subscriber) {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();

        QueryTerminalBindInfoReq queryTerminalBindInfoReq = new QueryTerminalBindInfoReq();
        queryTerminalBindInfoReq.setClientType("4");
        queryTerminalBindInfoReq.setCommonAccountInfo(commonAccountInfo);
        // Asks for a single page, page 1 with 100 records, so bindings beyond the first 100 are
        // not fetched by this call.
        queryTerminalBindInfoReq.setPageInfo(new PageInfo(1, 100));

        Observable<QueryTerminalBindInfoRsp> ob_bindInfo = bindNetService.queryTerminalBindInfoReq(queryTerminalBindInfoReq);
        ob_bindInfo.compose(RxHelper.<QueryTerminalBindInfoRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 指令下发
     */
    public void instructionIssuedReq(String cloudId, String targetId, String parentCatalogId, int contentType, List<ContentInfo> infos, RxSubscribe<InstructionIssuedRsp> subscriber) {

        // A null or empty cloudId falls back to the family cloud ID from CommonUtil.
        if (TextUtils.isEmpty(cloudId)) {
            cloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        // Changes the caller's ContentInfo objects in place, stamping each with the catalog type,
        // the parent catalog ID as its path and the cloud ID before they are serialized; an empty
        // list serializes to "[]".
        for (ContentInfo contentInfo : infos) {
            contentInfo.setCatalogType(contentType);
            contentInfo.setPath(parentCatalogId);
            contentInfo.setCloudId(cloudId);
        }

        InstructionIssuedReq instructionIssuedReq = new InstructionIssuedReq();
        instructionIssuedReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        instructionIssuedReq.setAppType("1");
        instructionIssuedReq.setClientType("4");
        // The target device's ID is sent as the client ID, which addresses the instruction to that
        // terminal.
        instructionIssuedReq.setClientID(targetId);
        instructionIssuedReq.setInstructionType("1");

        Gson gson = new GsonBuilder().create();
        // The whole list travels as one JSON string inside the request rather than as a structured
        // field.
        String jsonStr = gson.toJson(infos);
        instructionIssuedReq.setInstructionCont(jsonStr);

        instructionNetService.instructionIssued(instructionIssuedReq).compose(RxHelper.<InstructionIssuedRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing model;
     * queryBindInfo creates a new one for each request.
     */
    public class PageInfo {

        /** 页号 */
        private int pageNum;
        /** 每页记录数 */
        private int pageSize;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public PageInfo(int pageNum, int pageSize) {
            super();
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }
}
