package com.lc.tx.core.helper;

import com.lc.tx.core.service.TxService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.AntPathMatcher;

public class TxHelper {

    private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher();

    // The url, its query string aside, matches one of the TxService's urls: "/order/{id}" matches "/order/42".
    public static boolean isTx(String txServiceName, String url) {
        // This throws if no bean has this name or the bean is not a TxService.
        TxService txService = (TxService) SpringBeanUtil.getInstance().getBean(txServiceName);
        // With no "?" in it, the whole url is kept.
        String path = StringUtils.substringBefore(url, "?");
        return txService.getUrls().stream().anyMatch(txUrl -> PATH_MATCHER.match(txUrl, path));
    }
}
