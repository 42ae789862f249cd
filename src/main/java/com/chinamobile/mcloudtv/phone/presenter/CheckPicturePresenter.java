/*
 * Presenter for one album photo that relays the CheckPictureView's requests to a CheckPictureModel
 * and turns the responses into view callbacks and toasts. The requests cover deleting, getting
 * download, play and original URLs, voting, commenting, and editing the description. Most public
 * methods first check the network; when offline they call showNotNetView and stop. Otherwise they
 * call one model method with an anonymous RxSubscribeWithCommonHandler. Its _onNext casts the
 * response and maps result code "0" or a listed code to a view method, and its _onError hides
 * loading and reports failure. Several handlers send non-success codes into their own _onError, so
 * each request's failure handling sits in one place.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.phone.contract.CheckPictureContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.CheckPictureModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.CheckPictureView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册图片点击处理类
 */
public class CheckPicturePresenter implements CheckPictureContract.presenter{
    /**
     * Context used for the network checks, for building each subscriber and for toasts. It is held
     * for the presenter's whole life.
     */
    private Context mContext;
    private CheckPictureView pictureView;
    private CheckPictureModel pictureModel;
    /**
     * The model is created here, so each presenter has its own CheckPictureModel. The view and
     * context come from the caller and are never replaced.
     */
    public CheckPicturePresenter(CheckPictureView pictureView,Context mContext){
        this.pictureView = pictureView;
        this.mContext = mContext;
        pictureModel = new CheckPictureModel();
    }
    /**
     * 删除图片
     *
     */
    public void deleteContents(List<String> contentIds, String albumId, boolean isAll) {
        // The offline guard returns before the loading view is shown, so no loading indicator is
        // left on screen without a request behind it.
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
            return;
        }
        pictureView.showLoadView("相片删除中...");
        // The cloud id comes from CommonUtil.getFamilyCloud() rather than from a parameter. The
        // loading view shown above is hidden on both the success and the failure path.
        pictureModel.deleteContents(contentIds, albumId, CommonUtil.getFamilyCloud().getCloudID(), new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object o) {
                DeleteContentsRsp deleteContentInfoRsp = (DeleteContentsRsp) o;
                handleDeleteResult(deleteContentInfoRsp);
            }

            protected void handleDeleteResult(DeleteContentsRsp rsp){
                pictureView.hideLoadingView();
                // A missing response or result, or any code other than "0", goes to _onError. The
                // failure toast and deletePictureFailed are therefore raised from one place.
                if(rsp != null&& rsp.getResult()!= null){
                    if ("0".equals(rsp.getResult().getResultCode())){
                        pictureView.deletePictureSuccess(null);
                        CustomToast.show(mContext,R.string.modify_photo_album_delete_comment_succese,R.drawable.filemusic_ic_downloaded);
                        TvLogger.d("shanchuchengong" + rsp);
                    }else{
                        this._onError(rsp.getResult().getResultCode());
                    }
                }else{
                    this._onError("DeleteContentInfoRsp is null");
                }
            }

