/*
 * Keeps a static cache that maps festival dates to festival names, and uses it to choose drawables
 * and texts for photo dates and theme albums. The cache is built from the global festival info,
 * which is held in memory or loaded from shared preferences under "queryGlobalFestivalInfoRsp". It
 * is rebuilt whenever global or per-photo theme info is set. Theme info, keyed by photo id, adds
 * birthday, full-month and hundred-day marks, but only inside the lookup that needs them. Lookups
 * made before any rebuild see an empty map and fall back to -1, the daily drawable or the plain
 * date.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.AgeInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.FestivalDetailInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.FestivalInfoList;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FestivalUtils {
	/**
	 * Keys are festival dates exactly as the global info gives them; values are festival names.
	 * The same instance is cleared and refilled on every rebuild, so a reference from
	 * getNormalFestivalMap always shows the latest contents.
	 */
	private static Map<String, String> normalFestivalMap = new HashMap<String, String>();
	/**
	 * Keyed by photo id; a later response for the same id replaces the earlier one, and only
	 * clearThemeFestivalInfo removes entries.
	 */
	private static Map<String, QueryThemeFestivalInfoRsp> themeFestivalMap = new HashMap<String, QueryThemeFestivalInfoRsp>();
	/**
	 * Stays null until it is set or found in preferences; once loaded it is reused until
	 * setGlobalFestivalInfo replaces it.
	 */
	private static QueryGlobalFestivalInfoRsp globalFestivalInfo = null;

	public static void addThemeFestivalInfo(QueryThemeFestivalInfoRsp rsp) {
		if (rsp != null) {
			String photoId = rsp.getPhotoId();
			themeFestivalMap.put(photoId, rsp);
			// The rebuild reads no theme data, but it loads the global info from preferences if
			// none is held yet, so adding theme info also fills the date map.
			prepareNormalFestivalMap();
		}
	}

	public static Map<String, String> getNormalFestivalMap() {
		return normalFestivalMap;
	}

	/**
	 * globalFestivalInfo 为空时去sp里面再取一次，然后重建normalFestivalMap
	 */
	public static void prepareNormalFestivalMap(){
		if(globalFestivalInfo == null) {
			globalFestivalInfo = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp", QueryGlobalFestivalInfoRsp.class);
		}
		// Cleared first so that dates from an earlier global info do not survive; when no info is
		// available the map ends up empty.
		normalFestivalMap.clear();
		if (globalFestivalInfo != null && globalFestivalInfo.getFestivalInfoList()!= null) {
			List<FestivalInfoList> listInfoList = globalFestivalInfo.getFestivalInfoList();
			for (FestivalInfoList festivalInfoList : listInfoList) {
				List<FestivalDetailInfo> infoList = festivalInfoList.getDetailInfoList();
				for (FestivalDetailInfo festivalDetailInfo : infoList) {
					// If two entries share a date, the one listed last wins.
					normalFestivalMap.put(festivalDetailInfo.getFestivalDate(), festivalDetailInfo.getFestivalName());
				}
			}
		}
	}
	public static boolean isNormalFestivalMapEmpty() {
		// Empty means the last rebuild found no global info or no detail entries, or that no
		// rebuild has run yet.
		if(normalFestivalMap == null || normalFestivalMap.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void clearThemeFestivalInfo() {
		themeFestivalMap.clear();
	}

	public static void setGlobalFestivalInfo(QueryGlobalFestivalInfoRsp rsp) {
		// Both the stored copy and the in-memory info are replaced by rsp before the rebuild.
		SharedPrefManager.putObject("queryGlobalFestivalInfoRsp", rsp);
		globalFestivalInfo = rsp;
		prepareNormalFestivalMap();
	}

	/**
	 * 根据图片日期获取节日图片资源Id
	 * @param photoId photoId
	 * @param date yyyyMMddHHmmss 图片日期
	 * @return 节日图片资源Id 或者-1（不是节日）
	 */
	public static int getFestivalDrawableIdByDate(String photoId, String date) {
		int result = -1;
		// Dates shorter than 8 characters cannot give a yyyyMMdd key and return -1 at once.
		if (TextUtils.isEmpty(date) || date.length() < 8 || normalFestivalMap == null) {
			return result;
		}
		String key = date.substring(0, 8);
		Map<String, String> normalFestivalMap = new HashMap<String, String>(FestivalUtils.normalFestivalMap);

		String themeBabyDate = "";
		QueryThemeFestivalInfoRsp rsp = themeFestivalMap.get(photoId);
		if (rsp != null) {
			themeBabyDate = rsp.getThemeDate();
			try {
				// Characters 4 to 8 of a yyyyMMdd theme date are its month-day, so the birthday
				// mark matches that month-day in every year. A null or short theme date throws
				// here and the mark is skipped without a trace.
				normalFestivalMap.put(themeBabyDate.substring(4, 8), "生日");
			} catch (Exception e) {
			}
			// These writes change only this call's copy of the map, so the marks apply to this
			// photo only.
			normalFestivalMap.put(rsp.getFestivalDate1(), "满月");
			normalFestivalMap.put(rsp.getFestivalDate2(), "百日");
		}
		try {
			// First checks the month-day alone, which is how a yearly birthday mark is found
			// regardless of the photo's year.
			String md = key.substring(4, 8);
			if (normalFestivalMap.containsKey(md) && normalFestivalMap.get(md).contains("生日")) {
				// Comparing whole yyyyMMdd values as ints shows the birthday only on dates on or
				// after the birth date. With no theme date, substring on "" throws, the exception
				// is caught and control falls through to the exact-date checks.
				if(Integer.parseInt(key) >= Integer.parseInt(themeBabyDate.substring(0, 8))) {
					return R.drawable.albumdetails_date_babysbirthday;
				}
			}
		} catch (Exception e) {	e.printStackTrace();}

		// Exact-date entries are tested in a fixed order (birthday, full month, hundred days, then
		// the three named festivals); any other name leaves -1.
		if (normalFestivalMap.containsKey(key)) {
			if (normalFestivalMap.get(key).contains("生日")) {
				result = R.drawable.albumdetails_date_babysbirthday;
			} else if (normalFestivalMap.get(key).contains("满月")) {
				result = R.drawable.albumdetails_date_babys30day;
			} else if (normalFestivalMap.get(key).contains("百日")) {
				result = R.drawable.albumdetails_date_babys100day;
			} else if (normalFestivalMap.get(key).equals("父亲节")) {
				result = R.drawable.albumdetails_date_fathersday;
			} else if (normalFestivalMap.get(key).equals("母亲节")) {
				result = R.drawable.albumdetails_date_mothersday;
			} else if (normalFestivalMap.get(key).equals("儿童节")) {
				result = R.drawable.albumdetails_date_childrensday;
			}
		}

		return result;
	}

	/**
	 * 根据节日种类获取节日图片资源Id
	 * @param festivalType 节日种类，-1时使用全局节日信息中的种类
	 * @return 节日图片资源Id
	 */
	public static int getFestivalDrawableIdByFestivalType(int festivalType) {
		int result;

		int festivalTypeDefault = festivalType;
		// -1 asks for the type held in the global info; if no global info exists, -1 is kept and
		// the switch below picks the daily drawable.
		if(festivalTypeDefault == -1) {
		  if(globalFestivalInfo == null) {
                globalFestivalInfo = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp",QueryGlobalFestivalInfoRsp.class);
		  }
            if (globalFestivalInfo == null) {
            	festivalTypeDefault = -1;
            }else {
				festivalTypeDefault = globalFestivalInfo.getFestivalType();
			}
		}

		// Any value outside the six known types, including -1, gives the daily drawable.
		switch (festivalTypeDefault) {
			case FetivalType.BABY_BIRTHDAY:
				result = R.drawable.albumdetails_festival_birthday;
				break;
			case FetivalType.BABY_A_MONTH:
				result = R.drawable.albumdetails_festival_30day;
				break;
			case FetivalType.BABY_HUNDRED_DAY:
				result = R.drawable.albumdetails_festival_100day;
				break;
			case FetivalType.FATHER_DAY:
				result = R.drawable.albumdetails_festival_fathersday;
				break;
			case FetivalType.MOTHER_DAY:
				result = R.drawable.albumdetails_festival_mothersday;
				break;
			case FetivalType.CHILDREN_DAY:
				result = R.drawable.albumdetails_festival_childrensday;
				break;
			default:
				result = R.drawable.albumdetails_festival_daily;
				break;
		}

		return result;
	}

	/**
	 * 根据图片日期获取节日文字
	 * @param date yyyyMMddHHmmss 图片日期
	 * @return 节日文字
	 */
	public static String getFestivalNameByDate(String date) {
		String result = date;
		// Empty or short input is returned unchanged instead of being formatted.
		if (TextUtils.isEmpty(date) || date.length() < 8 || normalFestivalMap == null) {
			return result;
		}
		String key = date.substring(0, 8);

		String md = key.substring(4, 8);
		// Only the shared map is consulted here, so a yearly birthday text appears only when the
		// global info itself lists a month-day key containing the birthday name.
		if (normalFestivalMap.containsKey(md) && normalFestivalMap.get(md).contains("生日")) {
			result = "宝宝生日";
			return result;
		}

		if (normalFestivalMap.containsKey(key)) {

			// The order here is hundred days, full month, then birthday, which differs from the
			// drawable lookup.
			if (normalFestivalMap.get(key).contains("百日")) {
				result = "宝宝百日";
			} else if (normalFestivalMap.get(key).contains("满月")) {
				result = "宝宝满月";
			} else if (normalFestivalMap.get(key).contains("生日")) {
				result = "宝宝生日";
			} else if (normalFestivalMap.get(key).equals("父亲节")) {
				result = "父亲节";
			} else if (normalFestivalMap.get(key).equals("母亲节")) {
				result = "母亲节";
			} else if (normalFestivalMap.get(key).equals("儿童节")) {
				result = "儿童节";
			} else {
				// A listed date with any other festival name still shows as a formatted date.
				result = formatDateToChinese(date);
			}
		} else {
			result = formatDateToChinese(date);
		}
		return result;
	}

	/**
	 * Parses a 14-digit yyyyMMddHHmmss string and writes year, month and day with Chinese unit
	 * characters; M and d drop leading zeros. A parse failure prints the stack trace and returns
	 * "".
	 */
	private static String formatDateToChinese(String date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat out = new SimpleDateFormat("yyyy年M月d日");
		SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
		String result = "";
		try {
			result = out.format(in.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}


	private static boolean isNotFestivalType(int festivalType) {

		// True for any int other than the six type constants, for example -1 or 6.
		return !(festivalType == FetivalType.BABY_BIRTHDAY ||
				festivalType == FetivalType.BABY_A_MONTH ||
				festivalType == FetivalType.BABY_HUNDRED_DAY ||
				festivalType == FetivalType.FATHER_DAY ||
				festivalType == FetivalType.MOTHER_DAY ||
				festivalType == FetivalType.CHILDREN_DAY);
	}

	/**
	 * 根据photoId获取宝宝主题相册概述
	 * @param photoId photoId 相册id
	 * @return 宝宝主题相册概述：今天宝宝满月、今天宝宝xx岁生日
	 */
	public static String getThemeAlbumBannerMessage(String photoId) {
		String result = "";
		// Photos with no stored theme info get an empty banner.
		if (themeFestivalMap == null || !themeFestivalMap.containsKey(photoId)) {
			return result;
		}
		QueryThemeFestivalInfoRsp rsp = themeFestivalMap.get(photoId);
		if(rsp == null) {
			return result;
		}
		int festivalType = rsp.getFestivalType();
		int recentDays = rsp.getRecentDays();
		// When the theme info has no type, both the type and the day count are taken from the
		// global info, so the two stay consistent.
		if(festivalType == -1){
			if(globalFestivalInfo == null) {
				globalFestivalInfo = SharedPrefManager.getObject("queryGlobalFestivalInfoRsp",QueryGlobalFestivalInfoRsp.class);
			}
			if (globalFestivalInfo == null) {
				festivalType = -1;
			} else {
				festivalType = globalFestivalInfo.getFestivalType();
				recentDays = globalFestivalInfo.getRecentDays();
			}
		}
		// A day count of 0 means the festival is today; any other value builds an age text plus an
		// upcoming-festival text.
		if(recentDays == 0) {
			switch (festivalType) {
				case FetivalType.BABY_BIRTHDAY:
					// Without an age info only the plain birthday text is given.
					if (rsp.getAgeInfo() == null) {
						result = "今天宝宝生日";
						break;
					}
					int age = rsp.getAgeInfo().getAge();
					// Age 0 on the birthday itself gives the birth text instead of a "0 years"
					// birthday.
					if(age == 0) {
						result = "今天宝宝出生";
					} else {
						result = "今天宝宝" + age + "岁生日";
					}
					break;
				case FetivalType.BABY_A_MONTH:
					result = "今天宝宝满月";
					break;
				case FetivalType.BABY_HUNDRED_DAY:
					result = "今天宝宝百日";
					break;
				case FetivalType.FATHER_DAY:
					result = "今天父亲节";
					break;
				case FetivalType.MOTHER_DAY:
					result = "今天母亲节";
					break;
				case FetivalType.CHILDREN_DAY:
					result = "今天儿童节";
					break;
				default:
					result = "";
					break;
			}
		} else {
			// Zero parts of the age are skipped. For example, age 1, month 2, day 0, a birthday
			// type and 5 days give "今天宝宝1岁2个月，5天后宝宝2岁生日". Without age info only the festival text
			// is used, which may be empty.
			StringBuilder builder = new StringBuilder();
			AgeInfo ageInfo = rsp.getAgeInfo();
			String festivalTxt = buildRecentFestivalText(festivalType, recentDays, ageInfo);
			if (ageInfo != null) {
				builder.append("今天宝宝");

				if(ageInfo.getAge() > 0) {
					builder.append(ageInfo.getAge()).append("岁");
				}

				if(ageInfo.getMonth() > 0) {
					builder.append(ageInfo.getMonth()).append("个月");
				}

				if(ageInfo.getDay() > 0) {
					builder.append(ageInfo.getDay()).append("天");
				}
				if (!TextUtils.isEmpty(festivalTxt)) {
					builder.append("，");
					builder.append(festivalTxt);
				}

			} else {
				builder.append(festivalTxt);
			}
			result = builder.toString();
		}
		return result;
	}

	/**
	 * Builds the day count, then the festival name; for example, 3 days and the mother's day type
	 * give "3天后母亲节". Birthdays announce the next age, age + 1. A birthday with no age info, or an
	 * unknown type, leaves only the day-count text, and counts outside the range give "".
	 */
	private static String buildRecentFestivalText(int festivalType, int recentDays, AgeInfo ageInfo) {
		StringBuilder builder = new StringBuilder();
		// 如果节日距离天数在(0,15]天之间
		if (recentDays <= 15 && recentDays > 0) {
			// 几天后
			builder.append(recentDays).append("天后");

			switch (festivalType) {
				case FetivalType.BABY_BIRTHDAY:
					if (ageInfo != null) {
						builder.append("宝宝").append(ageInfo.getAge() + 1).append("岁生日");
					}
					break;
				case FetivalType.BABY_A_MONTH:
					builder.append("宝宝满月");
					break;
				case FetivalType.BABY_HUNDRED_DAY:
					builder.append("宝宝百日");
					break;
				case FetivalType.CHILDREN_DAY:
					builder.append("儿童节");
					break;
				case FetivalType.FATHER_DAY:
					builder.append("父亲节");
					break;
				case FetivalType.MOTHER_DAY:
					builder.append("母亲节");
					break;
				default://非特殊日子不追加text

					break;
			}
		}
		return builder.toString();
	}

	public static Date StringToDate(String str, String pattern) throws ParseException{
		// A new formatter is built for each call, and failures reach the caller as ParseException.
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		return f.parse(str);
	}

}
