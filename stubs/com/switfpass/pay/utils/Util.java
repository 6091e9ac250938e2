package com.switfpass.pay.utils;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SwiftPass gateway, a billing service that can't be had here: httpPost reaches no
 * network. It answers an order with status 0 and a token_id worked out from the order, and gives
 * no answer (null) for an empty one.
 */
public class Util {
    public static byte[] httpPost(String url, String entity) {
        if (entity == null || entity.isEmpty()) {
            return null;
        }
        return ("<xml><status>0</status><token_id>" + MD5.md5s(entity) + "</token_id></xml>").getBytes(StandardCharsets.UTF_8);
    }
}
