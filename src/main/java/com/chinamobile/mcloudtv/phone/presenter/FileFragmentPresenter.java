/*
 * Drives a family-cloud file screen: each public method calls FileFragmentModel, or for push
 * messages the network service directly, with an RxSubscribeWithCommonHandler. That handler checks
 * for result code "0" and calls a matching success or failure method on the view. Listing turns
 * one server page of folders and files into a single CloudContent list tagged by type, then
 * overlays local download states from DbLogic. The hasMoreData field carries state from one page
 * to the next and is reset when page 1 arrives, so pages should be requested in order from 1.
 * queryContentList and pushMessage return early when CommonUtil.getFamilyCloud() is null.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.PushMessageReq;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.PushMessageRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.contract.FileFragmentContract;
import com.chinamobile.mcloudtv.phone.fragment.FileFragment;
import com.chinamobile.mcloudtv.phone.model.FileFragmentModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileFragmentPresenter implements FileFragmentContract.presenter {
	private static final String TAG = "FileFragmentPresenter";
	private FileFragmentContract.view view;
	private FileFragmentModel model;
	/**
	 * Shared between successive queryContentList responses; it decides whether the next page's
	 * file section gets the type-1 marker item.
	 */
	private boolean hasMoreData;
	/**
	 * Source of download records, read per page under the group key FileFragment.TAG and pruned
	 * when a recorded file is gone from disk.
	 */
	private DbLogic dbLogic;
	private Context context;

	public FileFragmentPresenter(Context context, FileFragmentContract.view view) {
		this.context = context;
		this.view = view;
		model = new FileFragmentModel();
		dbLogic = new DbLogic();
	}

	@Override
	public void queryContentList(String catalogId, PageInfo pageInfo) {
		// Returns silently: the view gets neither a success nor a failure callback.
		if (CommonUtil.getFamilyCloud() == null) {
			return;
		}
		String getCloudId = CommonUtil.getFamilyCloud().getCloudID();
		model.queryContentList(getCloudId, catalogId, pageInfo,
				new RxSubscribeWithCommonHandler(context) {
					@Override
					protected void _onError(String message) {
						view.onQuerContentsFail("no_net_work");
					}

					@Override
					protected void _onNext(Object obj) {
						QueryContentListRsp queryContentListRsp = (QueryContentListRsp) obj;
						handleContentListResult(queryContentListRsp);
					}

					protected void handleContentListResult(QueryContentListRsp queryContentListRsp) {
						String resultCode = queryContentListRsp.getResult().getResultCode();
						if ("0".equals(resultCode)) {
							// When hosted by MainActivity, the activity is told the catalog path
							// the server returned; a failed query clears it to null below.
							if (context instanceof MainActivity) {
								MainActivity mainActivity = (MainActivity) context;
								mainActivity.setFileCatalogId(queryContentListRsp.getPath());
							}
							boolean isShowBack = false;
							boolean isSuspension = false; //是否展示浮窗
							// Page 1 resets hasMoreData and asks for the leading "back" item.
							if (pageInfo.getPageNum() == 1) {
								hasMoreData = false;
								isShowBack = true;
							}
							List<CloudCatalogInfo> queriedDirs = queryContentListRsp.getCloudCatalogList();
							int queriedDirsNum = queriedDirs == null ? 0 : queriedDirs.size();
							if (queriedDirsNum != 0) {
								// Example with page size 20: 20 folders gives hasMoreData=false
								// and no marker; 5 folders gives hasMoreData=true, so the marker
								// goes before this page's files.
								hasMoreData = queryContentListRsp.getCloudCatalogList().size() >= pageInfo.getPageSize() ? false : true;
								isSuspension = hasMoreData;
							} else if (!hasMoreData) {
                                isSuspension = !hasMoreData;
                                hasMoreData = true;
                            }
							view.onQueryContentsSuccess(buildContentList(queryContentListRsp, isSuspension, isShowBack));
						} else {
							if (context instanceof MainActivity) {
								MainActivity mainActivity = (MainActivity) context;
								mainActivity.setFileCatalogId(null);
							}
							LogUtilsFile.i(TAG, "queryContentList--code:" + resultCode);
							view.onQuerContentsFail(resultCode);
						}
					}
				});
	}

	/**
	 * Builds the list in a fixed order: type 4 back item, type 2 folders (ID and name copied from
	 * the catalog), an optional type 1 marker, then type 3 files. A null response yields an empty
	 * list.
	 */
	private List<CloudContent> buildContentList(QueryContentListRsp queryContentListRsp, boolean isDrwaw, boolean isShowBack) {
		List<CloudContent> contents = new ArrayList<>();
		if (queryContentListRsp != null) {
			List<CloudContent> queriedFiles = queryContentListRsp.getCloudContentList();
			List<CloudCatalogInfo> queriedDirs = queryContentListRsp.getCloudCatalogList();
			int queriedFilesNum = queriedFiles == null ? 0 : queriedFiles.size();
			int queriedDirsNum = queriedDirs == null ? 0 : queriedDirs.size();
			// 显示返回
			if (isShowBack) {
				CloudContent back = new CloudContent(4);
				contents.add(back);
			}
			// 文件夹
			for (int i = 0; i < queriedDirsNum; i++) {
				CloudContent cloudContent = new CloudContent(2);
				contents.add(cloudContent);
				CloudCatalogInfo catalogInfo = queriedDirs.get(i);
				cloudContent.setContentID(catalogInfo.getCatalogID());
				cloudContent.setContentName(catalogInfo.getCatalogName());
			}
			//文件
			if (queriedFiles != null) {
				// The marker is added only when there is at least one file to follow it.
				if (queriedFilesNum > 0 && isDrwaw) {
					CloudContent suspension = new CloudContent(1);
					contents.add(suspension);
				}
				for (int i = 0; i < queriedFilesNum; i++) {
					CloudContent cloudContent = queriedFiles.get(i);
					// File objects are the response's own instances, re-typed in place rather than
					// copied.
					cloudContent.setType(3);
					contents.add(cloudContent);
				}
			}
			// Runs over the whole list, including back, marker and folder items; these only change
			// if a record's file ID equals their content ID.
			applyDownloadStates(contents);
		}
		return contents;
	}

	/**
	 *@Description  查询下载状态，回填到内容上
	 *@param contents 查询到的一页的内容
	 *@return void
	 */
	private void applyDownloadStates(List<CloudContent> contents) {
		// 从数据库中查询所有已下载项，核对状态
		List<DownloadInfoBean> downloaded = dbLogic.findGroupDownloadInfoByFileId(FileFragment.TAG);
		// Each item is compared against every record by file ID, so cost grows with items times
		// records. getFileId() must be non-null, since equals is called on it.
		if (downloaded != null) {
			for (CloudContent c : contents) {
				// TODO 优化遍历，避免O(n2)
				for (DownloadInfoBean db : downloaded) {
					if (db.getFileId().equals(c.getContentID())) {
						String path = db.getLocalPath();
						// State 1 is trusted only if the local file still exists; otherwise the
						// record is deleted and the item shown as state 0. Any other state is
						// copied as-is.
						if (db.getState() == 1) {
							if(FileUtils.exists(path)) {
								c.setState(1);
								c.setLocalPath(path);
							} else {// 删掉数据库记录，恢复未下载状态
								dbLogic.deleteDownloadInfo(db);
								c.setState(0);
							}
						} else {
							c.setState(db.getState());
						}
					}
				}
			}
		}
	}

	@Override
	public void deleteContents(List<String> contentIDList, String catalogID) {
		// Requires a current family cloud: getFamilyCloud() is dereferenced without the null check
		// the listing uses.
		model.deleteContents(contentIDList, catalogID, CommonUtil.getFamilyCloud().getCloudID(), new RxSubscribeWithCommonHandler(context) {
			@Override
			protected void _onError(String message) {
				view.onDeleteContentsFail();
			}

			@Override
			protected void _onNext(Object obj) {
				DeleteContentsRsp deleteContentsRsp = (DeleteContentsRsp) obj;
				handleDeleteResult(deleteContentsRsp);
			}

			protected void handleDeleteResult(DeleteContentsRsp deleteContentsRsp) {
				if ("0".equals(deleteContentsRsp.getResult().getResultCode())) {
					// Passes on the IDs the server reports as deleted, not the requested
					// contentIDList.
					view.onDeleteContentsSuccess(deleteContentsRsp.getDeleteContIDList());
				} else {
					view.onDeleteContentsFail();
				}
			}

		});
	}

	@Override
	public void copyContents(String commonCatalogID, String sourcePath, List<String> contentIDList) {
		String cloudId = CommonUtil.getFamilyCloud().getCloudID();
		// The same cloud ID is given as source and target cloud, so the copy stays inside the
		// current family cloud; only the catalog changes.
		model.copyto(cloudId, commonCatalogID, cloudId, sourcePath, contentIDList.toArray(new String[contentIDList.size()]), new RxSubscribeWithCommonHandler(context) {
			@Override
			protected void _onError(String message) {
				// onCopytoFailed receives either the transport error message here or the server
				// result code below.
				view.onCopytoFailed(message);
			}

			@Override
			protected void _onNext(Object obj) {
				CopyContentsRsp copyContentsRsp = (CopyContentsRsp) obj;
				handleCopyResult(copyContentsRsp);
			}

			protected void handleCopyResult(CopyContentsRsp copyContentsRsp) {
				if ("0".equals(copyContentsRsp.getResult().getResultCode())) {
					view.onCopytoSuccess();
				} else {
					view.onCopytoFailed(copyContentsRsp.getResult().getResultCode());
				}
			}
		});
	}

	@Override
	public void downloadContent(CloudContent cloudContent, String dir) {
		// Uses the item's ID, name and thumbnail URL; the download itself starts in the view once
		// the URL arrives.
		getDownloadFileUrl(cloudContent.getContentID(),cloudContent.getContentName(),dir, cloudContent.getThumbnailURL());
	}

	@Override
	public void getDownloadFileUrl(final String contentID, final String contentName, final String dir, final String thumbnailURL) {
		// Starts a timing entry keyed by contentID; the matching end entry is written only when a
		// response arrives, not on transport error.
		LogUtilsFile.setFirstStartLog(contentID,"第一阶段开始下载时间", BootApplication.downloadFirstTimeList);
		model.getDownloadFileUrl(contentID, dir, new RxSubscribeWithCommonHandler(context) {
			@Override
			protected void _onError(String message) {
				view.onGetDownloadUrlFailed(contentID, contentName, thumbnailURL);
			}

			@Override
			protected void _onNext(Object obj) {
				GetDownloadFileURLRsp getDownloadFileURLRsp = (GetDownloadFileURLRsp) obj;
				handleDownloadUrlResult(getDownloadFileURLRsp);
			}

			protected void handleDownloadUrlResult(GetDownloadFileURLRsp getDownloadFileURLRsp) {
				LogUtilsFile.setFirstEndLog(contentID, BootApplication.downloadFirstTimeList);
				if ("0".equals(getDownloadFileURLRsp.getResult().getResultCode())) {
					view.onGetDownloadUrlSuccess(getDownloadFileURLRsp.getDownloadURL(), contentID, contentName, thumbnailURL);
				} else {
					view.onGetDownloadUrlFailed(contentID, contentName, thumbnailURL);
				}
			}
		});
	}

	@Override
	public void createCloudDoc(String docName) {
		model.createCloudDoc(CommonUtil.getFamilyCloud().getCloudID(), docName, new RxSubscribeWithCommonHandler(context) {
			@Override
			protected void _onError(String message) {
				// The fixed "networkFail" text separates transport errors from server result
				// codes, which are passed through unchanged.
				view.onCreateFolderFail("networkFail");
			}

			@Override
			protected void _onNext(Object obj) {
				BaseRsp baseRsp = (BaseRsp) obj;
				handleCreateDocResult(baseRsp);
			}

			protected void handleCreateDocResult(BaseRsp baseRsp) {
				String resultCode = baseRsp.getResult().getResultCode();
				if ("0".equals(resultCode)) {
					view.onCreateFolderSuccess();
				} else {
					view.onCreateFolderFail(resultCode);
				}
			}

		});
	}

	private boolean isFamilyCloudMissing() {
		return CommonUtil.getFamilyCloud() == null;
	}

	@Override
	public void pushMessage(int number, List<String> contentIDList) {
		if (isFamilyCloudMissing()) {
			return;
		}
		// This check ensures the second read of user_info below is non-null before getNickname is
		// called on it.
		if (SharedPrefManager.getObject("user_info", UserInfo.class) == null) {
			return;
		}
		String cloudID = CommonUtil.getFamilyCloud().getCloudID();
		PushMessageReq pushMessageReq = new PushMessageReq();
		pushMessageReq.setClientID(SharedPrefManager.getString("clientID", ""));
		pushMessageReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
		pushMessageReq.setMessageType("3");
		// Reads the stored catalog ID; an empty string is sent if none was saved.
		String catalogID = SharedPrefManager.getString("FAMILY_CLOUD_FILE_CATELOG_ID", "");
		Map<String, Object> map = new HashMap<>();
		UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
		map.put("catalogID", catalogID);
		map.put("cloudID", cloudID);
		map.put("contentIDs", contentIDList);
		map.put("msgTitle", userInfo.getNickname());
		// Message body, e.g. number=3 gives "上传了3个文件".
		map.put("msgCnt", "上传了" + number + "个文件");
		pushMessageReq.setConditions(map);

		// Bypasses the model and calls the network service directly; the result is only logged and
		// the view is never notified.
		FamilyAlbumNetService familyAlbumNetService = CoreNetService.getInstance().getService(FamilyAlbumNetService.class, new NetHttpOperater.Builder());
		Log.e("pushMessage", pushMessageReq.toString());
		familyAlbumNetService.pushMessage(pushMessageReq)
				.compose(RxHelper.handleJSONResult())
				.subscribe(new RxSubscribeWithCommonHandler(context) {
					@Override
					protected void _onNext(Object o) {
						PushMessageRsp pushMessageRsp = (PushMessageRsp) o;
						handlePushResult(pushMessageRsp);
					}

					protected void handlePushResult(PushMessageRsp pushMessageRsp) {
						if (pushMessageRsp != null && "0".equals(pushMessageRsp.getResult().getResultCode())) {
							Log.e("FILE", " pushMessage 成功！" + pushMessageRsp.toString());
						}
					}

					@Override
					protected void _onError(String s) {
						Log.e("FILE", " pushMessage 失败！" + s);
					}
				});
	}

	@Override
	public void createFamilyCloud(final String familyName) {
		// Offline is reported through the listing failure callback with "no_net_work", before any
		// loading view is shown.
		if (!CommonUtil.isNetWorkConnected(context)) {
			view.onQuerContentsFail("no_net_work");
			return;
		}

		// Both result handlers hide this loading view, whatever the outcome.
		view.showLoadView();
		model.CreateFamilyCloud(familyName, 0, new RxSubscribeWithCommonHandler(context) {
			@Override
			protected void _onNext(Object obj) {
				CreateFamilyCloudRsp createFamilyCloudRsp = (CreateFamilyCloudRsp) obj;
				handleCreateFamilyCloudResult(createFamilyCloudRsp);
			}

			protected void handleCreateFamilyCloudResult(CreateFamilyCloudRsp createFamilyCloudRsp) {
				TvLogger.d(createFamilyCloudRsp);
				view.hideLoadingView();
				if (createFamilyCloudRsp != null) {
					Result result = createFamilyCloudRsp.getResult();
					if (result != null) {
						// Result "0" reports success and "1809011503" calls
						// createFamilyCloudReachedLimit. Other codes go through _onError, which
						// hides the loader again and calls createFamilyCloudFail.
						if ("0".equals(result.getResultCode())) {
							view.createFamilyCloudSuccess(createFamilyCloudRsp);
						} else if (result != null && "1809011503".equals(result.getResultCode())) {
							view.createFamilyCloudReachedLimit();
						} else {
							// Calls _onError directly so server-side failures share the
							// transport-error cleanup and logging.
							_onError("result is a null or resultCode not is 0");
						}
					}
				} else {
					_onError("createFamilyCloudRsp is a null");
				}
			}

			@Override
			protected void _onError(String s) {
				view.hideLoadingView();
				view.createFamilyCloudFail();
				TvLogger.e("createFamilyCloud", s);
			}
		});

	}

	/**
	 *根据错误码返回错误描述
	 * @param errorCode 错误码
	 * @return 返回错误描述
	 */
	private String getErrorDescription(String errorCode) {
		// Unrecognised codes, including null, fall through to the generic "系统繁忙" message.
		if ("1809011501".equals(errorCode)) {
			return "用户非家庭成员";
		} else if ("1809012303".equals(errorCode)) {
			return "该家庭已被删除";
		} else if ("01".equals(errorCode)) {
			return "网络异常，请稍后重试";
		} else {
			return "系统繁忙，请稍后重试";
		}
	}

}
