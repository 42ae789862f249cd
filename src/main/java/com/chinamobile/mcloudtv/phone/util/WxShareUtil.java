/*
 * Builds and sends WeChat share requests through the open SDK: web pages, mini-program cards and
 * images to the timeline. It also has helpers that render a share QR code, fetch a remote picture
 * and shrink bitmaps into thumbnail bytes. Every share method calls judgeCanGo first, which lazily
 * creates and registers the single static IWXAPI and checks that WeChat is installed and recent
 * enough. sendReq is then called on that field, so the check must run before any request.
 * Thumbnails all pass through bmpToByteArray, which scales to 200px on the longer side and encodes
 * as PNG.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WxShareUtil {

    /**
     * Created on first use by getWXAPI from whichever Context arrives first, then shared by every
     * share method.
     */
    private static IWXAPI wxApi;
    private static String TAG = "WxShareUtil";

    /**
     * Registration with WeChat happens only on the call that creates the instance. Later calls
     * return the cached object, even for a different Context.
     */
    public static IWXAPI getWXAPI(Context context) {
       // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",
                    false);

            // 将该app注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }


    /**
     * 微信url分享
     * @param context 上下文
     * @param url 分享链接
     * @param title 标题
     * @param description 描述
     * @return
     */
    public static boolean WxUrlShare(Context context, String url, String title, String description) {
        boolean result = false;
        if (judgeCanGo(context)) {

            //初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            //填写数据地址
            webpage.webpageUrl = url;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
//填写标题、描述、缩略图
            msg.title = title;
            msg.description = description;

            // The thumbnail always comes from the bundled push drawable, not from the shared page.
            Bitmap thumb = BitmapFactoryInstrumentation.decodeResource(BootApplication.getAppContext().getResources(), R.drawable.push);

            // Passing true for wxMiniShare makes bmpToByteArray recycle its scaled copy after
            // encoding.
            msg.thumbData = bmpToByteArray(thumb, true, true);

            //构造一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction字段用于唯一标识一个请求
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;//把msg对象传入到请求对象中
            //分享给朋友圈：WXSceneTimeline ；分享给朋友：WXSceneSession
            req.scene = SendMessageToWX.Req.WXSceneSession;

//向微信终端发出请求
            wxApi.sendReq(req);
            result = true;
        }
        return result;
    }

    /**
     * 微信小程序分享
     * @param context 上下文
     * @param url 分享链接
     * @param title 标题
     * @param description 描述
     * @return
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description) {
        // The overloads funnel into the seven-argument version. This one sets the scene to a chat
        // session, and the six-argument one supplies the share_img_invite drawable as the
        // thumbnail.
        return WxMiniProgramShare(context, url, path, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    public static Bitmap createH5QrCode(ContentShareRsp contentShareRsp) {
        String url = contentShareRsp.getShareURL();

        StringBuilder qrCodeUrlStringBuffer = new StringBuilder();
        if (url.startsWith("http://")) {
            qrCodeUrlStringBuffer.append(url).append("?shareID=");
        }else {
            qrCodeUrlStringBuffer.append("http://photoshare.example:2391/home/photoshare?shareID=");
        }
        qrCodeUrlStringBuffer.append(contentShareRsp.getShareID());
        qrCodeUrlStringBuffer.append("&source=androidApp");
        return QRCodeUtil.createQRCodeWithLogo6(qrCodeUrlStringBuffer.toString(), 300, BitmapFactoryInstrumentation.decodeResource(BootApplication.getAppContext().getResources(), R.drawable.push));
    }

    /**
     * 微信小程序分享
     * @param context 上下文
     * @param url 分享链接
     * @param title 标题
     * @param description 描述
     * @return
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description, int scene) {
        return WxMiniProgramShare(context, url, path, title, description, scene, BitmapFactoryInstrumentation.decodeResource(BootApplication.getAppContext().getResources(), R.drawable.share_img_invite));
    }

    /**
     * 微信小程序分享
     * @param context 上下文
     * @param url 分享链接
     * @param title 标题
     * @param description 描述
     * @return
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description, Bitmap thumbBitmap) {
        return WxMiniProgramShare(context, url, path, title, description, SendMessageToWX.Req.WXSceneSession, thumbBitmap);
    }

    /**
     * Sends a mini-program card identified by the constant userName and the given page path. The
     * caller chooses the scene, for example WXSceneTimeline, WXSceneSession or WXSceneFavorite.
     */
    public static boolean WxMiniProgramShare(Context context, String url, String path, String title, String description, int scene, Bitmap thumbBitmap) {
        boolean result = false;
        if (judgeCanGo(context)) {
            //初始化一个WXMiniProgramObject对象
            TvLogger.i(TAG, "WxMiniProgramShare:true");
            WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
            wxMiniProgramObject.webpageUrl = url;

            wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
            wxMiniProgramObject.path = path;

            //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
//填写标题、描述、缩略图
            msg.title = title;//分享标题
            msg.description = description;
            // bmpToByteArray reads thumbBitmap, so it must not already be recycled.
            msg.thumbData = bmpToByteArray(thumbBitmap, true, true);

            //构造一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction字段用于唯一标识一个请求
            req.transaction = createTransactionId("imgshareappdata");
            req.message = msg;//把msg对象传入到请求对象中
            //分享给朋友圈：WXSceneTimeline ，分享给朋友：WXSceneSession，分享给收藏：WXSceneFavorite
            req.scene = scene;

            //向微信终端发出请求
            wxApi.sendReq(req);
            result = true;
        }
        return result;
    }
    /**
     * 微信二维码分享至朋友圈
     * @param context 上下文
     * @param bitmap 二维码
     * @return
     */
    public static boolean WxMiniProgramShareToTimeLine(Context context, Bitmap bitmap) {
        boolean result = false;
        if (judgeCanGo(context)) {

            // The same bitmap serves as the full image and, scaled to 200px, as the thumbnail.
            // Passing false for wxMiniShare keeps the scaled copy alive after encoding.
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            msg.thumbData=bmpToByteArray(bitmap,false,false);

            //构造一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction字段用于唯一标识一个请求
            req.transaction =  createTransactionId("imgshareappdata");
            req.message = msg;//把msg对象传入到请求对象中
            //分享给朋友圈：WXSceneTimeline ，分享给朋友：WXSceneSession，分享给收藏：WXSceneFavorite
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            //向微信终端发出请求
            wxApi.sendReq(req);
            result = true;
        }
        return result;
    }

    /**
     * A null type yields the bare millisecond count. Two calls in the same millisecond give equal
     * ids.
     */
    private static String createTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }else {
            return type + System.currentTimeMillis();
        }
    }

    private static Bitmap scaleDownToLimit(Bitmap bitmap){
        double ratio = 32.00;
        double targetSize = 32.00; //目标大小32K
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        double mid = b.length/1024;
        if (mid > targetSize){
            ratio = mid/targetSize;
            return zoomImage(bitmap,bitmap.getWidth()/Math.sqrt(ratio),bitmap.getHeight()/Math.sqrt(ratio));
        }
        return bitmap;
    }
    /**
     * 图片按比例大小压缩方法
     *
     * @param bitmap
     *            （根据Bitmap图片压缩）
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Scales by separate x and y factors, so the aspect ratio can change. For example, 400x200
        // to 200x100 gives factors 0.5 and 0.5, and the result is filtered.
        Bitmap bitmapCreate = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmapCreate;
    }

    /**
     * Fits the image so its longer side equals maxSize, keeping the ratio and truncating the other
     * side. With maxSize 200, 800x400 gives 200x100, 400x800 gives 100x200, and a square takes the
     * else branch to 200x200. Smaller images are enlarged as well.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * bitmapz转换成缩略图byte[]用于微信分享
     *
     * @param bmp
     * @param needRecycle
     * @return 字节流
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, boolean wxMiniShare) {
        Log.d(TAG,"BitmapCount:"+"before-->"+ bmp.getByteCount());
        // Scaling comes before encoding so the PNG stays small; a 1000x500 input becomes 200x100
        // before compression.
        bmp = getResizedBitmap(bmp, 200);//按比例缩放图片

        Log.d(TAG,"BitmapCount:"+"before-->"+ bmp.getByteCount());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, whose bytes are already in output, so the result is
        // unaffected.
        if (wxMiniShare) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean judgeCanGo(final Context context) {
        boolean result = false;
        IWXAPI wxAPi = getWXAPI(context);
        // Installation is checked before the supported API level. Each failure shows a long toast
        // and returns false, so callers send nothing.
        if (!wxAPi.isWXAppInstalled()) {
            MessageHelper.showInfo(context, "当前设备没有安装微信", Toast.LENGTH_LONG);
        } else if (wxAPi.getWXAppSupportAPI() < 570425345) {
            MessageHelper.showInfo(context, "请先更新微信应用", Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Downloads src over HttpURLConnection and decodes it. An IOException or an undecodable body
     * leaves null. A decoded picture is stretched to 400x400 whatever its shape; for example,
     * 800x400 uses scale factors 0.5 and 1.0.
     */
    public static Bitmap netPicToBmp(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection)HttpInstrumentation.openConnection(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactoryInstrumentation.decodeStream(input);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = 400;
            int newHeight = 400;
            Matrix matrix = new Matrix();
            float scaleX = newWidth / (float)width;
            float scaleY = newHeight / (float)height;
            matrix.postScale(scaleX, scaleY);
            bitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                            true);

        } catch (IOException e) {
        }
        return bitmap;
    }
}
