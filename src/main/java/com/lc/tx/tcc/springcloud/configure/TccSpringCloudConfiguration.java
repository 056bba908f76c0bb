/*
 * Auto-configures the tcc support for Spring Cloud. It imports TccService, TccFeignInterceptor and
 * TccTransactionEngine as beans, binds TxConfig, and registers SpringBeanUtil's static instance so
 * that Spring injects the context into it. It also routes every Feign client method through
 * TccFeignHandler. After all singletons exist, each TxService is initialised with the bound
 * TxConfig.
 */
package com.lc.tx.tcc.springcloud.configure;

import com.lc.tx.common.configure.TxConfig;
import com.lc.tx.core.helper.SpringBeanUtil;
import com.lc.tx.core.service.TxService;
import com.lc.tx.tcc.core.service.engine.TccTransactionEngine;
import com.lc.tx.tcc.springcloud.feign.TccFeignHandler;
import com.lc.tx.tcc.springcloud.feign.TccFeignInterceptor;
import com.lc.tx.tcc.springcloud.service.TccService;

import feign.Feign;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Scope;

@AutoConfiguration
@Import({TccService.class, TccFeignInterceptor.class, TccTransactionEngine.class})
public class TccSpringCloudConfiguration {

    @Bean
    public SpringBeanUtil springBeanUtil() {
        // Registering the static instance rather than a new object is what lets callers of
        // SpringBeanUtil.getInstance() reach the context.
        return SpringBeanUtil.getInstance();
    }

    @Bean
    @ConfigurationProperties(prefix = "lc.tx")
    public TxConfig txConfig() {
        return new TxConfig();
    }

    // Spring Cloud OpenFeign builds every @FeignClient with this builder, so each method goes
    // through TccFeignHandler.
    @Bean
    @Scope("prototype")
    public Feign.Builder tccFeignBuilder() {
        // Prototype scope gives each Feign client its own builder, and each proxy it builds gets a
        // fresh TccFeignHandler holding that client's method dispatch map.
        return Feign.builder().invocationHandlerFactory((target, dispatch) -> {
            TccFeignHandler handler = new TccFeignHandler();
            handler.setHandlers(dispatch);
            return handler;
        });
    }

    // Once the singletons are ready, each TxService collects its urls.
    @Bean
    public SmartInitializingSingleton txServiceInitializer(ObjectProvider<TxService> txServices, TxConfig txConfig) {
        // Runs once all non-lazy singletons are created, so the TxService beans and the Feign
        // clients exist before init; forEach visits every TxService bean.
        return () -> txServices.forEach(txService -> txService.init(txConfig));
    }
}
