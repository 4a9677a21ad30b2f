/*
 * One named statistic whose value is a double.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSCoolerStatistic {
    String getStatisticName();

    double getStatisticValue();

    String toString();
}
