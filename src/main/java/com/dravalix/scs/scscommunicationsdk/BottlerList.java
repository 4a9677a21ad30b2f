/*
 * Read-only view of a list of bottlers together with its size.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

interface BottlerList {
    List<SCSBottler> getBottlers();

    int getCount();
}
