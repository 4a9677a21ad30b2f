/*
 * Declares a request kind that also exposes a command identifier string.
 */
package com.dravalix.scs.scscommunicationsdk;

interface CommandRequest extends SCSRequest {
    String getCommandId();
}
