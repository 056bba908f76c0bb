/*
 * Records what is needed to call a method again later: its declaring class, method name, parameter
 * types and argument values, of which only the name is readable.
 */
package com.lc.tx.common.bean.entity;

// A method call to replay.
public class TxInvocation {

    private Class<?> targetClass;

    private String methodName;

    private Class<?>[] parameterTypes;

    private Object[] args;

    public TxInvocation(Class<?> targetClass, String methodName, Class<?>[] parameterTypes, Object[] args) {
        this.targetClass = targetClass;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.args = args;
    }

    public String getMethodName() {
        return methodName;
    }
}
