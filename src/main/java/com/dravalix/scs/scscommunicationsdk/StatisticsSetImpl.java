/*
 * Holds one set of statistics and corrects some values in a single complete pass: a type 0x86
 * reading of exactly -5 or 20.5 is replaced by the mean of the 0x85 and 0x87 readings when both
 * exist, and any 0x86 or 0xa8 reading still unadjusted gets the offset from setLastValue added.
 * setLastValue must run before complete for the offset to apply.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.Collections;
import java.util.List;

/**
 * The statistics list must be set before the getters or complete run; while it is null,
 * they throw NullPointerException.
 */
final class StatisticsSetImpl extends TimestampedRecord implements SCSCoolerStatisticsSet {

    StatisticsSetImpl(){ }

    List<SCSCoolerStatistic> statistics;

    @Override
    public final List<SCSCoolerStatistic> getStatistics() {
        return Collections.unmodifiableList(statistics);
    }

    private double adjustment = 0d;
    final void setLastValue(double adjustment) {
        this.adjustment = adjustment;
    }

    final void complete() {
        for(int j=0; j<statistics.size(); j++){
            final StatisticImpl stm = (StatisticImpl) statistics.get(j);
            if(!stm.isAdjusted() && (stm.getStatisticType() == 0x86 || stm.getStatisticType() == 0xa8)){
                if(stm.getStatisticType() == 0x86) {
                    if(stm.getStatisticValue() == -5d || stm.getStatisticValue() == 20.5d){
                        //replace the value by the average of the 0x85 and 0x87 statistics, if both are present
                        double t1x = 99999;
                        double t1m = 99999;
                        for(int k=0; k<statistics.size(); k++){
                            final StatisticImpl findStm = (StatisticImpl) statistics.get(k);
                            // If a type repeats, the last matching entry wins.
                            if(findStm.getStatisticType() == 0x87){
                                t1m = findStm.getStatisticValue();
                            }else if(findStm.getStatisticType() == 0x85){
                                t1x = findStm.getStatisticValue();
                            }
                        }
                        if(t1x != 99999 && t1m != 99999){
                            stm.setStatisticValue((t1x+t1m)/2);
                            stm.markAdjusted(true);
                        }
                    }
                }

                //apply the configured offset
                if (!stm.isAdjusted() && adjustment != 0.0) {
                    stm.setStatisticValue(stm.getStatisticValue() + this.adjustment);
                }
            }
            // Every statistic is marked, whatever its type, so a second complete call changes
            // nothing.
            stm.markAdjusted(true);
        }
    }

    @Override
    public final String toString() {
        return "Statistics Collected: " + statistics.size();
    }
}
