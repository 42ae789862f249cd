/*
 * Scales a border picture to the canvas width and places the main frame image against the canvas's
 * top-right corner. renderLayer decodes the border and resizes it proportionally to the requested
 * width. It pins the border to the top or bottom edge depending on whether its path contains "top"
 * or "bottom", and keeps the width ratio in scale. renderMainImage resizes the selected frame by
 * that ratio, so it depends on renderLayer having run first.
 */
package org.opencv.admin.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import org.opencv.admin.photo.sprite.BorderData;
import org.opencv.admin.photo.sprite.PhotoScene;
import org.opencv.admin.photo.sprite.SpriteLayer;
import org.opencv.utils.PicUtil;

public class FitWidthRenderer implements LayerRenderer {
	
	private static final boolean DEBUG = false;

	private final PhotoScene template;
	
	/**
	 * Shared between the two render calls: 1.0 when the border already matches the canvas width,
	 * otherwise the canvas width divided by the border width.
	 */
	private float scale;
	
	public FitWidthRenderer(PhotoScene template) {
		this.template = template;
	}

	@Override
	public Bitmap renderPlaceholder(BorderData borderData) {
		return null;
	}
	
	@Override
	public Bitmap renderLayer(BorderData borderData, int width, int height, Context mContext) {
		boolean isScale = false;
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
		int outHeight = bitmap.getHeight();
		int outWidth = bitmap.getWidth();
		if(outWidth > width || outWidth < width) {
			isScale = true;
		}
		if (isScale) {
			// Keeps the aspect ratio: a 720x100 border on a 1080-wide canvas becomes 1080x150.
			outHeight = (int) (outHeight * 1.0f / outWidth * width);
			if(borderData.getPicPath().contains("top")) {
				borderData.getOffset().set(
						0, 
						0);
			} else if(borderData.getPicPath().contains("bottom")) {
				borderData.getOffset().set(
						0, 
						height - outHeight);
			}
			scale = 1.0f * width / outWidth;
		} else {
			scale = 1;
			// Paths containing neither "top" nor "bottom" leave the border's offset as it was.
			if(borderData.getPicPath().contains("top")) {
				borderData.getOffset().set(
						0, 
						0);
			} else if(borderData.getPicPath().contains("bottom")) {
				borderData.getOffset().set(
						0, 
						height - outHeight);
			}
			width = outWidth;
		}
		if (isScale) {
			Bitmap b=BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(),options);
			Bitmap newbmp = PicUtil.changeBitmap(b, width, outHeight);
			if (newbmp.sameAs(b) == false) {
				b.recycle();
			}
			bitmap = newbmp;
		}

	
		return bitmap;
	}
	

	

	@Override
	public Bitmap renderMainImage(SpriteLayer layout, int width, int height,
			Context mContext) {

		Point base = new Point(width, height);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;

		// The layer's offset selects which frame path to decode.
		int offset = layout.getOffset();
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(
				layout.getFramePaths()[offset], options);
		int imageWidth = (int) (bitmap.getWidth() * scale);
		int imageHeight = (int) (bitmap.getHeight() * scale);
		float x = base.x - imageWidth;
		// Pins the frame to the top edge with its right edge on the canvas's right; e.g. a
		// 200-wide frame at scale 1.5 becomes 300 wide and starts at x = 780 on a 1080-wide
		// canvas.
		float y = 0;
		layout.getPosition().set((int) x, (int) y);
		Bitmap b = null;
		if (scale != 1) {
			b = PicUtil.changeBitmap(bitmap, imageWidth, imageHeight);
			if (b.sameAs(bitmap) == false) {
				bitmap.recycle();
			}
			bitmap = b;
		}

		return bitmap;
	}

}
