/*
 * Holds the passport reply's status and msg as public fields with matching getters.
 */
package com.peltatix.sdk.model;

/**
 * The passport's answer: {"status":..,"msg":..}
 */
public class SdkResponse {
    public int status;
    public String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
