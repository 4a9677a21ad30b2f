/*
 * Holds controller settings: firmware version, asset id, light state, an alarm bitmask, three
 * value/config parameter pairs, a parameter checksum and a device period. The constructor is
 * private, so instances come only from the nested Builder. The Builder creates one object up front
 * and each setter writes straight into its fields, which the getters then return. Fields never set
 * keep Java defaults: null for the strings and the period, false for the light state, and 0 for
 * every int.
 */
package com.dordelix.sdk.model.device;

public class DordelixControllerConfiguration {
    private String firmwareVersion;
    private String assetId;
    private boolean lightState;
    private int instantaneousAlarmBitmask;
    private int temperatureParameterValue;
    private int temperatureParameterConfig;
    private int adParamValue;
    private int adParamConfig;
    private int rsfParamValue;
    private int rsfParamConfig;
    /**
     * Stored exactly as given; nothing in this class computes it or compares it with the parameter
     * fields.
     */
    private int paramChecksum;
    private DordelixDevicePeriod period;

    private DordelixControllerConfiguration() { }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }
    public String getAssetId() {
        return this.assetId;
    }
    public boolean isLightState() {
        return this.lightState;
    }
    public int getInstantaneousAlarmBitmask() {
        return this.instantaneousAlarmBitmask;
    }
    public int getTemperatureParameterValue() {
        return this.temperatureParameterValue;
    }
    public int getTemperatureParameterConfig() {
        return this.temperatureParameterConfig;
    }
    public int getAdParamValue() {
        return this.adParamValue;
    }
    public int getAdParamConfig() {
        return this.adParamConfig;
    }
    public int getRsfParamValue() {
        return this.rsfParamValue;
    }
    public int getRsfParamConfig() {
        return this.rsfParamConfig;
    }
    public int getParamChecksum() {
        return this.paramChecksum;
    }
    public DordelixDevicePeriod getPeriod() {
        return this.period;
    }

    /**
     * Each Builder owns exactly one configuration, created in its constructor. Setters may be
     * called in any order and more than once; the last call for a field wins.
     */
    public static class Builder {
        private DordelixControllerConfiguration config;

        public Builder() {
            config = new DordelixControllerConfiguration();
        }
        public void setFirmwareVersion(String firmwareVersion) {
            config.firmwareVersion = firmwareVersion;
        }
        public void setAssetId(String assetId) {
            config.assetId = assetId;
        }
        public void setLigthState(boolean ligthState) {
            config.lightState = ligthState;
        }
        public void setInstantaneousAlarmBitmask(int instantaneousAlarmBitmask) {
            config.instantaneousAlarmBitmask = instantaneousAlarmBitmask;
        }
        public void setTemperatureParameterValue(int temperatureParameterValue) {
            config.temperatureParameterValue = temperatureParameterValue;
        }
        public void setTemperatureParameterConfig(int temperatureParameterConfig) {
            config.temperatureParameterConfig = temperatureParameterConfig;
        }
        public void setAdParamValue(int adParamValue) {
            config.adParamValue = adParamValue;
        }
        public void setAdParamConfig(int adParamConfig) {
            config.adParamConfig = adParamConfig;
        }
        public void setRsfParamValue(int rsfParamValue) {
            config.rsfParamValue = rsfParamValue;
        }
        public void setRsfParamConfig(int rsfParamConfig) {
            config.rsfParamConfig = rsfParamConfig;
        }
        public void setParamChecksum(int checksum) {
            config.paramChecksum = checksum;
        }
        public void setPeriod(DordelixDevicePeriod period) {
            config.period = period;
        }
        /**
         * Returns the held instance itself, not a copy. Setters called after build still change
         * the returned configuration, and calling build twice yields the same object.
         */
        public DordelixControllerConfiguration build() {
            return config;
        }
    }
}
