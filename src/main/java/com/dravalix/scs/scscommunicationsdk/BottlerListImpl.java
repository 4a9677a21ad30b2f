/*
 * Wraps the bottler list given at construction, returning that same list object, and gives a count
 * that treats a null list as empty.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

final class BottlerListImpl implements BottlerList {
    private final List<SCSBottler> bottlers;

    @Override
    public final List<SCSBottler> getBottlers() {
        return this.bottlers;
    }

    @Override
    public final int getCount() {
        return this.bottlers == null ? 0 : this.bottlers.size();
    }

    BottlerListImpl(List<SCSBottler> bottlers) {
        this.bottlers = bottlers;
    }
}
