package com.dravalix.scs.scscommunicationsdk;

/**
 * A data item read from a parameter register.
 */
final class ParameterItem extends RegisterItem {

    ParameterItem(Register register) {
        super(register);
    }
}
