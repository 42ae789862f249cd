/*
 * Declares the Retrofit contract the app uses to reach its cloud services: each method binds a
 * relative POST path to Java types, so a call sends a request and decodes the reply into a
 * response bean. Most methods send a request bean as the JSON body, while a few send a raw OkHttp
 * body or multipart parts instead. Retrofit builds a proxy from this interface and resolves every
 * path against the base URL given when that proxy was built, so which host answers depends on that
 * setup and not on this file. Most methods return an RxJava 1 Observable, which sends nothing
 * until subscribed; a few return a Call for synchronous or queued use.
 */
package com.chinamobile.mcloudtv.service;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudFamilyContent;
import com.chinamobile.mcloudtv.bean.net.json.request.AcceptOrRejectRequestReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AddCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AddPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AuthTokenRefreshReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AutoLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CheckVersionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CommentPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ContentReviewReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ContentShareReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContToPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContentsMCSReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudDocReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreatePhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DealRequestMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCatalogReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteCommentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteContentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteOrQuitPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeletePhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.FeedbackReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDiskReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.HideFamilyCloudOnTVReq;
import com.chinamobile.mcloudtv.bean.net.json.request.InstructionIssuedReq;
import com.chinamobile.mcloudtv.bean.net.json.request.LogoutRequest;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudDocReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.PushMessageReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArGiftsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCatagoryDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCatagoryListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudCityReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudRegionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDeleteMusicReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDiffRelationReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryGlobalFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryInvitationMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMemberRightsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicDownLoadUrlReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMusicPlayUrlReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRecommendReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRegionContentReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRequestListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryServiceCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QuerySysCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTemplateContentReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryThemeFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimeTemplateReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimelineReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QuitFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SilentInviteReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.TaskCenterRedDot;
import com.chinamobile.mcloudtv.bean.net.json.request.ThirdLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UpdateTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadEventReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadImageReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadLogContentReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VotePhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AcceptOrRejectRequsetRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AutoLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentReviewRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContToPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsMCSRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreatePhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DealRequestMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCommentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.FeedbackRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.FindSameFaceRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDiskRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetTokenRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.InstructionIssuedRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.LogoutResponse;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.PushMessageRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudRegionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDeleteMusicRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDiffRelationRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMemberRightsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicDownloadUrlRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRequestListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QuitFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SilentInviteRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.bean.net.json.response.ThirdLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UpdateTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadEventRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadImageRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadLogContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VerifyDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface FamilyAlbumNetService {

    // 验证短信验证码
    @POST("verifyDyncPasswd")
    Observable<VerifyDyncPasswordRsp> verifyDyncPasswd(@Body VerifyDyncPasswordReq req);

    // 用户密码登录
    @POST("commonLogin ")
    Observable<CommonLoginRsp> commonLogin(@Body VerifyDyncPasswordReq req);

    // 自动登陆
    @POST("autoLogin")
    Observable<AutoLoginRsp> autoLogin(@Body AutoLoginReq req);

    // 查询Feed流
    @POST("queryTimeline")
    Observable<QueryTimelineRsp> queryTimeline(@Body QueryTimelineReq req);

    // 分段查询内容列表
    @POST("queryContentInfo")
    Observable<QueryContentInfoRsp> queryContentInfo(@Body QueryContentInfoReq req);

    // 查询内容列表
    @POST("queryContentList")
    Observable<QueryContentListRsp> queryContentList(@Body QueryContentListReq req);

    // 查询推荐
    @POST("queryRecommend")
    Observable<QueryRecommendRsp> queryRecommend(@Body QueryRecommendReq req);

    // 查询网关系统配置参数
    @POST("getSysCfg")
    Observable<SysCfgRsp> getSysCfg(@Body QuerySysCfgReq querySysCfgReq);

    // 查询散列表服务地址
    @POST("getServiceCfg")
    Observable<SysCfgRsp> getServiceCfg(@Body QueryServiceCfgReq queryServiceCfgReq);

    // 第三方登录
    @POST("thirdLogin")
    Observable<ThirdLoginRsp> thirdLogin(@Body ThirdLoginReq thirdLoginReq);

    // 获取短信验证码
    @POST("getDyncPasswd")
    Observable<GetDyncPasswordRsp> getDyncPassword(@Body GetDyncPasswordReq req);

    // 取城市级行政地区名称
    @POST("queryCloudCity")
    Observable<QueryCloudCityRsp> queryCloudCity(@Body QueryCloudCityReq req);

    // 根据上级地区ID获取地区名称
    @POST("queryCloudRegion")
    Observable<QueryCloudRegionRsp> queryCloudRegion(@Body QueryCloudRegionReq req);

    //版本自动升级
    @POST("checkVersion")
    Observable<CheckVersionRsp> checkVersion(@Body CheckVersionReq req);

    //Token自动刷新
    @POST("authTokenRefresh")
    Observable<AuthTokenRefreshRsp> authTokenRefresh(@Body AuthTokenRefreshReq req);

    /**
     * The logout POST goes out only when the Observable is subscribed, so a caller that builds it
     * but never subscribes does not reach the server at all. The method name differs from the
     * path, and Retrofit sends the path exactly as written in the annotation, never the Java
     * method name.
     */
    @POST("userLogout")
    Observable<LogoutResponse> logout(@Body LogoutRequest req);

    //分享文件
    @POST("contentShare")
    Observable<ContentShareRsp> contentShare(@Body ContentShareReq req);

    /**
     * Shares its path with the getFileWatchURL overload near the end that takes an Authorization
     * header and a QueryMusicPlayUrlReq. Java picks between them by argument types: passing a
     * GetFileWatchURLReq selects this one, which sends no explicit header and decodes into
     * GetFileWatchURLRsp. Because the two declarations are independent, changing the types on one
     * leaves the other untouched.
     */
    @POST("getFileWatchURL")
    Observable<GetFileWatchURLRsp> getFileWatchURL(@Body GetFileWatchURLReq req);

    // 获取文件的下载地址
    @POST("getFileDownLoadURL")
    Observable<GetDownloadFileURLRsp> getDownloadFileUrl(@Body GetDownloadFileURLReq req);

    // 获取文件的上传地址
    @POST("getFileUploadURL")
    Observable<GetUploadFileURLRsp> getUploadFileUrl(@Body GetUploadFileURLReq req);

    //获取文件的上传地址
    @POST("getFileUploadURL")
    Call<GetUploadFileURLRsp> getUploadFileUrlWR(@Body GetUploadFileURLReq req);

    // 查询家庭云相册
    @POST("queryCloudPhoto")
    Observable<QueryCloudPhotoRsp> queryCloudPhoto(@Body QueryCloudPhotoReq req);

    // 获取文件的下载地址
    @POST("getFileDownLoadURL")
    Call<GetDownloadFileURLRsp> callDownloadFileUrl(@Body GetDownloadFileURLReq req);

    //文件夹管理
    @POST("createPhotoDir")
    Observable<CreatePhotoDirRsp> createPhotoDir(@Body CreatePhotoDirReq req);

    /**
     * Posts ModifyFamilyCloudReq and decodes into its own ModifyFamilyCloudRsp. By contrast,
     * createCloudDoc, modifyCloudDoc and deleteCloudDoc all decode into the shared BaseRsp, so any
     * fields those replies carry beyond BaseRsp are not read.
     */
    @POST("modifyFamilyCloud")
    Observable<ModifyFamilyCloudRsp> modifyFamilyCloud(@Body ModifyFamilyCloudReq req);

    //文件夹管理
    @POST("queryPhotoDir")
    Observable<QueryPhotoDirRsp> queryPhotoDir(@Body QueryPhotoDirReq req);

    // 取指定地区内容
    @POST("queryRegionContent")
    Observable<QueryRegionContentRsp> queryRegionContent(@Body QueryRegionContentReq req);

    // 相册收藏
    @POST("createCloudPhoto")
    Observable<CreateCloudPhotoRsp> createCloudPhoto(@Body CreateCloudPhotoReq req);

    // 删除收藏
    @POST("deleteCloudPhoto")
    Observable<DeleteCloudPhotoRsp> deleteCloudPhoto(@Body DeleteCloudPhotoReq req);

    // 查询用户的家庭云
    @POST("queryFamilyCloud")
    Observable<QueryFamilyCloudRsp> queryFamilyCloud(@Body QueryFamilyCloudReq req);

    // 上传图片
    @POST("uploadimage")
    Observable<UploadImageRsp> uploadImage(@Body UploadImageReq req);

    //请求挂载状态
    @POST("getSyncUploadTaskInfo")
    Call<SyncUploadTaskInfoRsp> syncUploadInfo(@Body SyncUploadTaskInfoReq req);

    // TV发起CopyContent时,云平台通知手机和TV设备
    @POST("instructionIssued")
    Observable<InstructionIssuedRsp> instructionIssued(@Body InstructionIssuedReq req);

    // 拷贝内容到家庭云目录
    @POST("copyContToPhotoDir")
    Observable<CopyContToPhotoDirRsp> copyContToPhotoDir(@Body CopyContToPhotoDirReq req);

    // 删除内容
    @POST("deleteContents")
    Observable<DeleteContentsRsp> deleteContents(@Body DeleteContentsReq req);

    // 取家庭相册成员列表
    @POST("queryCloudMember")
    Observable<QueryCloudMemberRsp> queryCloudMember(@Body QueryCloudMemberReq req);

    // 通知家庭相册审核流程
    @POST("contentReview")
    Observable<ContentReviewRsp> contentReview(@Body ContentReviewReq req);

    // 添加家庭相册成员
    @POST("addCloudMember")
    Observable<AddCloudMemberRsp> addCloudMember(@Body AddCloudMemberReq req);

    // 更新家庭相册成员
    @POST(" modifyCloudMember")
    Observable<ModifyCloudMemberRsp> modifyPhotoMember(@Body ModifyCloudMemberReq req);

    // 删除家庭相册成员
    @POST("deleteCloudMember")
    Observable<DeleteCloudMemberRsp> deleteCloudMember(@Body DeleteCloudMemberReq req);

    // 创建家庭云
    @POST("createFamilyCloud")
    Observable<CreateFamilyCloudRsp> createFamilyCloud(@Body CreateFamilyCloudReq req);

    // 删除家庭云
    @POST("deleteFamilyCloud")
    Observable<DeleteFamilyCloudRsp> deleteFamilyCloud(@Body DeleteFamilyCloudReq req);

    // 创建文件夹
    @POST("createCloudDoc")
    Observable<BaseRsp> createCloudDoc(@Body CreateCloudDocReq req);

    // 重命名文件夹
    @POST("modifyCloudDoc")
    Observable<BaseRsp> modifyCloudDoc(@Body ModifyCloudDocReq req);

    // 删除文件夹
    @POST("deleteCloudDoc")
    Observable<BaseRsp> deleteCloudDoc(@Body DeleteCatalogReq req);

    // 查询家庭云对端用户的权限
    @POST("queryDiffRelation")
    Observable<QueryDiffRelationRsp> queryDiffRelation(@Body QueryDiffRelationReq req);

    // 审批加入家庭云请求
    @POST("acceptOrRejectRequest")
    Observable<AcceptOrRejectRequsetRsp> acceptOrRejectRequest(@Body AcceptOrRejectRequestReq req);

    // 获取时间模板
    @POST("queryTimeTemplate")
    Observable<QueryTimeTemplateRsp> queryTimeTemplate(@Body QueryTimeTemplateReq req);

    // 取时间模板对应的内容列表
    @POST("queryTemplateContent")
    Observable<QueryTemplateContentRsp> queryTemplateContent(@Body QueryTemplateContentReq req);

    // 取待处理请求列表
    @POST("queryRequestList")
    Observable<QueryRequestListRsp> queryRequestList(@Body QueryRequestListReq req);

    // 相册收藏复制内容页
    @POST("copyContentsEx")
    Observable<CopyContentsRsp> copyContentsEx(@Body CopyContentsReq req);

    // 相册收藏复制内容页
    @POST("copyContents")
    Observable<CopyContentsRsp> copyContents(@Body CopyContentsReq req);

    // 相册收藏复制内容页
    @POST("copyContentsMCS")
    Observable<CopyContentsMCSRsp> copyContentsMCS(@Body CopyContentsMCSReq req);

    // 文件夹管理删除相册
    @POST("deleteOrQuitPhotoMember")
    Observable<DeleteOrQuitPhotoMemberRsp> deleteOrQuitePhotoMember(@Body DeleteOrQuitPhotoMemberReq req);

    // 审批邀请请求
    @POST("dealRequestMsg")
    Observable<DealRequestMsgRsp> dealRequestMsg(@Body DealRequestMsgReq req);

    //编辑内容信息
    @POST("modifyContentInfo")
    Observable<ModifyContentInfoRsp> modifyContentInfo(@Body ModifyContentInfoReq req);
    //拉取用户基本信息
    @POST("getUserInfo")
    Observable<GetUserInfoRsp> getUserInfo(@Body GetUserInfoReq req);
    //设置用户信息
    @POST("setUserInfo")
    Observable<SetUserInfoRsp> setUserInfo(@Body SetUserInfoReq req);
    //TV上报错误日志
    @POST("uploadLogContent")
    Observable<UploadLogContentRsp> uploadLogContent(@Body UploadLogContentReq req);
    //获得指定相册成员上限
    @POST("queryPhotoMemberCntLimit")
    Observable<QueryPhotoMemberCntLimitRsp> queryPhotoMemberCntLimit(@Body QueryPhotoMemberCntLimitReq req);
    //获取用户权益使用情况
    @POST("queryUserBenefits")
    Observable<QueryUserBenefitsRsp> queryUserBenefits(@Body QueryUserBenefitsReq req);

    //接收来自手机的消息
    @POST("pushMessage")
    Observable<PushMessageRsp> pushMessage(@Body PushMessageReq req);

    /**
     * Posts GetTokenReq with no per-call headers and decodes into GetTokenRsp. This type is
     * separate from the beans used by authTokenRefresh and autoLogin, so each token-related reply
     * is parsed by its own type. Nothing is sent until a subscriber attaches, so callers that need
     * the result must chain on the Observable rather than read it right after calling.
     */
    @POST("getToken")
    Observable<GetTokenRsp> getToken(@Body GetTokenReq getTokenReq);

    /**
     * The dotted path is a single relative segment and is appended under the base URL. Every entry
     * in the header map is added to this request only, so the caller must supply all the headers
     * this endpoint needs on each call. Retrofit rejects a null map, and any null key or value,
     * with an IllegalArgumentException when it builds the request.
     */
    @POST("aialbum.getcategorydetail")
    Observable<QueryCatagoryDetailRsp> getCategoryDetail(@HeaderMap Map<String, String> headers, @Body QueryCatagoryDetailReq queryCatagoryDetailReq);

    /**
     * Has the same shape as getCategoryDetail: per-call headers from the map plus a bean body,
     * posted to a dotted single-segment path. The same null rules for the map apply, and the reply
     * is decoded into QueryCatagoryListRsp.
     */
    @POST("aialbum.getcategorylist")
    Observable<QueryCatagoryListRsp> getCategoryList(@HeaderMap Map<String, String> headers, @Body QueryCatagoryListReq queryCatagoryListReq);

    /**
     * Takes an OkHttp RequestBody, which Retrofit passes through without conversion. The caller
     * therefore fixes the exact bytes and media type sent. Only the reply goes through the
     * configured converter, where it is decoded as BaseRsp, so any fields beyond BaseRsp are
     * dropped.
     */
    @POST("psbo/token")
    Observable<BaseRsp> testPsboToken(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Has the same shape as testPsboToken: a caller-built RequestBody sent as is, headers taken
     * from the map for this call only, and the reply decoded as BaseRsp.
     */
    @POST("sign")
    Observable<BaseRsp> testSign(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // 查询静默邀请消息列表
    @POST("queryInvitationMsg ")
    Observable<QueryInvitationMsgRsp> queryInvitationMsg(@Body QueryInvitationMsgReq req);

    /**
     * Posts ModifyCloudPhotoReq as a bean body with no explicit headers, as do queryCloudPhoto,
     * createCloudPhoto and deleteCloudPhoto. Each of these four decodes its reply into its own
     * response type.
     */
    @POST("modifyCloudPhoto")
    Observable<ModifyCloudPhotoRsp> modifyCloudPhoto(@Body ModifyCloudPhotoReq req);

    //增加(创建)照片评论
    @POST("commentPhoto")
    Observable<CommentPhotoRsp> commentPhoto(@Body CommentPhotoReq req);

    //删除照片评论
    @POST("deleteComments")
    Observable<DeleteCommentsRsp> deleteComments(@Body DeleteCommentsReq req);

    // 查询照片评论汇总信息
    @POST("queryCommentSummary")
    Observable<QueryCommentSummaryRsp> queryCommentSummary(@Body QueryCommentSummaryReq req);

    // 查询照片评论详情
    @POST("queryCommentDetail")
    Observable<QueryCommentDetailRsp> queryCommentDetail(@Body QueryCommentDetailReq req);

    //给相册打标签
    @POST("addPhotoTag")
    Observable<BaseRsp> addPhotoTag(@Body AddPhotoTagReq req);

    //修改相册标签
    @POST("modifyPhotoTag")
    Observable<BaseRsp> modifyPhotoTag(@Body ModifyPhotoTagReq req);

    //删除相册标签
    @POST("deletePhotoTag")
    Observable<BaseRsp> deletePhotoTag(@Body DeletePhotoTagReq req);

    //查询相册标签
    @POST("queryPhotoTag")
    Observable<QueryPhotoTagRsp> queryPhotoTag(@Body QueryPhotoTagReq req);

    //按标签分类取相册的内容列表
    @POST("queryDynamicInfoList ")
    Observable<QueryDynamicInfoListRsp> queryDynamicInfoList(@Body QueryDynamicInfoListReq req);

    //获取事件节日信息
    @POST("queryGlobalFestivalInfo")
    Observable<QueryGlobalFestivalInfoRsp> queryGlobalFestivalInfo(@Body QueryGlobalFestivalInfoReq req);
    //获取主题节日信息
    @POST("queryThemeFestivalInfo")
    Observable<QueryThemeFestivalInfoRsp> queryThemeFestivalInfo(@Body QueryThemeFestivalInfoReq req);

    //给相册进行投票
    @POST("votePhoto")
    Observable<VotePhotoRsp> votePhoto(@Body VotePhotoReq req);

    // 查询投票情况
    @POST("queryVoteSummary")
    Observable<QueryVoteSummaryRsp> queryVoteSummary(@Body QueryVoteSummaryReq req);

    // 查询投票详情
    @POST("queryVoteDetail")
    Observable<QueryVoteDetailRsp> queryVoteDetail(@Body QueryVoteDetailReq req);

    //ai
    @POST("queryAIAlbumClass ")
    Observable<QueryAiAlbumClassRsp> queryAIAlbumClass(@Body QueryAiAlbumClassReq req);
    //ai
    @POST("queryAIAlbum ")
    Observable<QueryAiAlbumRsp> queryAIAlbum(@Body QueryAiAlbumReq req);

    //AR内容列表
    @POST("queryArList")
    Observable<QueryArListRsp> queryArList(@HeaderMap Map<String, String> headers, @Body QueryArListReq queryArListReq);
    //送礼物内容
    @POST("queryArGift")
    Observable<QueryArGiftsRsp> queryArGift(@HeaderMap Map<String, String> headers, @Body QueryArGiftsReq queryArGiftsReq);
    //送礼物（点赞）
    @POST("uploadArGift")
    Observable<UploadArGiftRsp> uploadArGift(@HeaderMap Map<String, String> headers, @Body UploadArGiftReq uploadArGiftReq);

    @Multipart
    @POST("aialbum.findsameface")
    Observable<FindSameFaceRsp> findSameFace(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> faceImg);

    //上报数据
    @POST("uploadEvent")
    Observable<UploadEventRsp> uploadEvent(@HeaderMap Map<String, String> headers, @Body UploadEventReq uploadEventReq);

    //音乐内容列表
    @POST("queryContentList")
    Observable<QueryMusicListRsp> queryContentList(@Header("Authorization") String auth, @Body QueryMusicListReq req);

    //删除音乐
    @POST("deleteContents ")
    Observable<QueryDeleteMusicRsp> deleteContents(@Header("Authorization") String auth, @Body QueryDeleteMusicReq req);

    //获取音乐播放地址
    @POST("getFileWatchURL")
    Observable<CloudFamilyContent> getFileWatchURL(@Header("Authorization") String auth, @Body QueryMusicPlayUrlReq req);

    //获取音乐下载地址
    @POST("getFileDownLoadURL")
    Observable<QueryMusicDownloadUrlRsp> getFileDownLoadURL(@Header("Authorization") String auth, @Body QueryMusicDownLoadUrlReq req);

    //查询绑定关系
    @POST("push/v1/bindinfos/action/query")
    Observable<QueryTerminalBindInfoRsp> queryTerminalBindInfoReq(@Body QueryTerminalBindInfoReq req);

    //绑定关系
    @POST("push/v1/bindinfos/action/add")
    Observable<AddTerminalBindInfoRsp> addTerminalBindInfo(@Body AddTerminalBindInfoReq req);

    /**
     * The bindinfos query, add and update calls use a multi-segment path with no leading slash.
     * Retrofit appends such a path under the base URL's own path, and it requires the base URL to
     * end in a slash. Adding a leading slash here would instead resolve the path from the host
     * root.
     */
    @POST("push/v1/bindinfos/action/update")
    Observable<UpdateTerminalBindInfoRsp> updateTerminalBindInfo(@Body UpdateTerminalBindInfoReq req);


    /**
     * The server receives the path exactly as written, including the capital B, because Retrofit
     * takes it from the annotation value and not from the Java method name. Posts FeedbackReq and
     * decodes into FeedbackRsp.
     */
    @POST("feedBack")
    Observable<FeedbackRsp> feedBack(@Body FeedbackReq req);

    /**
     * The request bean is serialized by the converter configured on the Retrofit instance. The
     * JSON keys sent are therefore whatever that converter produces from WechatInvitationReq's
     * fields, and renaming a field can change the wire format.
     */
    @POST("wechatInvitation")
    Observable<WechatInvitationRsp> wechatInvitation(@Body WechatInvitationReq req);

    //请求邀请确认
    @POST("silentInvite")
    Observable<SilentInviteRsp> silentInvite(@Body SilentInviteReq req);

    /**
     * Decodes into QueryCommentRsp, which is separate from the beans used by queryCommentSummary
     * and queryCommentDetail. Each comment query is therefore parsed by its own type, and the
     * three can change independently.
     */
    @POST("queryComments ")
    Observable<QueryCommentRsp> queryComments(@Body QueryCommentsReq req);

    // TV端删除家庭云相册
    @POST("quitFamilyCloud")
    Observable<QuitFamilyCloudRsp> quitFamilyCloud(@Body QuitFamilyCloudReq quitFamilyCloudReq);

    // TV端删除家庭云相册状态接口
    @POST("hideFamilyCloudOnTV")
    Observable<HideFamilyCloudOnTVRsp> hideFamilyCloudOnTV(@Body HideFamilyCloudOnTVReq req);

    /**
     * Posts GetDiskReq and decodes into GetDiskRsp. As with every Observable method here, a
     * network failure or non-success HTTP status reaches the subscriber's onError rather than
     * being thrown at the call site. The Call-returning checkTaskStatus that follows reports
     * failures through execute or the enqueue callback instead.
     */
    @POST("getDisk")
    Observable<GetDiskRsp> getDisk(@Body GetDiskReq req);

    //查询任务红点状态
    @POST("queryRedDot")
    Call<TaskStatusRsq> checkTaskStatus(@HeaderMap Map<String, String> headers, @Body TaskCenterRedDot req);


    //查询会员权益接口
    @POST("testQueryMemberRights")
    Observable<QueryMemberRightsRsp> queryMemberRights(@Body QueryMemberRightsReq req);
}
