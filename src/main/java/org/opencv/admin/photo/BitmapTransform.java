/*
 * Decodes frame and border bitmaps for the animation view with RGB_565 options. Frame decodes
 * share one slot, so each decode recycles the bitmap returned by the previous one. Cached decodes
 * keep one bitmap per key until release recycles them all.
 */
package org.opencv.admin.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoder and bitmap cache for AnimSurfaceV. lastBitmap holds the current frame and is replaced on
 * every decode. bitmapCache holds one bitmap per path or resource id.
 */
public class BitmapTransform {

	private final Context context;
	private final BitmapFactory.Options defaultOptions;
	private BitmapFactory.Options decodeOptions;

	public BitmapTransform(Context context) {
		this.context = context;
		this.defaultOptions = createDefaultOptions();
	}

	/**
	 * The bitmap returned here is recycled by the next decode call of any kind, so callers must
	 * finish drawing it before decoding again.
	 */
	public Bitmap decodeResource(int resId){
		if(lastBitmap != null){
			lastBitmap.recycle();
			lastBitmap = null;
		}

		lastBitmap = BitmapFactoryInstrumentation.decodeResource(this.context.getResources(), resId, defaultOptions);

		return lastBitmap;
	}

	public Bitmap decodeFile(String filePath){
		if(lastBitmap != null){
			lastBitmap.recycle();
			lastBitmap = null;
		}

		lastBitmap = com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation.decodeFile(filePath, defaultOptions);

		return lastBitmap;
	}

	public Bitmap decodeFileWithOptions(String filePath, BitmapFactory.Options options){
		if(lastBitmap != null){
			lastBitmap.recycle();
			lastBitmap = null;
		}

		lastBitmap = com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation.decodeFile(filePath, options);

		return lastBitmap;
	}

	public Bitmap decodeFileTransformed(String filePath, Transformer transform) {
		if(lastBitmap != null){
			lastBitmap.recycle();
			lastBitmap = null;
		}

		// When decoding fails, the null source is passed to the transformer, which must cope with
		// it; the source is recycled after transforming, so a transformer must return a new bitmap
		// rather than the one it received.
		Bitmap source = BitmapFactoryInstrumentation.decodeFile(filePath, defaultOptions);
		Bitmap trans;
		if (transform!=null) {
			trans = transform.transform(source);
			if (source!=null) source.recycle();
		} else trans = source;

		lastBitmap = trans;
		return trans;
	}

	public static interface Transformer {
		public Bitmap transform(Bitmap source);
	}

	/**
	 * Decodes each resource id once and keeps it in bitmapCache, under "res:" and the id.
	 */
	public Bitmap getCachedResource(int resId) {
		// Resource keys carry a "res:" prefix, so id 42 becomes "res:42" and is kept apart from
		// plain path keys. A failed decode leaves null in the map and is retried on the next call.
		String key = "res:" + resId;
		if (bitmapCache.get(key)==null) {
			bitmapCache.put(key, com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation.decodeResource(context.getResources(), resId, defaultOptions));
		}
		return bitmapCache.get(key);
	}

	/**
	 * Decodes each path once and keeps it in bitmapCache, as getCachedFileTransformed does without
	 * a transform.
	 */
	public Bitmap getCachedFile(String path) {
		if (bitmapCache.get(path)==null) {
			bitmapCache.put(path, com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation.decodeFile(path, defaultOptions));
		}
		return bitmapCache.get(path);
	}

	public Bitmap getCachedFileTransformed(String path, int total, Transformer processor) {
		// Keyed by path alone, whether or not a processor is given, so a path first cached
		// untransformed by getCachedFile is returned untransformed here.
		if (bitmapCache.get(path)==null) {
			Bitmap source = BitmapFactoryInstrumentation.decodeFile(path, defaultOptions);
			if (processor!=null) {
				Bitmap trans = processor.transform(source);
				bitmapCache.put(path, trans);
				if (source!=null) source.recycle();
			}
			else bitmapCache.put(path, source);
		}
		return bitmapCache.get(path);
	}
	public Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	Bitmap cachedResourceBitmap = null;
	Bitmap lastBitmap = null;

	void clearCache(String path) {
		// With a null path, every cached bitmap is recycled and the map is emptied.
		if (path==null) {
			String [] keySet = new String[bitmapCache.size()];
			bitmapCache.keySet().toArray(keySet);
			for (String cachedPath : keySet) {
				Bitmap bmp = bitmapCache.get(cachedPath);
				if (bmp != null) bmp.recycle();
			}
			bitmapCache.clear();
		}
	}

	public static BitmapFactory.Options createDefaultOptions(){
		BitmapFactory.Options defaultOptions = new BitmapFactory.Options();
		// RGB_565 stores each pixel in 2 bytes with no alpha channel, half the size of ARGB_8888.
		defaultOptions.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
		return defaultOptions;
	}

	/**
	 * Leaves the object empty but usable: later decodes fill the slot and the cache again.
	 */
	public void release(){
		if(lastBitmap != null){
			lastBitmap.recycle();
			lastBitmap = null;
		}
		if(cachedResourceBitmap != null){
			cachedResourceBitmap.recycle();
			cachedResourceBitmap = null;
		}

		clearCache(null);
	}
}
