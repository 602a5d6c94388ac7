/*
 * An OkHttp interceptor that reports download progress. After the request proceeds, the response
 * body is swapped for a DownloadResponseBody. Its source counts bytes as the caller reads them
 * and, on each read, passes the listener the url, total length, bytes so far and a done flag.
 * Progress is therefore heard only while the body is being consumed, on the thread doing the
 * reading.
 */
package com.evleria.training.net.download;

import com.evleria.training.net.DownloadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps the response body so that the listener hears how much of it has been read; without a
 * listener the response passes unchanged.
 */
public class DownloadInterceptor implements Interceptor {
    private DownloadListener listener;

    public DownloadInterceptor() {
    }

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new DownloadResponseBody(chain.request().url().toString(), response.body(), listener))
                .build();
    }

    /**
     * The type and length are delegated to the real body, and only reads are counted.
     */
    private static class DownloadResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private final DownloadListener listener;
        private BufferedSource source;

        DownloadResponseBody(String url, ResponseBody body, DownloadListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and then reused, so every read goes through the
            // same counter. A second wrapper would start its count at zero again.
            if (source == null) {
                source = Okio.buffer(progress(body.source()));
            }
            return source;
        }

        private Source progress(Source source) {
            return new ForwardingSource(source) {
                long bytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The end-of-stream -1 is never added. A 1000-byte body read in one chunk
                    // reports (1000, false) and then (1000, true).
                    bytesRead += read != -1 ? read : 0;
                    // The total comes from contentLength, which OkHttp gives as -1 when the length
                    // is unknown.
                    listener.update(url, body.contentLength(), bytesRead, read == -1);
                    return read;
                }
            };
        }
    }
}
