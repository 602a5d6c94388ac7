/*
 * Singleton RxJava Predicate that filters a stream of HttpResult values by isOk().
 */
package com.evleria.training.offline;

import com.evleria.training.net.HttpResult;

import io.reactivex.functions.Predicate;

// Passes only successful HttpResult items.
public final class HttpResultOkPredicate implements Predicate {
    public static final HttpResultOkPredicate INSTANCE = new HttpResultOkPredicate();

    private HttpResultOkPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // Any item that is not an HttpResult throws ClassCastException here.
        return ((HttpResult) obj).isOk();
    }
}
