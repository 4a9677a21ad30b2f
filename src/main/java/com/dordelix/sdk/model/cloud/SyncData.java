/*
 * Pairs a controller with its readable payload for JSON output, with both references fixed at
 * construction.
 */
package com.dordelix.sdk.model.cloud;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncData {

    @JsonProperty("DordelixController")
    private final DordelixController mDordelixController;

    @JsonProperty("Payload")
    private final PayloadReadable mPayload;

    public SyncData(DordelixController dordelixController) {
        this.mDordelixController = dordelixController;
        // Always starts with an empty payload; callers fill it in place through getPayload, since
        // there is no setter.
        this.mPayload = new PayloadReadable();
    }

    public PayloadReadable getPayload() {
        return mPayload;
    }

    public DordelixController getDordelixController() {
        return mDordelixController;
    }

}
