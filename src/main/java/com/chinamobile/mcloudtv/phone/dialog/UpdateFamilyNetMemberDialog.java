/*
 * Confirmation dialog that lists family members to add and member IDs to delete for one cloud,
 * then sends those changes to the server on confirm. The four-argument constructor copies both
 * lists and the cloud ID. onCreate binds the views first, then fills each list or hides its
 * section when that list is empty. Confirm starts the add and delete requests, notifies the
 * positive listener, and dismisses at once. The server replies therefore arrive after the dialog
 * has closed, and they are reported through messages and onDeleteSuccess.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyMemberInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.adapter.UpdateFamilyNetMemberDialogAdapter;
import com.chinamobile.mcloudtv.phone.model.FamilyNetModel;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

public class UpdateFamilyNetMemberDialog extends Dialog {
  private RecyclerView addMemberList;
  
  private RecyclerView deleteMemberList;
  
  private TextView addTitleView;
  
  private TextView deleteTitleView;
  
  /**
   * Optional; set through setOnClickPositiveListener and checked for null before each use.
   */
  private OnClickFamilyNetDialogListener positiveListener;
  
  private TextView confirmButton;
  
  private TextView cancelButton;
  
  /**
   * Set in setData; the two-argument constructor alone leaves it null.
   */
  private Context mContext;
  
  /**
   * Private copies of the caller's lists, filled by setData. They are never null and stay empty
   * when nothing was given.
   */
  private List<FamilyMemberInfo> addMembers = new ArrayList<>();
  
  private List<String> deleteMemberIds = new ArrayList<>();
  
  /**
   * Recreated on every confirm.
   */
  private FamilyNetModel familyNetModel;
  
  private static UpdateFamilyNetMemberDialog instance;
  
  /**
   * Each dialog keeps its own cloudId; it is the one that dialog's confirm sends.
   */
  private String cloudId;
  
  /**
   * Leaves both lists empty and leaves cloudId and mContext unset; only the four-argument
   * constructor fills them.
   */
  public UpdateFamilyNetMemberDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }
  
  /**
   * Both lists are cleared before copying, so they hold only the latest arguments; a null or empty
   * argument leaves its list empty.
   */
  private void setData(@NonNull Context context, @Nullable List<FamilyMemberInfo> membersToAdd, @Nullable List<String> memberIdsToDelete, String cloudId) {
    this.addMembers.clear();
    this.deleteMemberIds.clear();
    this.cloudId = cloudId;
    this.mContext = context;
    if (membersToAdd != null && membersToAdd.size() > 0)
      this.addMembers.addAll(membersToAdd); 
    if (memberIdsToDelete != null && memberIdsToDelete.size() > 0)
      this.deleteMemberIds.addAll(memberIdsToDelete); 
  }
  
  public UpdateFamilyNetMemberDialog(@NonNull Context context, @Nullable List<FamilyMemberInfo> membersToAdd, @Nullable List<String> memberIdsToDelete, String cloudId) {
    // Theme 0 makes Dialog fall back to the default dialog theme.
    this(context, 0);
    setData(context, membersToAdd, memberIdsToDelete, cloudId);
  }
  
  public void setOnClickPositiveListener(OnClickFamilyNetDialogListener listener) {
    this.positiveListener = listener;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_update_family_net_member_dialog);
    // bindViews must run first, because initViews reads the view fields it sets.
    bindViews();
    initViews();
  }
  
  private void initViews() {
    // A section with nothing to show is hidden together with its title.
    if (this.addMembers != null && this.addMembers.size() > 0) {
      // The adapter gets 0 and the member list here, while the delete section gets 1 and the ID
      // list.
      this.addMemberList.setAdapter(new UpdateFamilyNetMemberDialogAdapter(this.mContext, 0, this.addMembers, null));
      this.addMemberList.setLayoutManager(new LinearLayoutManager(this.mContext));
    } else {
      this.addTitleView.setVisibility(View.GONE);
      this.addMemberList.setVisibility(View.GONE);
    } 
    if (this.deleteMemberIds != null && this.deleteMemberIds.size() > 0) {
      this.deleteMemberList.setAdapter(new UpdateFamilyNetMemberDialogAdapter(this.mContext, 1, null, this.deleteMemberIds));
      this.deleteMemberList.setLayoutManager(new LinearLayoutManager(this.mContext));
    } else {
      this.deleteTitleView.setVisibility(View.GONE);
      this.deleteMemberList.setVisibility(View.GONE);
    } 
    this.confirmButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            // Requests are only started here, so onClickPositiveButton runs before any reply
            // arrives.
            UpdateFamilyNetMemberDialog.this.applyMemberChanges();
            if (UpdateFamilyNetMemberDialog.this.positiveListener != null)
              UpdateFamilyNetMemberDialog.this.positiveListener.onClickPositiveButton(); 
            UpdateFamilyNetMemberDialog.this.dismiss();
          }
        });
    this.cancelButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            UpdateFamilyNetMemberDialog.this.dismiss();
          }
        });
  }
  
  private void bindViews() {
    this.addMemberList = (RecyclerView)findViewById(R.id.fa_rv_update_family_net_member_add);
    this.deleteMemberList = (RecyclerView)findViewById(R.id.fa_rv_update_family_net_member_delete);
    this.addTitleView = (TextView)findViewById(R.id.fa_tv_update_family_net_member_title_add);
    this.deleteTitleView = (TextView)findViewById(R.id.fa_tv_update_family_net_member_title_delete);
    this.confirmButton = (TextView)findViewById(R.id.positiveButton);
    this.cancelButton = (TextView)findViewById(R.id.negativeButton);
  }
  
  private void applyMemberChanges() {
    this.familyNetModel = new FamilyNetModel();
    // For example, two members to add, an empty delete list and cloudId "c1" send only
    // addCloudMember, while an empty cloudId sends neither request.
    if (this.addMembers != null && this.addMembers.size() > 0 && !TextUtils.isEmpty(cloudId))
      this.familyNetModel.addCloudMember(this.addMembers, cloudId, new RxSubscribe() {
            protected void _onNext(Object param1Object) {
              AddCloudMemberRsp addCloudMemberRsp = (AddCloudMemberRsp)param1Object;
              handleAddRsp(addCloudMemberRsp);
            }
            
            protected void handleAddRsp(AddCloudMemberRsp param1AddCloudMemberRsp) {
              // A successful add only shows a short message; the listener is not told.
              MessageHelper.showInfo(UpdateFamilyNetMemberDialog.this.mContext, "已完成成员更新，请等待新成员加入", Toast.LENGTH_SHORT);
            }
            
            protected void _onError(String errorMsg) {
              MessageHelper.showInfo(UpdateFamilyNetMemberDialog.this.mContext, "更新失败，请稍后重试", Toast.LENGTH_LONG);
            }
          }); 
    // The delete request runs independently of the add request, so their replies can arrive in
    // either order.
    if (this.deleteMemberIds != null && this.deleteMemberIds.size() > 0 && !TextUtils.isEmpty(cloudId))
      this.familyNetModel.deleteCloudMember(this.deleteMemberIds, cloudId, new RxSubscribe() {
            protected void _onNext(Object param1Object) {
              DeleteCloudMemberRsp deleteCloudMemberRsp = (DeleteCloudMemberRsp)param1Object;
              handleDeleteRsp(deleteCloudMemberRsp);
            }
            
            protected void handleDeleteRsp(DeleteCloudMemberRsp param1DeleteCloudMemberRsp) {
              // Only a successful delete reaches onDeleteSuccess; a failed delete shows nothing.
              if (UpdateFamilyNetMemberDialog.this.positiveListener != null)
                UpdateFamilyNetMemberDialog.this.positiveListener.onDeleteSuccess(); 
            }
            
            protected void _onError(String errorMsg) {}
          }); 
  }
  
  /**
   * Callbacks from the confirm flow: onClickPositiveButton on the confirm tap, and onDeleteSuccess
   * after a delete reply succeeds.
   */
  public static interface OnClickFamilyNetDialogListener {
    void onClickPositiveButton();
    
    void onDeleteSuccess();
  }
}
