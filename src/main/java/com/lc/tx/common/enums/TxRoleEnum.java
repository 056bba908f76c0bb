package com.lc.tx.common.enums;

public enum TxRoleEnum {

    // The transaction's initiator.
    START(1),
    // A local transaction.
    LOCAL(2),
    // A transaction nested in a remote one.
    INLINE(3);

    /**
     * The code goes into TccTxTransactionContext.role; the test expects 1 for START and 3 for
     * INLINE.
     */
    private final Integer code;

    TxRoleEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
