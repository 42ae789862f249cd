/*
 * Holds one tab's id, name, icon resource, target activity class and tip badge state, and lets
 * Android pass it between components by writing those fields to a Parcel and reading them back in
 * the same order.
 */
package com.chinamobile.mcloudtv.phone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TabInfo implements Parcelable {
	private int id;
	private String name = null;
	private int icon;
	/**
	 * Set by the boolean constructor or setHasTips, and kept across parceling.
	 */
	public boolean hasTips = false;
	public boolean notifyChange = false;
	
	public int tipNum;
	public Class activityClass;
	
	public void setTipNum(int tipNum) {
		this.tipNum = tipNum;
	}
	
	public TabInfo(int id, String name, int icon, Class activityClass) {
		this.name = name;
		this.id = id;
		this.icon = icon;
		this.activityClass = activityClass;
	}
	
	public TabInfo(int id, String name, Class activityClass) {
		// Leaves icon at 0 for tabs built without one.
		this(id, name, 0, activityClass);
	}
	
	public TabInfo(int id, String name, boolean hasTips, Class activityClass) {
		this(id, name, 0, activityClass);
		this.hasTips = hasTips;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public void setHasTips(boolean hasTips) {
		this.hasTips = hasTips;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them (id, icon, name, two flag bytes,
	 * class, tipNum); changing one side without the other misreads every later field.
	 */
	protected TabInfo(Parcel in) {
		id = in.readInt();
		icon = in.readInt();
		name = in.readString();
		hasTips = in.readByte()!=0;
		notifyChange = in.readByte()!=0;
		// java.lang.Class implements Serializable, so the activity class can travel through the
		// parcel.
		activityClass = (Class) in.readSerializable();
		tipNum = in.readInt();
	}

	public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
		@Override
		public TabInfo createFromParcel(Parcel in) {
			return new TabInfo(in);
		}

		@Override
		public TabInfo[] newArray(int size) {
			return new TabInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(icon);
		parcel.writeString(name);
		// Each boolean is stored as one byte, 1 for true; the reader treats any nonzero byte as
		// true.
		parcel.writeByte((byte) (hasTips ? 1 : 0));
		parcel.writeByte((byte) (notifyChange ? 1 : 0));
		parcel.writeSerializable(activityClass);
		parcel.writeInt(tipNum);
	}
}
