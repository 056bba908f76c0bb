package com.lc.tx.common.configure;

// Bound from the properties with prefix "lc.tx".
public class TxConfig {

    /**
     * With the property unset this stays an empty array, never null.
     */
    private String[] scanBasePackages = new String[0];

    public String[] getScanBasePackages() {
        return scanBasePackages;
    }

    public void setScanBasePackages(String[] scanBasePackages) {
        this.scanBasePackages = scanBasePackages;
    }
}
