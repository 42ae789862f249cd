/*
 * Scales a border picture to the canvas width and places the main frame image in the canvas's
 * bottom-right corner. renderLayer decodes the border and resizes it to the target width. It pins
 * the border to the top or bottom edge according to its file path, and stores the width ratio in
 * scale. renderMainImage then resizes a frame by that same ratio and records the frame's position
 * on the layer, so renderLayer must run first.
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

public class BottomRightRenderer implements LayerRenderer {

	private static final boolean DEBUG = false;

	private final PhotoScene template;

	/**
	 * Width ratio written by renderLayer and read by renderMainImage; it holds the field default 0
	 * until renderLayer has run.
	 */
	private float scale;

	public BottomRightRenderer(PhotoScene template) {
		this.template = template;
	}

	@Override
	public Bitmap renderPlaceholder(BorderData borderData) {
		return null;
	}

	@Override
	public Bitmap renderLayer(BorderData borderData, int width, int height,
			Context mContext) {
		boolean isScale = false;

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
		int outHeight = bitmap.getHeight();
		int outWidth = bitmap.getWidth();
		// Any width mismatch, larger or smaller, triggers scaling; e.g. a 540x200 border on a
		// 1080-wide canvas gives outHeight 400, scale 2.0, and a "bottom" offset of 1920 - 400 =
		// 1520 on a 1920-high canvas.
		if (outWidth > width || outWidth < width) {
			isScale = true;
		}
		if (isScale) {
			outHeight = (int) (outHeight * 1.0f / outWidth * width);
			if (borderData.getPicPath().contains("top")) {
				borderData.getOffset().set(0, 0);
			} else if (borderData.getPicPath().contains("bottom")) {
				borderData.getOffset().set(0, height - outHeight);
			}
			scale = 1.0f * width / outWidth;
		} else {
			scale = 1;
			if (borderData.getPicPath().contains("top")) {
				borderData.getOffset().set(0, 0);
			} else if (borderData.getPicPath().contains("bottom")) {
				borderData.getOffset().set(0, height - outHeight);
			}
			width = outWidth;
		}
		if (isScale) {
			Bitmap b = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
			Bitmap newbmp = PicUtil.changeBitmap(b, width, outHeight);
			// Recycles the decoded source only when sameAs reports that the resized bitmap differs
			// from it in size, config or pixels.
			if (newbmp.sameAs(b) == false) {
				b.recycle();
			}
			bitmap = newbmp;
		}

	
			return bitmap;
	}

	@Override
	public Bitmap renderMainImage(SpriteLayer layout, int width, int height, Context mContext) {

		Point base = new Point(width, height);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		int offset = layout.getOffset();
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(layout.getFramePaths()[offset], options);
		int imageHeight = bitmap.getHeight();
		int imageWidth = (int) (bitmap.getWidth() * scale);
		imageHeight = (int) (bitmap.getHeight() * scale);
		// Anchors the scaled frame's bottom-right corner to the canvas's; a 300x200 frame at scale
		// 2 on a 1080x1920 canvas lands at (480, 1520).
		float x = base.x - imageWidth;
		float y = base.y - imageHeight;
		layout.getPosition().set((int) x, (int) y);
		Bitmap b = null;
		if(scale != 1) {
			b = PicUtil.changeBitmap(bitmap, imageWidth, imageHeight);
			if(b.sameAs(bitmap) == false) {
				bitmap.recycle();
			}
			bitmap = b;
		}

		return bitmap;
	}

}
