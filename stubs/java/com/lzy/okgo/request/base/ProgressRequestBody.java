// Stand-in for OkGo 3's ProgressRequestBody (the app's OkGo fork is not served): wraps a request body
// and reports the bytes written, to an UploadInterceptor when one is set, else to the callback on
// the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody<T> extends RequestBody {

    public interface UploadInterceptor {
        void uploadProgress(Progress progress);
    }

    private final RequestBody requestBody;
    private final Callback<T> callback;
    private UploadInterceptor interceptor;

    ProgressRequestBody(RequestBody requestBody, Callback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    public void setInterceptor(UploadInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final Progress progress = new Progress();
        final long total;
        if (requestBody instanceof FileRequestBody) {
            // A resumed file upload counts on from where it starts in the file.
            progress.currentSize = ((FileRequestBody) requestBody).getOffset();
            total = ((FileRequestBody) requestBody).getTotal();
        } else {
            total = contentLength();
        }
        progress.totalSize = total;
        progress.status = Progress.LOADING;
        Sink counting = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                Progress.changeProgress(progress, byteCount, total, new Progress.Action() {
                    @Override
                    public void call(Progress p) {
                        onProgress(p);
                    }
                });
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private void onProgress(final Progress progress) {
        if (interceptor != null) {
            interceptor.uploadProgress(progress);
        } else if (callback != null) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.uploadProgress(progress);
                }
            });
        }
    }
}
