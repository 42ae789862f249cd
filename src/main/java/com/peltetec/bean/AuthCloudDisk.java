/*
 * Holds one authorized cloud disk: its identity, quota text, online flag and file icon list, plus
 * a local isChecked selection flag. It is Parcelable so it can be passed between Android
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor, called
 * through CREATOR, reads them back in that same order. A new field must be added at the same
 * position in both methods, or every later field would be read from the wrong bytes.
 */
package com.peltetec.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthCloudDisk implements Parcelable {
    /**
     * 是否选择
     */
    private boolean isChecked;

    private int authStatus;
    private String cloudCode;
    private String cloudIcon;
    private String cloudName;
    private String cloudTokenId;
    private int cloudType;
    private int fileCount;
    private String cloudUserId;
    private String cloudUserIdId;
    private int onOrOffLine;//（0离线,1在线）
    /**
     * Quota values are kept as strings exactly as given; nothing here parses them as numbers.
     */
    private String quotaTotal;
    private String quotaUsed;
    private String romTypeIcon;
    private String romTypeIconSm;
    private String userId;
    /**
     * Public, and also reached through getFileIcons and setFileIcons; a null list is written as
     * null and read back as null.
     */
    public List<String> fileIcons;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getCloudCode() {
        return cloudCode;
    }

    public void setCloudCode(String cloudCode) {
        this.cloudCode = cloudCode;
    }

    public String getCloudIcon() {
        return cloudIcon;
    }

    public void setCloudIcon(String cloudIcon) {
        this.cloudIcon = cloudIcon;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getCloudTokenId() {
        return cloudTokenId;
    }

    public void setCloudTokenId(String cloudTokenId) {
        this.cloudTokenId = cloudTokenId;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public void setCloudUserId(String cloudUserId) {
        this.cloudUserId = cloudUserId;
    }

    public String getCloudUserIdId() {
        return cloudUserIdId;
    }

    public void setCloudUserIdId(String cloudUserIdId) {
        this.cloudUserIdId = cloudUserIdId;
    }

    public int getOnOrOffLine() {
        return onOrOffLine;
    }

    public void setOnOrOffLine(int onOrOffLine) {
        this.onOrOffLine = onOrOffLine;
    }

    public String getQuotaTotal() {
        return quotaTotal;
    }

    public void setQuotaTotal(String quotaTotal) {
        this.quotaTotal = quotaTotal;
    }

    public String getQuotaUsed() {
        return quotaUsed;
    }

    public void setQuotaUsed(String quotaUsed) {
        this.quotaUsed = quotaUsed;
    }

    public String getRomTypeIcon() {
        return romTypeIcon;
    }

    public void setRomTypeIcon(String romTypeIcon) {
        this.romTypeIcon = romTypeIcon;
    }

    public String getRomTypeIconSm() {
        return romTypeIconSm;
    }

    public void setRomTypeIconSm(String romTypeIconSm) {
        this.romTypeIconSm = romTypeIconSm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getFileIcons() {
        return fileIcons;
    }

    public void setFileIcons(List<String> fileIcons) {
        this.fileIcons = fileIcons;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isChecked is stored as one byte, 1 or 0; the constructor reads any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        // Ints and strings are written as they are; a null string reads back as null.
        dest.writeInt(this.authStatus);
        dest.writeString(this.cloudCode);
        dest.writeString(this.cloudIcon);
        dest.writeString(this.cloudName);
        dest.writeString(this.cloudTokenId);
        dest.writeInt(this.cloudType);
        dest.writeInt(this.fileCount);
        dest.writeString(this.cloudUserId);
        dest.writeString(this.cloudUserIdId);
        dest.writeInt(this.onOrOffLine);
        dest.writeString(this.quotaTotal);
        dest.writeString(this.quotaUsed);
        dest.writeString(this.romTypeIcon);
        dest.writeString(this.romTypeIconSm);
        dest.writeString(this.userId);
        // The list is written last; the constructor rebuilds it with createStringArrayList as a
        // new ArrayList.
        dest.writeStringList(this.fileIcons);
    }

    /**
     * Leaves every field at its default: null, 0 or false.
     */
    public AuthCloudDisk() {
    }

    /**
     * Reads field by field in the order writeToParcel wrote them; any mismatch would shift every
     * later value.
     */
    protected AuthCloudDisk(Parcel in) {
        this.isChecked = in.readByte() != 0;
        this.authStatus = in.readInt();
        this.cloudCode = in.readString();
        this.cloudIcon = in.readString();
        this.cloudName = in.readString();
        this.cloudTokenId = in.readString();
        this.cloudType = in.readInt();
        this.fileCount = in.readInt();
        this.cloudUserId = in.readString();
        this.cloudUserIdId = in.readString();
        this.onOrOffLine = in.readInt();
        this.quotaTotal = in.readString();
        this.quotaUsed = in.readString();
        this.romTypeIcon = in.readString();
        this.romTypeIconSm = in.readString();
        this.userId = in.readString();
        this.fileIcons = in.createStringArrayList();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * when unparceling collections.
     */
    public static final Creator<AuthCloudDisk> CREATOR = new Creator<AuthCloudDisk>() {
        @Override
        public AuthCloudDisk createFromParcel(Parcel source) {
            return new AuthCloudDisk(source);
        }

        @Override
        public AuthCloudDisk[] newArray(int size) {
            return new AuthCloudDisk[size];
        }
    };
}
