/*
 * Plain parameter value that adds nothing to the shared base behaviour.
 */
package com.dravalix.scs.scscommunicationsdk;

final class BasicParameterValue extends ParameterValueBase {
    BasicParameterValue(ParameterDescriptor descriptor) {
        super(descriptor);
    }
}
