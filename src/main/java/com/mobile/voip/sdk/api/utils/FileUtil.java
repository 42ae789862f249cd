/*
 * Copies one regular file's bytes to another through a 1 KB buffer.
 */
package com.mobile.voip.sdk.api.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	
	public static boolean copyFile(File source, File dest)
			throws IOException {
		boolean bres = false;
		// If either path is a directory, nothing is opened and false is returned; otherwise it
		// returns true after the full copy, and any IOException propagates.
		if (source.isDirectory() || dest.isDirectory())
			return bres;
		FileInputStream fi = new FileInputStream(source);
		FileOutputStream fo = new FileOutputStream(dest);
		byte[] data = new byte[1024];
		int count = 0;
		while ((count = fi.read(data)) != -1) {
			fo.write(data, 0, count);
		}
		fo.flush();
		fo.close();
		fi.close();
		bres = true;
		return bres;
	}

}
