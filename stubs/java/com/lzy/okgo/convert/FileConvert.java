// Stand-in for OkGo 3's FileConvert (the app's OkGo fork is not served): saves the response body into
// folder/fileName, reporting the bytes written through the callback.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {

    private final String folder;
    private final String fileName;
    private Progress.Action action;

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setProgressAction(Progress.Action action) {
        this.action = action;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String url = response.request().url().toString();
        String dir = TextUtils.isEmpty(folder) ? Environment.getExternalStorageDirectory() + File.separator + "download" : folder;
        String name = TextUtils.isEmpty(fileName) ? HttpUtils.getNetFileName(response, url) : fileName;
        IOUtils.createFolder(dir);
        File file = new File(dir, name);
        IOUtils.delFileOrFolder(file.getAbsolutePath());
        ResponseBody body = response.body();
        if (body == null) return null;
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.status = Progress.LOADING;
        progress.url = url;
        progress.tag = url;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                Progress.changeProgress(progress, len, progress.totalSize, action);
            }
            out.flush();
            return file;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(body);
        }
    }
}
