/*
 * Gives CoolerStatisticsSnapshot a concrete, final type that adds no state or behavior of its own,
 * so every getter and field comes from the superclass.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

final class EventsAndStatisticsImpl extends CoolerStatisticsSnapshot {

    EventsAndStatisticsImpl(String coolerName,
                                  String bottlerAssetName,
                                  int protocolVersion,
                                  List<SCSCoolerStatisticsSet> statistics,
                                  List<SCSCoolerEvent> events,
                                  List<RawBlock> rawBlocks,
                                  long lastEventsTimestamp,
                                  String connectionTime,
                                  String downloadTime,
                                  boolean downloadComplete,
                                  int progressPercent) {

        // All eleven arguments go to the superclass unchanged and in the order received; nothing
        // is checked or stored here.
        super(coolerName, bottlerAssetName, protocolVersion, statistics, events,
                rawBlocks, lastEventsTimestamp, connectionTime, downloadTime,
                downloadComplete, progressPercent);
    }

}
