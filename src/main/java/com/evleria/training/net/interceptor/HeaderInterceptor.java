/*
 * Adds the stored token under the header Token before passing the request on. An empty stored
 * value, which is also what SpUtils returns for a missing key, sends the request without it.
 */
package com.evleria.training.net.interceptor;

import android.text.TextUtils;

import com.evleria.training.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored token (saved by TokenInterceptor) with every request, as header "Token".
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = SpUtils.getString("token");
        if (!TextUtils.isEmpty(token)) {
            // header() replaces any Token header the request already carried.
            builder.header("Token", token);
        }
        return chain.proceed(builder.build());
    }
}
