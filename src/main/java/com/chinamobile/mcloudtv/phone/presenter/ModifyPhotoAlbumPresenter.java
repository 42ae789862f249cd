/*
 * Acts as the presenter between the album settings view and the album and member models, turning
 * each user action on a photo album or family cloud into one network request and one view update.
 * Nearly every action first checks connectivity and shows the no-network view when offline;
 * otherwise it shows a loading view and passes the model an RxSubscribeWithCommonHandler subclass.
 * That subscriber's _onNext casts the emitted object to the expected response type and treats
 * result code "0" as success. Selected non-zero codes get their own toast or view callback. Any
 * other code goes to _onError, which hides the loading view and shows a generic failure message.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.OkBackUp;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QuitFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyActivity;
import com.chinamobile.mcloudtv.phone.contract.ModifyPhotoAlbumContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.model.ModifyPhotoAlbumModel;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModifyPhotoAlbumPresenter implements ModifyPhotoAlbumContract.presenter {
    /**
     * Receives every request outcome. Each request path that shows a loading view on it is
     * expected to end with hideLoadingView, either in the handler or in _onError.
     */
    private ModifyPhotoAlbumView view;
    /**
     * Used for connectivity checks, for building each subscriber, and as the context for
     * CustomToast messages.
     */
    private Context mContext;
    /**
     * Initialised at declaration, so both constructors get it. It carries every request except
     * queryCloudMember.
     */
    private ModifyPhotoAlbumModel albumModel = new ModifyPhotoAlbumModel();
    /**
     * Used only by queryCloudMember, for both its connectivity check and its request.
     */
    private MemberManagerModel memberModel;
    /**
     * Set only by the three-argument constructor. When it is null, queryCloudMember failures are
     * only logged and hidden, with no activity callback.
     */
    private InviteFamilyActivity familyActivity;

    /**
     * Use this constructor when member-query failures should be reported through
     * InviteFamilyActivity.showFamilyCloudFail.
     */
    public ModifyPhotoAlbumPresenter(ModifyPhotoAlbumView modifyPhotoAlbumView, InviteFamilyActivity activity, Context context) {
        familyActivity = activity;
        memberModel = new MemberManagerModel();
        this.view = modifyPhotoAlbumView;
        this.mContext = context;
    }

    /**
     * Leaves familyActivity null, so queryCloudMember's error path skips the activity callback.
     */
    public ModifyPhotoAlbumPresenter(ModifyPhotoAlbumView modifyPhotoAlbumView, Context context) {
        memberModel = new MemberManagerModel();
        this.view = modifyPhotoAlbumView;
        this.mContext = context;
    }

    /**
     * 是否在tv上隐藏接口
     */
    @Override
    public void modifyIsShowTV(boolean isShow) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.setting_album_cover));
            // No subscriber is passed here, so nothing in this presenter hides the loading view or
            // reports the result of this call.
            albumModel.modifyIsShowTv(isShow);
        }
    }

    @Override
    public void modifyAlbumCover(String albumId, String fileId, String ownerId, String width, String height) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            // The _onNext cast assumes the model emits a ModifyCloudPhotoRsp; any other type would
            // throw ClassCastException inside the subscriber.
            albumModel.modifyAlbumCover(albumId, fileId, ownerId, width, height, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleModifyAlbumCoverRsp((ModifyCloudPhotoRsp) o);
                }

                protected void handleModifyAlbumCoverRsp(ModifyCloudPhotoRsp rsp) {
                    view.hideLoadingView();
                    // Success reuses modifyPhotoAlbumNameSuccess, the same view callback used for
                    // renaming. The toast is short on success and long on failure.
                    if (rsp.getResult().getResultCode().equals("0")) {
                        view.modifyPhotoAlbumNameSuccess(rsp);
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_album_succese, Toast.LENGTH_SHORT);
                    } else {
                        view.modifyPhotoAlbumNameFailed(rsp.getResult().getResultCode());
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_album_fail, Toast.LENGTH_LONG);
                    }
                }

                @Override
                protected void _onError(String reason) {
                    // The error reason string is passed to the view as if it were a result code,
                    // so modifyPhotoAlbumNameFailed can receive either a server code or an error
                    // message.
                    view.modifyPhotoAlbumNameFailed(reason);
                    view.hideLoadingView();
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_album_fail, Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public void modifyAlbumName(String albumId, String newName, String fileId, String id) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            // Renaming goes through the model's modifyAlbumthemeDate with the same four arguments
            // that modifyAlbumThemeDate uses. Only the response handling below differs between the
            // two methods.
            albumModel.modifyAlbumthemeDate(albumId, newName, fileId, id,
                    new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object o) {
                            handleModifyAlbumNameRsp((ModifyCloudPhotoRsp) o);
                        }

                        protected void handleModifyAlbumNameRsp(ModifyCloudPhotoRsp rsp) {
                            view.hideLoadingView();
                            // Specific codes are tested before "0". Codes "9470" and "1809012000"
                            // both show the sensitive-word message, and "1809010001" shows the
                            // special-character message. For example, a response with code
                            // "1809010001" fails the first test and matches the second, so it
                            // shows that toast and never calls modifyPhotoAlbumNameSuccess. Any
                            // other non-zero code falls through to _onError, which ignores its
                            // reason and shows the generic failure toast.
                            if ("9470".equals(rsp.getResult().getResultCode())) {
                                CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
                            } else if ("1809010001".equals(rsp.getResult().getResultCode())) {
                                CustomToast.show(mContext, R.string.create_photo_album_special_characters_cannot_album_names, R.drawable.filemusic_ic_downloadfailed);
                            } else if ("1809012000".equals(rsp.getResult().getResultCode())) {
                                CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
                            } else if ("0".equals(rsp.getResult().getResultCode())) {
                                view.modifyPhotoAlbumNameSuccess(rsp);
                                CustomToast.show(mContext, R.string.modify_photo_album_modify_album_succese, R.drawable.filemusic_ic_downloaded);
                            } else {
                                _onError("rsp is null");
                            }
                        }

                        @Override
                        protected void _onError(String reason) {
                            view.hideLoadingView();
                            CustomToast.show(mContext, R.string.modify_photo_album_modify_album_fail, R.drawable.filemusic_ic_downloadfailed);
                        }
                    });
        }
    }

    @Override
    public void modifyFamilyCloudNickname(String albumId, String newName) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            // Uses the same code chain as modifyAlbumName. The differences are the
            // nickname-specific special-character message and a success callback,
            // modifyPhotoMemberNickNameSuccess, that receives no response object.
            albumModel.modifyFamilyCloudNickname(albumId, newName,
                    new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object o) {
                            handleModifyNicknameRsp((ModifyCloudMemberRsp) o);
                        }

                        protected void handleModifyNicknameRsp(ModifyCloudMemberRsp rsp) {
                            view.hideLoadingView();
                            if ("9470".equals(rsp.getResult().getResultCode())) {
                                CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
                            } else if ("1809010001".equals(rsp.getResult().getResultCode())) {
                                CustomToast.show(mContext, R.string.create_photo_album_special_characters_cannot_album_nicknames, R.drawable.filemusic_ic_downloadfailed);
                            } else if ("1809012000".equals(rsp.getResult().getResultCode())) {
                                CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
                            } else if ("0".equals(rsp.getResult().getResultCode())) {
                                view.modifyPhotoMemberNickNameSuccess();
                                CustomToast.show(mContext, R.string.modify_photo_album_modify_album_succese, R.drawable.filemusic_ic_downloaded);
                            } else {
                                _onError("rsp is null");
                            }
                        }


                        @Override
                        protected void _onError(String reason) {
                            view.hideLoadingView();
                            CustomToast.show(mContext, R.string.modify_photo_album_modify_album_fail, R.drawable.filemusic_ic_downloadfailed);
                        }
                    });
        }
    }

    @Override
    public void modifyFamilyCloudIsHide(String cloudId, String status) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            albumModel.modifyFamilyCloudIsHide(cloudId, status, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleHideFamilyCloudRsp((HideFamilyCloudOnTVRsp) o);
                }

                protected void handleHideFamilyCloudRsp(HideFamilyCloudOnTVRsp rsp) {
                    view.hideLoadingView();
                    // Only success updates the view. Every other code reaches _onError, which
                    // shows the retry-hide failure toast.
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.modifyPhotoMemberIsTvHideSuccess();
                    } else {
                        _onError("rsp is null");
                    }
                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.modify_photo_album_modify_album_hide_fail_retry, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    @Override
    public void refreshAlbumMember() {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.setting_album_cover));
            // As in modifyIsShowTV, no subscriber is passed, so this presenter never hides the
            // loading view it just showed.
            albumModel.refreshAlbumMember();
        }
    }

    @Override
    public void deleteCloudAlbum(String cloudType, String cloudId) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_delete_album_ing));
            // The model takes the id first and the type second, the reverse of this method's
            // parameter order.
            albumModel.deleteCloudAlbum(cloudId, cloudType, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleDeleteAlbumRsp((DeleteCloudPhotoRsp) o);
                }

                protected void handleDeleteAlbumRsp(DeleteCloudPhotoRsp rsp) {
                    view.hideLoadingView();
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.deleteAlbumSuccese();
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_delete_comment_succese, Toast.LENGTH_SHORT);
                        // Runs only after a successful delete, and only when the deleted album's
                        // id matches CommonUtil.getPrivatePhotoId(). In that case Wi-Fi backup is
                        // switched off, all OkBackUp tasks are paused, and a BackUpMessageEvent is
                        // posted so EventBus subscribers learn of the change.
                        if (TextUtils.equals(cloudId, CommonUtil.getPrivatePhotoId())) {
                            CommonUtil.setWifiBackupSetting(false);
                            OkBackUp.getInstance().pauseAll();
                            EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                        }
                    } else {
                        _onError("rsp is null");
                    }
                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.modify_photo_album_images_delete_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });

        }
    }

    @Override
    public void removeAlbumMember() {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.setting_album_cover));
        }
    }

    //添加成员接口
    @Override
    public void addCloudMember(String albumId, String memberName) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_add_member_ing));
            // Sends a single member name through addAlbumMember. The List overload below uses
            // addFamilyCloudMember, and both handle the response the same way.
            albumModel.addAlbumMember(albumId, memberName,
                    new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object o) {
                            handleAddFamilyMemberRsp((AddCloudMemberRsp) o);
                        }

                        protected void handleAddFamilyMemberRsp(AddCloudMemberRsp rsp) {
                            view.hideLoadingView();
                            if ("0".equals(rsp.getResult().getResultCode())) {
                                view.addPhotoMemberSucess(rsp);
                            } else {
                                CustomToast.show(mContext, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                            }
                        }

                        @Override
                        protected void _onError(String reason) {
                            view.hideLoadingView();
                            CustomToast.show(mContext, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                        }
                    });
        }

    }

    @Override
    public void addCloudMember(List<String> cloudAccounts, String cloudId) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_add_member_ing));
            // Any non-zero code and any transport error produce the same add-failure toast, so the
            // user cannot tell them apart.
            albumModel.addFamilyCloudMember(cloudAccounts, cloudId,
                    new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object o) {
                            handleAddFamilyMemberRsp((AddCloudMemberRsp) o);
                        }

                        protected void handleAddFamilyMemberRsp(AddCloudMemberRsp rsp) {
                            view.hideLoadingView();
                            if ("0".equals(rsp.getResult().getResultCode())) {
                                view.addPhotoMemberSucess(rsp);
                            } else {
                                CustomToast.show(mContext, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                            }
                        }

                        @Override
                        protected void _onError(String reason) {
                            view.hideLoadingView();
                            CustomToast.show(mContext, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                        }
                    });
        }

    }

    //删除成员接口
    @Override
    public void removeFriend(String cloudId, String cloudType, List<CommonAccountInfo> cloudAccounts) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_delete_friend_ing));
            albumModel.removeFriend(cloudId, cloudType, cloudAccounts, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleRemoveFriendRsp((DeleteOrQuitPhotoMemberRsp) o);
                }

                protected void handleRemoveFriendRsp(DeleteOrQuitPhotoMemberRsp rsp) {
                    // The loading view is hidden only inside the success branch. On failure the
                    // result code is passed to _onError, which does the hiding and shows the
                    // remove-failure toast without displaying the code.
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.hideLoadingView();
                        // The view is given the cloud id, not the removed accounts. Contrast
                        // deleteCloudMember, which passes the account list to the other
                        // deletePhotoMember overload.
                        view.deletePhotoMember(cloudId);
                        CustomToast.show(mContext, R.string.modify_photo_album_remove_succese, R.drawable.filemusic_ic_downloaded);
                    } else {
                        _onError(rsp.getResult().getResultCode());
                    }

                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.modify_photo_album_remove_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }

    }

    /**
     * 退出家庭云相册
     */
    @Override
    public void quitFamilyCloud(String cloudId) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_exit_album_ing));
            albumModel.quitFamilyCloud(cloudId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleQuitFamilyRsp((QuitFamilyCloudRsp) o);
                }

                protected void handleQuitFamilyRsp(QuitFamilyCloudRsp rsp) {
                    view.hideLoadingView();
                    // Codes "1809012303" and "1809011501" call showFamilyDelete instead of a
                    // failure toast. Any other non-zero code reaches _onError.
                    if (rsp.getResult().getResultCode().equals("0")) {
                        view.exitAlbumSuccess();
                    } else if ("1809012303".equals(rsp.getResult().getResultCode())) {
                        view.showFamilyDelete();
                    } else if ("1809011501".equals(rsp.getResult().getResultCode())) {
                        view.showFamilyDelete();
                    } else {
                        _onError("rsp is null");
                    }
                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.modify_photo_album_quit_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo mAccount) {
        // This method never shows a loading view itself, yet every path hides one. The offline
        // branch also hides it, so a loading view shown by the caller does not stay on screen.
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            view.hideLoadingView();
        } else {
            albumModel.queryPhotoMemberCntLimit(mAccount, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleMemberLimitRsp((QueryPhotoMemberCntLimitRsp) o);
                }

                protected void handleMemberLimitRsp(QueryPhotoMemberCntLimitRsp rsp) {
                    // On success, the loading view is hidden after the limit has been passed to
                    // the view. A non-zero code goes to _onError, which hides it.
                    if (rsp.getResult().getResultCode().equals("0")) {
                        view.queryPhotoMemberCntLimit(rsp.getMaxNum());
                        view.hideLoadingView();
                    } else {
                        _onError("resultcode is not 0");
                    }

                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                }
            });
        }
    }

    //设置宝宝主题生日
    @Override
    public void modifyAlbumThemeDate(String mAlbumId, String mAlbumName, String fileId, String id) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            // Sends the same request as modifyAlbumName. Success here only calls
            // setThemeDateSuccess, with no toast.
            albumModel.modifyAlbumthemeDate(mAlbumId, mAlbumName, fileId, id,
                    new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object o) {
                            handleThemeDateRsp((ModifyCloudPhotoRsp) o);
                        }

                        protected void handleThemeDateRsp(ModifyCloudPhotoRsp rsp) {
                            view.hideLoadingView();
                            if ("0".equals(rsp.getResult().getResultCode())) {
                                view.setThemeDateSuccess();
                            } else {
                                _onError("rsp is null");
                            }
                        }

                        @Override
                        protected void _onError(String reason) {
                            view.hideLoadingView();
                            // The failure text is a literal string rather than a string resource.
                            // It is shown through MessageHelper with mContext, not with the
                            // application instance.
                            MessageHelper.showInfo(mContext, "宝宝生日修改失败", Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    /**
     * 删除家庭云相册
     */
    @Override
    public void deleteFamilyCloud(String cloudId) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            // A success reuses deleteAlbumSuccese and shows the family-cloud delete toast.
            albumModel.deleteFamilyCloud(cloudId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleDeleteFamilyRsp((DeleteFamilyCloudRsp) o);
                }

                protected void handleDeleteFamilyRsp(DeleteFamilyCloudRsp rsp) {
                    view.hideLoadingView();
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.deleteAlbumSuccese();
                        CustomToast.show(mContext, R.string.family_cloud_delete_suc, R.drawable.filemusic_ic_downloaded);
                    } else if ("1809012303".equals(rsp.getResult().getResultCode())) {
                        view.showFamilyDelete();
                    } else if ("1809011501".equals(rsp.getResult().getResultCode())) {
                        view.showFamilyDelete();
                    } else if ("1809011507".equals(rsp.getResult().getResultCode())) {
                        view.showFamilyDelete();
                    } else {
                        _onError("rsp is null");
                    }
                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.delete_family_cloud_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    @Override
    public void modifyFamilyCloudName(String cloudId, String cloudName) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            albumModel.modifyFamilyName(cloudId, cloudName, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleModifyFamilyNameRsp((ModifyFamilyCloudRsp) o);
                }

                protected void handleModifyFamilyNameRsp(ModifyFamilyCloudRsp familyCloudRsp) {
                    view.hideLoadingView();
                    // A null response returns right after hiding the loading view, with no toast
                    // and no view callback.
                    if (null == familyCloudRsp) {
                        return;
                    }
                    Result mResult = familyCloudRsp.getResult();
                    // The success toast is shown before modifyFamilyCloudSuccess is called. Codes
                    // "208000412" and "1809012000" show the sensitive-word message, "1809010001"
                    // shows the family-name special-character message, and anything else ends in
                    // the modify-name failure toast.
                    if ("0".equals(mResult.getResultCode())) {
                        CustomToast.show(mContext, R.string.modify_photo_album_modify_album_succese, R.drawable.filemusic_ic_downloaded);
                        view.modifyFamilyCloudSuccess();
                    } else if (mResult != null && "208000412".equals(mResult.getResultCode())) {
                        CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
                    } else if (mResult != null && "1809010001".equals(mResult.getResultCode())) {
                        CustomToast.show(mContext, R.string.create_photo_album_special_characters_cannot_family_names, R.drawable.filemusic_ic_downloadfailed);
                    } else if (mResult != null && "1809012000".equals(mResult.getResultCode())) {
                        CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
                    } else {
                        _onError("result is a null or resultCode not is 0");
                    }
                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.modify_name_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    @Override
    public void deleteCloudMember(List<CommonAccountInfo> cloudAccounts, String cloudType) {
        if (!albumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_delete_friend_ing));
            // The model takes the type first and the account list second, the reverse of this
            // method's parameter order.
            albumModel.deleteCloudMember(cloudType, cloudAccounts, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleDeleteMemberRsp((DeleteCloudMemberRsp) o);
                }

                protected void handleDeleteMemberRsp(DeleteCloudMemberRsp rsp) {
                    // Mirrors removeFriend: the loading view is hidden here only on success, while
                    // failure hides it in _onError. The removed account list is passed to the
                    // view.
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.hideLoadingView();
                        view.deletePhotoMember(cloudAccounts);
                        CustomToast.show(mContext, R.string.modify_photo_album_remove_succese, R.drawable.filemusic_ic_downloaded);
                    } else {
                        _onError(rsp.getResult().getResultCode());
                    }

                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    CustomToast.show(mContext, R.string.modify_photo_album_remove_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
    }

    @Override
    public void queryCloudMember(String cloudId, int type, PageInfo page) {
        // Checks connectivity and sends the request through memberModel rather than albumModel.
        // The offline branch also hides any loading view that is already showing.
        if (!memberModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            view.hideLoadingView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.tip_wait_loading));
            memberModel.queryCloudMember(cloudId, type, page, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleQueryMemberRsp((QueryCloudMemberRsp) o);
                }

                protected void handleQueryMemberRsp(QueryCloudMemberRsp queryPhotoMemberRsp) {
                    if (queryPhotoMemberRsp != null) {
                        Result result = queryPhotoMemberRsp.getResult();
                        // On success the response goes to view.queryCloudMember and the loading
                        // view is not hidden here, so the view's success handling must dismiss it.
                        if (result != null && result.getResultCode().equals("0")) {
                            view.queryCloudMember(queryPhotoMemberRsp);

                        } else {
                            // Both failure branches hide the loading view and then call _onError,
                            // which hides it again. _onError forwards the message to
                            // familyActivity when present and logs it.
                            view.hideLoadingView();
                            _onError(result.getMsg());
                        }
                    } else {
                        view.hideLoadingView();
                        _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                    }

                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    // The activity is present only when the three-argument constructor was used.
                    if (familyActivity != null) {
                        familyActivity.showFamilyCloudFail(reason);
                    }
                    TvLogger.d(reason);
                }
            });
        }
    }

    @Override
    public void queryContentList() {
        // Makes no connectivity check and shows no loading view. A non-zero code and any error
        // both end silently, with no view callback.
        albumModel.queryContentList(new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                handleContentListRsp((QueryMusicListRsp) o);
            }

            protected void handleContentListRsp(QueryMusicListRsp rsp) {
                if ("0".equals(rsp.getResult().getResultCode())) {
                    // The returned path is stored in CommonUtil before the view is notified, so
                    // queryContentListSuc can already read the new music path.
                    CommonUtil.setCloudMusicPath(rsp.getPath());
                    view.queryContentListSuc();
                }
            }

            @Override
            protected void _onError(String reason) {

            }
        });
    }

    /**
     * 查询媒体文件数量
     */
    @Override
    public void queryContentInfoCount(String cloudId) {
        // Checks connectivity with NetworkUtil.checkNetwork instead of a model's
        // isNetWorkConnected. The loading text comes from mContext.getString rather than
        // CommonUtil.getStringRes.
        if (!NetworkUtil.checkNetwork(mContext)) {
            view.showNotNetView();
        } else {
            view.showLoadView(mContext.getString(R.string.loading));
            albumModel.queryContentInfoCount(cloudId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleContentInfoRsp((QueryContentInfoRsp) o);
                }

                protected void handleContentInfoRsp(QueryContentInfoRsp queryContentInfoRsp) {
                    view.hideLoadingView();
                    // A non-zero result code and a transport error both end in
                    // queryContentInfoCountFailed. The view then receives either the server code
                    // or the error reason string in the same argument.
                    if (TextUtils.equals("0", queryContentInfoRsp.getResult().getResultCode())) {
                        view.queryContentInfoCountSuc(queryContentInfoRsp);
                    } else {
                        view.queryContentInfoCountFailed(queryContentInfoRsp.getResult().getResultCode());
                    }
                }

                @Override
                protected void _onError(String reason) {
                    view.hideLoadingView();
                    view.queryContentInfoCountFailed(reason);
                }
            });
        }
    }
}
