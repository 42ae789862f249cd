/*
 * Shows a dialog list of family-network accounts in one of two modes: in ADD_TYPE each row comes
 * from a FamilyMemberInfo, and in DELETE_TYPE each row comes from a plain account string. The mode
 * chosen at construction decides both the row count and which list onBindViewHolder reads, and the
 * other list is ignored. In both modes the middle digits of a long number are masked before the
 * text is shown.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateFamilyNetMemberDialogAdapter extends RecyclerView.Adapter<UpdateFamilyNetMemberDialogAdapter.AccountViewHolder> {

    /**
     * Mode values passed as the constructor's type argument; any other value makes getItemCount
     * report zero rows.
     */
    public static final int ADD_TYPE = 0;
    public static final int DELETE_TYPE = 1;

    private Context mContext;

    private List<FamilyMemberInfo> familyMembers = new ArrayList<FamilyMemberInfo>();

    private List<String> accountNumbers = new ArrayList<String>();

    private int mType;


    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists do
     * not change the rows; a null or empty argument leaves the matching list empty.
     */
    public UpdateFamilyNetMemberDialogAdapter(Context mContext,
                                              int type,
                                              @Nullable List<FamilyMemberInfo> familyMembers,
                                              @Nullable List<String> accountNumbers) {
        this.mContext = mContext;
        this.familyMembers.clear();
        this.accountNumbers.clear();
        this.mType = type;
        if (familyMembers != null && familyMembers.size() > 0) {
            this.familyMembers.addAll(familyMembers);
        }
        if (accountNumbers != null && accountNumbers.size() > 0) {
            this.accountNumbers.addAll(accountNumbers);
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate
                (R.layout.phone_rv_item_update_family_net_member_dialog, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // Masking replaces characters 3 to 6 with four asterisks only when the text is longer than
        // 7 characters, so "12345678901" becomes "123****8901" while a 7-character number is shown
        // unchanged.
        if (mType == ADD_TYPE) {
            StringBuilder stringBuilder = new StringBuilder();
            if (familyMembers != null && position < familyMembers.size()) {
                if (!TextUtils.isEmpty(familyMembers.get(position).mobile)) {
                    stringBuilder.append(familyMembers.get(position).mobile);
                    if (stringBuilder.length() > 7) {
                        stringBuilder.replace(3, 7, "****");
                    }
                }
                // The cornet is appended after masking, so it is never masked; a member with
                // mobile "12345678901" and cornet "601" shows "123****8901(601)", and one with
                // only a cornet shows "(601)".
                if (!TextUtils.isEmpty(familyMembers.get(position).cornet)) {
                    stringBuilder.append("(").append(familyMembers.get(position).cornet).append(")");
                }
                holder.accountText.setText(stringBuilder.toString());
            }
        } else {
            // Uses the same masking rule as ADD_TYPE, applied to the raw account string, with no
            // cornet part.
            if (accountNumbers != null && position < accountNumbers.size()) {
                if (!TextUtils.isEmpty(accountNumbers.get(position))) {
                    StringBuilder stringBuilder = new StringBuilder(accountNumbers.get(position));
                    if (stringBuilder.length() > 7) {
                        stringBuilder.replace(3, 7, "****");
                    }
                    holder.accountText.setText(stringBuilder);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mType == ADD_TYPE) {
            return familyMembers.size();
        }
        if (mType == DELETE_TYPE) {
            return accountNumbers.size();
        }
        return 0;
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {

        private TextView accountText;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountText = itemView.findViewById(R.id.fa_tv_rv_item_family_net_account);
        }
    }
}
