/*
 * Describes a local media file that can be passed between Android components as a Parcelable and
 * sorted. Its fields are id, name, path, size, media type, date and bucket name. Sorting uses
 * static, process-wide settings: setSortType picks the field and setSort the direction, and
 * compareTo reads both on every call, so changing them during a sort gives an inconsistent order.
 * toString renders the object as pretty-printed JSON through Gson.
 */
package com.chinamobile.mcloudtv.backup;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PhotoInfo implements Parcelable, Comparable<PhotoInfo> {
    private long id;
    private String fileName;
    private String filePath;
    private long fileSize;
    private String mediaType;
    private long date;
    /**
     * These defaults, descending by date, are static, so every instance and thread shares the same
     * sort settings.
     */
    private static PhotoInfo.Sort currentSort = PhotoInfo.Sort.DESC;
    private static PhotoInfo.SortType currentSortType = PhotoInfo.SortType.FILE_DATE;
    private String bucketDisplayName;

    public PhotoInfo() {
    }

    /**
     * Reads must follow the exact order of writeToParcel, because a mismatch shifts every later
     * field.
     */
    protected PhotoInfo(Parcel parcel) {
        this.id = parcel.readLong();
        this.fileName = parcel.readString();
        this.filePath = parcel.readString();
        this.fileSize = parcel.readLong();
        this.mediaType = parcel.readString();
        this.date = parcel.readLong();
        this.bucketDisplayName = parcel.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeString(this.mediaType);
        dest.writeLong(this.date);
        dest.writeString(this.bucketDisplayName);
    }

    public static PhotoInfo.SortType getSortType() {
        return currentSortType;
    }

    public static void setSortType(PhotoInfo.SortType sortType) {
        currentSortType = sortType;
    }

    public static PhotoInfo.Sort getSort() {
        return currentSort;
    }

    public static void setSort(PhotoInfo.Sort sort) {
        currentSort = sort;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * If the sort type is null, no branch matches and the result is 0. If the direction is
     * anything but ASC, including null, the descending branches are used.
     */
    public int compareTo(@NonNull PhotoInfo o) {
        int diff = 0;
        PhotoInfo.SortType sortType = getSortType();
        // For example, sizes 10 against 20 give -1 when ascending and 1 when descending.
        if(sortType == PhotoInfo.SortType.FILE_SIZE) {
            if(currentSort == PhotoInfo.Sort.ASC) {
                if(this.fileSize > o.getFileSize()) {
                    diff = 1;
                } else if(this.fileSize == o.getFileSize()) {
                    diff = 0;
                } else {
                    diff = -1;
                }
            } else if(this.fileSize > o.getFileSize()) {
                diff = -1;
            } else if(this.fileSize == o.getFileSize()) {
                diff = 0;
            } else {
                diff = 1;
            }
        } else if(sortType == PhotoInfo.SortType.FILE_NAME) {
            if(currentSort == PhotoInfo.Sort.ASC) {
                // A null file name on either side throws NullPointerException from
                // String.compareTo.
                diff = this.fileName.compareTo(o.getFileName());
            } else {
                diff = o.getFileName().compareTo(this.fileName);
            }
        } else if(sortType == PhotoInfo.SortType.FILT_TYPE) {
            if(currentSort == PhotoInfo.Sort.ASC) {
                diff = this.mediaType.compareTo(o.getMediaType());
            } else {
                diff = o.getMediaType().compareTo(this.mediaType);
            }
        } else if(sortType == PhotoInfo.SortType.FILE_DATE) {
            if(currentSort == PhotoInfo.Sort.ASC) {
                // Dates are compared as decimal strings, so the order matches numeric order only
                // when both values have the same number of digits; for example, 9 against 10
                // compares "9" with "10" and returns a positive value.
                diff = String.valueOf(this.date).compareTo(String.valueOf(o.getDate()));
            } else {
                diff = String.valueOf(o.getDate()).compareTo(String.valueOf(this.date));
            }
        }

        return diff;
    }

    public String toString() {
        GsonBuilder gsonBuilder = (new GsonBuilder()).setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        // gson is never null here, so the instanceof test passes and the GsonInstrumentation
        // branch is the one taken.
        return gson instanceof Gson?GsonInstrumentation.toJson(gson, this):gson.toJson(this);
    }

    /**
     * FILT_TYPE makes compareTo sort by mediaType.
     */
    public static enum SortType {
        FILE_NAME,
        FILE_SIZE,
        FILT_TYPE,
        FILE_DATE;

        private SortType() {
        }
    }

    public static enum Sort {
        ASC,
        DESC;

        private Sort() {
        }
    }
}
