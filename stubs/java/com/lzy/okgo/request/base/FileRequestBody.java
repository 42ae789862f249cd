// Stand-in for the file body of the app's OkGo fork (not served): streams a file from an already
// positioned InputStream, the bytes offset..total of the file, as one request body.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    private final InputStream inputStream;
    private final MediaType mediaType;
    private final long offset;
    private final long total;
    private final ProgressRequestBody.UploadInterceptor interceptor;

    /** interceptor, when not null, is told of the bytes sent as well. */
    public FileRequestBody(InputStream inputStream, String contentType, long offset, long total,
                           ProgressRequestBody.UploadInterceptor interceptor) {
        this.inputStream = inputStream;
        this.mediaType = MediaType.parse(contentType);
        this.offset = offset;
        this.total = total;
        this.interceptor = interceptor;
    }

    public long getOffset() {
        return offset;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return Math.max(0, total - offset);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (inputStream == null) throw new IOException("file stream is null");
        Source source = Okio.source(inputStream);
        try {
            if (interceptor == null) {
                sink.writeAll(source);
                return;
            }
            Progress progress = new Progress();
            progress.currentSize = offset;
            progress.totalSize = total;
            progress.status = Progress.LOADING;
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, 8192)) != -1) {
                sink.write(buffer, read);
                Progress.changeProgress(progress, read, total, null);
                interceptor.uploadProgress(progress);
            }
        } finally {
            IOUtils.closeQuietly(source);
        }
    }
}
