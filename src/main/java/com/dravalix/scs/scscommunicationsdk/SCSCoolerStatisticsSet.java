/*
 * A group of statistics sharing one timestamp, given both raw and as UTC.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

public interface SCSCoolerStatisticsSet {
    long getRawTimestamp();

    long getUtcTimestamp();

    List<SCSCoolerStatistic> getStatistics();
}
