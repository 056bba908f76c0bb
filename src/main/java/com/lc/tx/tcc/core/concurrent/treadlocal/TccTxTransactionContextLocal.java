package com.lc.tx.tcc.core.concurrent.treadlocal;

import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;

/**
 * Holds the tcc transaction context of each thread.
 */
public class TccTxTransactionContextLocal {

    private static final TccTxTransactionContextLocal INSTANCE = new TccTxTransactionContextLocal();

    private final ThreadLocal<TccTxTransactionContext> currentLocal = new ThreadLocal<>();

    private TccTxTransactionContextLocal() {
    }

    public static TccTxTransactionContextLocal getInstance() {
        return INSTANCE;
    }

    public TccTxTransactionContext get() {
        return currentLocal.get();
    }

    public void set(TccTxTransactionContext context) {
        currentLocal.set(context);
    }
}
