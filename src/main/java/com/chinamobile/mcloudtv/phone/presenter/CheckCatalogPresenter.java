/*
 * Presenter that lists a family-cloud folder, deletes and copies items, fetches download URLs and
 * sends an upload notice, reporting each outcome to the CheckCatalogContract view. Each request
 * runs through FileFragmentModel, or for the notice through FamilyAlbumNetService, with a
 * RxSubscribeWithCommonHandler. Its _onNext casts the response and treats result code "0" as
 * success, and its _onError reports failure. Listing results are merged with local download
 * records before the view sees them, and the last total count is kept for getFileCount. The
 * listing, delete, copy and notice calls read the current family cloud from CommonUtil.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.PushMessageReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.PushMessageRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.phone.contract.CheckCatalogContract;
import com.chinamobile.mcloudtv.phone.fragment.FileFragment;
import com.chinamobile.mcloudtv.phone.model.FileFragmentModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckCatalogPresenter implements CheckCatalogContract.presenter {

    private static final String TAG = "CheckCatalogPresenter";

    /**
     * Passed to onQuerContentsFail when the request itself errors rather than returning a non-"0"
     * code, so the view can tell a transport failure from a server-side one.
     */
    public static final String CODE_NO_NET_WORK = "no_net_work";//网络连接有问题的code

    private Context context;
    private CheckCatalogContract.view view;
    private FileFragmentModel model;
    /**
     * Total item count from the most recent successful listing; stays 0 until one arrives and is
     * not reset on failure.
     */
    private int fileCount;
    /**
     * Store of local download records read by updateDownloadState; records whose file has vanished
     * are deleted through it.
     */
    private DbLogic dbLogic;

    public CheckCatalogPresenter(Context context, CheckCatalogContract.view view) {
        this.context = context;
        this.view = view;
        this.model = new FileFragmentModel();
        this.dbLogic = new DbLogic();
    }

    /**
     * Requests one page of the catalog in the current family cloud. On code "0" it stores the
     * total, annotates the list with local download state and hands it to the view. Any other code
     * shows a long toast text from getErrorMessage and passes the code on. A transport error shows
     * the code "01" text and reports CODE_NO_NET_WORK.
     */
    @Override
    public void queryContentList(String catalogId, final PageInfo pageInfo) {
        String cloudID = CommonUtil.getFamilyCloud().getCloudID();
        model.queryContentList(cloudID, catalogId, pageInfo,
                new RxSubscribeWithCommonHandler(context) {
                    @Override
                    protected void _onNext(Object o) {
                        QueryContentListRsp rsp = (QueryContentListRsp) o;
                        handleQueryContentList(rsp);
                    }

                    protected void handleQueryContentList(QueryContentListRsp rsp) {
                        String resultCode = rsp.getResult().getResultCode();
                        if("0".equals(resultCode)) {
                            // Stored before delivery, so getFileCount already returns the new
                            // total when the view's success callback runs.
                            fileCount = rsp.getTotalCount();
                            if (pageInfo.getPageNum() <= 1) {

                            }
                            List<CloudContent> cloudContents = rsp.getCloudContentList();
                            // A missing list becomes empty, so updateDownloadState and the view
                            // can iterate without null checks.
                            if (cloudContents == null) {
                                cloudContents = new ArrayList<>();
                            }
                            updateDownloadState(cloudContents);
                            view.onQueryContentsSuccess(cloudContents, rsp);
                        } else {
                            LogUtilsFile.i(TAG, "queryContentList--code:" + resultCode);
                            MessageHelper.showInfo(context, getErrorMessage(resultCode, rsp.getResult().getResultDesc()), Toast.LENGTH_LONG);
                            view.onQuerContentsFail(resultCode);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        LogUtilsFile.i(TAG, "queryContentList--_onError:");
                        MessageHelper.showInfo(context, getErrorMessage("01", message), Toast.LENGTH_LONG);
                        view.onQuerContentsFail(CODE_NO_NET_WORK);
                    }
                });
    }

    /**
     * Copies the state of each download record whose file ID equals a content ID onto that
     * content. State 1 counts only while the local file exists: the content then gets state 1 and
     * the path, otherwise the record is deleted and the content set to 0. Any other state is
     * copied as is. A null record list leaves every content unchanged.
     */
    private void updateDownloadState(List<CloudContent> cloudContents) {
        // Records are looked up under FileFragment.TAG as the group key, so downloads stored under
        // other keys are ignored.
        List<DownloadInfoBean> downloadInfoList = dbLogic.findGroupDownloadInfoByFileId(FileFragment.TAG);
        if (downloadInfoList != null) {
            for (CloudContent content : cloudContents) {
                for (DownloadInfoBean downloadInfo : downloadInfoList) {
                    // There is no break after a match, so if several records share a file ID the
                    // last one in the list decides the content's state.
                    if (downloadInfo.getFileId().equals(content.getContentID())) {
                        String localPath = downloadInfo.getLocalPath();
                        int state = downloadInfo.getState();
                        //是否缓存
                        if (state == 1) {
                            if (FileUtils.exists(localPath)) {
                                content.setState(1);
                                content.setLocalPath(localPath);
                            } else {
                                // Dropping the stale record means later listings no longer show
                                // this content as cached.
                                dbLogic.deleteDownloadInfo(downloadInfo);
                                content.setState(0);
                            }
                        } else {
                            content.setState(downloadInfo.getState());
                        }
                    }
                }
            }
        }
    }

    /**
     * On code "0" the view gets back the same ID list that was requested; any other code or an
     * error gives a failure callback with no details.
     */
    @Override
    public void deleteContents(final List<String> contentIds, String catalogId) {
        String cloudId = CommonUtil.getFamilyCloud().getCloudID();
        model.deleteContents(contentIds, catalogId, cloudId, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                DeleteContentsRsp rsp = (DeleteContentsRsp) o;
                handleDeleteContents(rsp);
            }

            protected void handleDeleteContents(DeleteContentsRsp rsp) {
                if ("0".equals(rsp.getResult().getResultCode())) {
                    view.onDeleteContentsSuccess(contentIds);
                } else {
                    view.onDeleteContentsFail();
                }
            }

            @Override
            protected void _onError(String message) {
                view.onDeleteContentsFail();
            }
        });
    }

    /**
     * The same cloud ID fills both cloud positions of copyto. On failure the view receives either
     * the server result code or, for a transport error, the message text, so its argument can be
     * either kind.
     */
    @Override
    public void copyContents(String catalogType, String catalogId, List<String> contentIds) {
        model.copyto(CommonUtil.getFamilyCloud().getCloudID(), catalogType,
                CommonUtil.getFamilyCloud().getCloudID(), catalogId,
                contentIds.toArray(new String[contentIds.size()]),
                new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                CopyContentsRsp rsp = (CopyContentsRsp) o;
                handleCopyContents(rsp);
            }

            protected void handleCopyContents(CopyContentsRsp rsp) {
                if ("0".equals(rsp.getResult().getResultCode())) {
                    view.onCopytoSuccess();
                } else {
                    view.onCopytoFailed(rsp.getResult().getResultCode());
                }
            }

            @Override
            protected void _onError(String message) {
                view.onCopytoFailed(message);
            }
        });
    }

    /**
     * Only fetches the URL; the view gets it with ID, name and thumbnail through
     * onGetDownloadUrlSuccess and handles the transfer.
     */
    @Override
    public void downloadContent(CloudContent content, String savePath) {
        getDownloadFileUrl(content.getContentID(), content.getContentName(), savePath, content.getThumbnailURL());
    }

    @Override
    public void getDownloadFileUrl(final String contentId, final String contentName, String savePath, final String thumbnailUrl) {
        // The stage-one start entry is keyed by content ID in
        // BootApplication.downloadFirstTimeList. The matching end entry is written only when a
        // response arrives, not on a transport error.
        LogUtilsFile.setFirstStartLog(contentId, "第一阶段开始下载时间", BootApplication.downloadFirstTimeList);
        model.getDownloadFileUrl(contentId, savePath, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                GetDownloadFileURLRsp rsp = (GetDownloadFileURLRsp) o;
                handleDownloadFileUrl(rsp);
            }

            protected void handleDownloadFileUrl(GetDownloadFileURLRsp rsp) {
                LogUtilsFile.setFirstEndLog(contentId, BootApplication.downloadFirstTimeList);
                if ("0".equals(rsp.getResult().getResultCode())) {
                    view.onGetDownloadUrlSuccess(rsp.getDownloadURL(), contentId, contentName, thumbnailUrl);
                } else {
                    view.onGetDownloadUrlFailed(contentId, contentName, thumbnailUrl);
                }
            }

            @Override
            protected void _onError(String message) {
                view.onGetDownloadUrlFailed(contentId, contentName, thumbnailUrl);
            }
        });
    }

    @Override
    public int getFileCount() {
        return fileCount;
    }

    /**
     * 判断是否有家庭云信息
     *
     * @return true 无 false 有
     */
    private boolean isFamilyCloudMissing() {
        if (CommonUtil.getFamilyCloud() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 推送消息
     *
     * @param name        文件夹名称
     * @param fileCount   文件数量
     * @param contentList 文件ID列表
     */
    @Override
    public void pushMessage(String name, int fileCount, List<String> contentList) {
        // Nothing is sent unless both a family cloud and a stored user_info exist. The message has
        // type "3", and catalogID is the stored FAMILY_CLOUD_FILE_CATELOG_ID plus "/" plus the
        // folder name; with nothing stored, folder Trip gives "/Trip". The fileCount parameter
        // shadows the field, so the text "上传了N个文件" uses the caller's count, not the listing total.
        if (!isFamilyCloudMissing() && SharedPrefManager.getObject("user_info", UserInfo.class) != null) {
            UserInfo user = SharedPrefManager.getObject("user_info", UserInfo.class);
            String cloudId = CommonUtil.getFamilyCloud().getCloudID();
            PushMessageReq req = new PushMessageReq();
            req.setClientID(SharedPrefManager.getString("clientID", ""));
            req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            req.setMessageType("3");
            String path = SharedPrefManager.getString("FAMILY_CLOUD_FILE_CATELOG_ID", "");
            Map contentMap = new HashMap();
            contentMap.put("catalogID", path + "/" + name);
            contentMap.put("cloudID", cloudId);
            contentMap.put("contentIDs", contentList);
            contentMap.put("msgTitle", user.getNickname());
            contentMap.put("msgCnt", "上传了" + fileCount + "个文件");
            req.setConditions(contentMap);
            FamilyAlbumNetService service = CoreNetService.getInstance().getService
                    (FamilyAlbumNetService.class, new NetHttpOperater.Builder());
            Log.e("pushMessage", req.toString());
            // The outcome is only logged; neither success nor failure reaches the view.
            service.pushMessage(req)
                    .compose(RxHelper.handleJSONResult())
                    .subscribe(new RxSubscribeWithCommonHandler(context) {
                        @Override
                        protected void _onNext(Object o) {
                            PushMessageRsp pushMessageRsp = (PushMessageRsp) o;
                            handlePushMessageResult(pushMessageRsp);
                        }

                        protected void handlePushMessageResult(PushMessageRsp response) {
                            if (response != null) {
                                if ("0".equals(response.getResult().getResultCode())) {
                                    Log.e("FILE", " pushMessage 成功！" + response.toString());
                                }
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            Log.e("FILE", " pushMessage 失败！" + message);
                        }
                    });
        }
    }

    /**
     * 根据code获取错误信息
     */
    private String getErrorMessage(String code, String msg) {

        // Unknown codes fall back to 系统繁忙 (system busy). Code "01" is what queryContentList's
        // _onError passes for transport failures.
        String errorMessage;
        if ("1809011501".equals(code)) {// 用户非家庭成员
            errorMessage = "用户非家庭成员";
        } else if ("1809012303".equals(code)) {// 该家庭已被删除
            errorMessage = "该家庭已被删除";
        }
        else if ("01".equals(code)) {// 网络异常，请稍后重试
            errorMessage = "网络异常，请稍后重试";
        } else if ("1809011607".equals(code) && msg
                .startsWith("file")) {// 该文件夹已经被删除
            // Code 1809011607 maps to the folder-deleted text only when the description starts
            // with "file"; any other description falls through to the busy text.
            errorMessage = "该文件夹已被删除";
        } else {// 系统繁忙，请稍后重试
            errorMessage = "系统繁忙，请稍后重试";
        }
        return errorMessage;
    }

}
