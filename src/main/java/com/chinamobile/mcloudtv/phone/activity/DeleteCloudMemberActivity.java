/*
 * Lets the user pick members to remove from the CloudMember list passed in the "cloud_member"
 * extra, and returns the chosen accounts to the caller. The adapter tracks the checked accounts
 * through getInfos(). Each checkbox change enables or disables the title bar's right action, which
 * opens a confirmation dialog that names the selected members. Confirming puts the selection under
 * "delete_member" and finishes with a result code chosen by the "from" extra.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.phone.adapter.DeleteMemberAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.component.SpaceItemDecoration;
import com.chinamobile.mcloudtv.phone.customview.CustomDeleteMemberDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;

import java.util.ArrayList;

public class DeleteCloudMemberActivity extends BasePhoneActivity {


    public static final String CLOUD_MEMBER = "cloud_member";
    public static final String DELETE_MEMBER = "delete_member";
    public static final String FROM = "from";
    /**
     * Result code used instead of RESULT_OK when the screen was opened with from equal to
     * "FamilyMembersActivity".
     */
    public static final int RESULT_BACK = 101;

    /**
     * Members shown in the list, taken from the intent; they are also searched for nicknames when
     * the confirmation text is built.
     */
    private ArrayList<CloudMember> cloudMembers;
    private TopTitleBar mTopTitleBar;
    private RecyclerView mRecyclerView;

    private CustomDeleteMemberDialog deleteMemberDialog;
    private DeleteMemberAdapter memberAdapter;
    private String from;

    @Override
    public int getContentLayout() {
        return R.layout.phone_act_delete_cloud_member;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        if (null != intent) {
            cloudMembers = (ArrayList) intent.getSerializableExtra(CLOUD_MEMBER);
            from = intent.getStringExtra(FROM);
        }
    }

    @Override
    public void initView() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.act_delete_cloud_member_title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.delete_recycler_view);
    }

    @Override
    public void afterInitView() {
        memberAdapter = new DeleteMemberAdapter(this, cloudMembers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(dp2px(0.5f)));
        mRecyclerView.setAdapter(memberAdapter);
        // The delete action starts disabled because nothing is checked yet; the checkbox listener
        // in bindListener turns it on.
        mTopTitleBar.setRightTextClickable(false);
    }

    @Override
    public void bindListener() {
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
            }
        });

        // Runs after each checkbox change and enables the delete action only while at least one
        // account is selected.
        memberAdapter.setCheckbobClickListener(new DeleteMemberAdapter.CheckbobClickListener() {
            @Override
            public void clickCheck() {
                if (memberAdapter.getInfos() == null || memberAdapter.getInfos().size() == 0) {
                    mTopTitleBar.setRightTextClickable(false);
                } else {
                    mTopTitleBar.setRightTextClickable(true);
                }
            }
        });

    }

    private void showDeleteConfirmDialog() {
        // Does nothing when no account is selected, so the dialog is only built for a non-empty
        // selection.
        if (memberAdapter.getInfos() != null && memberAdapter.getInfos().size() != 0) {
            deleteMemberDialog = new CustomDeleteMemberDialog(this);
            String msg = getString(R.string.delete_family_member);
            for (CommonAccountInfo commonAccountInfo : memberAdapter.getInfos()) {
                // Each selected account is compared with every member by account string, and each
                // match appends the member's nickname and a comma; with matches A and B the
                // message ends in "A,B,".
                for (CloudMember cloudMember : cloudMembers) {
                    if (cloudMember.getCommonAccountInfo().account.equals(commonAccountInfo.getAccount())) {
                        msg = msg + cloudMember.getCloudNickName() + ",";
                    }
                }
            }

            // Replaces the trailing comma with a question mark, so "...A,B," becomes "...A,B?".
            msg = msg.substring(0, msg.length() - 1) + "?";
            deleteMemberDialog.setMsg(msg);
            deleteMemberDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMemberDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra(DELETE_MEMBER, memberAdapter.getInfos());
                    // Callers from FamilyMembersActivity get RESULT_BACK (101) and all others get
                    // RESULT_OK; both receive the same selection extra.
                    if (from != null && from.equals("FamilyMembersActivity")) {
                        setResult(RESULT_BACK, intent);
                    } else {
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            });
            deleteMemberDialog.setOnNegateListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMemberDialog.dismiss();
                }
            });
            deleteMemberDialog.show();
        }
    }

    @Override
    public void onClickEvent(View v) {

    }

    private int dp2px(float dp) {
        //增加适配，将自定义设定的dp值转化为px值
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At a density of 3.0 the 0.5 dp divider becomes 1.5 px, and the int cast truncates that
        // to 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
