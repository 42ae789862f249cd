/*
 * Static helpers for local files in the phone UI. A file's lowercased extension from getSuffixName
 * picks either a list icon (bindFileThumb) or a viewer (openFile). Other helpers check existence
 * and size, make non-clashing names, resolve Uri paths and identify content from leading bytes.
 * getFileType reads a header through readHeaderHex and bytesToHexString and matches it against hex
 * prefixes. No state is kept between calls.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.phone.activity.MusicDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PictureOnlyPreviewActivity;
import com.chinamobile.mcloudtv.phone.activity.PictureVideoPlayActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {


    private static final String TAG = "FileUtil";

    public static final String PNG = "png";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String GIF = "gif";
    public static final String HEIC = "heic";
    public static final String MP4 = "mp4";
    public static final String MOV = "mov";
    public static final String MP3 = "mp3";
    public static final String M4A = "m4a";
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String PPT = "ppt";
    public static final String PPTX = "pptx";
    public static final String XLSX = "xlsx";
    public static final String XLS= "xls";
    public static final String PDF = "pdf";
    public static final String TXT = "txt";
    public static final String ZIP = "zip";
    public static final String UNKNOWN = "unknow";

    /**
     * Picks an icon or thumbnail from the extension. Pictures load thumbnailURL through GlideUtils
     * only when it is non-empty; otherwise the picture icon is set directly. Every other type
     * except video gets a fixed drawable. A null or empty name yields suffix "", which falls to
     * default.
     */
    public static void bindFileThumb(Context context, ImageView imageView, String fileName, String thumbnailURL) {
        switch (getSuffixName(fileName)) {
            case PNG:
            case JPG:
            case JPEG:
            case HEIC:
            case GIF:

                if (!StringUtil.isEmpty(thumbnailURL)) {
                    GlideUtils.loadImage(context, imageView,
                            thumbnailURL, com.chinamobile.mcloudtv.R.drawable.file_ic_pic, true);
                } else {
                    imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_pic);
                }

                break;

            case MP4:
            case MOV:
                GlideUtils.loadImage(context, imageView, thumbnailURL,
                        com.chinamobile.mcloudtv.R.drawable.file_ic_video, true);

                break;

            case MP3:
            case M4A:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_music);
                break;

            case TXT:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_txt);
                break;

            case DOC:
            case DOCX:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_doc);
                break;
            case XLSX:
            case XLS:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_xlsx);
                break;
            case PPT:
            case PPTX:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_ppt);
                break;

            case ZIP:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_rar);
                break;

            case PDF:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_pdf);
                break;

                // default sits before case UNKNOWN but shares its body, so any unlisted suffix,
                // including "", gets the default icon; UNKNOWN itself only matches a name
                // literally ending in that suffix.
                default:
                case UNKNOWN:
                imageView.setImageResource(com.chinamobile.mcloudtv.R.drawable.file_ic_default);
                break;
        }

    }

    /**
     * Builds a short label from the "HeJiaXiangCe" segment and the segment after it. Example:
     * "/sdcard/HeJiaXiangCe/Download/a.jpg" gives "HeJiaXiangCe/Download/a.jpg", which splits into
     * ["HeJiaXiangCe","Download","a.jpg"], so the result is "HeJiaXiangCe-Download". The path must
     * contain that marker followed by another segment; an empty or null path returns "".
     */
    public static String getFilePath(String filePath) {
        String HJXC="";
        if (TextUtils.isEmpty(filePath)){
            return "";
        }
        HJXC= filePath.substring(filePath.indexOf("HeJiaXiangCe"));
        String[] stringArry= HJXC.split("/");
         return stringArry[0]+"-"+stringArry[1];
    }

    /**
     * 获取文件名后缀，例如：suzuki.apk 返回 apk
     *
     * @param fileName
     */
    public static String getSuffixName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // lastIndexOf gives -1 when there is no dot, so +1 yields 0 and the whole name comes back
        // lowercased: "README" gives "readme", "Photo.JPG" gives "jpg", "a." gives "".
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }

    /**
     * 打开文件
     */
    public static void openFile(Context context, Progress taskTv) {
        // A null progress does nothing. The existence check runs before the fast-click guard, so a
        // deleted file always shows the toast. The viewer is chosen from the fileName suffix,
        // while each viewer receives filePath.
        if (taskTv != null) {
            //先判断本地文件是否存在
            if (!isFileExist(taskTv.filePath)) {
                CustomToast.show(context, "本地文件已删除", com.chinamobile.mcloudtv.R.drawable.ic_transfer_fail);
                return;
            }
            if (CommonUtil.isFastClick()) {
                return;
            }
            String name = taskTv.fileName;
            String suffix = getSuffixName(name);
            switch (suffix) {
                case PNG:
                case JPEG:
                case GIF:
                case JPG:
                case HEIC:
                    PictureOnlyPreviewActivity.startActivity(context,taskTv.filePath);
                    break;
                case MP4:
                case MOV:
                    PictureVideoPlayActivity.startActivity(context,
                            taskTv.filePath,"type_play_normal_video");
                    break;
                case MP3:
                case M4A:
                    // For audio files context must be an Activity, otherwise this cast throws
                    // ClassCastException.
                    MusicDetailActivity.startActivity((Activity) context, taskTv.fileName, taskTv.filePath);
                    break;
                // Documents, archives, the literal suffix "word" and every unlisted suffix are
                // handed to CommonUtil.openFile with the local file.
                case TXT:
                case DOC:
                case DOCX:
                case XLSX:
                case XLS:
                case "word":
                case PPT:
                case PPTX:
                case ZIP:
                case PDF:
                case UNKNOWN:
                default:
                    CommonUtil.openFile(context, new File(taskTv.filePath));
                    break;
            }

        }
    }


    /**
     * A null path makes new File throw NullPointerException, which becomes false; otherwise this
     * is File.exists, true for directories too.
     */
    public static boolean isFileExist(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Expects a bare extension as getSuffixName returns, despite the parameter name. Comparison is
     * exact and case-sensitive, so "JPG" or "a.jpg" give false, and null throws.
     */
    public static boolean isPicture(String fileName) {
        return fileName.equals(FileUtils.JPG) || fileName.equals(FileUtils.JPEG) || fileName.equals(FileUtils.PNG)
                || fileName.equals(FileUtils.HEIC) || fileName.equals(FileUtils.GIF);

    }

    /**
     * 生成重命名的文件名
     *
     * @param parentPath 父路径
     */
    public static String transFileName(String parentPath, String fileName) {
        // Makes parentPath + name a valid path: "/a" becomes "/a/".
        if (!parentPath.endsWith("/")) {
            parentPath = parentPath + "/";
        }
        String reName = fileName;
        // A name without a dot is returned unchanged, with no existence check.
        if (reName.lastIndexOf(".") == -1){
            return reName;
        }
        // The suffix keeps its dot: "b.tar.gz" splits into "b.tar" and ".gz".
        String suffix = reName.substring(reName.lastIndexOf("."), reName.length());
        String nameNoSuffix = fileName.substring(0, fileName.lastIndexOf("."));
        // i = 0 tests the name itself; later values insert "(i)" before the suffix. Example: with
        // "/a/b.jpg" and "/a/b(1).jpg" present, i = 0 and 1 fail and i = 2 returns "b(2).jpg".
        // Existence is tested with the updownloadlib FileUtils.exists.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (i == 0) {
                if (!cn.weldabex.updownloadlib.util.FileUtils.exists(parentPath + fileName)) {
                    return fileName;
                }
            } else {
                reName = nameNoSuffix + "(" + i + ")" + suffix;
                if (!cn.weldabex.updownloadlib.util.FileUtils.exists(parentPath + reName)) {
                    return reName;
                }

            }
        }
        return fileName;
    }




    /**
     * @param uri
     * @return 文件的真实路径，无法解析时返回 null
     */
    public static String getRealFilePathFromUri(final Context context, final Uri uri) {
        // No scheme or the file scheme gives getPath. The content scheme reads the MediaStore DATA
        // column of the first row. Any other scheme, an empty cursor or a missing column yields
        // null.
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Creates the missing directory chain and returns the given path as is, whether or not mkdirs
     * succeeded; empty or null input returns "".
     */
    public static String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Returns 0 for an empty, null or missing path, so 0 also covers a zero-length file.
     */
    public static long getFileSize(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return new File(filePath).length();
        }
        return 0;
    }

    public static Uri getUriFromPath(String path) {
        File file = new File(path);
        if (file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }
    /**
     * 根据文件的头部信息标识文件类型
     *
     * @param file 待查询文件
     * @return 文件类型
     */
    public static String getFileType(File file) {
        // The table is rebuilt on every call. Keys are uppercase hex, the form bytesToHexString
        // produces. Values mix MIME-style strings and bare extension names, so callers must handle
        // both forms.
        Map<String, String> fileTypes = new HashMap<>();
        fileTypes.put("FFD8FF","image/jpeg");
        fileTypes.put("89504E47","image/png");
        fileTypes.put("47494638","image/gif");
        fileTypes.put("49492A00","image/tif");
        fileTypes.put("424D","image/bmp");
        fileTypes.put("41433130","image/dwg");
        fileTypes.put("38425053","image/psd");
        fileTypes.put("7B5C727466","rtf");
        fileTypes.put("3C3F786D6C","xml");
        fileTypes.put("68746D6C3E","html");
        fileTypes.put("44656C69766572792D646174653A","eml");
        fileTypes.put("D0CF11E0","doc");
        fileTypes.put("5374616E64617264204A","mdb");
        fileTypes.put("252150532D41646F6265","ps");
        fileTypes.put("255044462D312E","pdf");
        fileTypes.put("504B0304","zip");
        fileTypes.put("52617221","rar");
        fileTypes.put("57415645","wav");
        fileTypes.put("41564920","avi");
        fileTypes.put("2E524D46","rm");
        fileTypes.put("000001BA","mpg");
        fileTypes.put("000001B3","mpg");
        fileTypes.put("6D6F6F76","mov");
        fileTypes.put("3026B2758E66CF11","asf");
        fileTypes.put("4D546864","mid");
        fileTypes.put("1F8B08","gz");

        // Enough bytes are read for the longest key, and each key is matched as a prefix of the
        // header.
        String header = readHeaderHex(file, 14);
        if (header == null) {
            return null;
        }
        // HashMap iteration order is unspecified, so the first matching entry in that order wins.
        // Null comes back for an unreadable or empty file or when nothing matches.
        for (Map.Entry<String, String> entry : fileTypes.entrySet()) {
            if (header.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * One read call takes at most length bytes, returned as two hex characters per byte. An empty
     * file makes read return -1, giving null, and open or read errors also give null. Close errors
     * in finally are ignored.
     */
    private static String readHeaderHex(File file, int length) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[length];
            // Only the bytes read count, so a short file's zero padding can't match a key.
            int read = inputStream.read(buffer, 0, buffer.length);
            return read > 0 ? bytesToHexString(Arrays.copyOf(buffer, read)) : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }
    }
    /**
     * 根据文件的二进制数据头部信息，获取文件类型
     *
     * @param file 待获取文件二进制数据
     * @return 文件头部信息字符串
     */
    public static String getFileHeader(File file) {
        // Returns hex for the first three bytes (six characters), or null when the file cannot be
        // opened or read.
        FileInputStream inputStream = null;
        String value = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[3];
            inputStream.read(buffer, 0, buffer.length);
            // 取前三个字节的16进制形式的字符串
            value = bytesToHexString(buffer);
        } catch (Exception e) {
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }
        return value;
    }
    /**
     * 将字节数组转换为16进制字符串形式
     *
     * @param bytes 待转换字节数组
     * @return 十六进制字符串
     */
    private static String bytesToHexString(byte[] bytes) {
        // Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives "FF" rather than
        // "FFFFFFFF". Single digits get a leading 0, so {0x0A, 0x3F} becomes "0A3F". Null or empty
        // input returns null.
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
