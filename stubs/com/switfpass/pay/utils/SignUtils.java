package com.switfpass.pay.utils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement for the SwiftPass SDK's SignUtils (no registry serves it).
 */
public class SignUtils {
    /** Appends the parameters sorted by key as key=value joined by '&', the values URL-encoded if asked. */
    public static void buildPayParams(StringBuilder sb, Map<String, String> payParams, boolean encoding) {
        for (Map.Entry<String, String> param : new TreeMap<>(payParams).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(param.getKey()).append('=');
            try {
                sb.append(encoding ? URLEncoder.encode(param.getValue(), "UTF-8") : param.getValue());
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
