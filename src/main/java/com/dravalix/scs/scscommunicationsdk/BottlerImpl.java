/*
 * Represents one bottler from the settings: a fixed numeric id and name, the peripheral ids,
 * parameters and command ids it allows, and an enabled flag. The flag starts true and is the only
 * state changed after construction. Equality and hashing use the id alone, so two instances with
 * the same id but different names or lists count as equal. The lists are kept and returned as the
 * same objects the caller passed in, so changes made through them are shared.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottler class.
 */
final class BottlerImpl implements SCSBottler {

    /**
     * The constructor replaces these initial lists with its arguments, so a null argument leaves
     * the field null.
     */
    private List<SCSBottlerParameter> parameters = new ArrayList<>();
    private List<String> peripherals = new ArrayList<>();
    private final int bottlerId;
    private final String bottlerName;

    private List<String> commands;
    private boolean bottlerEnabled;

    BottlerImpl(int bottlerId, String bottlerName, List<String> peripherals,
                List<SCSBottlerParameter> parameters, List<String> commands) {
        new ArrayList<>();
        this.bottlerId = bottlerId;
        this.bottlerName = bottlerName;
        this.commands = commands;
        this.bottlerEnabled = true;
        this.peripherals = peripherals;
        this.parameters = parameters;
    }

    @Override
    public final String getBottlerName() {
        return bottlerName;
    }

    @Override
    public final int getBottlerId() {
        return bottlerId;
    }

    @Override
    public final boolean isBottlerEnabled() {
        return bottlerEnabled;
    }

    @Override
    public final void setBottlerEnabled(boolean bottlerEnabled) {
        this.bottlerEnabled = bottlerEnabled;
    }

    /**
     * @return list of bottler parameter classes.
     */
    final List<SCSBottlerParameter> getParameters() {
        return parameters;
    }

    /**
     * @return list of peripheral strings.
     */
    final List<String> getPeripheralIds() {
        return peripherals;
    }

    /**
     * @return commands list.
     */
    final List<String> getCommandIds() {
        return commands;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object o) {
     if (this == o) return true;
     if (o == null || getClass() != o.getClass()) return false;

        BottlerImpl that = (BottlerImpl) o;

        return getBottlerId() == that.getBottlerId();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        // Returns the id itself, which gives bottlers that are equal, meaning they share an id,
        // the same hash.
        return getBottlerId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return "SCSBottlerImpl{" +
                "bottlerId=" + getBottlerId() +
                ", bottlerName='" + getBottlerName() + '\'' +
                ", bottlerEnabled=" + isBottlerEnabled() +
                '}';
    }


}
