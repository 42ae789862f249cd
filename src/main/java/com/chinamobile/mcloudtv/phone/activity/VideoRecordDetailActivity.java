/*
 * Shows the detail page for one video-call record passed in the intent: the contact's avatar, name
 * and number, the list of past calls with that account, and actions to favourite the contact, call
 * back, delete a record or rename the contact. The activity builds its views and hands every data
 * request to VideoRecordDetailPresenter, whose results return through the VideoRecordDetailView
 * callbacks lower down, which then update the favourite icon or the list, or show a message. The
 * record read in beforeInitView is shared state that most methods read, and the presenter must be
 * created before updateHeaderInfo and the listeners use it. Renaming is only enabled for accounts
 * starting with "0101", and the edit field losing focus is what triggers the save.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.NickNameMapping;
import com.chinamobile.mcloudtv.phone.adapter.VideoRecordDetaiAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.VideoRecordDetailPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.phone.view.VideoRecordDetailView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.List;

/**
 * 视频通话记录详情页面
 */
public class VideoRecordDetailActivity extends BasePhoneActivity implements VideoRecordDetailView {
    private ImageView headImage;
    private ImageView editIcon;
    private ImageView rightIcon;
    /**
     * Set to true only in updateHeaderInfo, for "0101" accounts; while false, setEditMode does
     * nothing, so the name can never be edited.
     */
    private boolean editable = false; //判断昵称是否可以编辑
    private EditText nameEdit;
    private IRecyclerView mIRecyclerView;
    private TextView callNameText;
    private TextView numberText;
    private View recallButton;
    private AlbumLoadingView loadingView;
    private CallingRecord callingRecord;
    private VideoRecordDetaiAdapter adapter;
    /**
     * Mirrors the favourite icon; onClickEvent reads it to choose between adding and removing the
     * favourite.
     */
    private boolean collected;
    private TopTitleBar mTopTitleBar;
    private VideoRecordDetailPresenter presenter;
    /**
     * Text of the edit field at the moment it gained focus, so that a name left unchanged is not
     * saved again.
     */
    private String originalName;


    @Override
    public int getContentLayout() {
        return R.layout.activity_videocall_record_detail;
    }

    @Override
    public void beforeInitView() {
        collected = false;
        // Null if the intent lacks the "CallingRecord" extra; most readers below check for null
        // before using it.
        callingRecord = (CallingRecord) this.getIntent().getSerializableExtra("CallingRecord");
    }

