package com.dravalix.scs.scscommunicationsdk;

import java.util.Collections;
import java.util.List;

/**
 * Class containing cooler's statistics and events.
 */
abstract class CoolerStatisticsSnapshot implements SCSCoolerEventsAndStatistics {

    private final String coolerName;
    private final List<SCSCoolerEvent> events;
    private final List<SCSCoolerStatisticsSet> statistics;
    private List<RawBlock> rawBlocks;
    private final long lastEventsTimestamp;
    private final String connectionTime, downloadTime;
    private final int protocolVersion;
    private final String bottlerAssetName;
    private final boolean downloadComplete;
    private final int progressPercent;

    /**
     * A constructor for CoolerStatisticsSnapshot class.
     *
     * @param coolerName name of the cooler that this
     * is data for.
     * @param statistics list of cooler's statistics.
     * @param events list of cooler's events.
     * @param lastEventsTimestamp timestamp of events download.
     */
    CoolerStatisticsSnapshot(String coolerName,
                                    String bottlerAssetName,
                                    int protocolVersion,
                                    List<SCSCoolerStatisticsSet> statistics,
                                    List<SCSCoolerEvent> events,
                                    List<RawBlock> rawBlocks,
                                    long lastEventsTimestamp,
                                    String connectionTime, String downloadTime,
                                    boolean downloadComplete,
                                    int progressPercent) {
        super();
        this.coolerName = coolerName;
        this.events = events;
        this.statistics = statistics;
        this.rawBlocks = rawBlocks;
        this.lastEventsTimestamp = lastEventsTimestamp;
        this.protocolVersion = protocolVersion;
        this.bottlerAssetName = bottlerAssetName;
        this.downloadComplete = downloadComplete;
        this.connectionTime = connectionTime;
        this.downloadTime = downloadTime;
        this.progressPercent = progressPercent;
    }

    /**
     * {@inheritDoc}
     * The name of the Cooler this data came from.
     */
    @Override
    public String getSCSCoolerName(){
        return coolerName;
    }

    /**
     * {@inheritDoc}
     * The statistics collected from the Cooler.
     */
    @Override
    public List<SCSCoolerStatisticsSet> getStatistics(){
        // Throws NullPointerException if the list passed to the constructor was null.
        return Collections.unmodifiableList(statistics);
    }

    /**
     * {@inheritDoc}
     * The events collected from the Cooler.
     */
    @Override
    public List<SCSCoolerEvent> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLastEventsAndStatsTimestamp() {
        return lastEventsTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getConnectionTime() {
        return connectionTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDownloadTime() {
        return downloadTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Reports counts only. It also throws if either list is null.
        return String.format("Collected %s events and %s sets of statistics.",
                events.size(), statistics.size());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getProtocolVersion() {
        return this.protocolVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBottlerAssetName() {
        return this.bottlerAssetName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDownloadFromSCSComplete() {
        return this.downloadComplete;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public int getProgressPercent() {
        return this.progressPercent;
    }
}
