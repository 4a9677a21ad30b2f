/*
 * A named statistic carrying a numeric type code, a value and an adjusted flag. The name and type
 * are fixed at construction. The value and the flag can be changed only from inside the package,
 * which is how StatisticsSetImpl.complete corrects a value and records that it already has.
 */
package com.dravalix.scs.scscommunicationsdk;

/**
 * Equality and hash depend only on statisticName, so two statistics with the same name but
 * different values are equal.
 */
final class StatisticImpl implements SCSCoolerStatistic {
    /**
     * {@inheritDoc}
     */
    @Override
    public final String getStatisticName() {
        return statisticName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final double getStatisticValue() {
        return statisticValue;
    }
    final void setStatisticValue(double statisticValue) {
        this.statisticValue = statisticValue;
    }
    final boolean isAdjusted() {
        return adjusted;
    }
    /**
     * The argument is ignored. Any call sets the flag to true.
     */
    final void markAdjusted(boolean isAdjusted) {
        adjusted = true;
    }
    public final int getStatisticType() {
        return statisticType;
    }

    /**
     * The name must not be null, because equals and hashCode call methods on it. A new statistic
     * starts unadjusted, so complete may still correct it.
     */
    StatisticImpl(String statisticName, double statisticValue, int statisticType) {
        this.statisticName = statisticName;
        this.statisticValue = statisticValue;
        this.statisticType = statisticType;
    }

    @Override
    public final String toString() {
        return "SCSCoolerStatistic{" +
                statisticName + ": " +
                statisticValue +
                "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatisticImpl that = (StatisticImpl) o;

        return statisticName.equals(that.statisticName);

    }
    @Override
    public final int hashCode() {
        return statisticName.hashCode();
    }

    private final String statisticName;
    private final int statisticType;
    private double statisticValue;
    /**
     * Once true it stays true; no method here sets it back to false.
     */
    private boolean adjusted = false;
}