    @Override
    public void initView() {
        mTopTitleBar = findViewById(R.id.ttb_record_detail);
        rightIcon = mTopTitleBar.findViewById(R.id.right_icon_iv);
        headImage = (ImageView) this.findViewById(R.id.iv_records_head);
        callNameText = (TextView) this.findViewById(R.id.tv_records_call_name);
        editIcon = (ImageView) this.findViewById(R.id.iv_record_edit);
        numberText = (TextView) this.findViewById(R.id.tv_records_call_number);
        mIRecyclerView = (IRecyclerView) this.findViewById(R.id.record_recycler_view);
        recallButton = this.findViewById(R.id.record_recall_btn);
        nameEdit = (EditText) this.findViewById(R.id.et_records_call_name);
        // Shown and hidden by the presenter through showLoadView and hideLoadingView.
        loadingView = new AlbumLoadingView(this);
        // Gaining focus snapshots the current text; losing focus leaves edit mode, validates the
        // text and saves it.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    setEditMode(false);
                    final String nickName = nameEdit.getText().toString();
                    // Accepts 1 to 11 characters: a 7-character name passes, while an empty or
                    // 12-character name shows the failure toast and nothing is saved.
                    if (!TextUtils.isEmpty(nickName) && nickName.length() <= 11) {
                        // The save runs on a new thread, so the UI changes inside updateNickName
                        // are posted back to the main thread (callNameText.post, and showToast via
                        // runOnUiThread).
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A name equal to the one captured on focus gain sends nothing, so
                                // tapping in and out without edits leaves the stored name alone.
                                if (!originalName.equals(nickName)) {
                                    updateNickName(nickName);
                                }

                            }
                        }).start();
                    } else {
                        showToast("修改昵称失败,请输入11个字符", false);
                    }
                } else {
                    originalName = nameEdit.getText().toString();
                }
            }
        });
    }

    /**
     * Runs on the worker thread started by the focus listener; it saves the name under the
     * contact's account through the presenter, then updates the label. The success toast follows
     * directly once saveNickName returns.
     */
    private void updateNickName(final String nickName) {
        CloudMember cloudMember = callingRecord.getCloudMember();
        if (cloudMember != null) {
            String account = cloudMember.getCommonAccountInfo().getAccount();
            if (!TextUtils.isEmpty(account)) {
                presenter.saveNickName(account, nickName);
                callNameText.post(new Runnable() {
                    @Override
                    public void run() {
                        callNameText.setText(nickName);
                    }
                });
                showToast("修改昵称成功", true);
            } else {
                showToast("未能获取到成员信息，修改昵称失败", false);
            }
        } else {
            showToast("未能获取到成员信息，修改昵称失败", false);
        }
    }

    @Override
    public void afterInitView() {
        // Created before updateHeaderInfo, which asks the presenter for a stored nickname.
        presenter = new VideoRecordDetailPresenter(this);
        updateTypeIcon();
        updateHeaderInfo();
        adapter = new VideoRecordDetaiAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mIRecyclerView.setLayoutManager(manager);
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.setIAdapter(adapter);
        // The result arrives in queryCollectionSuccess or queryCollectionError, which set the
        // favourite icon.
        queryCollection();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded each time the page comes to the foreground, including the first time,
        // because afterInitView does not query it itself.
        refreshRecordList();
    }

    @Override
    public void bindListener() {
        // These views pass this activity as their listener; their clicks are told apart by the id
        // switch in onClickEvent.
        rightIcon.setOnClickListener(this);
        recallButton.setOnClickListener(this);
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoRecordDetailActivity.this.onBackPressed();
            }
        });
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRecordList();
            }
        });
        // Uses the adapter built in afterInitView, so this method depends on that having run
        // first; each row's tag holds its CallingRecord.
        adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                confirmDeleteRecord((CallingRecord) view.getTag());
                return false;
            }
        });
        callNameText.setOnClickListener(this);
        editIcon.setOnClickListener(this);
    }

    /**
     * 短按监听
     *
     * @param v 被单击的view
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.right_icon_iv:
                //添加收藏/取消收藏
                if (collected) {
                    cancelCollection();
                } else {
                    addCollection();
                }
                break;
            case R.id.record_recall_btn:
                //发起新的视频通话
                makeVideoCall();
                break;
            // The name label and the pencil icon both enter edit mode, which setEditMode ignores
            // for accounts that are not editable.
            case R.id.iv_record_edit:
            case R.id.tv_records_call_name:
                setEditMode(true);
                break;
        }
    }

    /**
     * 长按监听
     */
    private void confirmDeleteRecord(final CallingRecord record) {
        // Only the confirm button deletes; the delete call passes the signed-in user's account
        // from CommonUtil, not the contact's account.
        DialogUtil.createPhoneCustomDialog(VideoRecordDetailActivity.this, getResources().getString(R.string.cozy_note), "删除此通话记录",
                R.string.video_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteCallingRecord(record, CommonUtil.getCommonAccountInfo().getAccount());
                    }
                }, R.string.video_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /*
    *设置所备注名称编辑状态
     */
    private void setEditMode(boolean isEdit) {
        if (!editable) return;
        if (isEdit) {
            callNameText.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            // The field is prefilled with the shown name; requestFocus then fires the focus
            // listener's gain branch, which stores originalName.
            nameEdit.setText(callNameText.getText());
            nameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);

        } else {
            // Hiding nameEdit makes it lose focus, which runs the save branch of the focus
            // listener.
            callNameText.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
        }

    }


    /**
     * 取消收藏
     */
    private void cancelCollection() {
        presenter.removeCollection(callingRecord.getCloudMember());
    }

    /**
     * 查询是否收藏
     */
    private void queryCollection() {
        // The favourite state is looked up by the contact's account, so nothing is queried when
        // the record or its member is missing.
        if (callingRecord != null && callingRecord.getCloudMember() != null) {
            presenter.queryCollection(callingRecord.getCloudMember().getCommonAccountInfo().getAccount());
        }
    }

    /**
     * 刷新通话记录
     */
    private void refreshRecordList() {
        if (callingRecord != null && callingRecord.getCloudMember() != null) {
            presenter.queryRecordList(callingRecord.getCloudMember().getCommonAccountInfo().getAccount());
        }
    }

    /**
     * 更新收藏按钮图标
     *
     * @param isCollected 指定是否更新为被收藏状态
     */
    private void updateCollectionIcon(boolean isCollected) {
        // The flag is stored along with the icon so the next click on the icon picks the matching
        // action.
        this.collected = isCollected;
        if (!isCollected) {
            rightIcon.setImageResource(R.drawable.ic_nav_collection);
        } else {
            rightIcon.setImageResource(R.drawable.ic_nav_collection_click);
        }
    }


    /**
     * 添加收藏
     */
    private void addCollection() {
        if (callingRecord != null) {
            presenter.addCollection(callingRecord);
        } else {
            showToast("添加收藏失败!", false);
        }
    }

    /**
     * 更新当前联系人信息
     */
    private void updateHeaderInfo() {
        if (callingRecord != null) {
            CloudMember cloudMember = callingRecord.getCloudMember();
            if (cloudMember != null) {
                ImageLoadController.setGlideImageByUrl(headImage, cloudMember.getUserImageURL());
                // A locally stored nickname takes precedence over the name from the cloud member.
                NickNameMapping nickNameMapping = presenter.getMemberNickName(cloudMember.getCommonAccountInfo().getAccount());
                if (nickNameMapping != null) {
                    callNameText.setText(nickNameMapping.getMemberNickName());
                } else {
                    String cloudName = cloudMember.getCloudNickName();
                    // For example, "0101abc" has its first four characters dropped and "abc" goes
                    // to VoIPUtil.getCloudMemberName; any other name is shown as it is.
                    if (cloudName.startsWith("0101")) {
                        cloudName = VoIPUtil.getCloudMemberName(cloudName.substring(4, cloudName.length()));
                        callNameText.setText(cloudName);
                    } else {
                        callNameText.setText(cloudName);
                    }
                }
                numberText.setText(cloudMember.getCommonAccountInfo().getAccount());
                // Only "0101" accounts become editable and get the favourite icon and the pencil
                // shown; other accounts keep the layout's default visibility.
                if (isCloudAccount(cloudMember.getCommonAccountInfo().getAccount())) {
                    editable = true;
                    mTopTitleBar.setRightIconVisible(View.VISIBLE);
                    editIcon.setVisibility(View.VISIBLE);
                }
            } else {
                callNameText.setText("");
                numberText.setText("");
            }
        } else {
            callNameText.setText("");
            numberText.setText("");
        }

    }

    private boolean isCloudAccount(String account) {
        // A null or empty account counts as not a cloud account.
        if (!TextUtils.isEmpty(account) && account.startsWith("0101")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新通话记录类型图标,没数据做默认图标展示
     * 图标分为手机、电视两种
     */
    private void updateTypeIcon() {
        ImageView headImageType = findViewById(R.id.iv_records_head_type);
        if (callingRecord != null) {
            // A mode type of 1 selects the TV icon and any other value selects the phone icon; a
            // null record leaves the layout's default icon.
            if (callingRecord.getModeType() == 1) {
                headImageType.setImageResource(R.drawable.ic_videocall_headportrait_tv);
            } else {
                headImageType.setImageResource(R.drawable.ic_videocall_headportrait_phone);
            }
        }

    }

    /**
     * 发起新的音视频通话
     */
    private void makeVideoCall() {
        if (callingRecord != null) {
            CloudMember cloudMember = callingRecord.getCloudMember();
            if (cloudMember != null) {
                // Dialling goes ahead if either the camera or the microphone is usable; if neither
                // is, openAuthority is called instead.
                if (VoIPUtil.isCameraAvailable(this) || VoIPUtil.isMicAvailable(this)) {
                    String account = cloudMember.getCommonAccountInfo().getAccount();
                    // The dial result returns through onHandleDialSuccess or onHandleDialError.
                    presenter.makeCall(account, 1);
                } else {
                    VoIPUtil.openAuthority(this);
                }
            }

        }
    }

    /**
     * 发起1V1通话
     *
     * @param callType 通话类型
     */
    private void startIncomingCall(int callType) {
        if (callingRecord != null) {
            CloudMember cloudMember = callingRecord.getCloudMember();
            if (cloudMember != null) {
                // The permission check is repeated here because the call screen is opened only
                // after the presenter reports a successful dial.
                if (VoIPUtil.isCameraAvailable(this) || VoIPUtil.isMicAvailable(this)) {
                    VoIPUtil.startInComing1V1Call(this, callType, cloudMember.getCommonAccountInfo().getAccount(), false);
                } else {
                    VoIPUtil.openAuthority(this);
                }
            }

        }
    }

    @Override
    public void showLoadView(final String msg) {
        if (null != loadingView) {
            loadingView.showLoading(msg);
        }
    }

    @Override
    public void hideLoadingView() {
        if (null != loadingView) {
            loadingView.hideLoading();
        }
    }

    /**
     * 处理dial操作成功消息
     */
    @Override
    public void onHandleDialSuccess(int callType) {
        // Hands over the call type reported by the presenter to open the one-to-one call.
        startIncomingCall(callType);
    }

    /**
     * 处理dial异常消息
     *
     * @param errorCode 错误码
     */
    @Override
    public void onHandleDialError(int errorCode) {
        showToast("呼叫视频失败", false);
    }

    @Override
    public void queryCollectionSuccess(CallingCollection collection) {
        // Any collection returned means the contact is a favourite, and an error means it is not.
        updateCollectionIcon(true);
    }

    @Override
    public void queryCollectionError() {
        updateCollectionIcon(false);
    }

    @Override
    public void addCollectionSuccess(String callingName) {
        // The message text comes from the presenter and is shown as the toast.
        updateCollectionIcon(true);
        showToast(callingName, true);
    }

    @Override
    public void addCollectionError(String callingName) {
        updateCollectionIcon(false);
        showToast(callingName, false);

    }

    @Override
    public void queryRecordListSuccess(List<CallingRecord> calls) {
        // Replaces the list with the presenter's result before the refresh indicator is stopped.
        adapter.setDataList(calls);
        finishRefresh();
    }

    @Override
    public void queryRecordListError() {
        finishRefresh();
    }

    private void finishRefresh() {
        // Hides the pull-to-refresh indicator after 500 ms, on both success and error.
        mIRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setRefreshing(false);
            }
        }, 500);
    }


    private void showToast(final String msg, final boolean isSuccess) {
        // Posted to the UI thread so it can be called from the nickname worker thread; failures
        // show a long toast and successes a short one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isSuccess) {
                    MessageHelper.showInfo(VideoRecordDetailActivity.this, msg, Toast.LENGTH_LONG);
                } else {
                    MessageHelper.showInfo(VideoRecordDetailActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void removeCollectionSuccess() {
        // Toggles the flag and redraws, so a removal made from the favourite state brings back the
        // plain icon.
        collected = !collected;
        updateCollectionIcon(collected);
    }

    /**
     * On failure nothing is shown and the icon keeps its current state.
     */
    @Override
    public void removeCollectionFail() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            // A touch while any view has focus leaves edit mode, which triggers the save through
            // the focus listener, and the touch is consumed with the keyboard-hide result.
            setEditMode(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void deleteCallingRecordSuccess() {
        // The re-query runs asynchronously; until its result arrives, notifyDataSetChanged redraws
        // the rows the adapter already holds.
        refreshRecordList();
        adapter.notifyDataSetChanged();
        MessageHelper.showInfo(this, "删除通话记录成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void deleteCalilingRecordFail() {
        MessageHelper.showInfo(this, "删除通话记录失败", Toast.LENGTH_LONG);
    }
}
