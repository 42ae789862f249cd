/*
 * Sends the requests behind viewing a single photo or video: deleting contents, fetching download
 * and watch URLs, and editing a content's name and description. It also posts and deletes
 * comments, likes items, and reads comment and like counts and lists. Each method fills a request
 * with the current account info and its arguments, sends it on the shared service, passes the
 * reply through RxHelper.handleJSONResult and hands it to the caller's subscriber. Comment and
 * like requests carry a content ID and a photo ID, and the caller's type string is sent as the
 * action ID. No state is kept between calls beyond the service field.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CommentPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VotePhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class CheckPictureModel extends CoreNetModel {

    /**
     * Obtained once per instance through the inherited getService and shared by every request
     * method.
     */
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public boolean isNetWorkConnected(final Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * Deletes the listed contents under the given path of a cloud. Path must be non-null because
     * equals is called on it.
     */
    public void deleteContents(List<String> contentIDList, String path, String cloudId, final RxSubscribe<DeleteContentsRsp> subscriber) {

        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        deleteContentsReq.setCloudID(cloudId);
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setContentIDList(contentIDList);
        deleteContentsReq.setPath(path);
        // Only the cloud movie path gets catalog type 5; every other path is sent with catalog
        // type 1.
        if (path.equals(CommonUtil.getCloudMoviePath())) {
            deleteContentsReq.setCatalogType(5);
        } else {
            deleteContentsReq.setCatalogType(1);
        }
        mFANetService.deleteContents(deleteContentsReq)
                .compose(RxHelper.<DeleteContentsRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 查询图片或视频下载链接
     *
     * @param contentID   图片或视频ID
     * @param cloudId
     * @param path        路径
     * @param subscriber
     */
    public void getDownloadFileUrl(String contentID, String cloudId, String path, final RxSubscribe<GetDownloadFileURLRsp> subscriber) {
        GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
        getDownloadFileURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        getDownloadFileURLReq.setContentID(contentID);
        getDownloadFileURLReq.setPath(path);
        getDownloadFileURLReq.setCatalogType(1);
        getDownloadFileURLReq.setCloudID(cloudId);
        getDownloadFileURLReq.setCloudType(1);
        mFANetService.getDownloadFileUrl(getDownloadFileURLReq)
                .compose(RxHelper.<GetDownloadFileURLRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    public void modifyAlbumCover(String cloudId,
                                 String albumId,
                                 String albumName,
                                 String coverId,
                                 boolean isUpdateAlbum,
                                 String coverPath,
                                 final RxSubscribe<ModifyCloudPhotoRsp> subscriber) {

    }

    /**
     * 评论相关
     *
     * @param contentId
     * @param photoId
     * @param type
     * @param replyMsg
     * @param replyObjId
     * @param subscriber
     */
    public void commentPucture(String contentId, String photoId, String type, String replyMsg, String replyObjId, final RxSubscribe<CommentPhotoRsp> subscriber) {
        CommentPhotoReq commentPhotoReq = new CommentPhotoReq();
        commentPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        commentPhotoReq.setContentID(contentId);
        commentPhotoReq.setPhotoID(photoId);
        commentPhotoReq.setActionID(type);
        commentPhotoReq.setComment(replyMsg);
        commentPhotoReq.setCommentID(replyObjId);
        mFANetService.commentPhoto(commentPhotoReq)
                .compose(RxHelper.<CommentPhotoRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 查询评论数
     *
     * @param ids
     * @param subscriber
     */
    public void queryCommentsCount(List<String> ids, final RxSubscribe<QueryCommentSummaryRsp> subscriber) {
        QueryCommentSummaryReq queryCommentSummaryReq = new QueryCommentSummaryReq();
        queryCommentSummaryReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryCommentSummaryReq.setContentIDs(ids);
        mFANetService.queryCommentSummary(queryCommentSummaryReq)
                .compose(RxHelper.<QueryCommentSummaryRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 点赞
     *
     * @param contentId
     * @param photoId
     * @param type
     * @param subscriber
     */
    public void starPicture(String contentId, String photoId, String type,
                            final RxSubscribe<VotePhotoRsp> subscriber) {
        VotePhotoReq votePhotoReq = new VotePhotoReq();
        votePhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        votePhotoReq.setContentID(contentId);
        votePhotoReq.setPhotoID(photoId);
        votePhotoReq.setActionID(type);
        mFANetService.votePhoto(votePhotoReq)
                .compose(RxHelper.<VotePhotoRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 查询点赞数
     */
    public void queryStarCount(List<String> contentIDs, final RxSubscribe<QueryVoteSummaryRsp> subscriber) {
        QueryVoteSummaryReq queryVoteSummaryReq = new QueryVoteSummaryReq();
        queryVoteSummaryReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryVoteSummaryReq.setContentIDs(contentIDs);
        mFANetService.queryVoteSummary(queryVoteSummaryReq)
                .compose(RxHelper.<QueryVoteSummaryRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 查询点赞用户列表
     */
    public void queryVoteDetail(String contentID, String photoId, int start, String isBasedOnAccount, final RxSubscribe<QueryVoteDetailRsp> subscriber) {
        QueryVoteDetailReq queryVoteDetailReq = new QueryVoteDetailReq();
        queryVoteDetailReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryVoteDetailReq.setContentID(contentID);
        PageInfo pageInfo = new PageInfo(1, 100);
        queryVoteDetailReq.setPageInfo(pageInfo);
        queryVoteDetailReq.setIsBasedOnAccount(isBasedOnAccount);
        mFANetService.queryVoteDetail(queryVoteDetailReq)
                .compose(RxHelper.<QueryVoteDetailRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 分页查询评论内容
     */
    public void queryCommentDetail(String contentID, String ParentObjectID, long startNo, int pageSize, String isBasedOnAccount,
                                   final RxSubscribe<QueryCommentDetailRsp> subscriber) {
        QueryCommentDetailReq queryCommentDetailReq = new QueryCommentDetailReq();
        queryCommentDetailReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryCommentDetailReq.setContentID(contentID);
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectID(startNo);
        pageInfo.setPageSize(pageSize);
        queryCommentDetailReq.setPageInfo(pageInfo);
        queryCommentDetailReq.setIsBasedOnAccount(isBasedOnAccount);
        mFANetService.queryCommentDetail(queryCommentDetailReq)
                .compose(RxHelper.<QueryCommentDetailRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 删除评论
     *
     * @param contentId
     * @param photoId
     * @param type
     * @param replyObjId
     * @param replyMsg
     * @param subscriber
     */
    public void deleteComment(String contentId, String photoId, String type, String replyObjId, String replyMsg, final RxSubscribe<CommentPhotoRsp> subscriber) {
        CommentPhotoReq commentPhotoReq = new CommentPhotoReq();
        commentPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        commentPhotoReq.setContentID(contentId);
        commentPhotoReq.setPhotoID(photoId);
        commentPhotoReq.setActionID(type);
        commentPhotoReq.setComment(replyMsg);
        commentPhotoReq.setCommentID(replyObjId);
        mFANetService.commentPhoto(commentPhotoReq)
                .compose(RxHelper.<CommentPhotoRsp>handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * Edits a content's name and description. desc must be non-null because it is trimmed before
     * sending, and the tag list is always sent as an empty array.
     */
    public void modifyContentInfo(String contentId, String contentName, String desc, String path, final RxSubscribe<ModifyContentInfoRsp> rxSubscribe) {
        ModifyContentInfoReq modifyContentInfoReq = new ModifyContentInfoReq();
        String[] taglist = new String[0];
        // The path sent is a fixed two-level prefix, then the given path, then the content ID. So
        // path "a1" with ID "c9" gives the prefix followed by "/a1/c9".
        String newpath = "00019700101000000071/00019700101000000085/" + path + "/" + contentId;
        modifyContentInfoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        modifyContentInfoReq.setContentID(contentId);
        modifyContentInfoReq.setContentName(contentName);
        modifyContentInfoReq.setDesc(desc.trim());
        modifyContentInfoReq.setPath(newpath);
        modifyContentInfoReq.setTagList(taglist);
        mFANetService.modifyContentInfo(modifyContentInfoReq).compose(RxHelper.<ModifyContentInfoRsp>handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * 获取图片和视频的下载地址
     *
     * @param contentID
     * @param path
     * @param cloudId
     * @param rxSubscribe
     */
    public void getFileWatchURL(String contentID, String path, String cloudId, final RxSubscribe<GetFileWatchURLRsp> rxSubscribe) {
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        getFileWatchURLReq.setContentID(contentID);
        getFileWatchURLReq.setPath(path);
        getFileWatchURLReq.setCloudID(cloudId);
        getFileWatchURLReq.setCloudType(1);
        getFileWatchURLReq.setCatalogType(1);
        mFANetService.getFileWatchURL(getFileWatchURLReq)
                .compose(RxHelper.<GetFileWatchURLRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }
}
