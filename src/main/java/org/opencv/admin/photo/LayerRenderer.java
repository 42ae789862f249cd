/*
 * Contract for renderers that PhotoComposer calls to build border bitmaps and the main frame
 * bitmap, each sized against the captured image's width and height.
 */
package org.opencv.admin.photo;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.admin.photo.sprite.BorderData;
import org.opencv.admin.photo.sprite.SpriteLayer;

public interface LayerRenderer {
	
	public Bitmap renderPlaceholder(BorderData borderData);
	
	public Bitmap renderLayer(BorderData borderData, int width, int height, Context mContext);
	
	
	public Bitmap renderMainImage(SpriteLayer layout, int width, int height, Context mContext);

}
