/*
 * Checks whether a raw reading matches its bitmask definition; any other mode, or none, yields
 * false.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.Arrays;

final class BitmaskParameterValue extends ParameterValueBase {
    BitmaskParameterValue(ParameterDescriptor descriptor) {
        super(descriptor);
    }

    final boolean matchesBitmask() {
        final BitmaskDefinition bmask = descriptor.getDefinition().getBitmask();

        if (bmask != null) {
            switch(bmask.getMode()){
                case "bitmask":
                    // Skips the first four raw bytes, then reads the byte at twice the position as
                    // a signed value, e.g. position 1 reads raw byte 6.
                    final Integer f = Integer.parseInt(Byte.toString(
                            Arrays.copyOfRange(getRawBytes(),4,getRawBytes().length)[bmask.getPosition()<<1])
                    );
                    return (f & bmask.getMask()) == bmask.getExpected();
            }
        }
        return false;
    }
}
