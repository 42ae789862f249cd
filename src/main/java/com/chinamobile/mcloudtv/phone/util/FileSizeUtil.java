/*
 * Measures files and directories in bytes, formats byte counts as unit strings or rounded doubles,
 * and sorts file names by extension. Directory sizes are summed recursively through the private
 * file-size helper, and both path-size entry points pass the byte total to a formatter. Extension
 * checks split the name on dots and compare the last piece, ignoring case, with fixed static
 * arrays that are only ever read. Generated file names combine the current time, a four-digit
 * random number and the source extension.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileSizeUtil {
	/**
	 * The four unit codes select the divisor in formatSizeByUnit; any other code gives a size of
	 * 0.
	 */
	public static final int SIZETYPE_B = 1;// 获取文件大小单位为B的double值
	public static final int SIZETYPE_KB = 2;// 获取文件大小单位为KB的double值
	public static final int SIZETYPE_MB = 3;// 获取文件大小单位为MB的double值
	public static final int SIZETYPE_GB = 4;// 获取文件大小单位为GB的double值

//	后缀：支持列表：bmp ilbm png gif jpeg jpg mng ppm avi mpeg mpg dat divx xvid rm rmvb mov qt asf wmv navi vob 3gp mp4 flv avs mkv ogm ts tp nsv swf
	private static String[] legitimateSuffixes = new String[]{
			"BMP", "ILBM", "PNG", "GIF", "JPEG", "JPG", "MNG", "PPM",
			"AVI", "MPEG", "MPG", "DAT", "DIVX", "XVID", "RM", "RMVB",
			"MOV", "QT", "ASF", "WMV", "NAVI", "VOB", "3GP", "MP4",
			"FLV", "AVS", "MKV", "OGM", "TS", "TP", "NSV", "SWF"
	};

	/**
	 * Lists are upper-case but matching is case-insensitive.
	 */
	private static String[] videoSuffixes = new String[]{
			"AVI", "3GP", "MP4", "FLV", "RMVB", "WMV",
			"MPEG", "MOV", "QT", "MPG", "DAT", "RM", "ASF", "VOB",
			"DIVX", "XVID", "NAVI", "AVS", "MKV", "OGM", "TS", "TP", "NSV", "SWF"
	};

	/**
	 * Holds image extensions only; the same entries also appear in the larger accepted list.
	 */
	private static String[] picSuffixes = new String[]{
			"BMP", "ILBM", "PNG", "GIF", "JPEG", "JPG", "MNG", "PPM"
	};

	/**
	 * Stored in lower case, but every comparison ignores case, so "MP3" matches too.
	 */
	private static String[] audioSuffixes = new String[]{
			"mp3", "wav", "wma", "ogg", "ape", "acc"
	};

	/**
	 * 获取文件指定文件的指定单位的大小
	 *
	 * @param filePath 文件路径
	 * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
	 * @return double值的大小
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		// Any failure while measuring is caught, and the size stays 0. A missing non-directory
		// path is created empty by getFileSize.
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getDirectorySize(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatSizeByUnit(blockSize, sizeType);
	}

	public static long getFileLongSize(String filePath) {
		long fileS = 0;

		try {
			File f = new File(filePath);
			if (f.exists()) {
				// File.length() is used as the file size.
				// A missing file is created empty as a side effect.
				FileInputStream fis = new FileInputStream(f);
				fileS = f.length();
				fis.close();
			} else {
				f.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileS;
	}

	public static String getFileName(String filePath) {
		// The last "/" segment is the name, so "/a/b/c.jpg" gives "c.jpg". Trailing empty segments
		// are dropped by split, so "a/b/" gives "b".
		String[] filePathItems = filePath.split("/");
		if (filePathItems != null && filePathItems.length > 0) {
			return filePathItems[filePathItems.length - 1];
		}
		return "";
	}

	/**
	 * 获取文件后缀
	 *
	 * @param filePath 文件路径
	 * @return 文件后缀名称
	 */
	public static String getSuffic(String filePath) {
		// Empty input gives ".mp3". A path with no dot returns the whole path with a dot in front,
		// so "abc" gives ".abc".
		String suffic = ".mp3";
		if (TextUtils.isEmpty(filePath)) {
			return suffic;
		}
		String[] filePathItems = filePath.split("\\.");
		if (filePathItems != null && filePathItems.length > 0) {
			suffic = filePathItems[filePathItems.length - 1];
			return "." + suffic;
		}
		return suffic;
	}

	public static String createFileName(String filePath) {
		String fileN = "";
		if (TextUtils.isEmpty(filePath)) {
			return fileN;
		}
		String[] filePathItems = filePath.split("\\.");
		if (filePathItems != null && filePathItems.length > 0) {
			StringBuilder sb = new StringBuilder();
			// The result takes the form yyyyMMddHHmmss_NNNN.ext, using the current time, a number
			// from getRandom and the text after the last dot.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			sb.append(sdf.format(new Date()));
			int r = getRandom();
			sb.append("_");
			sb.append(r);
			sb.append(".");
			sb.append(filePathItems[filePathItems.length - 1]);
			fileN = sb.toString();
			return fileN;
		}
		return fileN;
	}

	public static int getRandom() {
		// Math.random() is in [0,1), so the product is in [0,9000) and adding 1000 and truncating
		// gives 1000 to 9999 inclusive.
		return (int) (1000 + Math.random() * (9999 - 1000 + 1));
	}

	/**
	 * 获取文件或文件夹大小，返回合适单位
	 *
	 * @param filePath 文件或文件夹路径
	 * @return 文件或文件夹大小
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getDirectorySize(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FormetFileSize(blockSize);
	}

	/**
	 * 获取指定文件大小(单位B)
	 *
	 * @param file 指定文件
	 * @return 文件大小值(单位B)
	 * @throws Exception
	 */
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		// The size comes from File.length(). A missing file is created empty as a side effect and
		// reports 0.
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = file.length();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
		}
		return size;
	}

	/**
	 * 获取指定文件夹
	 *
	 * @param f 文件夹
	 * @return 返回文件夹大小(单位B)
	 * @throws Exception
	 */
	private static long getDirectorySize(File f) throws Exception {
		long size = 0;
		// Subdirectories are summed recursively, and each plain file goes through getFileSize.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * 转换文件大小,自动选择
	 *
	 * @param fileS 文件大小(单位B)
	 * @return B/KB/MB/GB
	 */
	public static String FormetFileSize(long fileS) {
		// "#.00" always shows two decimals, so 1536 gives "1.50KB" and 500 gives "500.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0B";
		} else if (fileS < 1024) {
			// The replace turns a comma decimal separator from the default locale into a dot.
			fileSizeString = df.format((double) fileS).replace(",", ".") + "B";
		} else if (fileS < 1048576) {
			fileSizeString =
					df.format((double) fileS / 1024).replace(",", ".") + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576).replace(",", ".")
					+ "MB";
		} else {
			fileSizeString =
					df.format((double) fileS / 1073741824).replace(",", ".") + "GB";
		}
		return fileSizeString;
	}


	public static String FormetFileSize2(long fileS) {
		// "#.##" drops trailing zeros, so 1536 gives "1.5K" and 2097152 gives "2M". Sizes under
		// 1024 are also shown in K.
		DecimalFormat df = new DecimalFormat("#.##");
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0K";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024).replace(",", ".") + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576).replace(",", ".")
					+ "M";
		} else {
			fileSizeString =
					df.format((double) fileS / 1073741824).replace(",", ".") + "G";
		}
		return fileSizeString;
	}


	public static String formetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0B";
		} else if (fileS < 1024) {
			// Bytes and KB use integer values, so 1536 gives "1KB" with the fraction cut off. Only
			// MB and GB get two decimals.
			fileSizeString = String.valueOf(fileS).replace(",", ".") + "B";
		} else if (fileS < 1048576) {
			fileSizeString =
					String.valueOf(fileS / 1024).replace(",", ".") + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576).replace(",", ".")
					+ "MB";
		} else {
			fileSizeString =
					df.format((double) fileS / 1073741824).replace(",", ".") + "GB";
		}
		return fileSizeString;
	}


	public static String formetFileSize2(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0KB";
		} else if (fileS < 1048576) {
			// Sizes of 11 bytes or more (at least 0.01 KB) get two decimals, so 512 gives
			// "0.50KB". Smaller sizes use integer division and give "0KB".
			if ((double) fileS / 1024 >= 0.01) {
				fileSizeString = df.format((double) fileS / 1024).replace(",", ".") + "KB";
			} else {
				fileSizeString = String.valueOf(fileS / 1024).replace(",", ".") + "KB";
			}
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576).replace(",", ".")
					+ "MB";
		} else {
			fileSizeString =
					df.format((double) fileS / 1073741824).replace(",", ".") + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 转换文件大小
	 *
	 * @param fileSize 文件大小(单位B)
	 * @param sizeType 单位类型1为B、2为KB、3为MB、4为GB
	 * @return 指定单位的double值大小
	 */
	private static double formatSizeByUnit(long fileSize, int sizeType) {
		// The value is rounded through the two-decimal string and parsed back, so 1536 bytes in KB
		// gives 1.5.
		DecimalFormat df = new DecimalFormat("#.00");
		double fileSizeLong = 0;
		switch (sizeType) {
		case SIZETYPE_B:

			fileSizeLong =
					Double.valueOf(df.format((double) fileSize).replace(",", "."));
			break;
		case SIZETYPE_KB:
			fileSizeLong = Double.valueOf(
					df.format((double) fileSize / 1024).replace(",", "."));
			break;
		case SIZETYPE_MB:
			fileSizeLong = Double.valueOf(
					df.format((double) fileSize / 1048576).replace(",", "."));
			break;
		case SIZETYPE_GB:
			fileSizeLong = Double.valueOf(
					df.format((double) fileSize / 1073741824).replace(",", "."));
			break;
		}
		return fileSizeLong;
	}

	public static boolean isVideo(String name) {
		boolean isVideo = false;
		if (TextUtils.isEmpty(name)) {
			return isVideo;
		}
		// The text after the last dot is the extension; a name with no dot is compared whole, so
		// "mp4" alone counts as a video.
		String[] items = name.split("\\.");
		if (items != null && items.length > 0) {
			String suffic = items[items.length - 1];
			for (int i = 0; i < videoSuffixes.length; i++) {
				if (videoSuffixes[i].equalsIgnoreCase(suffic)) {
					isVideo = true;
					break;
				}
			}
		}
		return isVideo;
	}

	public static boolean isPic(String name) {
		boolean isPic = false;
		if (TextUtils.isEmpty(name)) {
			return isPic;
		}
		String[] items = name.split("\\.");
		if (items != null && items.length > 0) {
			String suffic = items[items.length - 1];
			for (int i = 0; i < picSuffixes.length; i++) {
				if (picSuffixes[i].equalsIgnoreCase(suffic)) {
					isPic = true;
					break;
				}
			}
		}
		return isPic;
	}

	/**
	 * 判断文件后缀是否合法
	 *
	 * @param fileName 文件名称
	 * @return 合法 true | 其他 false
	 */
	public static boolean isLegitimateSuffix(String fileName) {
		boolean isLegitimate = false;
		if (TextUtils.isEmpty(fileName)) {
			return isLegitimate;
		}
		String[] items = fileName.split("\\.");
		if (items != null && items.length > 0) {
			String suffic = items[items.length - 1];
			for (int i = 0; i < legitimateSuffixes.length; i++) {
				if (legitimateSuffixes[i].equalsIgnoreCase(suffic)) {
					isLegitimate = true;
					break;
				}
			}
		}
		return isLegitimate;
	}

	/**
	 * 判断是否为mp3或m4a类型文件
	 *
	 * @param fileName 文件名称
	 * @return mp3/m4a true | 其他 false
	 */
	public static boolean isMp3OrM4a(String fileName) {
		boolean isMp3OrM4a = false;
		if (TextUtils.isEmpty(fileName)) {
			return isMp3OrM4a;
		}
		String[] items = fileName.split("\\.");
		if (items != null && items.length > 0) {
			String suffic = items[items.length - 1];
            // Only the mp3 and m4a extensions pass, in any case.
            if(suffic.equalsIgnoreCase("mp3")) {
            	isMp3OrM4a = true;
			} else if(suffic.equalsIgnoreCase("m4a")) {
            	isMp3OrM4a =true;
			}
		}
		return isMp3OrM4a;
	}


	public static boolean isAudioFile(String fileName) {
		boolean isAudioFile = false;
		if (TextUtils.isEmpty(fileName)) {
			return isAudioFile;
		}
		String[] items = fileName.split("\\.");
		if (items != null && items.length > 0) {
			String suffic = items[items.length - 1];
			for (String item : audioSuffixes) {
				if (suffic.equalsIgnoreCase(item)) {
					isAudioFile = true;
					break;
				}
			}
		}
		return isAudioFile;
	}

	/**
	 * 去掉double类型后面的0
	 *
	 * @param s 数字字符串
	 * @return 去掉末尾0和小数点后的字符串
	 */
	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are trimmed: "1.50" becomes "1.5" and
		// "2.00" becomes "2". "100" and ".5" are left as they are.
		if (s.indexOf(".") > 0) {
			//去掉多余的0
			s = s.replaceAll("0+?$", "");
			//如最后一位是.则去掉
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	public static long getFileSize(String path) {
		long result = 0;

		try {
			// Unlike the private File overload, this never creates the file; File.length() gives 0
			// for a missing path.
			result = new File(path).length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
