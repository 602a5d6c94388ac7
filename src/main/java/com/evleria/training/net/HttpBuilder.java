/*
 * Fluent holder of HTTP client settings, read by HttpUtils.init and
 * HttpUtils.newRetrofit(HttpBuilder). Each setter returns this so that calls chain. Nothing is
 * validated, and timeouts that are never set stay 0.
 */
package com.evleria.training.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class HttpBuilder {

    private String baseUrl;

    private int connectTimeout;

    private int readTimeout;

    private int writeTimeout;

    private Context context;

    private boolean debug;

    private List<Interceptor> interceptors;

    private List<Interceptor> networkInterceptors;

    /**
     * HttpUtils passes these to OkHttpClient.Builder.addInterceptor in the order they were added.
     * The list is created on first use.
     */
    public HttpBuilder addInterceptor(Interceptor interceptor) {

        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }

        this.interceptors.add(interceptor);

        return this;
    }


    /**
     * These go to addNetworkInterceptor, so OkHttp runs them around each network request rather
     * than once per call.
     */
    public HttpBuilder addNetworkInterceptor(Interceptor interceptor) {

        if (networkInterceptors == null) {
            networkInterceptors = new ArrayList<>();
        }

        this.networkInterceptors.add(interceptor);

        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The list is created on demand, so HttpUtils can loop over it without a null check even when
     * no interceptor was added.
     */
    public List<Interceptor> getInterceptors() {

        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }

        return interceptors;
    }

    public List<Interceptor> getNetworkInterceptors() {

        if (networkInterceptors == null) {
            networkInterceptors = new ArrayList<>();
        }

        return networkInterceptors;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isDebug() {
        return debug;
    }

    public HttpBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public HttpBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HttpBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpBuilder setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

}
