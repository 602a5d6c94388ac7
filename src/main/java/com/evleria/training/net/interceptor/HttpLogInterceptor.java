/*
 * Builds one log entry per call: the request headers, method, URL with protocol and parameters,
 * then the response code, final URL and headers once the chain returns. The entry is written under
 * the "HttpLogInterceptor" tag and the request passes on unchanged. If the chain throws
 * IOException, only the failure is logged and the exception is rethrown, so the assembled request
 * text is dropped.
 */
package com.evleria.training.net.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.Set;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        StringBuilder sb = new StringBuilder();

        sb.append("HttpLogInterceptor\n");
        sb.append("请求头:\n");
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            sb.append("name:").append(name).append("   value:").append(value).append("\n");
        }
        sb.append("\n");

        //连接
        Connection connection = chain.connection();
        // chain.connection() is null when no connection is bound to this chain, as for an
        // application interceptor, so HTTP/1.1 is printed as a fallback label.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        sb.append("请求信息:\n");

        sb.append("请求方式:").append(request.method()).append("\n");
        //请求地址
        String requestStartMessage = " " + request.url() + " " + protocol;
        sb.append("请求URL:").append(requestStartMessage).append("\n");
        //请求参数
        sb.append(request.method()).append("请求参数:\n");
        // GET parameters come from the URL query string. For other methods only FormBody fields
        // are listed, so any other body type, or a null body, prints no parameters.
        if (request.method().equals("GET")) {
            HttpUrl url = request.url();
            Set<String> names = url.queryParameterNames();
            for (String name : names) {
                // queryParameter returns the first value for a name, so a repeated key such as
                // a=1&a=2 logs only a=1.
                String value = url.queryParameter(name);
                sb.append(name).append("=").append(value).append("\n");
            }
        } else {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                    String data_name = ((FormBody) requestBody).name(i);
                    String data_value = ((FormBody) requestBody).value(i);
                    sb.append(data_name).append("=").append(data_value).append("\n");
                }
            }
        }

        try {
            Response response = chain.proceed(request);
            sb.append("响应信息:\n");
            sb.append("响应码:").append(response.code()).append("\n");
            // After redirects followed further down the chain, the response's request URL can
            // differ from the one logged above.
            sb.append("响应URL:").append(response.request().url()).append("\n");
            Headers res_headers = response.headers();
            sb.append("响应请求头:\n");
            for (int i = 0; i < res_headers.size(); i++) {
                String name = res_headers.name(i);
                String value = res_headers.value(i);
                sb.append("name:").append(name).append("---value:").append(value).append("\n");
            }
            // The response body is never read here, so it stays unconsumed for the caller.
            Log.d("HttpLogInterceptor", sb.toString());
            return response;
        } catch (IOException e) {
            Log.d("HttpLogInterceptor", "请求失败:" + e);
            throw e;
        }
    }
}
