/*
 * Fetches server-side feature switches and a video-collection flag and caches each as a string in
 * SharedPrefManager under a fixed key. getSysCfg sends six querySysCfg requests, getServiceCfg
 * sends one request keyed by phone number, and getVideoCfg sends one video-collection query. Each
 * success callback writes one value. Every error callback is empty, so a failed request leaves the
 * previously stored value in place. Only getVideoCfg touches the view, calling refreshList after
 * it stores its flag, and getVideoCfgFromSP reads that flag back.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.phone.contract.DiscoveryFragmentContract;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.model.PhoneVideoAlbumDetailModel;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class DiscoveryFragmentPresenter implements DiscoveryFragmentContract.Presenter {

    private DiscoveryFragmentContract.View view;
    private DiscoveryFragmentModel model;

    public DiscoveryFragmentPresenter(DiscoveryFragmentContract.View view) {
        this.model = new DiscoveryFragmentModel();
        this.view = view;
    }

    /**
     * Each subscriber writes only its own preference key, so the six results do not depend on one
     * another or on the order in which the callbacks run.
     */
    public void getSysCfg() {
        model.querySysCfg("cloudMoveSwitch", new RxSubscribe() {//手机云搬家
            @Override
            protected void _onNext(Object object) {
                saveCloudMoveSwitch((SysCfgRsp)object);
            }

            protected void saveCloudMoveSwitch (SysCfgRsp sysCfgRsp) {
                TvLogger.d("SYS_CFG_KEY_CLOUD_MOVE_SWITCH-querySysCfg\n"+sysCfgRsp);
                // The raw cfgValue is stored as it arrives, with no parsing or checking. Each of
                // the other switch handlers below follows the same pattern.
                SharedPrefManager.putString("cfg_cloud_move", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
        model.querySysCfg("ar.menuSwitch", new RxSubscribe() {//AR
            @Override
            protected void _onNext(Object object) {
                saveArSwitch((SysCfgRsp)object);
            }

            protected void saveArSwitch (SysCfgRsp sysCfgRsp) {
                TvLogger.d("SYS_CFG_KEY_AR_SWITCH-querySysCfg\n"+sysCfgRsp);
                SharedPrefManager.putString("cfg_ar", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
        model.querySysCfg("cloudcontent.menuSwitch", new RxSubscribe() {//云联接
            @Override
            protected void _onNext(Object object) {
                saveCloudConnectSwitch((SysCfgRsp)object);
            }

            protected void saveCloudConnectSwitch (SysCfgRsp sysCfgRsp) {
                TvLogger.d("SYS_CFG_KEY_CLOUD_CONNECT_SWITCH-querySysCfg\n"+sysCfgRsp);
                SharedPrefManager.putString("cfg_cloud_connect", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
        model.querySysCfg("videocall.menuSwitch", new RxSubscribe() {//视频通话
            @Override
            protected void _onNext(Object object) {
                saveVideoCallSwitch((SysCfgRsp)object);
            }

            protected void saveVideoCallSwitch (SysCfgRsp sysCfgRsp) {
                TvLogger.d("SYS_CFG_KEY_VIDEO_CALL_SWITCH-querySysCfg\n"+sysCfgRsp);
                SharedPrefManager.putString("cfg_video_call", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
        model.querySysCfg("JDMallSwitch", new RxSubscribe() {//京东微购
            @Override
            protected void _onNext(Object object) {
                saveJingdongSwitch((SysCfgRsp)object);
            }

            protected void saveJingdongSwitch (SysCfgRsp sysCfgRsp) {
                TvLogger.d("SYS_CFG_KEY_JINGDONG_WEI_GO_SWITCH-querySysCfg\n"+sysCfgRsp);
                SharedPrefManager.putString("cfg_jingdong_wei_go", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
        // Unlike the switches above, this value is stored under a key without the cfg_ prefix.
        model.querySysCfg("baby.photoCover", new RxSubscribe() {
            @Override
            protected void _onNext(Object object) {
                saveBabyPhotoCover((SysCfgRsp)object);
            }

            protected void saveBabyPhotoCover (SysCfgRsp sysCfgRsp) {
                TvLogger.d("SYS_CFG_KEY_BABY_PHOTO_COVER-querySysCfg:\n"+sysCfgRsp);
                SharedPrefManager.putString("baby_photo_cover", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
    }

    public void getServiceCfg(String phoneNumber) {//AI成片
        // The phone number is passed straight to queryServiceCfg, and the response's cfgValue is
        // cached under cfg_ai_album.
        model.queryServiceCfg(phoneNumber, new RxSubscribe() {
            @Override
            protected void _onNext(Object object) {
                saveAiAlbumCfg((SysCfgRsp)object);
            }

            protected void saveAiAlbumCfg (SysCfgRsp sysCfgRsp) {
                TvLogger.d("getServiceCfg\n"+sysCfgRsp);
                SharedPrefManager.putString("cfg_ai_album", sysCfgRsp.getCfgValue());
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
    }

    public void getVideoCfg() {//视频合集
        // Queries the first page with object id 0, so only whether that first page holds any album
        // affects the flag.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setObjectID(0L);
        new PhoneVideoAlbumDetailModel().queryVideoCollection(pageInfo, new RxSubscribe() {
            @Override
            protected void _onNext(Object object) {
                handleVideoCollection((QueryRecommendRsp)object);
            }

            protected void handleVideoCollection (QueryRecommendRsp rsp) {
                TvLogger.d("getServiceCfg\n"+rsp);
                // A non-empty list stores "1". Anything else (null response, null list, empty
                // list) stores "0". For example, a first page with 3 albums writes "1", and
                // getVideoCfgFromSP then returns true.
                if(rsp != null && rsp.getAiAlbumList() != null && rsp.getAiAlbumList().size()>0) {
                    SharedPrefManager.putString("cfg_video", "1");
                }else {
                    SharedPrefManager.putString("cfg_video", "0");
                }
                // refreshList runs after the write, so the view sees the updated flag. On error,
                // neither the write nor the refresh happens.
                view.refreshList();
            }

            @Override
            protected void _onError(String errorMsg) {
            }
        });
    }

    public boolean getVideoCfgFromSP() {
        // A missing key reads as "0", so this stays false until getVideoCfg has stored "1". Any
        // stored value other than "1" also reads as false.
        return "1".equals(SharedPrefManager.getString("cfg_video", "0"));
    }
}
