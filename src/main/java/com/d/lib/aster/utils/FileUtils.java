/*
 * File helpers: byte copying, flat unzipping of template archives, recursive deletion, existence
 * checks, text reading and directory listing. unzipFile also stores the extracted files' paths in
 * Preferences under the target folder path, then notifies the given listener and the
 * SingleMovieCallback singleton. deleteDirectory and deleteFile call each other to remove a tree
 * depth first. The instance part fixes an albumMovie folder under external storage, created by the
 * constructor, against which createFile resolves names.
 */
package com.d.lib.aster.utils;

import android.os.Environment;
import android.util.Log;

import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.utils.preference.Preferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private String path;
    public FileUtils() {
        path = Environment.getExternalStorageDirectory().toString() + "/albumMovie";

        File dir = new File(path);
        // The mkdirs result is not checked, so the folder may still be missing afterwards.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Only builds a File object; nothing is created on disk.
     */
    public File createFile(String fileName) {
        return new File(path, fileName);
    }

    /**
     * Overwrites desPath; data moves in 1 KB chunks until read reports end of stream.
     */
    public static void copy(String srcPath, String desPath) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcPath);
            os = new FileOutputStream(desPath);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
        } finally
        {
            if(is != null)
            {
                is.close();
            }
            if(os != null)
            {
                os.close();
            }
        }
    }

    /**
     * 功能:解压文件
     *
     * @param zipPath 要解压的目标文件
     * @param targetDir 指定解压目录
     */
    @SuppressWarnings("unchecked")
    public static void unzipFile(String zipPath, String targetDir, AlbumDownloadUtil.OnDownloadListener onDownloadListener) throws IOException {
        Log.i("albumMovie" , "开始解压的文件： " + zipPath + "\n解压的目标路径：" + targetDir );
        File outFileDir = new File(targetDir);
        if (outFileDir.exists() == false) {
            outFileDir.mkdirs();
        }

        FileInputStream fis = new FileInputStream(zipPath);
        ZipInputStream in = new ZipInputStream(fis);
        ZipEntry z = in.getNextEntry();
        // One 1 MB buffer is reused for every entry.
        byte[] buffer = new byte[1024*1024];
        int len = -1;
        while (z != null) {
            Log.i("albumMovie" , "解压文件 入口 1： " + z  );
            if (z.isDirectory()) {
            } else {
                String tmpFileName = z.getName();
                Log.i("albumMovie" , "解压文件 原来 文件的位置： " + tmpFileName  );
                // Drops the directory part so every file lands directly in targetDir:
                // "tpl/img/a.png" becomes "a.png", and a later entry with the same name overwrites
                // an earlier one.
                String fileName = tmpFileName.substring(tmpFileName.lastIndexOf("/") + 1 );
                Log.i("albumMovie" , "解压文件 的名字： " + fileName  );

                File tmpFile = new File(targetDir + File.separator+ fileName);
                // If the file already exists this returns false, and the stream below truncates it
                // anyway.
                tmpFile.createNewFile();
                FileOutputStream out = new FileOutputStream(tmpFile);
                // ZipInputStream.read stops at the end of the current entry, so each file gets
                // only its own bytes.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
            z = in.getNextEntry();
            Log.i("albumMovie" , "解压文件 入口 2： " + z  );
        }
        in.close();

        Log.i("albumMovie" , "解压完成" );

        // Lists every file now in targetDir, including ones that were there before unzipping, as
        // absolute paths.
        Set<String> tmpSet = new HashSet<>( getFilesAllName(targetDir) );
        Preferences.getIns(FaMovieKit.mContext).putStringSet(targetDir, tmpSet);
        // Both callbacks run only after a full extraction; an IOException leaves the method before
        // them.
        onDownloadListener.onDownloadSuccess();
        SingleMovieCallback.getInstance().onCreateSuccess("解压完成");
    }

    /** 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and missing paths.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /** 删除文件夹以及目录下的文件
     * @param   filePath 被删除目录的文件路径
     */
    public static boolean deleteDirectory(String filePath) {
        // Deletes children depth first because File.delete cannot remove a non-empty directory; an
        // empty directory goes straight to the final delete.
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    //删除子文件
                    flag = deleteFile(files[i].getAbsolutePath());
                    // Stops at the first failure, leaving the remaining entries and the directory
                    // in place and returning false.
                    if (!flag) break;
                } else {
                    //删除子目录
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
        }
        if (!flag) return false;
        //删除当前目录
        return dirFile.delete();
    }

    /**
     * Chooses deleteFile or deleteDirectory by what the path currently is; missing paths return
     * false.
     */
    public boolean DeleteFolder(String folderPath) {
        File file = new File(folderPath);
        if(!file.exists()){
            return false;
        }
        if (file.isFile()) {
            return deleteFile(folderPath);
        } else {
            return deleteDirectory(folderPath);
        }
    }

    public static boolean exists(String filePath) {
        boolean result = false;
        // Any exception, including a null path, is logged and reported as false.
        try {
            result = exists(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean exists(File file) {
        boolean result = false;
        try {
            result = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取文件里的内容到字符串
     */
    public static String readFileToString(String fileName) {
        String returnStr = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName)), "UTF-8"));
            String line;
            // readLine strips line breaks, so "a\nb" becomes "ab"; on a read error the text read
            // so far is returned.
            while ((line = reader.readLine()) != null) {
                returnStr += line;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return returnStr;
    }

    /**
     * 传入一个文件夹路径 返回该文件夹下所有文件的绝对路径 List<String>
     */
    public static List<String> getFilesAllName(String dir) {
        File file=new File(dir);
        File[] files=file.listFiles();
        // listFiles returns null for a missing path or a non-directory; callers get null, not an
        // empty list.
        if (files == null) {
            Log.e("error","空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        for(int i =0;i<files.length;i++){
            // Only direct children are listed, not subfolder contents.
            s.add(files[i].getAbsolutePath());
        }
        return s;
    }

    public static boolean isAllFileExist(List<String> filePathList){
        // An empty list gives true; the check stops at the first missing path.
        for (String path: filePathList) {
            boolean isFileExist = FileUtils.exists(path);
            if ( isFileExist == false){
                return false;
            }
        }
        return true;
    }

}
