/*
 * Loads image and video rows from the MediaStore files table through the activity's support
 * LoaderManager and hands the filtered PhotoInfo list to a callback. loadAllMedia starts a
 * CursorLoader under the id given as type. When the cursor arrives, handleCursor converts each
 * row, keeps only rows from accepted camera buckets, reports the list, and then destroys the
 * loader so the next call queries again. Results arrive asynchronously through the listener, not
 * as a return value.
 */
package com.chinamobile.mcloudtv.backup.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.chinamobile.mcloudtv.backup.PhotoInfo;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumLoader {

  private FragmentActivity activity;
  /**
   * The files table holds all media kinds, so the selection below narrows it to images and videos.
   */
  private static final Uri filesUri = MediaStore.Files.getContentUri("external");
  /**
   * handleCursor reads these by index 0 to 6; the order must match those reads.
   */
  private static final String[] PROJECTION = {
          MediaStore.Files.FileColumns._ID,
          MediaStore.Files.FileColumns.DATA,
          MediaStore.Files.FileColumns.MIME_TYPE,
          MediaStore.Files.FileColumns.DATE_ADDED,
          MediaStore.Files.FileColumns.DISPLAY_NAME,
          MediaStore.Files.FileColumns.SIZE,
          "bucket_display_name"
  };
  private static final String dateSortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC";
  private String selection;
  /**
   * Bound in order to the two placeholders of selection, giving media_type = video or media_type =
   * image.
   */
  private String[] selectionArgs = {
          String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
          String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
  };
  /**
   * Used as the loader id; initLoader reuses an existing loader with the same id instead of
   * creating a new one.
   */
  private int type;

  public LocalAlbumLoader(FragmentActivity activity, int type) {
    this.activity = activity;
    this.type = type;
    selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = ? " + " or " + MediaStore.Files.FileColumns.MEDIA_TYPE + " = ? ";
  }

  /**
   * 加载并处理本地照片
   *
   * @param listener
   */
  public void loadAllMedia(final LocalAlbumLoadListener listener) {
    try {
      // Without an activity or loader manager the call does nothing and the listener is never
      // called.
      if (activity != null && activity.getSupportLoaderManager() != null) {
        activity.getSupportLoaderManager().initLoader(type, null, new LoaderManager.LoaderCallbacks() {
          @Override
          public Loader onCreateLoader(int i, @Nullable Bundle bundle) {
            return new CursorLoader(activity, filesUri, PROJECTION, selection, selectionArgs, dateSortOrder);
          }

          @Override
          public void onLoadFinished(@NonNull Loader loader, Object data) {
            handleCursor(loader, (Cursor) data);
          }

          @Override
          public void onLoaderReset(@NonNull Loader loader) {
          }

          public void handleCursor(@NonNull Loader loader, Cursor data) {
            if (data != null) {
              Log.d("rjan", "onLoadFinished:data.size= " + data.getCount() + " type:" + type);
              if (data.getCount() > 0) {
                List<PhotoInfo> list = new ArrayList<>();
                try {
                  while (data.moveToNext()) {
                    int id = data.getInt(data.getColumnIndexOrThrow(PROJECTION[0]));
                    String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                    long date = data.getLong(data.getColumnIndexOrThrow(PROJECTION[3]));
                    String displayName = data.getString(data.getColumnIndexOrThrow(PROJECTION[4]));
                    // Stays 0 if the size column cannot be read, so the row is still kept.
                    long fileSize = 0L;
                    try {
                      fileSize = data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                    } catch (Exception e) {
                      ThrowableExtension.printStackTrace(e);
                    }
                    String bucketDisplayName = data.getString(data.getColumnIndexOrThrow(PROJECTION[6]));
                    // A 10-digit value is in seconds and is scaled to milliseconds, e.g.
                    // 1234567890 becomes 1234567890000.
                    if (String.valueOf(date).length() == 10) {
                      date = date * 1000;
                    }
                    if(CommonUtil.isVipLevel()){

                    }
                    try {
                      // Meizu keeps rows from the DCIM bucket or with paths containing "Video";
                      // other brands keep only the two named camera buckets. Unlike AlbumUtils, no
                      // 4 GiB size limit applies here.
                      if (Build.BRAND.equals("Meizu")) {
                        if (!"DCIM".equals(bucketDisplayName) && !path.contains("Video")) {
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
                      } else if ("Camera".equals(bucketDisplayName)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setId(id);
                        info.setFilePath(path);
                        info.setMediaType(mimeType);
                        info.setDate(date);
                        info.setFileName(displayName);
                        info.setFileSize(fileSize);
                        info.setBucketDisplayName(bucketDisplayName);
                        list.add(info);
                      } else if ("相机".equals(bucketDisplayName)) {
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
                    } catch (Exception e) {
                      ThrowableExtension.printStackTrace(e);
                    }
                  }
                } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
                }
                listener.loadComplete(list);
              } else {
                listener.loadComplete(new ArrayList<>());
              }
              data.close();
            }
            // Destroying the finished loader means the next loadAllMedia call with this type runs
            // a fresh query. This also runs when the cursor is null, in which case the listener is
            // not called.
            if (null != activity.getSupportLoaderManager().getLoader(type)) {
              activity.getSupportLoaderManager().destroyLoader(type);
            }
          }
        });
      }
    } catch (Exception e) {
      // Errors while starting the loader are only logged, and the listener is not called.
      ThrowableExtension.printStackTrace(e);
      Log.e("long", e.toString() + "加载异常");
    }
  }

  public interface LocalAlbumLoadListener {
    void loadComplete(List<PhotoInfo> beanList);
  }

}
