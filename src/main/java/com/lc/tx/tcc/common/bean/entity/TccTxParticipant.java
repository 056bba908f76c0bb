/*
 * Pairs the confirm and cancel invocations of one tcc participant with the id of the transaction
 * it joins.
 */
package com.lc.tx.tcc.common.bean.entity;

import com.lc.tx.common.bean.entity.TxInvocation;

public class TccTxParticipant {

    private String transId;

    private TxInvocation confirmInvocation;

    private TxInvocation cancelInvocation;

    /**
     * transId stays null until setTransId is called, and TccTransactionEngine.enlistParticipant
     * files the participant under whatever transId holds at that moment.
     */
    public TccTxParticipant(TxInvocation confirmInvocation, TxInvocation cancelInvocation) {
        this.confirmInvocation = confirmInvocation;
        this.cancelInvocation = cancelInvocation;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public TxInvocation getConfirmInvocation() {
        return confirmInvocation;
    }

    public TxInvocation getCancelInvocation() {
        return cancelInvocation;
    }
}
