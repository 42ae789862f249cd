/*
 * Reads the device contacts into maps from display name to mobile number. A number is kept only if
 * CommonUtil.checkMobileNumber accepts it. Contacts with no accepted number are left out.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class ConstactUtil {

    //读取通讯录所有电话
    public static Map<String, String> getAllCallRecords(Context context) {
        Map<String, String> allRecords = new HashMap<>();
        Cursor phones = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (phones.moveToFirst()) {
            do {
                String phoneNumber = "";
                String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int numberCount = phones.getInt(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)); // 获取该联系人的phone数量
                if (numberCount > 0) {
                    Cursor phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, // 调用通讯录的Phone.CONTENT_URI
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + id, null, null);
                    if (phone.moveToFirst()) {
                        do {
                            phoneNumber = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumber = phoneNumber.replace(" ", "");
                            if (CommonUtil.checkMobileNumber(phoneNumber)) {
                                // 取第一个有效的手机号
                                break;
                            }
                        } while (phone.moveToNext());
                    }
                    phone.close();
                }
                if (CommonUtil.checkMobileNumber(phoneNumber)) {
                    allRecords.put(name, phoneNumber);
                }
            } while (phones.moveToNext());
        }
        phones.close();
        return allRecords;
    }


    public static Map<String, String> getSystemContactInfos(Context context) {
        Map<String, String> contacts = new HashMap<>();
        String[] projection = new String[]{Phone.NUMBER, Phone.DISPLAY_NAME};
        try {
            // The projection order must match getString(0) for the number and getString(1) for the
            // name.
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, Phone.CONTACT_ID + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Spaces, "+86" and "-" are removed before the check. For example, "+86
                    // 138-0000-0000" becomes "13800000000".
                    String phoneNumber = cursor.getString(0).replace(" ", "");
                    phoneNumber = phoneNumber.replace("+86", "");
                    phoneNumber = phoneNumber.replace("-", "");
                    phoneNumber = phoneNumber.trim();
                    String contactName = cursor.getString(1);
                    // Rows come by descending contact id, and only the first accepted number per
                    // name is kept. With duplicate names, the contact with the highest id wins.
                    if (!contacts.containsKey(contactName)) {
                        if (CommonUtil.checkMobileNumber(phoneNumber)) {
                            contacts.put(contactName, phoneNumber);
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

}
