/*
 * Shows the message center: an invitation entry with up to two requester avatars and a new-message
 * icon. The request list is queried again on every onResume, and the presenter delivers it through
 * setInvitationMessage. On the first load an offline check either shows a no-internet footer or
 * starts the refresh indicator and the album-dynamic query, whose callback setAlbumDynamic does
 * nothing. Tapping the invitation entry opens the invitation list.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AddPhotoMemberRequestMessage;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.MessageCenterContract;
import de.hdodenhof.circleimageview.CircleImageView;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.MessageCenterPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.List;

public class MessageCenterActivity extends BasePhoneActivity implements
        MessageCenterContract.view {

    private TopTitleBar topTitleBar;
    private IRecyclerView recyclerView;
    private LinearLayout invitationMessageLayout;
    private CircleImageView userImageOne;
    private CircleImageView userImageTwo;
    private ImageView newMessageIcon;
    private UniversalLoadMoreFooterView loadMoreFooter;

    private MessageCenterContract.presenter presenter;
    private CircleImageView[] userImageViews;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_messagecenter;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        invitationMessageLayout = (LinearLayout) findViewById(R.id.ll_invitation_message);
        userImageOne = (CircleImageView) findViewById(R.id.civ_user1_image);
        userImageTwo = (CircleImageView) findViewById(R.id.civ_user2_image);
        newMessageIcon = (ImageView) findViewById(R.id.iv_new_message);
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerview);
        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
    }

    @Override
    public void afterInitView() {
        // The order is reversed, so the first message's avatar goes to userImageTwo and the second
        // to userImageOne.
        userImageViews = new CircleImageView[]{userImageTwo, userImageOne};
        presenter = new MessageCenterPresenter(this,this);

        // When offline, the load-more footer is replaced by a no-internet view and no
        // album-dynamic query is made.
        if (!CommonUtil.isNetWorkConnected(this)) {
            View view = View.inflate(this,R.layout.phone_no_internet,null);
            recyclerView.removeFootView();
            recyclerView.addFooterView(view);
            loadMoreFooter.setBackgroundColor(getResources().getColor(R.color.common_btn_pressed_color));
        } else {
            // 首次进入，需要显示刷新状态
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setStatus(0);
                    recyclerView.setRefreshing(true);
                }
            });

            presenter.queryAlbumDynamic();
        }
    }

    @Override
    public void bindListener() {
        invitationMessageLayout.setOnClickListener(this);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_invitation_message:
                goNext(InvitationMessageListActivity.class, null, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            // The list is queried on every resume, so returning from the invitation list updates
            // the avatars and the icon; the check skips the call while no presenter exists.
            presenter.queryRequestList();
        }
    }

    @Override
    public void setInvitationMessage(List<AddPhotoMemberRequestMessage> messages) {
        // Avatars are cleared first, so one or no message leaves no image from an earlier result.
        resetUserImages();
        if (messages != null && messages.size() > 0) {
            newMessageIcon.setVisibility(View.VISIBLE);
            // Capped at two because there are two image views; for example, five messages show
            // only the first two avatars.
            int maxSize = Math.min(2, messages.size());
            for (int i = 0; i < maxSize; i++) {
                Glide.with(this)
                        .load(messages.get(i).getUserImageURL())
                        .into(userImageViews[i]);
            }
        }
        else {
            // INVISIBLE hides the icon but keeps its space in the layout.
            newMessageIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAlbumDynamic() {

    }

    private void resetUserImages() {
        for(CircleImageView userImageView : userImageViews) {
            // Resource 0 clears the image view.
            userImageView.setImageResource(0);
        }
    }
}
