/*
 * Forwards each request unchanged and reads the server's "Token" response header afterwards. The
 * header is stored in SpUtils only when no token is saved yet, so the first token received is kept
 * while the stored value stays non-empty.
 */
package com.evleria.training.net.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.evleria.training.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        Request request = requestBuilder.build();
        Response response = chain.proceed(request);

        // 本地token
        String token = SpUtils.getString("token");
        Log.d("TokenInterceptor", "token set:" + !TextUtils.isEmpty(token));
        // A null or empty stored value both count as missing, because TextUtils.isEmpty treats
        // them the same.
        if (TextUtils.isEmpty(token)) {
            // 服务器回传token
            token = response.header("Token");
            if (!TextUtils.isEmpty(token)) {
                SpUtils.putString("token", token);
            }
        }
        return response;
    }
}
