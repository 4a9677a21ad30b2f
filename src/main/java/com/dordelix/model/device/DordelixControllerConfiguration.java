/*
 * Holds one snapshot of a controller's configuration: firmware version, asset id, light state,
 * alarm bitmask, several parameter value/config pairs, a checksum and a DordelixDevicePeriod. The
 * constructor is private, so instances come only from the nested Builder. The Builder's setters
 * write straight into one instance, and build() returns that instance. The outer class exposes
 * getters only.
 */
package com.dordelix.model.device;

/**
 * Dordelix configuration data model
 */
public class DordelixControllerConfiguration {

	private String firmwareVersion;

	private String assetId;

	private boolean lightState;

	/**
	 * Bit mask of the instantaneous alarms that have triggered
	 */
	private int instantaneousAlarmBitmask;

	/**
	 * Each parameter is kept as an int value and an int config; the ints are stored as given, with
	 * no range checks.
	 */
	private int temperatureParameterValue;

	private int temperatureParameterConfig;

	private int adParamValue;

	private int adParamConfig;

	private int rsfParamValue;

	private int rsfParamConfig;

	/**
	 * This is a checksum value
	 */
	private int paramChecksum;

	private DordelixDevicePeriod period;

	private DordelixControllerConfiguration() {}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getAssetId() {
		return assetId;
	}

	public boolean isLightState() {
		return lightState;
	}

	public int getInstantaneousAlarmBitmask() {
		return instantaneousAlarmBitmask;
	}

	public int getTemperatureParameterValue() {
		return temperatureParameterValue;
	}

	public int getTemperatureParameterConfig() {
		return temperatureParameterConfig;
	}

	public int getAdParamValue() {
		return adParamValue;
	}

	public int getAdParamConfig() {
		return adParamConfig;
	}

	public int getRsfParamValue() {
		return rsfParamValue;
	}

	public int getRsfParamConfig() {
		return rsfParamConfig;
	}

	public int getParamChecksum() {
		return paramChecksum;
	}

	public DordelixDevicePeriod getPeriod() {
		return period;
	}

    /**
     * The target is created eagerly, so a field that is never set keeps the Java default: null for
     * the strings and period, false for lightState and 0 for the ints.
     */
    public static class Builder {
        private DordelixControllerConfiguration config = new DordelixControllerConfiguration();

        public void setFirmwareVersion(String firmwareVersion) {
            this.config.firmwareVersion = firmwareVersion;
        }

        public void setAssetId(String assetId) {
            this.config.assetId = assetId;
        }

        /**
         * Writes lightState, which is read back through isLightState.
         */
        public void setLigthState(boolean ligthState) {
            this.config.lightState = ligthState;
        }

        public void setInstantaneousAlarmBitmask(int instantaneousAlarmBitmask) {
            this.config.instantaneousAlarmBitmask = instantaneousAlarmBitmask;
        }

        public void setTemperatureParameterValue(int temperatureParameterValue) {
            this.config.temperatureParameterValue = temperatureParameterValue;
        }

        public void setTemperatureParameterConfig(int temperatureParameterConfig) {
            this.config.temperatureParameterConfig = temperatureParameterConfig;
        }

        public void setAdParamValue(int adParamValue) {
            this.config.adParamValue = adParamValue;
        }

        public void setAdParamConfig(int adParamConfig) {
            this.config.adParamConfig = adParamConfig;
        }

        public void setRsfParamValue(int rsfParamValue) {
            this.config.rsfParamValue = rsfParamValue;
        }

        public void setRsfParamConfig(int rsfParamConfig) {
            this.config.rsfParamConfig = rsfParamConfig;
        }

        public void setParamChecksum(int checksum) {
            this.config.paramChecksum = checksum;
        }

        /**
         * Stores the reference as given; DordelixDevicePeriod has setters, so later changes to
         * that object show through getPeriod.
         */
        public void setPeriod(DordelixDevicePeriod period) {
            this.config.period = period;
        }

        /**
         * Returns the builder's own instance rather than a copy. Setter calls after build() change
         * the object already handed out, and a second build() returns that same object.
         */
        public DordelixControllerConfiguration build() {
            return this.config;
        }
    }
}