            @Override
            protected void _onError(String message) {
                pictureView.hideLoadingView();
                pictureView.deletePictureFailed();
                CustomToast.show(mContext,R.string.modify_photo_album_images_delete_fail,R.drawable.filemusic_ic_downloadfailed);
            }
        });
    }

    /**
     * 获得图片的下载地址
     *
     */
    @Override
    public void getDownloadFileUrl(String contentID, String ownerID, String cloudID, String content_name,String thumbUrl) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
            return;
        }
        // Writes a start timing mark keyed by contentID into the shared
        // BootApplication.downloadFirstTimeList. The matching end mark is written only in
        // handleDownloadUrlResult, so a transport error that goes straight to _onError leaves no
        // end mark.
        LogUtilsFile.setFirstStartLog(contentID,"第一阶段开始下载时间",BootApplication.downloadFirstTimeList);
        pictureModel.getDownloadFileUrl(contentID, ownerID, cloudID,new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object o) {
                GetDownloadFileURLRsp rsp = (GetDownloadFileURLRsp)o;
                handleDownloadUrlResult(rsp);
            }

            protected void handleDownloadUrlResult(GetDownloadFileURLRsp rsp){
                LogUtilsFile.setFirstEndLog(contentID,BootApplication.downloadFirstTimeList);
                if(rsp == null || rsp.getResult() == null){
                    _onError("GetDownloadFileURLRsp is null");
                    return;
                }
                // On "0" the caller's name, id and thumbnail URL are attached to the response, so
                // the view can match the URL to the right picture.
                if(rsp.getResult().getResultCode().equals("0")){
                    pictureView.hideLoadingView();
                    rsp.setContentName(content_name);
                    rsp.setContentId(contentID);
                    rsp.setThumbUrl(thumbUrl);
                    pictureView.getDonwLoadFileUrlSuccess(rsp);
                }else if("1809111402".equals(rsp.getResult().getResultCode())){
                    MessageHelper.showInfo(BootApplication.getInstance(),
                            R.string.modify_photo_album_comment_cannot_operate,Toast.LENGTH_LONG);
                    _onError(rsp.getResult().getResultCode());
                }else{
                    _onError(rsp.getResult().getResultCode());
                }
            }

            // Failure still calls getDonwLoadFileUrlSuccess, with a new response that has only the
            // content id and name and no result or thumbnail. The view tells failure apart by the
            // missing result.
            @Override
            protected void _onError(String message) {
                pictureView.hideLoadingView();
                GetDownloadFileURLRsp rsp = new GetDownloadFileURLRsp();
                rsp.setContentId(contentID);
                rsp.setContentName(content_name);
                pictureView.getDonwLoadFileUrlSuccess(rsp);
            }
        });
    }

    /**
     * 点赞
     *
     */
    @Override
    public void starPicture(String ablumID, String contentID, String cloudID) {
        // When offline, Starfailed is also called so the view can reset its vote control.
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
            pictureView.Starfailed();
            return;
        }
        pictureModel.starPicture(ablumID, contentID, cloudID, new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object o) {
                handleStarResult((VotePhotoRsp)o);
            }

            protected void handleStarResult(VotePhotoRsp rsp){
                // Loading is hidden before the response is checked, so every branch, unmatched
                // codes included, leaves it hidden.
                pictureView.hideLoadingView();
                TvLogger.d("点赞成功" + rsp);
                if(rsp == null || rsp.getResult()==null){
                    pictureView.Starfailed();
                    return;
                }
                // Codes "0", 1809010128 and 1809010129 go to StarSuccess. 1809111402 (with a
                // message) and 1809112500 go to Starfailed, and 1809010041 calls exitAlbum. Any
                // other code gets no view callback.
                if ("0".equals(rsp.getResult().getResultCode())){
                    pictureView.StarSuccess(rsp);
                } else if ("1809111402".equals(rsp.getResult().getResultCode())) {
                    MessageHelper.showInfo(BootApplication.getInstance(),
                            R.string.modify_photo_album_comment_cannot_operate,Toast.LENGTH_LONG);
                    pictureView.Starfailed();
                } else if("1809010041".equals(rsp.getResult().getResultCode())){
                    pictureView.exitAlbum();
                }else if("1809112500".equals(rsp.getResult().getResultCode())){
                    pictureView.Starfailed();
                } else if ("1809010128".equals(rsp.getResult().getResultCode())) {
                    pictureView.StarSuccess(rsp);
                } else if("1809010129".equals(rsp.getResult().getResultCode())){
                    pictureView.StarSuccess(rsp);
                }
            }

            @Override
            protected void _onError(String message) {
                pictureView.hideLoadingView();
                pictureView.Starfailed();
                TvLogger.d("点赞失败" + message);
            }
        });
    }

    /**
     * 获取点赞详情
     *
     */
    public void getVoteDetail(String ablumID, String cloudID) {
        // There is no network check. It queries with an empty content id and page 0, and both
        // outcomes are only logged, so nothing reaches the view.
        pictureModel.queryVoteDetail(ablumID, "", 0, cloudID, new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object o) {
                handleVoteDetailResult((QueryVoteDetailRsp) o);
            }

            protected void handleVoteDetailResult(QueryVoteDetailRsp rsp){
                TvLogger.d("获取点赞详情成功" + rsp);
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("获取点赞详情失败" + message);
            }
        });
    }

    /**
     * 点赞人的详情
     *
     */
    @Override
    public void getStarDetail(String ablumID, String contentID,int curPageNo, String cloudID) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else{
            // curPageNo is passed through unchanged. The response reaches getStarDetailSuccess as
            // is, with no result code check.
            pictureModel.queryVoteDetail(ablumID, contentID,curPageNo, cloudID, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleStarDetailResult((QueryVoteDetailRsp) o);
                }

                protected void handleStarDetailResult(QueryVoteDetailRsp rsp){
                    TvLogger.d("获取点赞详情成功" + rsp);
                    pictureView.hideLoadingView();
                    pictureView.getStarDetailSuccess(rsp);
                }

                @Override
                protected void _onError(String message) {
                    pictureView.hideLoadingView();
                    TvLogger.d("获取点赞详情失败" + message);
                }
            });
        }
    }

    /**
     * 点赞的总条数
     *
     */
    @Override
    public void getStarCount(String contentID) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else{
            // The model query takes a list of content ids, so the single id is wrapped in a
            // one-element list. The summary response goes to the view unchecked.
            ArrayList<String> lst = new ArrayList<>();
            lst.add(contentID);
            pictureModel.queryStarCount(lst, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleStarCountResult((QueryVoteSummaryRsp) o);
                }

                protected void handleStarCountResult(QueryVoteSummaryRsp rsp){
                    TvLogger.d("获取点赞总条数成功" + rsp);
                    pictureView.hideLoadingView();
                    pictureView.getStarCountSuccess(rsp);
                }

                @Override
                protected void _onError(String message) {
                    pictureView.hideLoadingView();
                    TvLogger.d("获取点赞总条数失败" + message);
                }
            });
        }
    }

    /**
     * 评论的总条数
     *
     */
    @Override
    public void getCommentsCount(String contentID) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else{
            // Same one-element list wrapping as getStarCount. The summary goes to
            // getCommentsCountSuccess without a result code check.
            ArrayList<String> lst = new ArrayList<>();
            lst.add(contentID);
            pictureModel.queryCommentsCount(lst, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleCommentsCountResult((QueryCommentSummaryRsp) o);
                }

                protected void handleCommentsCountResult(QueryCommentSummaryRsp rsp){
                    TvLogger.d("获取评论总条数成功" + rsp);
                    pictureView.hideLoadingView();
                    pictureView.getCommentsCountSuccess(rsp);
                }

                @Override
                protected void _onError(String message) {
                    pictureView.hideLoadingView();
                    TvLogger.d("获取评论总条数失败" + message);
                }
            });
        }
    }

    /**
     * 评论相片
     *
     */
    @Override
    public void commentPicture(String ablumID, String contentID, String comment, String objectid, String cloudID) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else{
            pictureModel.commentPucture(ablumID, contentID, comment, objectid, cloudID, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleCommentResult((CommentPhotoRsp) o);
                }

                protected void handleCommentResult(CommentPhotoRsp rsp){
                    pictureView.hideLoadingView();
                    // "0" shows the success toast and calls commentSuccess. 1809111402 and
                    // 1809012000 only show their own toasts, and 1809010041 calls exitAlbum. Any
                    // other code goes to _onError, which shows the generic failure toast.
                    if ("0".equals(rsp.getResult().getResultCode())){
                        CustomToast.show(mContext,R.string.modify_photo_album_comment_succese,R.drawable.filemusic_ic_downloaded);
                        TvLogger.d("评论成功" + rsp);
                        pictureView.commentSuccess(rsp);
                    } else if ("1809111402".equals(rsp.getResult().getResultCode())) {
                        CustomToast.show(mContext,R.string.modify_photo_album_comment_cannot_operate,R.drawable.filemusic_ic_downloadfailed);
                    } else if("1809010041".equals(rsp.getResult().getResultCode())){
                        pictureView.exitAlbum();
                    } else if ("1809012000".equals(
                            rsp.getResult().getResultCode())) {
                        CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry,R.drawable.filemusic_ic_downloadfailed);
                    }else{
                        _onError("com is null");
                    }
                }

                @Override
                protected void _onError(String message) {
                    pictureView.hideLoadingView();
                    TvLogger.d("评论失败" + message);
                    CustomToast.show(mContext,R.string.modify_photo_album_comment_fail,R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    /**
     * 获取评论详情
     *
     */
    @Override
    public void getCommentDetail(String ablumID, String contentID,long nextPageMark,int curPageNo, String cloudID) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
            // When offline, getCommentDetailFail is also called so the view can end its pending
            // load.
            pictureView.getCommentDetailFail();
        }else{
            // nextPageMark and curPageNo are passed through unchanged to page through comments.
            pictureModel.queryCommentDetail(ablumID, contentID,nextPageMark,curPageNo, cloudID, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleCommentDetailResult((QueryCommentDetailRsp) o);
                }

                protected void handleCommentDetailResult(QueryCommentDetailRsp rsp) {
                    try {
                        // Sorts only a non-empty list, in place inside the response, so the view
                        // receives the reordered list.
                        if (rsp != null && rsp.getCommentDetails() != null && rsp.getCommentDetails().size() > 0) {
                            // 按创建时间倒序排列
                            Collections.sort(rsp.getCommentDetails(), new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareCommentDetails((CommentDetail) o1, (CommentDetail) o2);
                                }

                                // Compares the createTime strings as text, later value first. For
                                // o1 "100" and o2 "200", "200".compareTo("100") > 0, so o2 sorts
                                // before o1. If either time is null it returns -1, placing o1
                                // first whatever the argument order.
                                public int compareCommentDetails(CommentDetail o1, CommentDetail o2) {
                                    if (o2.getCreateTime() != null && o1.getCreateTime() != null) {
                                        String date2 = o2.getCreateTime();
                                        return date2.compareTo(o1.getCreateTime());
                                    }
                                    return -1;
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception thrown while sorting is only printed. The response is still
                        // delivered below.
                        e.printStackTrace();
                    }

                    pictureView.hideLoadingView();
                    TvLogger.d("获取评论详情成功" + rsp + "cccccccccccccccccc"
                            + (rsp != null && rsp.getCommentDetails() != null ? rsp.getCommentDetails().size() : 0));
                    pictureView.getCommentDetailSuccess(rsp);
                }

                @Override
                protected void _onError(String message) {
                    // Failure also calls loadMoreError so a paged list can leave its load-more
                    // state.
                    pictureView.getCommentDetailFail();
                    pictureView.hideLoadingView();
                    pictureView.loadMoreError();
                    TvLogger.d("获取评论详情失败" + message);
                }
            });
        }
    }

    /**
     * 删除评论
     *
     */
    @Override
    public void deleteComment(String ablumID, String contentID, String comment, String objectid, String cloudID) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else {
            // Uses the same model call, commentPucture, as commentPicture with the caller's
            // arguments. Only "0" counts as success; every other code goes to _onError with an
            // empty message, which shows the delete-failed toast.
            pictureModel.commentPucture(ablumID, contentID, comment, objectid, cloudID, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleDeleteCommentResult((CommentPhotoRsp) o);
                }

                protected void handleDeleteCommentResult(CommentPhotoRsp rsp){
                    pictureView.hideLoadingView();
                    if ("0".equals(rsp.getResult().getResultCode())){
                        CustomToast.show(mContext, R.string.modify_photo_album_delete_comment_succese, R.drawable.filemusic_ic_downloaded);
                        pictureView.deleteCommentSuccess(rsp);
                    }else{
                        _onError("");
                    }
                }

                @Override
                protected void _onError(String message) {
                    pictureView.hideLoadingView();
                    CustomToast.show(mContext,R.string.modify_photo_album_delete_comment_fail,R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    /**
     * 修改相片描述
     *
     */
    @Override
    public void modifyContentInfo(String contentId, String albumId, String cloudID, String description) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else{
            // No loading view is hidden on either path of this request.
            pictureModel.modifyContentInfo(contentId,albumId,cloudID, description, new RxSubscribeWithCommonHandler(mContext) {



                @Override
                protected void _onNext(Object o) {
                    ModifyContentInfoRsp rsp = (ModifyContentInfoRsp) o;
                    handleModifyResult(rsp);
                }

                protected void handleModifyResult(ModifyContentInfoRsp rsp){
                    // "0" calls modifyDescSuc. 1809111402 shows the cannot-operate message and
                    // calls Starfailed. 1809010001 and 1809120003 pass fixed texts to
                    // modifyDescFail, and other codes are logged with their value before a generic
                    // text. A null response gets the generic text too.
                    if(rsp != null){
                        String resultCode = rsp.getResult().getResultCode();
                        if ("0".equals(resultCode)){
                            pictureView.modifyDescSuc(rsp);
                        }else if("1809111402".equals(resultCode)){
                            MessageHelper.showInfo(BootApplication.getInstance(),
                                    R.string.modify_photo_album_comment_cannot_operate,Toast.LENGTH_LONG);
                            pictureView.Starfailed();
                        }else if("1809010001".equals(resultCode)){
                            pictureView.modifyDescFail("参数错误");
                        }else if("1809120003".equals(resultCode)){
                            pictureView.modifyDescFail("网络错误,请稍后重试");
                        }else{
                            TvLogger.e("CheckPicturePreseter","resultcode: "+resultCode);
                            pictureView.modifyDescFail("修改失败,请稍后重试");
                        }
                    }else{
                        pictureView.modifyDescFail("修改失败,请稍后重试");
                    }
                }

                @Override
                protected void _onError(String message) {
                    // The handler's message is passed straight to modifyDescFail, so the view
                    // shows whatever text arrives here.
                    pictureView.modifyDescFail(message);
                }
            });
        }
    }

    @Override
    public void SharePicture() {

    }


    /*设置相册封面*/
    @Override
    public void setPhotoCover(String ownerID, String albumName, String contentID, String contentName, boolean isAlbumDefaultCover, String urlorder) {

    }

    /**
     * 获取文件播放地址
     */
    public void getFileWatchURL(String contentID, String ownerID, String cloudID) {
        // There is no network check. A null response or result, or any code other than "0", goes
        // through _onError to getFileWatchUrlFail. On success the caller's contentID is sent along
        // with the response.
        pictureModel.getFileWatchURL(contentID, ownerID, cloudID, new RxSubscribeWithCommonHandler(mContext){

            @Override
            protected void _onNext(Object o) {
                GetFileWatchURLRsp rsp = (GetFileWatchURLRsp)o;
                handleWatchUrlResult(rsp);
            }

            protected void handleWatchUrlResult(GetFileWatchURLRsp rsp){
                if(rsp == null ||rsp.getResult() == null || !rsp.getResult().getResultCode().equals("0")){
                    _onError("resultcode is not 0");
                    return;
                }
                pictureView.getFileWatchUrlSuc(rsp,contentID);
            }

            @Override
            protected void _onError(String message) {
                pictureView.getFileWatchUrlFail();
            }
        });
    }

    @Override
    public void startOriginalPhoto(String contentID, String ownerID, String cloudID,final String contentName) {
        if(!pictureModel.isNetWorkConnected(mContext)){
            pictureView.showNotNetView();
        }else{
            // Uses the same model call as getDownloadFileUrl but writes no timing marks and
            // attaches no thumbnail. Every failure kind ends in viewOriginalPhotoFail.
            pictureModel.getDownloadFileUrl(contentID, ownerID, cloudID, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    GetDownloadFileURLRsp rsp = (GetDownloadFileURLRsp) o;
                    handleOriginalUrlResult(rsp);
                }

                protected void handleOriginalUrlResult(GetDownloadFileURLRsp rsp){
                    if(rsp == null ||rsp.getResult()==null){
                        pictureView.viewOriginalPhotoFail();
                        return;
                    }
                    if ("0".equals(rsp.getResult().getResultCode())){
                        // The caller's name and id are attached so the view knows which photo the
                        // original URL belongs to.
                        rsp.setContentName(contentName);
                        rsp.setContentId(contentID);
                        pictureView.viewOriginalPhotoByUrl(rsp);
                    }else{
                        pictureView.viewOriginalPhotoFail();
                    }
                }

                @Override
                protected void _onError(String message) {
                    pictureView.viewOriginalPhotoFail();
                }
            });
        }
    }

}
