/*
 * Builds the invite list once in afterInitView. Member accounts from the intent go into a set, the
 * address book is read into a name-to-number map, and each named contact whose number is not a
 * member account becomes a SortModel with a section letter. These models are sorted and handed to
 * the adapter. Row taps flip the checked flag on the shared contacts list. Confirm merges a typed
 * number with the checked contacts' numbers, looked up by name in the same map, and drops
 * duplicates.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.SortModel;
import com.chinamobile.mcloudtv.phone.adapter.SortAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.util.ConstactUtil;
import com.chinamobile.mcloudtv.phone.util.PinyinComparator;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks the phone numbers to invite into the family cloud: the address book's mobile contacts
 * (without those already members, passed as "album_photo_member") in an alphabetic list, plus a
 * number typed in for an SMS invite. Confirm returns the numbers as "contacts_list" with
 * RESULT_OK.
 */
public class InvitePhoneNumActivity extends BasePhoneActivity {

    /**
     * Input extra: a serializable list of CloudMember whose accounts are hidden from the list.
     * CONTACTS_LIST is the result extra, an ArrayList of number strings.
     */
    public static final String ALBUM_PHOTO_MEMBER = "album_photo_member";
    public static final String CONTACTS_LIST = "contacts_list";

    /**
     * Contact name to phone number; map keys are unique, so each name gives one row and one
     * number. Null until afterInitView has run.
     */
    private Map<String, String> callRecords;
    /**
     * The sorted rows; the adapter is given this same list, so a list position is also an index
     * here.
     */
    private final List<SortModel> contacts = new ArrayList<>();
    private SortAdapter sortAdapter;
    private ListView contactListView;
    private EditText phoneEdit;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_invite_phone_num;
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        contactListView = (ListView) findViewById(R.id.invite_contact_list);
        phoneEdit = (EditText) findViewById(R.id.invite_phone_edit);
        sortAdapter = new SortAdapter(this);
        contactListView.setAdapter(sortAdapter);
    }

    @Override
    public void bindListener() {
        ((TopTitleBar) findViewById(R.id.invite_phone_title_bar)).setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.invite_phone_confirm).setOnClickListener(this);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only because contacts and the adapter's rows are in the same order.
                SortModel model = contacts.get(position);
                model.setChecked(!model.isChecked());
                sortAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void afterInitView() {
        // A set, so the per-contact membership test below is a hash lookup.
        Set<String> memberAccounts = new HashSet<>();
        List<CloudMember> members = (List<CloudMember>) getIntent().getSerializableExtra(ALBUM_PHOTO_MEMBER);
        if (members != null) {
            for (CloudMember member : members) {
                if (member.getCommonAccountInfo() != null) {
                    memberAccounts.add(member.getCommonAccountInfo().getAccount());
                }
            }
        }
        callRecords = ConstactUtil.getSystemContactInfos(this);
        for (Map.Entry<String, String> entry : callRecords.entrySet()) {
            // Blank names are skipped before substring(0, 1), which would throw on an empty
            // trimmed name. A contact is also skipped when its number equals a member's account.
            if (entry.getKey() == null || entry.getKey().trim().isEmpty() || memberAccounts.contains(entry.getValue())) {
                continue;
            }
            SortModel model = new SortModel();
            model.setName(entry.getKey());
            // Example: " bob" trims to "bob" and gives "B", which matches [A-Z]; a name starting
            // with a digit or a Chinese character gets "#".
            String first = entry.getKey().trim().substring(0, 1).toUpperCase();
            model.setSortLetters(first.matches("[A-Z]") ? first : "#");
            contacts.add(model);
        }
        Collections.sort(contacts, new PinyinComparator());
        sortAdapter.updateListView(contacts);
    }

    public Map<String, String> getCallRecords() {
        return callRecords;
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() != R.id.invite_phone_confirm) {
            return;
        }
        ArrayList<String> selected = new ArrayList<>();
        // Example: "138 0013 8000" becomes "13800138000" before the mobile-number check.
        String typed = phoneEdit.getText().toString().replace(" ", "").trim();
        if (!typed.isEmpty()) {
            // An invalid typed number stops the whole confirm, so checked contacts are not
            // returned either.
            if (!CommonUtil.checkMobileNumber(typed)) {
                MessageHelper.showInfo(this, getString(R.string.invite_phone_number_invalid));
                return;
            }
            selected.add(typed);
        }
        for (SortModel model : contacts) {
            // The number comes back from the name key, the same key that built the row.
            String phone = callRecords.get(model.getName());
            if (model.isChecked() && phone != null && !selected.contains(phone)) {
                selected.add(phone);
            }
        }
        // Reached when nothing was typed and no row is checked.
        if (selected.isEmpty()) {
            MessageHelper.showInfo(this, getString(R.string.invite_phone_select_empty));
            return;
        }
        Intent data = new Intent();
        data.putExtra(CONTACTS_LIST, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
