package org.opencv.admin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {
	
	public static boolean unzip(String zipFile, String unzipDir) {
		return unzipFile(new File(zipFile), unzipDir);
	}

	/**
	 * Returns false when the archive cannot be opened or any entry fails; entries that cannot be
	 * read are skipped, and the remaining ones are still extracted.
	 */
	public static boolean unzipFile(File file, String unzipDir) {
		
		boolean result = true;
		
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
		} catch (ZipException e) {
			PNSLoger.mustShowMsg("OUT_LOG", "zipexeption:" + e);
		} catch (IOException e) {
			PNSLoger.mustShowMsg("OUT_LOG", "ioexeption:" + e);
		}
		if (null == zipFile) {
			PNSLoger.d("OUT_LOG", "zip file error");
			result = false;
			return result;
		}
		Enumeration<?> items = zipFile.entries();
		while (items.hasMoreElements()) {
			ZipEntry item = (ZipEntry) items.nextElement();

			String entryName = item.getName();
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = zipFile.getInputStream(item);
				String filePath = unzipDir + "/" + entryName;
				// 把*替换成/
				filePath = filePath.replaceAll("\\*", "/");

				// 跳过解压目录之外的路径
				String canonicalDir = new File(unzipDir).getCanonicalPath() + File.separator;
				if (!new File(filePath).getCanonicalPath().startsWith(canonicalDir)) {
					continue;
				}
				
				// Parent folders are created before writing; this relies on at least one '/' being
				// in the path, which the join above always adds.
				String filePathDir = filePath.substring(0, filePath.lastIndexOf('/'));
				File fileDir = new File(filePathDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				File entryFile = new File(filePath);
				// 文件名称可能是一个目录
				if (entryFile.isDirectory()) {
					continue;
				}
				// An existing file is deleted first so that the new content fully replaces it.
				if (new File(filePath).exists()) {
					new File(filePath).delete();
				}
				fos = new FileOutputStream(filePath);
				byte[] bs = new byte[1024];
				int read;
				// Copies in 1 KB blocks until read returns 0 or -1.
				while ((read = is.read(bs)) > 0) {
					fos.write(bs, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
				PNSLoger.mustShowMsg("OUT_LOG", "unzip error:" + e);
				result = false;
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						result = false;
					}
				}
			}
		}
		PNSLoger.d("DEV_LOG", "-----uzip end:"
				+ file.getAbsolutePath());
		return result;
	}

	public static void main(String[] args) {
		unzipFile(new File("d:/temp/sprite.zip"), "d:/temp/abc/");
	}
}
