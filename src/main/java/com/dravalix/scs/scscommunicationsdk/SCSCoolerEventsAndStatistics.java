/*
 * Result of downloading a cooler's history: events and timestamped statistic sets, the last
 * timestamp reached, progress and completion state, protocol version, and connection and download
 * times as strings.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

public interface SCSCoolerEventsAndStatistics {
    long getLastEventsAndStatsTimestamp();

    String getSCSCoolerName();

    String getBottlerAssetName();

    List<SCSCoolerEvent> getEvents();

    List<SCSCoolerStatisticsSet> getStatistics();

    String getConnectionTime();

    String getDownloadTime();

    boolean isDownloadFromSCSComplete();

    int getProgressPercent();

    int getProtocolVersion();

    String toString();
}
