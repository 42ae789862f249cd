/*
 * Result record carrying an id, a matched point count and a float ratio, made Parcelable so it can
 * be written into an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * form a pair that must stay in step, and CREATOR is what the platform uses to rebuild instances.
 */
package org.opencv.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchResultEntity implements Parcelable
{
    private String id;

    private int matchesPointCount;

    private float matchesRatio;

    public String getId() {
        return id;
    }

    public int getMatchesPointCount() {
        return matchesPointCount;
    }

    public float getMatchesRatio() {
        return matchesRatio;
    }

    public MatchResultEntity() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (string, int, float);
     * reordering either side silently shifts values into the wrong fields.
     */
    public MatchResultEntity(Parcel parcel) {
        id = parcel.readString();
        matchesPointCount = parcel.readInt();
        matchesRatio = parcel.readFloat();
    }

    @Override
    public String toString() {
        return "MatchResultEntity{" +
                "id=" + id +
                ", matchesPointCount=" + matchesPointCount +
                ", matchesRatio=" + matchesRatio +
                '}';
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatchesPointCount(int matchesPointCount) {
        this.matchesPointCount = matchesPointCount;
    }

    public void setMatchesRatio(float matchesRatio) {
        this.matchesRatio = matchesRatio;
    }



    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(matchesPointCount);
        dest.writeFloat(matchesRatio);
    }

    /**
     * Parcelable requires this static field for unmarshalling; createFromParcel delegates to the
     * Parcel constructor and newArray only allocates.
     */
    public static final Parcelable.Creator<MatchResultEntity> CREATOR = new Creator<MatchResultEntity>() {
        @Override
        public MatchResultEntity[] newArray(int size) {
            return new MatchResultEntity[size];
        }

        @Override
        public MatchResultEntity createFromParcel(Parcel source) {
            return new MatchResultEntity(source);
        }
    };

}
