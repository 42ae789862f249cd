/*
 * Connects a music-selection screen to two models. Each action first checks connectivity. When
 * offline it tells the view to show an offline state; otherwise it starts an asynchronous request
 * whose callback maps the response onto view calls. Listing cloud music goes through
 * MusicFragmentModle, while deleting and the system music list go through SelectMusicModel.
 * setFamilyCloudID pushes one family cloud id into both models, so it has to be called before
 * queries that depend on that id.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.phone.contract.SelectMusicContract;
import com.chinamobile.mcloudtv.phone.model.MusicFragmentModle;
import com.chinamobile.mcloudtv.phone.model.SelectMusicModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicPresenter implements SelectMusicContract.presenter {

    /**
     * Log tag for every error this presenter writes through TvLogger.
     */
    private String TAG = "SelectMusicPresenter";

    private Context context;
    private SelectMusicContract.view view;
    private SelectMusicModel selectMusicModel;
    private MusicFragmentModle musicFragmentModel;
    /**
     * Kept here as well as in both models; the requests in this class read the id from the models,
     * not from this field.
     */
    private String familyCloudId;

    /**
     * Both models are created per presenter, so a family cloud id set later only reaches these two
     * instances.
     */
    public SelectMusicPresenter(Context context, SelectMusicContract.view view) {
        this.context = context;
        this.view = view;
        selectMusicModel = new SelectMusicModel();
        musicFragmentModel = new MusicFragmentModle();
    }

    @Override
    public void queryMusicList(int nextPageNum) {
        // 判断网络状态
        if (CommonUtil.isNetWorkConnected(context) == false) {
            // Offline: no request is made, and the view gets showNotNetView instead of any
            // setMusicData call.
            view.showNotNetView();
        } else {
            // Asks for the page numbered nextPageNum; the second argument of setMusicData later
            // tells the view whether the server accepted the request.
            PageInfo pageInfo = new PageInfo(nextPageNum);
            musicFragmentModel.queryContentList(pageInfo, new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object o) {
                    QueryMusicListRsp queryMusicListRsp = (QueryMusicListRsp) o;
                    onMusicListResponse(queryMusicListRsp);
                }

                protected void onMusicListResponse(QueryMusicListRsp rsp) {
                    // Result code "0" means success. On success the response's path is stored in
                    // CommonUtil before the list is handed on, so later readers of the cloud music
                    // path see this response's value.
                    if (rsp.getResult().getResultCode().equals("0")) {
                        CommonUtil.setCloudMusicPath(rsp.getPath());
                        if (rsp.getCloudContentList() != null) {
                            view.setMusicData(rsp.getCloudContentList(), true);
                        } else {
                            // A missing list on success becomes an empty list with success true,
                            // so this branch never gives the view null.
                            view.setMusicData(new ArrayList<>(), true);
                        }
                    } else {
                        // Non-"0" codes give an empty list with false, while transport errors give
                        // null with false; the view has to handle both shapes.
                        view.setMusicData(new ArrayList<>(), false);
                        TvLogger.e(TAG, rsp.getResult().getResultDesc());
                    }
                }

                @Override
                protected void _onError(String message) {
                    view.setMusicData(null, false);
                    TvLogger.e(TAG, message);
                }
            });
        }
    }

    @Override
    public void deleteMusicByContentInfo(MusicBean musicBean) {
        // 判断网络状态
        if (CommonUtil.isNetWorkConnected(context) == false) {
            // Offline: the deletion is not attempted and deleteMusicResult is not called.
            view.deleteMusicNoInternet();
        } else {
            // The model takes a list, so the single content id is wrapped in a one-element list.
            List<String> ids = new ArrayList<>();
            ids.add(musicBean.getContetnId());
            selectMusicModel.deleteMusic(ids, new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object o) {
                    DeleteContentsRsp deleteContentsRsp = (DeleteContentsRsp) o;
                    onDeleteContentsResponse(deleteContentsRsp);
                }

                protected void onDeleteContentsResponse(DeleteContentsRsp rsp) {
                    //删除是否成功
                    if (rsp.getResult().getResultCode().equals(Result.RESULT_OK)) {
                        view.deleteMusicResult(musicBean, true);
                    } else {
                        // A non-OK result code goes down the error path, so server rejection and
                        // transport failure both end in deleteMusicResult(musicBean, false).
                        _onError("");
                    }
                }

                @Override
                protected void _onError(String message) {
                    view.deleteMusicResult(musicBean, false);
                }
            });
        }
    }

    @Override
    public List<MusicBean> getSysMusicList() {
        return selectMusicModel.getSysMusicList();
    }

    /**
     * Updating both models keeps listing and deleting on the same family cloud.
     */
    public void setFamilyCloudID(String familyCloudId) {
        this.familyCloudId = familyCloudId;
        selectMusicModel.setFamilyCloudID(familyCloudId);
        musicFragmentModel.setFamilyCloudID(familyCloudId);
    }
}
