/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.common.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
