/*
 * Keeps one cooler's scan, identity, firmware and counter values as plain fields behind the
 * SCSCoolerInfo getters. The fields are filled in one value at a time through setters, nearly all
 * package-private, whose names often differ from the getter they feed. Most strings start empty
 * and most numbers at zero; the alarm code, protocol version and temperature units are the
 * exceptions. getCoolerId prefers the asset name over the advertised name, and toString builds a
 * multi-line report whose status line depends on the protocol version.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Holds one cooler's identity, firmware revisions, counters and last readings. Equality and hash
 * use only name and bottlerAssetName, so both must stay non-null.
 */
final class CoolerInfoImpl implements SCSCoolerInfo {
    /**
     * With name "C1", an asset name of "A7" gives "A7", while an empty asset name gives "C1".
     */
    @Override
    public final String getCoolerId() {
        // The bottler asset name wins when set; an empty or null one falls back to the advertised
        // name.
        if (bottlerAssetName != null && !bottlerAssetName.equals(""))
            return bottlerAssetName;
        else
            return name;
    }

    /**
     * An unset address reads as an empty string, not null, because of the field default.
     */
    @Override
    public final String getAddress() {
        return address;
    }
    /**
     * Setters are package-private, so only this package fills in the record.
     */
    final void setMacAddress(String address)
    {
        // Stored as given and shown on the Address line of toString.
        this.address = address;
    }
    @Override
    public final String getName() {
        return name;
    }
    /**
     * The name is also the fallback in getCoolerId and an equality key, so changing it while the
     * object is a key in a hash map or set leaves it under its old hash.
     */
    final void setCoolerName(String name)
    {
        this.name = name;
    }
    @Override
    public final int getRssi() {
        return rssi;
    }
    final void setRssi(int rssi)
    {
        this.rssi = rssi;
    }
    @Override
    public final int getStatus() {
        return status;
    }
    /**
     * Feeds getStatus, which toString prints only while protocolVersion is below 13.
     */
    final void setLegacyStatusCode(int status)
    {
        this.status = status;
    }
    @Override
    public final int getAlarmCode() {
        return alarmCode;
    }
    /**
     * Despite its name this sets the alarm code read by getAlarmCode, which toString prints only
     * from protocol version 13 on.
     */
    final void setStatusCode(int alarmCode)
    {
        this.alarmCode = alarmCode;
    }
    @Override
    public final long getLastCoolerEventRawTimestamp() {
        return lastCoolerEventRawTimestamp;
    }
    /**
     * Feeds getLastCoolerEventRawTimestamp; the raw value is kept exactly as given.
     */
    final void setLastEventsAndStatsTimestamp(long lastCoolerEventRawTimestamp)
    {
        this.lastCoolerEventRawTimestamp = lastCoolerEventRawTimestamp;
    }
    @Override
    public final long getConnectionStartTimestamp() {
        return connectionStartTimestamp;
    }
    final void setConnectionStartTimestamp(long connectionStartTimestamp)
    {
        this.connectionStartTimestamp = connectionStartTimestamp;
    }
    @Override
    public final long getDownloadStartTimestamp() {
        return downloadStartTimestamp;
    }
    /**
     * Sets the download start timestamp read by getDownloadStartTimestamp; the connection start
     * comes only from setConnectionStartTimestamp.
     */
    final void setConnectTime(long downloadStartTimestamp)
    {
        this.downloadStartTimestamp = downloadStartTimestamp;
    }
    @Override
    public final int getControllerCodeRevision() {
        return controllerCodeRevision;
    }
    /**
     * The three code revisions are independent ints, each zero until its own setter runs.
     */
    final void setControllerCodeRevision(int controllerCodeRevision)
    {
        this.controllerCodeRevision = controllerCodeRevision;
    }
    @Override
    public final int getOtaCodeRevision() {
        return otaCodeRevision;
    }
    final void setOtaCodeRevision(int otaCodeRevision)
    {
        this.otaCodeRevision = otaCodeRevision;
    }
    @Override
    public final int getHighSideCodeRevision() {
        return highSideCodeRevision;
    }
    final void setHighSideCodeRevision(int highSideCodeRevision)
    {
        this.highSideCodeRevision = highSideCodeRevision;
    }
    @Override
    public final int getProtocolVersion() {
        return protocolVersion;
    }
    /**
     * Chooses the status line in toString: 12 prints Status=<status>, while 13 prints
     * AlarmCode=<code> followed by the description.
     */
    final void setProtocolVersion(int protocolVersion)
    {
        this.protocolVersion = protocolVersion;
    }
    @Override
    public final String getOemSerialNumber() {
        return oemSerialNumber;
    }
    final void setOemSerialNumber(String oemSerialNumber)
    {
        // Stored as given; a null here prints as "null" in toString.
        this.oemSerialNumber = oemSerialNumber;
    }
    @Override
    public final String getBottlerAssetName() {
        return bottlerAssetName;
    }
    /**
     * Changing the asset name also changes getCoolerId, equals and hashCode, so set it before the
     * object is used as a hash key.
     */
    final void setBottlerAssetName(String bottlerAssetName)
    {
        this.bottlerAssetName = bottlerAssetName;
    }
    @Override
    public final String getModelName() {
        return modelName;
    }
    /**
     * Despite its name this stores the model name that getModelName returns.
     */
    final void setAuxInfo(String modelName)
    {
        this.modelName = modelName;
    }
    @Override
    public final int getDoorSensorPort() {
        return doorSensorPort;
    }
    /**
     * The parameter is named sensorPort but is stored as the door sensor port.
     */
    final void setDoorSensorPortConfig(int sensorPort)
    {
        doorSensorPort = sensorPort;
    }
    @Override
    public final int getMotionSensorPort() {
        return motionSensorPort;
    }
    /**
     * Writes the motion sensor port; setDoorSensorPortConfig writes the door port from a parameter
     * of the same name.
     */
    final void setMotionSensorPortConfig(int sensorPort)
    {
        motionSensorPort = sensorPort;
    }
    @Override
    public final long getTotalOperatingHours() {
        return totalOperatingHours;
    }
    final void setTotalOperatingHours(long totalOperatingHours)
    {
        this.totalOperatingHours = totalOperatingHours;
    }
    @Override
    public final long getTotalTimeSpentOutsideVoltageRange() {
        return totalTimeSpentOutsideVoltageRange;
    }
    /**
     * Feeds getTotalTimeSpentOutsideVoltageRange.
     */
    final void setTotalTimeSpentOutTemp(long totalTimeSpentOutsideVoltageRange)
    {
        this.totalTimeSpentOutsideVoltageRange = totalTimeSpentOutsideVoltageRange;
    }
    @Override
    public final int getTotalVoltageSurgeEvents() {
        return totalVoltageSurgeEvents;
    }
    /**
     * Feeds getTotalVoltageSurgeEvents.
     */
    final void setTotalVoltageEvents(int totalVoltageSurgeEvents)
    {
        this.totalVoltageSurgeEvents = totalVoltageSurgeEvents;
    }
    @Override
    public final long getTotalCompressorStarts() {
        return totalCompressorStarts;
    }
    final void setTotalCompressorStarts(long totalCompressorStarts)
    {
        this.totalCompressorStarts = totalCompressorStarts;
    }
    @Override
    public final long getTotalCompressorRunHours() {
        return totalCompressorRunHours;
    }
    /**
     * Feeds getTotalCompressorRunHours.
     */
    final void setTotalCompressorTime(long totalCompressorRunHours)
    {
        this.totalCompressorRunHours = totalCompressorRunHours;
    }
    @Override
    public final int getAverageAmbientTemperature() {
        return averageAmbientTemperature;
    }
    /**
     * Feeds getAverageAmbientTemperature; the value is an int, so a fractional reading has to be
     * converted before the call.
     */
    final void setMeanAmbientTemperature(int averageAmbientTemperature)
    {
        this.averageAmbientTemperature = averageAmbientTemperature;
    }
    @Override
    public final int getAverageCompressorOutletTemperature() {
        return averageCompressorOutletTemperature;
    }
    /**
     * Feeds getAverageCompressorOutletTemperature, also as an int.
     */
    final void setMeanCompressorTemperature(int averageCompressorOutletTemperature)
    {
        this.averageCompressorOutletTemperature = averageCompressorOutletTemperature;
    }
    @Override
    public final long getTotalDoorOpenings() {
        return totalDoorOpenings;
    }
    /**
     * Feeds getTotalDoorOpenings.
     */
    final void setTotalOpening(long totalDoorOpenings)
    {
        this.totalDoorOpenings = totalDoorOpenings;
    }
    @Override
    public final int getProductId() {
        return productId;
    }
    @Override
    public final int getProductRev() {
        return productRev;
    }
    final void setProductId(int productId)
    {
        this.productId = productId;
    }
    final void setProductRev(int productRev)
    {
        this.productRev = productRev;
    }
    /**
     * Feeds getLastCoolerTemperature; toString prints it with the units through "%s %s", so 4.5
     * with no units set shows as 4.5 null.
     */
    final void setReturnAirTemperature(double lastCoolerTemperature)
    {
        this.lastCoolerTemperature = lastCoolerTemperature;
    }
    @Override
    public final double getLastCoolerTemperature() {
        return lastCoolerTemperature;
    }
    @Override
    public final String getTemperatureUnits() {
        return temperatureUnits;
    }
    /**
     * Unlike the other setters this one is public, so code outside the package can change the
     * units.
     */
    public final void setTemperatureUnits(String temperatureUnits) {
        this.temperatureUnits = temperatureUnits;
    }
    @Override
    public final String getMarketingMode() {
        return marketingMode;
    }
    final void setMarketingMode(String marketingMode) {
        this.marketingMode = marketingMode;
    }
    @Override
    public final String getAlarmDescription() {
        return alarmDescription;
    }
    /**
     * Sets the alarm description that toString appends after the alarm code from protocol version
     * 13 on.
     */
    final void setStatusText(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }
    @Override
    public final String toString() {
        // Uses the platform line separator, so the text differs between systems.
        final String lineSeparator = System.getProperty("line.separator");
        // After the name and status lines, fields follow in alphabetical order of their labels,
        // one Label=value per line, with no separator after the last.
        StringBuilder retStr = new StringBuilder();
        retStr.append("Name=")
                .append(name)
                .append(lineSeparator);

        // Protocol 13 and later show the alarm code with its description; older protocols show the
        // raw status. With the default protocolVersion of 1, a new record shows Status.
        if (protocolVersion >= 13)
        {
            // The description follows one space after the code, so a record with default values
            // prints AlarmCode=-1 with a trailing space.
            retStr.append("AlarmCode=")
                    .append(alarmCode)
                    .append(" ")
                    .append(alarmDescription);
        }
        else
        {
            retStr.append("Status=")
                    .append(status);
        }
        // Added after the branch so both status forms end their line the same way.
        retStr.append(lineSeparator)
                .append("Address=")
                .append(address)
                .append(lineSeparator)
                .append("AverageAmbientTemperature=")
                .append(averageAmbientTemperature)
                .append(lineSeparator)
                .append("AverageCompressorOutletTemperature=")
                .append(averageCompressorOutletTemperature)
                .append(lineSeparator)
                .append("BottlerAssetName=")
                .append(bottlerAssetName)
                .append(lineSeparator)
                .append("ConnectionStartTimestamp=")
                .append(connectionStartTimestamp)
                .append(lineSeparator)
                .append("ControllerCodeRevision=")
                .append(controllerCodeRevision)
                .append(lineSeparator)
                .append("DoorSensorPort=")
                .append(doorSensorPort)
                .append(lineSeparator)
                .append("DownloadStartTimestamp=")
                .append(downloadStartTimestamp)
                .append(lineSeparator)
                .append("HighSideCodeRevision=")
                .append(highSideCodeRevision)
                .append(lineSeparator)
                .append("LastCoolerEventRawTimestamp=")
                .append(lastCoolerEventRawTimestamp)
                .append(lineSeparator)
                .append("LastCoolerTemperature=")
                .append(String.format("%s %s", lastCoolerTemperature, temperatureUnits))
                .append(lineSeparator)
                .append("MarketingMode=")
                .append(marketingMode)
                .append(lineSeparator)
                .append("ModelName=")
                .append(modelName)
                .append(lineSeparator)
                .append("MotionSensorPort=")
                .append(motionSensorPort)
                .append(lineSeparator)
                .append("OemSerialNumber=")
                .append(oemSerialNumber)
                .append(lineSeparator)
                .append("OtaCodeRevision=")
                .append(otaCodeRevision)
                .append(lineSeparator)
                .append("ProductId=")
                .append(productId)
                .append(lineSeparator)
                .append("ProductRev=")
                .append(productRev)
                .append(lineSeparator)
                .append("ProtocolVersion=")
                .append(protocolVersion)
                .append(lineSeparator)
                .append("Rssi=")
                .append(rssi)
                .append(lineSeparator)
                .append("TotalCompressorRunHours=")
                .append(totalCompressorRunHours)
                .append(lineSeparator)
                .append("TotalCompressorStarts=")
                .append(totalCompressorStarts)
                .append(lineSeparator)
                .append("TotalDoorOpenings=")
                .append(totalDoorOpenings)
                .append(lineSeparator)
                .append("TotalOperatingHours=")
                .append(totalOperatingHours)
                .append(lineSeparator)
                .append("TotalTimeSpentOutsideVoltageRange=")
                .append(totalTimeSpentOutsideVoltageRange)
                .append(lineSeparator)
                .append("TotalVoltageSurgeEvents=")
                .append(totalVoltageSurgeEvents);

        // Builds a fresh string on each call; the record keeps no cached copy.
        return retStr.toString();
    }
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) return false;

        CoolerInfoImpl that = (CoolerInfoImpl) o;

        // Name and asset name both decide equality. Setting either to null makes equals and
        // hashCode throw NullPointerException.
        if (name.equals(that.name)) {
            if (bottlerAssetName.equals(that.bottlerAssetName))
                return true;
        }
        return false;
    }
    /**
     * Built from the same two fields as equals, so equal objects hash alike.
     */
    @Override
    public final int hashCode() {
        // For name "a" and asset name "b" this gives 31 * 97 + 98 = 3105.
        int result = name.hashCode();
        result = 31 * result + bottlerAssetName.hashCode();
        return result;
    }


    private String address = "";
    private String name = "";
    /**
     * Zero until setRssi is called; no range or sign is enforced.
     */
    private int rssi;
    private int status;
    /**
     * -1 is the alarm code until one is set.
     */
    private int alarmCode = -1;
    private int highSideCodeRevision = 0;
    /**
     * Starts at 1, below the 13 threshold that toString checks.
     */
    private int protocolVersion = 1;
    /**
     * Timestamps are stored as set, with no unit or epoch applied here.
     */
    private long lastCoolerEventRawTimestamp;
    private long connectionStartTimestamp;
    private long downloadStartTimestamp;
    private int controllerCodeRevision;
    private int otaCodeRevision;
    private double lastCoolerTemperature;
    private String oemSerialNumber = "";
    /**
     * Starting empty lets equals and hashCode run on a fresh record; two fresh records, both with
     * empty names, are equal.
     */
    private String bottlerAssetName= "";
    private String modelName= "";
    /**
     * Both sensor ports default to zero and are never checked against any port range.
     */
    private int doorSensorPort;
    private int motionSensorPort;
    private long totalOperatingHours;
    private long totalTimeSpentOutsideVoltageRange;
    private int totalVoltageSurgeEvents;
    private long totalCompressorStarts;
    /**
     * Counters are plain fields with no accumulation: each setter call replaces the old total
     * rather than adding to it.
     */
    private long totalCompressorRunHours;
    private int averageAmbientTemperature;
    private int averageCompressorOutletTemperature;
    private long totalDoorOpenings;
    /**
     * Zero until setProductId and setProductRev are called; the two are set independently.
     */
    private int productId;
    private int productRev;
    /**
     * Has no default, unlike the other strings, so it is null until set.
     */
    private String temperatureUnits;
    /**
     * Empty defaults mean toString prints a blank value here rather than null.
     */
    private String marketingMode = "";
    private String alarmDescription = "";
}
