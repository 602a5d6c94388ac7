/*
 * Throwable subclass holding an int code and a message field that getMessage returns.
 * BaseObserver.onError turns both into the result's status and message. The no-argument form
 * leaves them as 0 and null.
 */
package com.evleria.training.net;

public class PublicThrowable extends Throwable {

    private int code;

    private String message;

    public PublicThrowable() {
    }

    public PublicThrowable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
