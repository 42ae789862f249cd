/*
 * Builds the final photo from two steps. captureGlFrame turns a region of the OpenGL surface into
 * an upright ARGB bitmap. saveComposite copies such a bitmap onto a new canvas, draws each border
 * of a PhotoScene over it, then draws the scene's main layer, and writes the result as a PNG under
 * TEMP_DIR. Borders and the main layer come from drawable resources, from decoded files passed
 * through a transform, or from a LayerRenderer that both produces the bitmap and chooses where it
 * goes.
 */
package org.opencv.admin.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.opengl.GLException;
import android.os.Environment;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.opencv.admin.photo.sprite.BorderData;
import org.opencv.admin.photo.sprite.PhotoScene;
import org.opencv.admin.photo.sprite.SpriteLayer;
import org.opencv.admin.util.BitmapFileUtil;
import org.opencv.admin.util.PNSLoger;

/**
 * 照片合图：把边框层和主布局层绘制到抓取的图像上并保存
 */
public class PhotoComposer {
	
	private static final String TAG = "photoH";
	
	/**
	 * Equals 86,400,000 milliseconds; the long suffix on the last factor makes the final
	 * multiplication use long arithmetic.
	 */
	public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24l;
	
	public static final String TEMP_DIR = Environment.getExternalStorageDirectory() + "/.139/photosdk/tmp/";
	
	public static final String DEBUG_DIR = Environment.getExternalStorageDirectory() + "/139/photosdk/debug/";
	

	
	//将Gl1.0界面的所有东西组合成一个位图
	public static Bitmap captureGlFrame(int x, int y, int w, int h, GL10 gl) {
	      // glReadPixels fills bitmapBuffer in GL row order; bitmapSource receives the flipped,
	      // channel-swapped copy.
	      int bitmapBuffer[] = new int[w * h];  
	      int bitmapSource[] = new int[w * h];
	      IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);  
	      //重置缓冲区当前位置为0
	      intBuffer.position(0);

	      try  {
	    	  //从OpenGl界面中把所有东西读到IntBuffer中
	    	  gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
		      int offset1, offset2;  
		      //GL坐标系与Android的左上角为原点的坐标系不一致，故图像应做如下处理
		      for (int i = 0; i < h; i++)  {  
			        offset1 = i * w;  
			        // GL rows start at the bottom, so row i is written to row h - i - 1; with h =
			        // 480, row 0 becomes row 479.
			        offset2 = (h - i - 1) * w;  
			        for (int j = 0; j < w; j++)  {  
			        	//设置通道位置
			        	int texturePixel = bitmapBuffer[offset1 + j];
			          	int blue = (texturePixel >> 16) & 0xff;  
			          	int red = (texturePixel << 16) & 0x00ff0000;  
			            // Swaps the lowest and third bytes while keeping alpha and green, turning
			            // the RGBA bytes as read into the ARGB int order createBitmap expects.
			            int pixel = (texturePixel & 0xff00ff00) | red | blue;  
			          	bitmapSource[offset2 + j] = pixel;  
		        	}  
		      }  
	      }catch(GLException e) {  
	    	  // A failed read yields null instead of a partial bitmap.
	    	  return null;
	      }  
	      return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);  
	  }  
	

	/**
	 * 保存合成图片（图保存在TEMP_DIR目录下），若源图为空或保存失败返回null
	 * @param extractBitmap
	 * @param mContext
	 * @param template
	 * @return 图片存放的绝对路径以及图片名称（如.../image_时间.png）
	 */
	public static String saveComposite(Bitmap extractBitmap, Context mContext,
			PhotoScene template) {
		String pathName = null;
		if (extractBitmap == null) {
			PNSLoger.mustShowMsg(TAG, "src bit null");
			return pathName;
		}

		Canvas common = null;
		//创建一个与extractBitmap合图尺寸大小相同的空位图
		Bitmap result = Bitmap.createBitmap(extractBitmap.getWidth(),
				extractBitmap.getHeight(), extractBitmap.getConfig());
		//创建一个画布CANVAS 
		common = new Canvas(result);
		//把抓取的图绘制到画布上
		common.drawBitmap(extractBitmap, new Matrix(), null);
		// The source pixels are now copied into result, so the source is recycled here.
		extractBitmap.recycle();
		
		/**
		 * 绘制边框层
		 */
		for (BorderData border : template.getBorders()) {
			Bitmap bitmap = null;
			Point translation = null;
			translation = border.getPosition();
			//索引小于0时由渲染器或处理器生成，否则从资源解码
			if (border.getIndex() < 0) {

				if(border.renderer != null) {
					bitmap = border.renderer.renderLayer(border, extractBitmap.getWidth(),
							extractBitmap.getHeight(), mContext);
					// Renderer output is placed at the offset the renderer has just written into
					// the border, not at the border's own position.
					translation = border.getOffset();
				} else if (border.processor != null) {
					// Processor borders decode the picture path, transform it, and keep the
					// border's own position.
					Bitmap src = BitmapFactoryInstrumentation.decodeFile(border.getPicPath());
					bitmap = border.processor.transform(src);
				}
			
			}
			
			else {

				// A non-negative index is used as a drawable resource id.
				bitmap = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), border.getIndex());
			}
			Matrix m = new Matrix();
			m.postTranslate(translation.x, translation.y);
			common.drawBitmap(bitmap, m, null);
			// Each border bitmap is recycled right after it is drawn.
			bitmap.recycle();
		}
		
		/**
		 * 绘制主布局层
		 */
		SpriteLayer layout = template.getLayout();
		Bitmap main = null;
		// The layer's offset picks the frame, both in the frame paths and in the resource indices.
		int frame = template.getLayout().getOffset();
		Point offset = null;
		// getSize() serves as the draw translation for the transform and resource branches; only
		// the frame-handler branch replaces it with the position the renderer sets.
		offset = template.getLayout().getSize();
		if(template.getLayout().getIndices() == null) {
			/*
			 *主布局可以通过LayerRenderer来计算生成，也可以直接通过变换来生成
			 */
			if(layout.getFrameHandler() == null) {
				if(template.getLayout().getTransform() != null) {
					Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(template.getLayout().getFramePaths()[frame]);
					main = template.getLayout().getTransform().transform(bitmap);
				}
			} else {
				// Borders are drawn before this call; the renderers shown compute the scale used
				// here during their own renderLayer calls.
				main = layout.getFrameHandler().renderMainImage(layout, 
						extractBitmap.getWidth(), 
						extractBitmap.getHeight(), 
						mContext);
				offset = layout.getPosition();
			}

		} else {


			int index = template.getLayout().getIndices()[frame];
			main = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(),
					index);
		}
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset.x, offset.y);
		common.drawBitmap(main, matrix, null);
		main.recycle();
		

		try {

			File saveTmp = new File(TEMP_DIR);
			if (!saveTmp.exists()) {
				saveTmp.mkdirs();
			}
			// Files are named image_ followed by the current time in milliseconds, plus .png.
			String name = "image_" + System.currentTimeMillis() + ".png";
			String path = TEMP_DIR + name;
			BitmapFileUtil.saveBitmap(result, new File(path));
			result.recycle();
			pathName = path;

		} catch (Exception e) {

			// Any save failure is logged and leaves pathName null, so the caller receives null.
			PNSLoger.mustShowMsg(TAG, "photoerror:" + e);
		}
		
		return pathName;
	}
	
	
}
