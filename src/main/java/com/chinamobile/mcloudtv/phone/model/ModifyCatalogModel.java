/*
 * Renames or deletes a document library inside the current family cloud through the
 * FamilyAlbumNetService from CoreNetModel, passing the result stream to the caller's subscriber.
 * Both requests read the cloud ID and account from CommonUtil's session state, so the caller
 * supplies only the library ID and, for a rename, the new name.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCatalogReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudDocReq;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class ModifyCatalogModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService;

    public ModifyCatalogModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 修改云相册目录
     */
    public void modifyCatalogName(String docLibName, String docLibraryID, RxSubscribe<BaseRsp> subscribe) {
        ModifyCloudDocReq req = new ModifyCloudDocReq();
        // getFamilyCloud() is dereferenced directly, so a current family cloud must be set before
        // calling.
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setDocLibName(docLibName);
        req.setDocLibraryID(docLibraryID);
        mFANetService.modifyCloudDoc(req)
                .compose(RxHelper.<BaseRsp>handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 删除云相册目录
     */
    public void deleteCatalog(String docLibraryID, RxSubscribe<BaseRsp> subscribe) {
        DeleteCatalogReq req = new DeleteCatalogReq();
        // Uses the same session-derived cloud and account as a rename; only the library ID changes
        // per call.
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setDocLibraryID(docLibraryID);
        mFANetService.deleteCloudDoc(req)
                .compose(RxHelper.<BaseRsp>handleJSONResult())
                .subscribe(subscribe);
    }

}
