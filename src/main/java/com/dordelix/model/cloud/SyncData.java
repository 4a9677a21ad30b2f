/*
 * Top-level sync document pairing one DordelixController with a PayloadReadable under the JSON
 * names "DordelixController" and "Payload". Both references are final, so callers change content
 * only through the controller's and payload's own setters.
 */
package com.dordelix.model.cloud;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncData {

	@JsonProperty("DordelixController")
	private final DordelixController mDordelixController;
	@JsonProperty("Payload")
	private final PayloadReadable mPayload;

	@JsonIgnore
	public SyncData(DordelixController dordelixController) {
		this.mDordelixController = dordelixController;
		// The payload is always created empty here; it is filled through getPayload, since no
		// setter replaces it.
		mPayload = new PayloadReadable();
	}

	public PayloadReadable getPayload() {
		return mPayload;
	}

	/**
	 * @return the dordelixController
	 */
	public DordelixController getDordelixController() {
		return mDordelixController;
	}
}
