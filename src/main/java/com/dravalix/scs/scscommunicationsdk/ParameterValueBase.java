/*
 * Stores a parameter's scaled text value and raw bytes alongside the descriptor that defines it.
 * The identifier, index and data offset are read from the descriptor, and both the offset and the
 * selector index come from the definition's first offset entry. setValue scales numeric input by
 * the selector item's scale, and getDisplayValue maps the stored value to a value-list entry when
 * that item has one; CONTROLLERMODE parameters skip both steps.
 */
package com.dravalix.scs.scscommunicationsdk;

abstract class ParameterValueBase implements ParameterValue {

    final ParameterDescriptor descriptor;

    ParameterValueBase(ParameterDescriptor descriptor){
        this.descriptor = descriptor;
        // The label is the first item's name, or an empty string when there are no items or that
        // name is empty.
        if (!descriptor.getItems().isEmpty()) {
            ParameterItem item = descriptor.getItems().get(0);
            if (!item.getName().isEmpty()) {
                label = descriptor.getItems().get(0).getName();
            } else {
                label = "";
            }
        } else {
            label = "";
        }
    }

    @Override
    public final String getId() {
        return descriptor.getId();
    }

    @Override
    public final int getIndex() {
        return descriptor.getIndex();
    }

    @Override
    public final int getDataOffset() {
        return descriptor.getDefinition().getOffsets().get(0).getOffset();
    }

    private int getSelectorIndex() {
        return descriptor.getDefinition().getOffsets().get(0).getItemIndex();
    }

    private String value;

    final String getValue() {
        return value;
    }

    public final String getDisplayValue() {

        int selectorIndex = getSelectorIndex();

        if (descriptor.getDefinition().getType().equals("CONTROLLERMODE")) {
            return value;
        }

        // The check and the lookup both use the selector item. The value, parsed and
        // truncated, is an index, for example "2.0" picks entry 2. A null value throws here.
        if (descriptor.getItems().get(selectorIndex) != null && descriptor.getItems().get(selectorIndex).getValueList().size() > 0) {
            return(descriptor.getItems().get(selectorIndex).getValueList().get((int)Float.parseFloat(value)));
        }
        else
            return(value);
    }

    @Override
    public final void setValue(String value) {
        if (descriptor.getDefinition().getType().equals("CONTROLLERMODE")) {
            this.value = value;
        }
        else {
            Float scale = descriptor.getItems().get(getSelectorIndex()).getScale();
            // Non-CONTROLLERMODE input must parse as a float; e.g. "3" with scale 0.5 stores
            // "1.5".
            this.value = String.valueOf(Float.valueOf(value) * scale);
        }
    }

    public final String getLabel() {
        return label;
    }

    private final String label;

    private byte[] rawBytes;

    @Override
    public final void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    final byte[] getRawBytes() {
        return rawBytes;
    }
}
