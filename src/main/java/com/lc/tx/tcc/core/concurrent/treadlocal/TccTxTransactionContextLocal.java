/*
 * Keeps the current tcc context per thread behind one shared instance, so a context set on one
 * thread is not seen by others.
 */
package com.lc.tx.tcc.core.concurrent.treadlocal;

import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;

public class TccTxTransactionContextLocal {

    private static final TccTxTransactionContextLocal INSTANCE = new TccTxTransactionContextLocal();

    private final ThreadLocal<TccTxTransactionContext> currentLocal = new ThreadLocal<>();

    public static TccTxTransactionContextLocal getInstance() {
        return INSTANCE;
    }

    public TccTxTransactionContext get() {
        return currentLocal.get();
    }

    public void set(TccTxTransactionContext context) {
        // After set(null), get returns null on this thread.
        currentLocal.set(context);
    }
}
