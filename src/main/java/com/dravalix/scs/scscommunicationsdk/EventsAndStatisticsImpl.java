package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

final class EventsAndStatisticsImpl extends CoolerStatisticsSnapshot {

    EventsAndStatisticsImpl(String coolerName,
                                  String coolerFirmwareVersion,
                                  int coolerSoftwarePlatform,
                                  List<SCSCoolerStatisticsSet> scsCoolerStatisticsSets,
                                  List<SCSCoolerEvent> scsCoolerEvents,
                                  List<RawBlock> alerts,
                                  long coolerSensorBoardDate,
                                  String coolerFirmwareVersionName,
                                  String coolerSerialNumber,
                                  boolean coolerLowPowerMode,
                                  int coolerOperationMode) {

        // Every argument is passed straight to CoolerStatisticsSnapshot, in the same order. This
        // class adds no state or behaviour of its own, so reordering the parameters here would
        // silently swap values of the same type.
        super(coolerName, coolerFirmwareVersion, coolerSoftwarePlatform, scsCoolerStatisticsSets, scsCoolerEvents,
                alerts, coolerSensorBoardDate, coolerFirmwareVersionName, coolerSerialNumber,
                coolerLowPowerMode, coolerOperationMode);
    }

}
