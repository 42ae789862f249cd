/*
 * Lists the folders of the current family cloud and creates new folders there, reporting the
 * outcome to the SelectCatalogContract view. queryContentList drops the folder matching contentId
 * from each page. On page 1, when contentId is set, it also puts a "folder list" entry with an
 * empty ID at the top. createCloudDoc treats result code "0" as success and anything else,
 * including transport errors, as failure.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.phone.contract.SelectCatalogContract;
import com.chinamobile.mcloudtv.phone.model.SelectCatalogModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCatalogPresenter implements SelectCatalogContract.presenter {
    private Context context;
    private SelectCatalogContract.view view;
    private SelectCatalogModel model;

    public SelectCatalogPresenter(Context context, SelectCatalogContract.view view) {
        this.context = context;
        this.view = view;
        this.model = new SelectCatalogModel();
    }


    @Override
    public void queryContentList(String contentId, String catalogType, PageInfo pageInfo) {
        // The query is scoped by the family cloud ID from CommonUtil. contentId is used only to
        // filter and decorate the returned list.
        model.queryContentList(CommonUtil.getFamilyCloud().getCloudID(),
                catalogType, pageInfo, new RxSubscribeWithCommonHandler(context) {

                    @Override
                    protected void _onNext(Object o) {
                        handleContentListRsp((QueryContentListRsp) o);
                    }

                    protected void handleContentListRsp(QueryContentListRsp response) {
                        String resultCode = response.getResult().getResultCode();
                        if ("0".equals(resultCode)) {
                            List<CloudCatalogInfo> cloudCatalogInfoList = response
                                    .getCloudCatalogList();
                            // A success response without a catalog list is treated as an empty
                            // page.
                            if (cloudCatalogInfoList == null) {
                                cloudCatalogInfoList = new ArrayList();
                            }

                            // 去掉当前的文件夹
                            for (CloudCatalogInfo cloudCatalogInfo : cloudCatalogInfoList) {
                                // Removes the first catalog whose ID equals contentId. The break
                                // right after remove keeps the for-each from throwing
                                // ConcurrentModificationException. contentId must not be null
                                // whenever the list is non-empty, because equals is called on it.
                                if (contentId.equals(cloudCatalogInfo.getCatalogID())) {
                                    cloudCatalogInfoList.remove(cloudCatalogInfo);
                                    break;
                                }
                            }

                            //第一页且当前文件夹不为空时，在列表最前面加上文件夹列表的入口
                            if (pageInfo.getPageNum() == 1 && !TextUtils.isEmpty(contentId)) {
                                // For example, page 1 with contentId "abc" and three other folders
                                // gives four entries, the first one having an empty ID. Page 2, or
                                // an empty contentId, gets no such entry.
                                List<CloudCatalogInfo> cloudCatalogInfos = new ArrayList<>();
                                CloudCatalogInfo cloudCatalogInfo = new CloudCatalogInfo();
                                cloudCatalogInfo.setCatalogID("");
                                cloudCatalogInfo.setCatalogName("文件夹列表");
                                cloudCatalogInfos.add(cloudCatalogInfo);
                                cloudCatalogInfos.addAll(cloudCatalogInfoList);
                                cloudCatalogInfoList = cloudCatalogInfos;
                            }

                            view.onQueryCatalogSuccess(cloudCatalogInfoList);
                        } else {
                            // A non-zero result code and a transport error both end in the same
                            // failure callback.
                            view.onQueryCatalogFail();
                        }
                    }

                    @Override
                    protected void _onError(String status) {
                        view.onQueryCatalogFail();
                    }
                });
    }

    @Override
    public void createCloudDoc(String folderName) {
        // The folder is created under the family cloud ID taken from CommonUtil, and only result
        // code "0" reports success.
        model.createCloudDoc(CommonUtil.getFamilyCloud().getCloudID(), folderName, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                handleBaseRsp((BaseRsp) o);
            }

            protected void handleBaseRsp(BaseRsp baseRsp) {
                String resultCode = baseRsp.getResult().getResultCode();
                if ("0".equals(resultCode)) {
                    view.onCreateFolderSuccess();
                } else {
                    view.onCreateFolderFail();
                }
            }

            @Override
            protected void _onError(String status) {
                view.onCreateFolderFail();
            }
        });
    }
}
