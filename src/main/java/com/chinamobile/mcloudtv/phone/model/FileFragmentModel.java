/*
 * Wraps the album service calls behind a file browser: listing a catalog's contents, copying,
 * deleting, creating a folder, getting a download URL and creating a family cloud. Most requests
 * reuse account info captured once when the model is created, so a model kept across an account
 * change still sends the earlier account. CreateFamilyCloud instead reads the account info fresh.
 * Every call checks the reply with handleJSONResult and passes it to the given subscriber, with no
 * scheduler switch here.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.util.Log;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudDocReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class FileFragmentModel extends CoreNetModel {
    private FamilyAlbumNetService familyAlbumNetService = getService(FamilyAlbumNetService.class);
    /**
     * Read once at construction and shared by every request of this instance except
     * CreateFamilyCloud.
     */
    private CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();

    /**
     * 获取某个相簿下的内容列表
     *
     * @param cloudID     云ID
     * @param catalogID   相册ID
     * @param pageInfo    分页参数
     * @param rxSubscribe 回掉监听
     */
    public void queryContentList(String cloudID, String catalogID, PageInfo pageInfo, RxSubscribe<QueryContentListRsp> rxSubscribe) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(commonAccountInfo);
        queryContentListReq.setCloudID(cloudID);
        queryContentListReq.setCatalogID(catalogID);
        // Catalog type 3 and cloud type 1 are the same pair that deleteContents and
        // getDownloadFileUrl send, so contents listed here can be passed to them together with the
        // returned path.
        queryContentListReq.setCatalogType(3);
        queryContentListReq.setCloudType(1);
        queryContentListReq.setPageInfo(pageInfo);
        // pageInfo is forwarded as given, so the page number and page size are the caller's
        // choice.
        queryContentListReq.setSortDirection(1);
        familyAlbumNetService.queryContentList(queryContentListReq)
                .compose(RxHelper.<QueryContentListRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

    /**
     * Copies the given content IDs from one cloud catalog to another in a single request.
     */
    public void copyto(String sourceCloudId, String sourceCatalogId, String destCloudId,
                       String destCatalogId, String[] contentList, RxSubscribe<CopyContentsRsp> rxSubscribe) {
        CopyContentsReq cReq = new CopyContentsReq();
        cReq.setCommonAccountInfo(commonAccountInfo);
        cReq.setSourceCloudID(sourceCloudId);
        cReq.setSourceCatalogID(sourceCatalogId);
        // Source and destination types are both fixed at 1002; the caller chooses only the cloud
        // and catalog IDs.
        cReq.setSourceType(1002);
        cReq.setDestCloudID(destCloudId);
        cReq.setDestCatalogID(destCatalogId);
        cReq.setDestType(1002);
        cReq.setContentList(contentList);
        familyAlbumNetService.copyContents(cReq).compose(RxHelper.<CopyContentsRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

    /**
     * 删除内容
     *
     * @param contentIds  内容id列表
     * @param path        所在目录
     * @param cloudID     云ID
     * @param rxSubscribe 回掉监听
     */
    public void deleteContents(List<String> contentIds, String path, String cloudID, RxSubscribe<DeleteContentsRsp> rxSubscribe) {
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(commonAccountInfo);
        deleteContentsReq.setCatalogType(3);
        deleteContentsReq.setCloudID(cloudID);
        deleteContentsReq.setCloudType(1);
        // The whole ID list goes in one request, and path should be the directory those IDs were
        // listed from.
        deleteContentsReq.setContentIDList(contentIds);
        deleteContentsReq.setPath(path);
        familyAlbumNetService.deleteContents(deleteContentsReq)
                .compose(RxHelper.<DeleteContentsRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

    /**
     * 创建目录
     *
     * @param cloudID     云ID
     * @param folderName  创建的目录名称
     * @param rxSubscribe 回掉监听
     */
    public void createCloudDoc(String cloudID, String folderName, RxSubscribe<BaseRsp> rxSubscribe) {
        CreateCloudDocReq createCloudDocReq = new CreateCloudDocReq();
        createCloudDocReq.setCloudID(cloudID);
        createCloudDocReq.setCommonAccountInfo(commonAccountInfo);
        // folderName is sent as the doc library name of the new folder in the given cloud.
        createCloudDocReq.setDocLibName(folderName);
        familyAlbumNetService.createCloudDoc(createCloudDocReq)
                .compose(RxHelper.<BaseRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

    /**
     * 获取下载文件URL
     *
     * @param contentId   内容id
     * @param path        访问路径(获取内容列表时返回)
     * @param rxSubscribe 回掉监听
     */
    public void getDownloadFileUrl(String contentId, String path, RxSubscribe<GetDownloadFileURLRsp> rxSubscribe) {
        GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
        getDownloadFileURLReq.setCommonAccountInfo(commonAccountInfo);
        getDownloadFileURLReq.setContentID(contentId);
        getDownloadFileURLReq.setPath(path);
        getDownloadFileURLReq.setCloudType(1);
        getDownloadFileURLReq.setCatalogType(3);
        // Uses the currently selected family cloud rather than a caller-supplied ID. That cloud
        // must be set before this call and must match the cloud the path came from.
        getDownloadFileURLReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        // Logs the full request, including account info, at debug level.
        Log.d("FileFragmentModel", getDownloadFileURLReq.toString());
        familyAlbumNetService.getDownloadFileUrl(getDownloadFileURLReq)
                .compose(RxHelper.<GetDownloadFileURLRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

    /**
     * Creates a new family cloud with the given name and type, reading account info from
     * CommonUtil at call time instead of using the cached field.
     */
    public void CreateFamilyCloud(String familyName, int familyType, RxSubscribe<CreateFamilyCloudRsp> subscribe){
        CreateFamilyCloudReq req = new CreateFamilyCloudReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setFamilyCloudName(familyName);
        req.setFamilyCloudType(familyType);
        familyAlbumNetService.createFamilyCloud(req).compose(RxHelper.<CreateFamilyCloudRsp>handleJSONResult())
                .subscribe(subscribe);
    }
}
