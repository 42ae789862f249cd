/*
 * Static helpers that read app and device facts: the package's version code and manifest meta-data
 * through PackageManager, resource ids looked up by name and type, build and SDK values, and
 * screen and status-bar sizes in pixels. Every name-based lookup goes through getResourceId, which
 * asks Resources.getIdentifier within the app's own package. The typed wrappers, except the
 * styleable one, turn its 0 "not found" result into Resources.NotFoundException. The meta-data
 * readers catch every exception and return a default value instead. Nothing is cached, so each
 * call queries the system again.
 */
package org.opencv.admin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class PackageUtil {

	/**
	 * API levels as plain ints, equal to the same-named Build.VERSION_CODES constants, for
	 * comparing with getSdkVersion().
	 */
	public static final int FROYO= 8;
	public static final int GINGERBREAD= 9;
	public static final int HONEYCOMB= 11;
	public static final int ICE_CREAM_SANDWICH= 14;

	private static final String TAG = "PackageUtil";
	private static final String UNKNOWN_VALUE = "Unknow";

	/**
	 * 获取当前应用的版本号
	 * 
	 * @param context
	 * @return
	 * @throws android.content.pm.PackageManager.NameNotFoundException
	 */
	public static int getVersionCode(Context context)
			throws PackageManager.NameNotFoundException {
		// Flag 0 requests no extra sections. NameNotFoundException is passed on to the caller
		// rather than handled here.
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
		return packageInfo.versionCode;
	}

	/**
	 * 获取一个String资源
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 获取一个Raw资源的ID
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getRawResId(Context context, String name) {
		// getIdentifier yields 0 when no resource has that name and type, so 0 is the not-found
		// signal. For example, name "beep" with no raw resource of that name gives 0, and the
		// exception carries "beep".
		int id = getResourceId(context, name, "raw");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}

	/**
	 * 获取机器型号 ，如：HUAWEI Y550-L02
	 * 
	 * @return
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取系统版本号 如：4.4.1
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取一个meta-data属性
	 * 
	 * @param context
	 * @param metaName
	 * @return
	 */
	public static String getMetaDataString(Context context, String metaName) {
		// The "" default is kept only if an exception is thrown before the assignment, as when the
		// app declares no meta-data and metaData is null. A missing key in an existing bundle
		// returns null instead.
		String value = "";

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Bundle bundle = appInfo.metaData;
			value = bundle.getString(metaName);

		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * 获取整型的meta-data
	 * 
	 * @param context
	 * @param metaName
	 * @return
	 */
	public static int getMetaDataInt(Context context, String metaName) {
		// Both failure paths give 0. A missing key makes Bundle.getInt return 0, and a null bundle
		// throws, which leaves this default in place.
		int value = 0;

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Bundle bundle = appInfo.metaData;
			value = bundle.getInt(metaName);

		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * 获取bool型的meta-data
	 * 
	 * @param context
	 * @param metaName
	 * @return
	 */
	public static boolean getMetaDataBoolean(Context context, String metaName) {
		// As with the int reader, a missing key and a null bundle both end in false.
		boolean value = false;

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Bundle bundle = appInfo.metaData;
			value = bundle.getBoolean(metaName);

		} catch (Exception e) {
		}

		return value;
	}

	/**
	 * 获取资源ID
	 * 
	 * @param context
	 * @param name
	 * @param defType
	 * @return
	 */
	public static int getResourceId(Context context, String name, String defType) {

		// The search covers only the app's own package, so resources of other packages are not
		// found here by bare name.
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	public static int getStringResId(Context context, String name) {
		int id = getResourceId(context, name, "string");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getIdResId(Context context, String name) {
		int id = getResourceId(context, name, "id");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	public static int getLayoutResId(Context context, String name) {
		int id = getResourceId(context, name, "layout");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getColorResId(Context context, String name) {
		int id = getResourceId(context, name, "color");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getDimenResId(Context context, String name) {
		int id = getResourceId(context, name, "dimen");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getIntegerResId(Context context, String name) {
		int id = getResourceId(context, name, "integer");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getArrayResId(Context context, String name) {
		int id = getResourceId(context, name, "array");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getDrawableResId(Context context, String name) {
		int id = getResourceId(context, name, "drawable");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getMipmapResId(Context context, String name) {
		int id = getResourceId(context, name, "mipmap");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getStyleResId(Context context, String name) {
		int id = getResourceId(context, name, "style");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	/**
	 * Unlike the other typed lookups, this one returns 0 instead of throwing when the name is
	 * unknown.
	 */
	public static int getStyleableResId(Context context, String name) {
		return getResourceId(context, name, "styleable");
	}
	
	public static int getAttrResId(Context context, String name) {
		int id = getResourceId(context, name, "attr");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getAnimResId(Context context, String name) {
		int id = getResourceId(context, name, "anim");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	public static int getBoolResId(Context context, String name) {
		int id = getResourceId(context, name, "bool");
		if (id == 0) {
			throw new Resources.NotFoundException(name);
		}
		return id;
	}
	
	/**
	 * 是否蜂巢或者蜂巢以上
	 * 
	 * @return
	 */
	public static boolean isHoneycombOrLater() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static int getStatusBarHeight(Context context) {  
		
        // 38 pixels is what the method returns when any reflective step below fails.
        int statusBarHeight = 38; // default height    
        try {  
            // Reads the framework's private dimen id by reflection: it loads the internal R$dimen
            // class, reads its status_bar_height field, and resolves that id to pixels through the
            // app's Resources. Any exception is printed and the default is kept.
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int statusBarHeightRes = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightRes);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }
        
        return statusBarHeight;
    }
	
	public static int getScreenWidth(Context context) {
		
		// Catching NoSuchMethodError, which is an Error rather than an Exception, lets the same
		// code run where Display.getSize is absent.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		
		try {
			display.getSize(size);
		}
		catch (NoSuchMethodError e) {
			//getSize needs API level 13 or above
			size.x = display.getWidth();
		}
		
		return size.x;
	}
	
	/**
	 * Mirrors getScreenWidth for the y coordinate.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		
		try {
			display.getSize(size);
		}
		catch (NoSuchMethodError e) {
			//getSize needs API level 13 or above
			size.y = display.getHeight();
		}
		return 	size.y;
	}

}
