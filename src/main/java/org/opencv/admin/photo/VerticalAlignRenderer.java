/*
 * Scales a border picture to the canvas width and places the main frame image in the canvas's
 * bottom-left corner. renderLayer decodes the border and resizes it to the requested width,
 * keeping its aspect ratio. It anchors the border to the top or bottom edge according to "top" or
 * "bottom" in its path. It also stores the width ratio in scale for renderMainImage, which must be
 * called afterwards to size and position the selected frame.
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

public class VerticalAlignRenderer implements LayerRenderer {

	private static final boolean DEBUG = false;

	private final PhotoScene template;

	/**
	 * Ratio of canvas width to border width, written by renderLayer and read by renderMainImage.
	 */
	private float scale;

	public VerticalAlignRenderer(PhotoScene template) {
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
		// Scaling happens whenever the widths differ, upward or downward; a 2160-wide border on a
		// 1080-wide canvas gives scale 0.5.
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
			// The border is decoded again here and resized to the computed width and height.
			Bitmap b = BitmapFactoryInstrumentation.decodeFile(borderData.getPicPath(), options);
			Bitmap newbmp = PicUtil.changeBitmap(b, width, outHeight);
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
		int imageWidth = (int) (bitmap.getWidth() * scale);
		int imageHeight = (int) (bitmap.getHeight() * scale);
		float x = 0;
		// Bottom-left anchoring: x stays 0 and y puts the frame's bottom on the canvas bottom; a
		// 400-high frame at scale 0.5 on a 1920-high canvas sits at y = 1720.
		float y = base.y - imageHeight;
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
