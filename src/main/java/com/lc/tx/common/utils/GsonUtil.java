/*
 * Shares one default-configured Gson instance across all callers.
 */
package com.lc.tx.common.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
