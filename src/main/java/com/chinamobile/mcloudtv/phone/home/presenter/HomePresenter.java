/*
 * Presenter for the phone home screen. Each request method checks connectivity, sends a request
 * through the home, member-manager or album model (or the advert model), checks the response's
 * result code, and reports success or failure to the HomeFragment given to the constructor. Album
 * queries can fall back to the next family cloud in the shared list; when such a query succeeds,
 * that cloud becomes the selected one and a title-refresh event is posted. getFamilyAndAlblumList
 * chains the cloud-list request into the album request and hands both responses to the fragment
 * together, keeping the cloud response in a field between the two steps. sortFamilyCloud reorders
 * a cloud list and stores group counts in shared preferences.
 */
package com.chinamobile.mcloudtv.phone.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.EventMessage;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.FamilyAblumBean;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.phone.home.HomeFragment;
import com.chinamobile.mcloudtv.phone.home.contract.HomeContract;
import com.chinamobile.mcloudtv.phone.home.event.FamilyClountEvent;
import com.chinamobile.mcloudtv.phone.home.model.HomeModel;
import com.chinamobile.mcloudtv.phone.model.AdvertInfoModel;
import com.chinamobile.mcloudtv.phone.model.AlbumFragmentModel;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class HomePresenter implements HomeContract.presenter {

    /**
     * View that receives every success, failure, loading and no-network callback from this
     * presenter.
     */
    private HomeFragment mHomeFragment;

    /**
     * Each presenter creates its own models: the home model serves cloud-list, combined and
     * album-content requests, the member model serves member and limit queries, and the album
     * model serves queryAlbumCloud.
     */
    private HomeModel mHomeModel = new HomeModel();
    private MemberManagerModel memberManagerModel = new MemberManagerModel();
    private AlbumFragmentModel mAlbumFragmentModel = new AlbumFragmentModel();
    private Context mContext;
    /**
     * Set inside the flatMap step of getFamilyAndAlblumList and read in its onNext, so the
     * combined bean pairs each album response with the cloud list that came before it; no other
     * method sets or reads this field.
     */
    private QueryFamilyCloudRsp queryFamilyCloudRsp;

    public HomePresenter(HomeFragment mHomeFragment , Context mContext) {
        this.mHomeFragment = mHomeFragment;
        this.mContext = mContext;
    }

    @Override
    public void queryFamilyCloud(String cloudId,PageInfo pageInfo) {

        // Without a connection nothing is requested and the fragment shows its no-network view
        // instead.
        if(!CommonUtil.isNetWorkConnected(mContext)){
            mHomeFragment.showNotNetView();
            return;
        }

        mHomeModel.QueryFamilyCloud(pageInfo, cloudId, new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object data) {
                QueryFamilyCloudRsp queryFamilyCloudRsp = (QueryFamilyCloudRsp) data;
                handleFamilyCloudRsp(queryFamilyCloudRsp);
            }

            // Checks run in order: null response, zero total count, then a missing or non-"0"
            // result; only a response that passes all three reaches the success callback, and
            // every failure goes through _onError.
            protected  void handleFamilyCloudRsp(QueryFamilyCloudRsp queryFamilyCloudRsp){
                TvLogger.d(queryFamilyCloudRsp);
                if(queryFamilyCloudRsp == null){
                    _onError("queryFamilyCloudRsp is a null");
                    return;
                }
                // An empty cloud list is reported through the fail callback, which also hides
                // the loading view.
                if(queryFamilyCloudRsp.getTotalCount() == 0){
                    _onError("queryFamilyCloudRsp totalCount is 0");
                    return;
                }
                Result result = queryFamilyCloudRsp.getResult();
                if(result == null || !"0".equals(result.getResultCode())){
                       _onError("result is a null or resultCode not is 0");
                       return;
                }
                mHomeFragment.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
            }

            @Override
            protected  void _onError(String error) {
                // Failure both notifies the fragment and hides the loading view; the success path
                // does not hide it here.
                mHomeFragment.queryFamilyCloudListFail();
                mHomeFragment.hideLoadingView();
                TvLogger.d(error);
            }
        });
    }

    @Override
    public void queryCloudMember(String cloudID, int queryType, PageInfo pageInfo) {

        if(!memberManagerModel.isNetWorkConnected(mContext)){
            mHomeFragment.showNotNetView();
        }

        LogUtilsFile.i("queryCloudMember","cloudID:"+cloudID);
        memberManagerModel.queryCloudMember(cloudID, queryType, pageInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {

                QueryCloudMemberRsp queryCloudMemberRsp = (QueryCloudMemberRsp) data;
                handleCloudMemberRsp(queryCloudMemberRsp);
            }

            // A null response, or a result that is missing or not "0", is reported to the fragment
            // as a member-query failure carrying the message passed to _onError. The total count
            // and code are logged before the check, and the code prints as null when the result is
            // missing.
            protected  void handleCloudMemberRsp(QueryCloudMemberRsp queryCloudMemberRsp){

                if(queryCloudMemberRsp == null){
                    _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                    return;
                }
                Result mResult = queryCloudMemberRsp.getResult();
                TvLogger.d("queryCloudMemberSuccess:home",queryCloudMemberRsp.getTotalCount()+":"+"result:"+(mResult == null ? null : mResult.getResultCode()));

                if(mResult == null || !mResult.getResultCode().equals("0")){
                    _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                    return;
                }
                mHomeFragment.queryCloudMemberSuccess(queryCloudMemberRsp);
            }

            @Override
            protected  void _onError(String error) {
                TvLogger.d(error);
                mHomeFragment.queryCloudMemberFail(error);
            }
        });
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo) {

        // Here a missing connection also hides the loading view before returning.
        if(!memberManagerModel.isNetWorkConnected(mContext)){
            mHomeFragment.showNotNetView();
            mHomeFragment.hideLoadingView();
            return;
        }

        memberManagerModel.queryPhotoMemberCntLimit(commonAccountInfo,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object data) {
                        QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp = (QueryPhotoMemberCntLimitRsp)data;
                        handleCntLimitRsp(queryPhotoMemberCntLimitRsp);
                    }

                    protected void handleCntLimitRsp(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
                        // Code "0" reports the limit; any other code goes to _onError, which
                        // hides the loading view.
                        String resultCode = queryPhotoMemberCntLimitRsp.getResult().getResultCode();
                        if (resultCode.equals("0")){
                            // Passes the server's maximum member count to the fragment, then hides
                            // the loading view.
                            mHomeFragment.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
                            mHomeFragment.hideLoadingView();
                        } else {
                            _onError("queryPhotoMemberCntLimit resultCode is not 0");
                        }
                    }

                    @Override
                    protected void _onError(String error) {
                        // Failure only hides the loading view; the fragment gets no failure
                        // callback and the error text is not logged.
                        mHomeFragment.hideLoadingView();
                    }
                });
    }

    /**
     * 查询云相册
     * @param cloudId
     * @param contentType
     */
    public void queryAlbumCloud(String cloudId,int contentType){

        if(!CommonUtil.isNetWorkConnected(mContext)){
            mHomeFragment.showNotNetView();
            return;
        }

        mAlbumFragmentModel.queryAlbumCloud(cloudId, contentType,new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {

                QueryCloudPhotoRsp queryPhotoDirRsp = (QueryCloudPhotoRsp) data;
                handleAlbumRsp(queryPhotoDirRsp);
            }

            // Handles the response by result code: "0" delivers the photo list, "4006" passes the
            // code itself to the fragment, the two missing-cloud codes try the next cloud, and any
            // other code passes the server's description. A null response produces a fixed failure
            // message.
            protected void handleAlbumRsp(QueryCloudPhotoRsp queryPhotoDirRsp){
                TvLogger.d("QueryPhotoDirRsp: " + queryPhotoDirRsp);
                if (queryPhotoDirRsp != null) {
                    String resultCode = queryPhotoDirRsp.getResult().getResultCode();
                    String resultDesc = queryPhotoDirRsp.getResult().getResultDesc();
                    if ("0".equals(resultCode)) {  //0:成功
                        List<CloudPhoto> cloudPhotoList = queryPhotoDirRsp.getCloudPhotoList();
                        mHomeFragment.queryAlbumListSuceess(cloudPhotoList);

                        //刷新标题
                        if (!StringUtil.isEmpty(cloudId)
                                && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())
                                && !cloudId.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                            // Runs when the query succeeded for a cloud other than the selected
                            // one, as happens after the missing-cloud fallback below. Example:
                            // selected cloud A is missing, the retry with B succeeds, so B becomes
                            // the selected cloud and the title refreshes.
                            selectFamilyCloud(cloudId);
                        }

                    } else if ("4006".equals(resultCode)) { //4006:没有空间权限
                        mHomeFragment.queryAlbumListFail(resultCode);
                    } else if ("1809012303".equals(resultCode)
                            || "1809011501".equals(resultCode)) { //家庭云ID不存在
                        // Takes the cloud after this one in the shared list. The retry stops when
                        // no next ID is found or when the next ID is the selected cloud. Example:
                        // with [A, B, C] and A selected, A missing tries B, B missing tries C, and
                        // C missing yields A, so the not-found view shows. With one cloud [A], A
                        // missing leads straight to that view.
                        String nextCloudId = getNextCloudId(cloudId,CommonUtil.getfamilyCloudList());
                        if (StringUtil.isEmpty(nextCloudId) || nextCloudId.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                            mHomeFragment.showFamilyCloudNotFound();
                        } else {
                            // The recursive call repeats the connectivity check and sends a new
                            // request for the next cloud.
                            queryAlbumCloud(nextCloudId,contentType);
                        }
                    } else {
                        mHomeFragment.queryAlbumListFail(resultDesc);
                    }
                } else {
                    mHomeFragment.queryAlbumListFail("return QueryPhotoDirRsp is null");
                }
            }

            @Override
            protected  void _onError(String error) {
                mHomeFragment.queryAlbumListFail(error);
            }
        });
    }

    /**
     * Returns the ID after cloudId in list order, wrapping from the last entry to the first. It
     * returns an empty string when cloudId is not in the list or the list is empty. Example: for
     * [A, B, C], B gives C and C gives A.
     */
    private String getNextCloudId(String cloudId, List<FamilyCloud> familyCloudList) {
        String nextCloudId = "";
        for (int i = 0; i < familyCloudList.size(); i++) {
            String item = familyCloudList.get(i).getCloudID();
            if (cloudId.equals(item)) {
                if (i == familyCloudList.size() - 1) {
                    nextCloudId = familyCloudList.get(0).getCloudID();
                } else {
                    nextCloudId = familyCloudList.get(i + 1).getCloudID();
                }
                break;
            }
        }
        return nextCloudId;
    }

    /**
     * Makes the matching cloud from the shared list the selected one and posts a title-refresh
     * event. The loop does not stop at the first match, so a duplicated ID sets the cloud and
     * posts the event once per occurrence.
     */
    private void selectFamilyCloud(String cloudId) {
        for(FamilyCloud familyCloud :  CommonUtil.getfamilyCloudList()){
            if(cloudId.equals(familyCloud.getCloudID())){
                CommonUtil.setFamilyCloud(familyCloud);
                EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_REFRESH_CLOUD_TITLE));
            }
        }
    }

    public void getFamilyAndAlblumList(String cloudId, int contentType){

        // This method checks connectivity with NetworkUtil, while the others use CommonUtil or the
        // member model.
        if(!NetworkUtil.checkNetwork(mContext)){
            mHomeFragment.showNotNetView();
            return;
        }
        mHomeModel.queryFamilyCloud()
                .flatMap(new Func1<QueryFamilyCloudRsp, Observable<QueryCloudPhotoRsp>>() {

                    @Override
                    public Observable<QueryCloudPhotoRsp> call(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                        // Stored before the album request is built so onNext can pair it with the
                        // album response.
                        HomePresenter.this.queryFamilyCloudRsp = queryFamilyCloudRsp;
                        // Picks the first cloud when the total is exactly one, or when no cloud ID
                        // is set yet and the list is non-empty, so an existing selection among
                        // several clouds is kept. A total of zero clears the selection, and a null
                        // response changes nothing.
                        if (queryFamilyCloudRsp != null) {
                            //当用户总家庭云总数为1时，设置默认家庭云
                            if (queryFamilyCloudRsp.getTotalCount() ==1
                                    || (TextUtils.isEmpty(CommonUtil.getCloudId())
                                    && queryFamilyCloudRsp.getFamilyCloudList().size() >0)) {

                                CommonUtil.setFamilyCloud(queryFamilyCloudRsp.getFamilyCloudList().get(0));
                            } else if(queryFamilyCloudRsp.getTotalCount() ==0){
                                CommonUtil.setFamilyCloud(null);
                            }
                        }
                        // When CommonUtil reports no cloud ID, an empty QueryCloudPhotoRsp is
                        // emitted so the subscriber still gets onNext and onCompleted. Otherwise
                        // the album request for the selected cloud supplies the value.
                        return (TextUtils.isEmpty(CommonUtil.getCloudId()))
                                ? Observable.just(new QueryCloudPhotoRsp())
                                : mHomeModel.queryAlbumCloud(CommonUtil.getFamilyCloud().getCloudID(), contentType);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryCloudPhotoRsp>() {

                    @Override
                    public void onCompleted() {
                        LogUtilsFile.i("onCompleted:","onCompleted");
                        // After the combined result, posts a FamilyClountEvent with the
                        // member-count update flag off.
                        FamilyClountEvent mFamilyClountEvent = new FamilyClountEvent();
                        mFamilyClountEvent.setUpdateMemberCount(false);
                        EventBus.getDefault().post(mFamilyClountEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsFile.i("onError:","Throwable:"+e.getMessage());
                        // An error from either request ends the chain here, so the fragment gets
                        // one failure callback with the throwable's message.
                        mHomeFragment.queryFamilyAndAblumFail(e.getMessage());
                    }

                    @Override
                    public void onNext(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                        // Bundles the cloud response stored in flatMap with this album response.
                        FamilyAblumBean familyAblumBean = new FamilyAblumBean();
                        familyAblumBean.queryFamilyCloudRsp = queryFamilyCloudRsp;
                        familyAblumBean.queryCloudPhotoRsp = queryCloudPhotoRsp;
                        LogUtilsFile.i("onNext:", "FamilyAblumBean:" + familyAblumBean);
                        mHomeFragment.queryFamilyAndAblumSuccess(familyAblumBean);
                    }
                });
    }

    /**
     * 排序家庭云，将我创建的家庭云排在前面；将我加入的云排在我创建的云之后，并把第一个我加入的云标记成我创建的
     * @param queryFamilyCloudRsp
     * @return
     */
    public QueryFamilyCloudRsp sortFamilyCloud(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        // Splits the list by whether each cloud's owner account equals the logged-in account, then
        // refills the list obtained from the response in place. Clouds the user created come first
        // and joined clouds follow, each group keeping its order, and the same response object is
        // returned. Example: [J1, C1, J2, C2] becomes [C1, C2, J1, J2], with C1 flagged myCreate,
        // J1 flagged both myJoin and myCreate, and both counts stored as 2.
        List<FamilyCloud> familyCloudList = queryFamilyCloudRsp.getFamilyCloudList();
        List<FamilyCloud> myCreateList = new ArrayList<FamilyCloud>();
        List<FamilyCloud> myJoinList = new ArrayList<FamilyCloud>();
        // isFirst turns true at the first owned cloud, so only that cloud gets the myCreate flag
        // within the owned group.
        boolean isFirst = false;
        boolean isFirstJoinMarked = false;
        int myCreate = 0;
        int myJoin = 0;
        for (FamilyCloud item : familyCloudList) {
            // When no account info is available, every cloud goes to the joined group; otherwise
            // each item's own account info is dereferenced for the comparison.
            if (CommonUtil.getCommonAccountInfo() != null && item.getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                if (!isFirst) {
                    item.setMyCreate(true);
                    isFirst = true;
                }
                myCreate++;
                item.setMyCloud(true);
                myCreateList.add(item);
            } else {
                if(!isFirstJoinMarked) {
                    item.setMyJoin(true);
                    item.setMyCreate(true);
                    isFirstJoinMarked = true;
                }
                myJoin++;
                item.setMyCloud(false);
                myJoinList.add(item);
            }
        }
        // Stores whether any owned cloud was found under this key, along with both group counts.
        SharedPrefManager.putBoolean("NO_CREATE_FAMILY_CLOUD", isFirst);
        SharedPrefManager.putInt("MY_CREATE_COUNT", myCreate);
        SharedPrefManager.putInt("MY_JOIN_COUNT", myJoin);
        familyCloudList.clear();
        familyCloudList.addAll(myCreateList);
        familyCloudList.addAll(myJoinList);
        myCreateList.clear();
        myJoinList.clear();
        return  queryFamilyCloudRsp;
    }

    /**
     * 获取相册下所有内容
     * @param info
     */
    public void getAblumContents(AlbumInfo info){

        if(!CommonUtil.isNetWorkConnected(mContext)){
            mHomeFragment.showNotNetView();
            return;
        }

        mHomeModel.loadContentInfo(info, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {

                // The cast assumes the model emits a List<ContentInfo>; the contents are passed on
                // without any result-code check.
                List<ContentInfo> contentInfos = (List<ContentInfo>) data;
                handleContentInfos(contentInfos);
            }

            protected  void handleContentInfos(List<ContentInfo> contentInfos){
                LogUtilsFile.i("loadContentInfo:","contentInfosf："+contentInfos);
                mHomeFragment.queryAblumContentSuccess(contentInfos);
            }

            @Override
            protected  void _onError(String error) {
                LogUtilsFile.i("loadContentInfo:","_onError："+error);
                mHomeFragment.queryAblumContentFail(error);
            }
        });
    }

    /**
     * Requests advert data with the fixed code "3003", the given terminal values and the app
     * channel. The call is asynchronous, and a network failure or any exception while reading or
     * parsing the body ends with the dialog hidden.
     */
    public void getDialogAdvert(String terminalType,String terminalModel){
        AdvertInfoModel.getInstance()
                .getAdvertInfo("3003",terminalType,terminalModel,CommonUtil.getChannel())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHomeFragment.hideDialog();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            Gson gson = new Gson();
                            // Reads the whole body as a string and parses it with Gson; an empty
                            // body gives a null bean, which is still passed to the fragment.
                            AdvertInfoBean advertInfoBean = gson.fromJson(response.body().string(),AdvertInfoBean.class);
                            mHomeFragment.getDialogAdvertSuccess(advertInfoBean);
                        } catch (Exception e) {
                            mHomeFragment.hideDialog();
                        }
                    }
                });

    }


}
