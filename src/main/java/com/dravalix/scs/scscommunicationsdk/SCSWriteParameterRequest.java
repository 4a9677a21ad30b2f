package com.dravalix.scs.scscommunicationsdk;

/**
 * An SCSWriteParameterRequest is constructed by the consuming application and given to the communication
 * processor.   As callbacks occur, these requests can be identified by the getLocalId() in the request being the same.
 * The LocalId is used to keep track of a specific request, since a consuming application to create its own unique
 * identifier. As it processes each request and the callback is called.
 */
public interface SCSWriteParameterRequest extends SCSRequest {
    /**
     * The identifier of the parameter
     *
     * @return The identifier of the parameter
     */
    String getParameterId();

    /**
     * The value used to set the parameter to, if it is a numeric value
     *
     * @return The value used to set the parameter numeric value
     */
    Float getParameterValue();

    /**
     * The value used to set the parameter to, if it is a text value, such as the cooler Operation Mode
     *
     * @return The value used to set the parameter text value
     */
    String getNamedParameterValue();
}
