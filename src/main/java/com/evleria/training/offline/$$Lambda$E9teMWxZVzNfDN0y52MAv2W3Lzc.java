package com.evleria.training.offline;

import com.evleria.training.net.HttpResult;

import io.reactivex.functions.Predicate;

// Passes only successful HttpResult items.
public final class $$Lambda$E9teMWxZVzNfDN0y52MAv2W3Lzc implements Predicate {
    /**
     * Stateless, so one shared instance is used.
     */
    public static final $$Lambda$E9teMWxZVzNfDN0y52MAv2W3Lzc INSTANCE = new $$Lambda$E9teMWxZVzNfDN0y52MAv2W3Lzc();

    private $$Lambda$E9teMWxZVzNfDN0y52MAv2W3Lzc() {
    }

    @Override
    public final boolean test(Object obj) {
        return ((HttpResult) obj).isOk();
    }
}
