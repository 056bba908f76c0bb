/*
 * Collects the request URLs of Feign client methods annotated with @Tcc under the configured scan
 * packages, and exposes them through getUrls. Until init has run, getUrls returns an empty set.
 */
package com.lc.tx.tcc.springcloud.service;

import com.lc.tx.common.configure.TxConfig;
import com.lc.tx.common.utils.ReflectionUtil;
import com.lc.tx.core.service.TxService;
import com.lc.tx.springcloud.utils.AnnotationUtil;
import com.lc.tx.tcc.annotation.Tcc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;

@Component("tccService")
public class TccService implements TxService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * The set is static and therefore shared by every instance, while the init flag below guards
     * only its own instance.
     */
    private static final Set<String> urls = new HashSet<>();

    private boolean init = false;

    @Override
    public void init(TxConfig txConfig) {

        // 避免重复初始化
        if (init) {return;}

        log.debug("Reflections for packages {}.", Arrays.toString(txConfig.getScanBasePackages()));
        // Passes the FeignClient, Tcc and RequestMapping annotation types, along with the scan
        // packages, to gather the request mappings whose URLs are then converted below.
        List<RequestMapping> requestMappingList = ReflectionUtil.getTxMethod(FeignClient.class, Tcc.class, RequestMapping.class, txConfig.getScanBasePackages());

        // url转换
        urls.addAll(AnnotationUtil.getTxUrl(requestMappingList));
        init = true;
        log.debug("tx urls ==> {}.", urls);
    }

    @Override
    public Set<String> getUrls() {
        // Returns the static set itself rather than a copy, so URLs added by a later init become
        // visible to earlier callers.
        return urls;
    }
}
