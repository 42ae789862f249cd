/*
 * Declares the picture viewer. The presenter stars, comments, deletes comments, sets the cover,
 * edits the description, counts and details stars and comments, gets download and original-photo
 * URLs and shares. The view receives each outcome along with loading and no-network states. Every
 * presenter method returns void, so results reach the screen only through view callbacks. Some
 * callbacks share response types: commenting and deleting a comment both deliver CommentPhotoRsp,
 * and download URLs and original photos both deliver GetDownloadFileURLRsp.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface CheckPictureContract {

    interface view extends BaseView {
        void showNotNetView();

        void deletePictureSuccess(DeleteContentInfoRsp data);

        void deletePictureFailed();

        void StarSuccess(VotePhotoRsp data);

        void Starfailed();

        void commentSuccess(CommentPhotoRsp data);

        void getDonwLoadFileUrlSuccess(GetDownloadFileURLRsp data);

        void exitAlbum();

        void getStarCountSuccess(QueryVoteSummaryRsp data);

        void getCommentsCountSuccess(QueryCommentSummaryRsp data);
        void deleteCommentSuccess(CommentPhotoRsp data);

        void loadMoreError();
        void getCommentDetailSuccess(QueryCommentDetailRsp data);
        void getCommentDetailFail();
        void getStarDetailSuccess(QueryVoteDetailRsp data);

        void modifyDescSuc(ModifyContentInfoRsp data);

        void modifyDescFail(String s);

        void showLoadView(String msg);

        void hideLoadingView();

        void viewOriginalPhotoByUrl(GetDownloadFileURLRsp data);

        void viewOriginalPhotoFail();

        /**
         * contentID comes with the watch URL so the view can match it to the picture it belongs
         * to.
         */
        void getFileWatchUrlSuc(GetFileWatchURLRsp data, String contentID);

        void getFileWatchUrlFail();

        void setCoverSuccess(ModifyCloudPhotoRsp data);
        void shareSuccess();

    }


    interface presenter extends BasePresenter {
        void starPicture(String albumId, String contentId, String account);

        void deleteComment(String albumId, String contentId, String accountId, String favId, String btnText);

        void getCommentsCount(String contentId);

        void commentPicture(String contentId, String favType, String favName, String account, String body);

        /**
         * beOnCover and oldCoverPath travel with the album, content, cloud and account ids, and
         * success is reported through setCoverSuccess with a ModifyCloudPhotoRsp.
         */
        void setPhotoCover(String albumId, String contentId, String cloudId,
                                  String userAccountId, boolean beOnCover, String oldCoverPath);

        /**
         * Results come back through modifyDescSuc and modifyDescFail, the failure with a message.
         */
        void modifyContentInfo(String albumId, String contentId, String contentName, String desc);

        void getStarCount(String contentId);

        void getDownloadFileUrl(String cloudId, String conetntId
                , String name, String suffix, String userAccount);

        /**
         * Comment detail takes a long begin and a length, while star detail takes an int begin and
         * no length.
         */
        void getCommentDetail(String contentId, String type, long begin, int len, String resId);

        void getStarDetail(String contentId, String type, int begin, String resId);
        void SharePicture();

        /**
         * The original-photo result arrives in viewOriginalPhotoByUrl, or viewOriginalPhotoFail
         * with no detail.
         */
        void startOriginalPhoto(String albumId, String contentId, String userAccount, String sourceType);
    }

}
