/*
 * Binds invitation messages to rows showing a sender name, a description naming the cloud, and an
 * accept button whose state follows whether the invitation was already accepted. The row data, the
 * context and the view holder base come from the shared base adapter. Taps on the accept button go
 * to an optional OnItemClickListener along with the invitation and its position.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.List;

public class InvitationMessageAdapter extends BaseAdapter<InvitationMsg> {

    private OnItemClickListener itemClickListener;

    public InvitationMessageAdapter(Context context, List<InvitationMsg> data) {
        super(context, data);
    }

    /**
     * Only this constructor registers a listener; with the other one, accept taps do nothing.
     */
    public InvitationMessageAdapter(Context context, List<InvitationMsg> data, OnItemClickListener itemClickListener) {
        super(context, data);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<InvitationMsg> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.phone_item_invitation_message, parent, false);
        return new InvitationViewHolder(view);
    }


    class InvitationViewHolder extends BaseViewHolder {
        TextView nameText;
        Button acceptButton;
        TextView messageText;
        private final View newTag;
        View decorationView;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_invitation_name);
            acceptButton = itemView.findViewById(R.id.btn);
            messageText = itemView.findViewById(R.id.tv_invitation_msg);
            newTag = itemView.findViewById(R.id.tv_invitation_new_tag);
            decorationView = itemView.findViewById(R.id.item_decoration);
        }

        /**
         * The raw holder type receives Object, so the cast relies on every element being an
         * InvitationMsg, as the adapter's generic type requires.
         */
        @Override
        public void onBind(Object data, int position) {
            bindInvitation((InvitationMsg) data, position);
        }

        public void bindInvitation(InvitationMsg invitation, int position) {
            nameText.setText(invitation.getNickname());
            // Both branches set clickable, enabled, background, label and listener, so a recycled
            // holder never keeps the state of the row it showed before.
            if (!invitation.isAccepted()) {
                acceptButton.setClickable(true);
                acceptButton.setEnabled(true);
                acceptButton.setBackgroundResource(R.drawable.phone_message_circle_bg_normal);
                acceptButton.setText(R.string.invitation_list_btn_accept);
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastClick()) {//防止快速点击
                            return;
                        }
                        // The invitation and position are the ones captured at bind time; with no
                        // listener the tap is ignored.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(invitation, position);
                        }
                    }
                });
            } else {
                acceptButton.setBackgroundResource(R.drawable.phone_message_circle_bg_presed);
                acceptButton.setText(R.string.invitation_list_btn_accepted);
                acceptButton.setClickable(false);
                acceptButton.setEnabled(false);
                // Clearing the listener also drops the reference to the invitation that was bound
                // before.
                acceptButton.setOnClickListener(null);
            }
            // The cloud name fills the format argument of the description string.
            messageText.setText(context.getString(R.string.invitation_list_des, invitation.getCloudName()));
            // The divider below the row is hidden for the last element, e.g. position 4 in a list
            // of five.
            if (getCollection() != null && position == getCollection().size() - 1) {
                decorationView.setVisibility(View.GONE);
            }
        }
    }
}
