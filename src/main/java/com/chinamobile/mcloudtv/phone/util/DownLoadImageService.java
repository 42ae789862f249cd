package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Downloads an image file through Glide when run, blocking until get() returns. It reports the
 * file or failure to the callback on the running thread.
 */
public class DownLoadImageService implements Runnable{

	private String url;
	private ImageDownLoadCallBack callback;
	private Context context;

	public DownLoadImageService(Context ctx, String url, ImageDownLoadCallBack callBack){
		this.url = url;
		this.callback = callBack;
		this.context = ctx;
	}

	@Override
	public void run() {
		File result = null;
		try {
			result = Glide.with(context)
					.load(url)
					.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.get();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so any exception still leads to exactly one callback.
			if (result != null) {
				callback.onDownLoadSuccess(result);
			} else {
				callback.onDownLoadFailed();
			}
		}
	}
}
