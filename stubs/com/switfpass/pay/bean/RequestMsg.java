/*
 * Keeps an order's token, trade type and app id as they are set; only the token has a getter.
 */
package com.switfpass.pay.bean;

/**
 * Stand-in for the SwiftPass SDK's order for PayPlugin.
 */
public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private String appId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
