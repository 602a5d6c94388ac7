/*
 * Forwards each request unchanged through the OkHttp chain. When the response arrives, any
 * non-empty "Token" response header is saved under the "token" key in SpUtils, replacing the
 * stored value every time.
 */
package com.evleria.training.net.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.evleria.training.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DebugTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        Request request = requestBuilder.build();
        Response response = chain.proceed(request);

        // 本地token
        String localToken = SpUtils.getString("token");
        // The local token is only reported as present or absent; its value is not logged or added
        // to the request.
        Log.d("TokenInterceptor", "localToken set:" + !TextUtils.isEmpty(localToken));

        // 服务器回传token
        String token = response.header("Token");
        if (!TextUtils.isEmpty(token)) {
            Log.d("TokenInterceptor", "token received");
            SpUtils.putString("token", token);
        }
        return response;
    }
}
