package com.ixvonix.lib;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a query string such as an install referrer ("utm_source=a&utm_medium=b") into its
 * parameters.
 */
public class UrlParamsParser {

    /**
     * Returns null for an empty string. A parameter without '=' maps to an empty value.
     */
    public static Map<String, String> parse(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // Example: "a=1&b&c=x=y" gives a to "1", b to "" and c to "x=y". A repeated name keeps its
        // last value, and nothing is URL-decoded.
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return params;
    }
}
