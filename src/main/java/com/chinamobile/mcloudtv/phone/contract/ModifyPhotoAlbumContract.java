/*
 * Pairs a presenter that edits a family cloud with a view that receives the outcome of each edit.
 * The edits cover the cloud's name, nickname, hidden state and deletion or exit, its albums'
 * cover, name, theme date and deletion, and adding, removing and querying its members. The view
 * gets success or failure callbacks, member lists and counts, loading and no-network states, and a
 * show-on-TV toggle. Several names are reused with different argument types on each side, so
 * callers must match the exact signature.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 编辑家庭成员
 */

public interface ModifyPhotoAlbumContract {
    interface presenter extends BasePresenter {
        //家庭云更改名字、照片墙名称
        void modifyFamilyCloudName(String cloudId, String name);

        //家庭云修改昵称
        void modifyFamilyCloudNickname(String cloudId,String nickName);

        //家庭云删除
        void deleteFamilyCloud(String cloudId);

        //更换照片墙封面
        void modifyAlbumCover(String account, String cloudId, String albumId, String coverUrl, String coverId);

        //更改照片墙名称
        void modifyAlbumName(String cloudId, String albumId, String albumName, String nickName);

        //添加亲友
        void addCloudMember(String cloudId,String phoneNumber);
        //添加亲友
        void addCloudMember(List<String> list, String cloudId);

        //删除亲人
        void deleteCloudMember(List<CommonAccountInfo> list,String cloudId);

        /**
         * Takes a CommonAccountInfo. The view's same-named callback receives the limit as an int.
         */
        void queryPhotoMemberCntLimit(CommonAccountInfo from);

        //删除照片墙
        void deleteCloudAlbum(String cloudId, String albumId);

        //家庭云列表，退出云
        public void quitFamilyCloud(String cloudId);
        /**
         * The count comes back through queryContentInfoCountSuc with a QueryContentInfoRsp, or
         * through queryContentInfoCountFailed with a code.
         */
        void queryContentInfoCount(String cloudId);
        /**
         * The hidden state is passed as a String, not a boolean.
         */
        void modifyFamilyCloudIsHide(String cloudId, String isHide);
        /**
         * Takes the cloud and album IDs plus a mandatory caption and a theme. setThemeDateSuccess
         * reports success.
         */
        void modifyAlbumThemeDate(String cloudId, String albumId, String mandatoryCaption, String theme);
        /**
         * Takes no arguments, so whatever it queries comes from the presenter's own state.
         * queryContentListSuc reports the result.
         */
        void queryContentList();
        /**
         * The result arrives in the view's queryCloudMember as a QueryCloudMemberRsp.
         */
        void queryCloudMember(String cloudId, int startNum, PageInfo from);
        /**
         * Takes a boolean, and the view's modifyShowTV receives a boolean of the same name.
         */
        void modifyIsShowTV(boolean isShowTV);
        /**
         * Both this method and removeAlbumMember take no arguments. refreshMember delivers a
         * PhotoMember list to the view.
         */
        void refreshAlbumMember();
        void removeAlbumMember();
        /**
         * Takes a cloud ID, a separate String ID and a list of accounts.
         */
        void removeFriend(String cloudId, String id,List<CommonAccountInfo> account);
    }

    interface view extends BaseView {

        /**
         * Success receives a ModifyCloudPhotoRsp, while the String overload below and the failure
         * callback carry a single String.
         */
        void modifyPhotoAlbumNameSuccess(ModifyCloudPhotoRsp result);

        void modifyPhotoAlbumName(String getphotoMobile);

        void modifyPhotoAlbumNameFailed(String code);


        /**
         * Both this callback and exitAlbumSuccess take no arguments, so the view learns only that
         * the operation finished.
         */
        void modifyFamilyCloudSuccess();
        void exitAlbumSuccess();

        /**
         * Two deletePhotoMember overloads exist: this one takes the account list and the later one
         * takes a single String.
         */
        void deletePhotoMember(List<CommonAccountInfo> list);

        void showLoadView(String account);

        void hideLoadingView();

        void showNotNetView();

        /**
         * Receives the AddCloudMemberRsp from either addCloudMember overload, since both presenter
         * variants report through this one callback type.
         */
        void addPhotoMemberSucess(AddCloudMemberRsp result);

        void queryPhotoMemberCntLimit(int cardNumber);

        void deletePhotoMember(String getphotoMobile);

        void modifyPhotoMemberNickNameSuccess();

        void deleteAlbumSuccese();

        /**
         * Takes no arguments and stands apart from deleteAlbumSuccese.
         */
        void showFamilyDelete();

        void queryContentInfoCountSuc(QueryContentInfoRsp result);

        void queryContentInfoCountFailed(String code);

        void setThemeDateSuccess();

        void queryContentListSuc();

        void queryCloudMember(QueryCloudMemberRsp response);

        /**
         * Takes no argument, while modifyShowTV below carries the boolean state.
         */
        void modifyPhotoMemberIsTvHideSuccess();
        void modifyShowTV(boolean isShowTV);
        void refreshMember(List<PhotoMember> members);
    }
}
