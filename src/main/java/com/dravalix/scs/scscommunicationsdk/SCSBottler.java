/*
 * A bottler, identified by id and name, whose enabled flag can be read and changed.
 */
package com.dravalix.scs.scscommunicationsdk;

public interface SCSBottler {
    int getBottlerId();

    String getBottlerName();

    boolean isBottlerEnabled();

    void setBottlerEnabled(boolean bottlerEnabled);

}
