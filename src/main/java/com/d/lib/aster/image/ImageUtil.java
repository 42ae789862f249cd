/*
 * Downloads an image chosen from a URL list and inserts it into the device media store. It also
 * writes a bitmap as a JPEG into a subfolder of the public pictures directory and asks the media
 * scanner to index that file. downloadImage passes BasicImageDownloader's onComplete result to
 * saveBitmap; its onError and onProgressChange handlers are empty.
 */
package com.d.lib.aster.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageUtil {

    private void downloadImage(final Context context, final ArrayList<String> uriList, final int mPosition){
        BasicImageDownloader downloader = new BasicImageDownloader(new BasicImageDownloader.OnImageLoaderListener() {
            @Override
            public void onError(BasicImageDownloader.ImageError error) {

            }

            @Override
            public void onProgressChange(int percent) {

            }
            @Override
            public void onComplete(Bitmap result) {
                saveBitmap(context, result, 1);
            }
        });
        // mPosition must be a valid index into uriList, or get throws before any download starts.
        String imageUrl = uriList.get(mPosition);
        downloader.download(imageUrl, false);
    }

    private void saveBitmap(Context context, Bitmap bitmap, int from) {
        // Empty strings are passed as the title and description to CapturePhotoUtils.insertImage.
        String uri = CapturePhotoUtils.insertImage(context.getContentResolver(),
                bitmap,"","");
        if (uri != "" && uri.length() > 0){
        }
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "新建文件夹");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // The name is the current time in milliseconds plus .jpg, so two saves in the same
        // millisecond target the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The image is written as JPEG at quality 100; write errors are only printed, and the
            // scan broadcast below is still sent.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The media scanner broadcast with the file URI lets gallery apps list the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file.getPath()));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
