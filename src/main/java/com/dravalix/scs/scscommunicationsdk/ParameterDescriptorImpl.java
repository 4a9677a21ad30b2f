/*
 * Concrete parameter descriptor that passes all ten constructor arguments, in the same order,
 * straight to ParameterDescriptorBase and adds no state or behaviour of its own.
 */
package com.dravalix.scs.scscommunicationsdk;

import java.util.List;

final class ParameterDescriptorImpl extends ParameterDescriptorBase implements ParameterDescriptor {
    ParameterDescriptorImpl(int id, ParameterKind kind, String uuid, String displayName,
                            List<String> scsNotes, String units, int eventCode,
                            List<ParameterItem> items, int folderId, String tooltipText) {
        super(id, kind, uuid, displayName, scsNotes, units, eventCode, items, folderId, tooltipText);
    }
}
