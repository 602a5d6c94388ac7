/*
 * Adapts RxJava's Observer to HttpResult so that every outcome arrives at the single abstract
 * handleResult. Server replies pass straight through onNext, and a 401 also launches the login
 * action. onError turns transport and parsing errors into a synthesized HttpResult whose status
 * and message describe the failure, so subclasses check isOk themselves.
 */
package com.evleria.training.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evleria.training.utils.Utils;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public abstract class BaseObserver<T> implements Observer<HttpResult<T>> {

    protected abstract void handleResult(HttpResult<T> t);

    @Override
    public void onSubscribe(Disposable d) {
        //可以在此添加视图状态处理逻辑
    }

    @Override
    public void onNext(HttpResult<T> t) {
        // All three branches hand the result on, so subclasses also see failing statuses. The only
        // difference is the extra login launch for 401.
        if (t.isOk()) {
            handleResult(t);
        } else if (t.isUnauthorized()) {
            handleResult(t);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context. The launch is skipped when Utils.getContext() returns null.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.evleria.training.login");
            Context context = Utils.getContext();
            if (context != null) {
                context.startActivity(intent);
            }
        } else {
            handleResult(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The synthesized result has no body, so getResult() is null and isOk() is false. For
        // example, a SocketTimeoutException yields status -101 with the timeout message.
        HttpResult<T> result = new HttpResult<>();
        if (e instanceof ConnectException) {
            result.setStatus(HttpResult.RESULT_NET_ERROR);
            result.setMsg("服务连接异常");
        } else if (e instanceof UnknownHostException) {
            result.setStatus(HttpResult.RESULT_NET_ERROR);
            result.setMsg("网络不太好,请检查网络设置!");
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            result.setStatus(HttpResult.RESULT_TIMEOUT);
            result.setMsg("请求超时");
        } else if (e instanceof JSONException || e instanceof JsonParseException) {
            result.setStatus(HttpResult.RESULT_PARSE_ERROR);
            result.setMsg("数据解析异常");
        } else if (e instanceof IllegalStateException) {
            result.setStatus(HttpResult.RESULT_PARSE_ERROR);
            result.setMsg("数据转换异常");
        } else if (e instanceof PublicException) {
            PublicException apiException = (PublicException) e;
            result.setStatus(apiException.getCode());
            result.setMsg(e.getMessage());
        } else if (e instanceof PublicThrowable) {
            PublicThrowable apiException = (PublicThrowable) e;
            result.setStatus(apiException.getCode());
            result.setMsg(e.getMessage());
        } else {
            result.setStatus(HttpResult.RESULT_NET_ERROR);
            result.setMsg("访问异常");
        }
        Log.d("BaseObserver", "onError:" + "response:" + result.toString());
        handleResult(result);
        // onComplete is called here too, so an override also runs after errors.
        onComplete();
    }

    @Override
    public void onComplete() {

    }
}
