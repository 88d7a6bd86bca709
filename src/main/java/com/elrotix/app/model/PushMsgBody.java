package com.elrotix.app.model;

/**
 * A push message as it arrives: {"errorCode":0,"data":{...}}.
 */
public class PushMsgBody {
    /**
     * Gson fills both fields; data is null when the JSON lacks it.
     */
    private int errorCode;
    private PushMsgData data;

    public int getErrorCode() {
        return errorCode;
    }

    public PushMsgData getData() {
        return data;
    }
}
