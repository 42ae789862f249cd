/*
 * Reads the device's images and then its videos from MediaStore and turns the rows into PhotoInfo
 * entries. getAllImageAndVideo runs one query per media table through queryMedia, using the same
 * projection and sort order for both. queryMedia filters rows by phone brand, bucket name and file
 * size, and normalizes dates to milliseconds. A missing column yields an empty list for that table
 * instead of an exception.
 */
package com.chinamobile.mcloudtv.backup.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.chinamobile.mcloudtv.backup.PhotoInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class AlbumUtils{
    /**
     * Sorts oldest modified first; rows are ordered on DATE_MODIFIED, although the date kept in
     * PhotoInfo comes from DATE_ADDED.
     */
    private static final String dateSortOrder=MediaStore.Files.FileColumns.DATE_MODIFIED+" ASC";

    /**
     * queryMedia reads these by position 0 to 6, so reordering or inserting entries changes which
     * value lands in which PhotoInfo field.
     */
    private static final String[] projection = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    public static void addNewBackUpInfoToQueue (ContentResolver cr, Context mContext){
    }



    /**
     * 读取设备中照片和视频
     * @return
     */
    public static List<PhotoInfo> getAllImageAndVideo(ContentResolver cr){
        // Images come first, then videos; each part is sorted on its own and the merged list is
        // not re-sorted.
        List<PhotoInfo> imageAndVideoList = new ArrayList<>();
        imageAndVideoList.addAll(queryImages(cr));
        imageAndVideoList.addAll(queryVideos(cr));
       return imageAndVideoList;
    }


    /**
     * 读取设备中所有的图片
     * @param cr
     * @return
     */
    private static List<PhotoInfo> queryImages(ContentResolver cr) {
      return  queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,cr,projection,dateSortOrder);
    }


    /**
     * 读取设备中所有的视频
     * @param cr
     * @return
     */
    private static List<PhotoInfo> queryVideos(ContentResolver cr) {
       // Reuses the image column names on the video table; they are resolved by name, so a name
       // missing there ends in an empty list.
       return queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,cr,projection,dateSortOrder);
    }

    /**
     * query media
     * @param url
     * @param cr
     */
    private static List<PhotoInfo> queryMedia(Uri url,ContentResolver cr,String[] columns, String sortOrder) {
        try {
            Cursor data = cr.query(url,columns,null,null,sortOrder);
            // A null cursor gives an empty list instead of failing.
            if(data==null){
                return new ArrayList<>();
            }
              Log.i("AlbumUtils", "getContentProvider:getCount " + data.getCount());
            if(data.getCount()>0) {
                List<PhotoInfo> list = new ArrayList<>();
                while (data.moveToNext()) {
                    int id = data.getInt(data.getColumnIndexOrThrow(columns[0]));
                    String path = data.getString(data.getColumnIndexOrThrow(columns[1]));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(columns[2]));
                    long date = data.getLong(data.getColumnIndexOrThrow(columns[3]));
                    String displayName = data.getString(data.getColumnIndexOrThrow(columns[4]));
                    long fileSize = data.getLong(data.getColumnIndexOrThrow(columns[5]));
                    String bucketDisplayName = data.getString(data.getColumnIndexOrThrow(columns[6]));
                    // Ten digits means seconds, as MediaStore stores DATE_ADDED: 1234567890
                    // becomes 1234567890000. Values already in milliseconds have 13 digits and
                    // stay unchanged.
                    if (String.valueOf(date).length() == 10) {
                        date = date * 1000;
                    }
                    // On Meizu devices a row is kept when its bucket is exactly DCIM or its path
                    // contains "Video" (case-sensitive). Other brands keep only the Camera bucket.
                    if (Build.BRAND.equals("Meizu")) {
                        if (!"DCIM".equals(bucketDisplayName) && !path.contains("Video")) {
                            continue;
                        }
                        // 4 GiB is 4294967296 bytes; the 1024L literal keeps the product in long
                        // arithmetic, since an int would overflow.
                        if (fileSize >= 1024L * 1024 * 1024 * 4) {
                            continue;
                        }
                        PhotoInfo info = new PhotoInfo();
                        info.setId(id);
                        info.setFilePath(path);
                        info.setMediaType(mimeType);
                        info.setDate(date);
                        info.setFileName(displayName);
                        info.setFileSize(fileSize);
                        info.setBucketDisplayName(bucketDisplayName);
                        list.add(info);
                    } else {
                        if (!"Camera".equals(bucketDisplayName)) {
                            continue;
                        }
                        //单个文件超过4GB不备份
                        if (fileSize >= 1024L * 1024 * 1024 * 4) {
                            continue;
                        }
                        PhotoInfo info = new PhotoInfo();
                        info.setId(id);
                        info.setFilePath(path);
                        info.setMediaType(mimeType);
                        info.setDate(date);
                        info.setFileName(displayName);
                        info.setFileSize(fileSize);
                        info.setBucketDisplayName(bucketDisplayName);
                        list.add(info);
                    }
                }

                data.close();
                return list;
            }
            // Reached when the cursor has no rows; execution falls through to the empty list.
            data.close();
        }catch (IllegalArgumentException e){
            ThrowableExtension.printStackTrace(e);
        }
        return new ArrayList<>();
    }





}
