/*
 * Holds shared device constants: a beacon UUID, an identifier prefix and the controller
 * generations.
 */
package com.dordelix.model.device;

public class DordelixDeviceInfo {

	public static final String BEACON_UUID = "6e65786f-2e42-6561-636f-6e4944303001";

	public static final String DORDELIX_BRICKED_IDENTIFIER_PREFIX = "UN";

	public enum ControllerGeneration {
		GEN1, GEN2, GEN_SL
	}

}
