/*
 * Phases of a tcc transaction, as codes stored in TccTxTransactionContext.action.
 */
package com.lc.tx.tcc.common.enums;

public enum TccActionEnum {

    TRYING(1),
    CONFIRMING(2);

    private final Integer code;

    TccActionEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
