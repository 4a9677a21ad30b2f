package com.dravalix.scs.scscommunicationsdk;

/**
 * An SCSWriteParameterRequestBuilder is a helper builder class that can be used by a consuming application to build a
 * properly constructed SCSWriteParameterRequest.  It uses the builder pattern and the builder methods each return
 * the builder to allow chaining of the builder methods.
 */
public final class SCSWriteParameterRequestBuilder extends TimedRecord {

    private String parameterId;
    private Float floatParameterValue = null;
    private String namedParameterValue = null;

    public SCSWriteParameterRequestBuilder(String mac, Long creationTime, boolean fullAccess, int idleDisconnectSeconds) {
        super(mac, creationTime, fullAccess, idleDisconnectSeconds);
    }

    /**
     * Set the ID of the parameter that is being updated in the cooler
     *
     * @param parameterId A String representing the identifier of the parameter that needs to be written to
     * @return The SCSWriteParameterRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSWriteParameterRequestBuilder parameterId(String parameterId) {
        // An empty id is rejected at once, and a null id throws NullPointerException from equals.
        // An id that was never set is caught later, in build().
        if (parameterId.equals("")) {
            throw new IllegalArgumentException();
        }
        this.parameterId = parameterId;
        return this;
    }

    /**
     * Set the numeric value (up to 4 bytes long) of the parameter
     *
     * @param parameterValue A float that provides the new value to set the specified parameter Id to.
     * @return The SCSWriteParameterRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSWriteParameterRequestBuilder parameterValue(float parameterValue) {
        // The float is boxed into a Float, so a value that is null means it was never set; setting
        // it does not clear a named value set earlier.
        this.floatParameterValue = parameterValue;
        return this;
    }

    /**
     * Set the String value of the parameter
     *
     * @param parameterValue A String that provides the new value to set the specified parameter Id to.
     * @return The SCSWriteParameterRequestBuilder with the parameter specified - allows chained calls to other builder
     *         setter methods
     */
    public final SCSWriteParameterRequestBuilder parameterValue(String parameterValue) {
        this.namedParameterValue = parameterValue;
        return this;
    }

    /**
     * Build the SCSWriteParameterRequest and return it.
     *
     * @return The SCSWriteParameterRequest object containing all of the values specified
     */
    public final SCSWriteParameterRequest build() {
        // XOR requires exactly one value to be set. Both null fails, and so does setting both a
        // float and a String value.
        if (parameterId == null || parameterId.isEmpty() || !(floatParameterValue == null ^ namedParameterValue == null)) {
            throw new IllegalStateException("Parameter Id and one, but not both, of the parameter value fields must be populated");
        }
        return new WriteParameterRequestImpl(this);
    }

    final String getParameterId() {
        return parameterId;
    }

    final Float getParameterValue() {
        return floatParameterValue;
    }

    final String getNamedParameterValue() {
        return namedParameterValue;
    }
}
