/*
 * Integer codes for the six festival kinds that the festival utilities switch on.
 */
package com.chinamobile.mcloudtv.phone.util;

public class FetivalType {
	public static final int BABY_BIRTHDAY = 0;
	public static final int BABY_A_MONTH = 1;
	public static final int BABY_HUNDRED_DAY = 2;
	public static final int CHILDREN_DAY = 3;
	public static final int FATHER_DAY = 4;
	public static final int MOTHER_DAY = 5;
}
