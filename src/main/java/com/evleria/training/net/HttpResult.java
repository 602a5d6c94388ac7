/*
 * Envelope for every response, holding an int status, a message and a typed body. Gson fills it
 * from server JSON, and BaseObserver.onError fills it for local failures.
 */
package com.evleria.training.net;

public class HttpResult<T> {

    public static final int ERROR = 9999;
    public static final int TOKEN_EXPIRED = 1004;
    public static final int TOKEN_INVALID = 1004;
    public static final int PROHIBIT = 1007;
    /**
     * The negative codes are set by BaseObserver.onError. These fields are not final, so
     * reassigning RESULT_OK or RESULT_UNAUTHORIZED changes isOk and isUnauthorized for every
     * result.
     */
    public static int RESULT_TIMEOUT = -101;
    public static int RESULT_PARSE_ERROR = -102;
    public static int RESULT_NET_ERROR = -100;
    public static int RESULT_UNAUTHORIZED = 401;
    public static int RESULT_OK = 200;

    private int status;
    private String msg;
    private T result;

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A fresh instance has status 0, so it is not OK until a status is set.
     */
    public boolean isOk() {
        return status == RESULT_OK;
    }

    public boolean isUnauthorized() {
        return status == RESULT_UNAUTHORIZED;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }
}
