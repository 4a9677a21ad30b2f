/*
 * Describes a bottler parameter: its id, whether it is writeable, and its bounds as boxed Double
 * values, which can hold null.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSBottlerParameter {
    String getParameterId();

    Double getMaxValue();

    Double getMinValue();

    boolean isWriteable();
}
