/*
 * Feign request interceptor that adds the current thread's TCC transaction context, as JSON, to
 * outgoing requests. It does this only when TxHelper reports the request URL as transactional for
 * the "tccService" service, and other requests pass through untouched. A LOCAL role on the context
 * is switched to INLINE before serialising, so the header always carries INLINE in place of LOCAL.
 */
package com.lc.tx.tcc.springcloud.feign;

import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.common.utils.GsonUtil;
import com.lc.tx.core.helper.TxHelper;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TccFeignInterceptor implements RequestInterceptor {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public void apply(RequestTemplate requestTemplate) {
        String requestUrl = requestTemplate.request().url();
        // "tccService" matches the component name of TccService, whose scanned URL set decides
        // which requests get the header.
        if (!TxHelper.isTx("tccService", requestUrl)) {
            return;
        }
        log.debug("== tcc request template url ==> {}.", requestUrl);
        log.debug("== tcc feign interceptor Thread ID: " + Thread.currentThread().getId());
        log.debug("<=========================== start tcc request template header ===========================>");
        // 传递header
        TccTxTransactionContext transactionContext = TccTxTransactionContextLocal.getInstance().get();
        if (Objects.nonNull(transactionContext) && TxRoleEnum.LOCAL.getCode().equals(transactionContext.getRole())) {
            // 由local改为嵌套inline事务
            transactionContext.setRole(TxRoleEnum.INLINE.getCode());
        }
        // The role change above happens first, so the serialised header value reflects INLINE, and
        // the change also stays on the context for the rest of this thread's work.
        String contextStr = GsonUtil.getInstance().toJson(transactionContext);
        log.debug("== set tcc transaction header name:{} value:{}.", "X-Lc_tcc_transaction_context", contextStr);
        requestTemplate.header("X-Lc_tcc_transaction_context", contextStr);
        log.debug("<=========================== end tcc request template header ===========================>");
    }
}
