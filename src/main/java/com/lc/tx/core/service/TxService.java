/*
 * A transaction service that is set up from TxConfig and reports the url patterns it covers.
 */
package com.lc.tx.core.service;

import com.lc.tx.common.configure.TxConfig;

import java.util.Set;

public interface TxService {

    void init(TxConfig txConfig);

    Set<String> getUrls();
}
