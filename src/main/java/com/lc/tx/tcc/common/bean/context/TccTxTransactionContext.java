/*
 * Mutable per-thread transaction state: the id plus action and role held as the integer codes of
 * TccActionEnum and TxRoleEnum.
 */
package com.lc.tx.tcc.common.bean.context;

public class TccTxTransactionContext {

    private String transId;

    /**
     * For example, TRYING is stored as 1.
     */
    private Integer action;

    private Integer role;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
