/*
 * Routes Feign client method calls so that calls to methods carrying @Tcc are recorded as TCC
 * participants once the remote call has returned. Methods declared on Object run against this
 * handler. Other methods without the annotation go straight to their Feign MethodHandler, taken
 * from the map supplied through setHandlers. For annotated methods, invoke reads the thread's
 * transaction context and switches a LOCAL role to INLINE. It then performs the remote call,
 * builds a participant with confirm and cancel invocations, and registers it either nested under
 * the context's transaction id or through enlistParticipant.
 */
package com.lc.tx.tcc.springcloud.feign;

import com.lc.tx.common.bean.entity.TxInvocation;
import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.core.helper.SpringBeanUtil;
import com.lc.tx.tcc.annotation.Tcc;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.common.bean.entity.TccTxParticipant;
import com.lc.tx.tcc.common.enums.TccActionEnum;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;
import com.lc.tx.tcc.core.service.engine.TccTransactionEngine;

import feign.InvocationHandlerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TccFeignHandler implements InvocationHandler {

    private Logger log = LoggerFactory.getLogger(getClass());

    private Map<Method, InvocationHandlerFactory.MethodHandler> handlers;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object methods such as equals, hashCode and toString are answered by this handler and
        // are not sent through Feign.
        if (Object.class.equals(method.getDeclaringClass())) {
            return method.invoke(this, args);
        } else {
            Tcc tcc = method.getAnnotation(Tcc.class);
            if (Objects.isNull(tcc)) {
                // 非tcc方法直接执行
                return handlers.get(method).invoke(args);
            }

            log.debug("== handler ==> tcc method.");
            log.debug("== handler ==> method <{}.{}>.", method.getDeclaringClass().getName(), method.getName());

            TccTxTransactionContext transactionContext = null;
            try {

                // local事务标注为inline嵌套事务
                transactionContext = TccTxTransactionContextLocal.getInstance().get();
                // The role is changed on the context object itself, so the registration branch
                // below takes the nested path for any context that arrived as LOCAL or INLINE.
                if (Objects.nonNull(transactionContext) && TxRoleEnum.LOCAL.getCode().equals(transactionContext.getRole())) {
                    transactionContext.setRole(TxRoleEnum.INLINE.getCode());
                }

                // 获取事务引擎
                TccTransactionEngine transactionEngine = SpringBeanUtil.getInstance().getBean(TccTransactionEngine.class);

                // 执行tcc接口
                Object object = handlers.get(method).invoke(args);

                // 构造tcc参与者
                TccTxParticipant participant = buildParticipant(tcc, method, args, transactionContext);

                // 注册参与者
                if (Objects.nonNull(transactionContext) && TxRoleEnum.INLINE.getCode().equals(transactionContext.getRole())) {
                    // A null context, or any role other than INLINE, falls through to
                    // enlistParticipant; the participant passed on is null outside the TRYING
                    // phase.
                    transactionEngine.registerByNested(transactionContext.getTransId(), participant);
                } else {
                    transactionEngine.enlistParticipant(participant);
                }

                return object;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    private TccTxParticipant buildParticipant(Tcc tcc, Method method, Object[] args, TccTxTransactionContext transactionContext) {
        if (!Objects.isNull(transactionContext) && TccActionEnum.TRYING.getCode().equals(transactionContext.getAction())) {
            Class<?> target = method.getDeclaringClass();
            // 生成tcc confirm invoke方法
            String confirmMethodName = tcc.confirmMethod();
            if (StringUtils.isBlank(confirmMethodName)) {
                confirmMethodName = method.getName();
            }
            TxInvocation confirmInvocation = new TxInvocation(target, confirmMethodName, method.getParameterTypes(), args);

            // 生成tcc cancel invoke方法
            String cancelMethodName = tcc.cancelMethod();
            if (StringUtils.isBlank(cancelMethodName)) {
                cancelMethodName = method.getName();
            }
            TxInvocation cancelInvocation = new TxInvocation(target, cancelMethodName, method.getParameterTypes(), args);

            // 补偿接口处理
            TccTxParticipant participant = new TccTxParticipant(confirmInvocation, cancelInvocation);
            participant.setTransId(transactionContext.getTransId());
            return participant;
        } else {
            // 非try阶段不处理
            return null;
        }
    }

    /**
     * invoke looks up every non-Object call's Method in this map, so the map must be set before
     * the proxy is used and must hold an entry for each proxied method.
     */
    public void setHandlers(Map<Method, InvocationHandlerFactory.MethodHandler> handlers) {
        this.handlers = handlers;
    }
}
