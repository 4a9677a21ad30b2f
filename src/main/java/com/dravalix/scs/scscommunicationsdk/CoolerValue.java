package com.dravalix.scs.scscommunicationsdk;

final class CoolerValue {

    /**
     * The code is stored but has no getter, so only the text can be read from outside.
     */
    private final int code;
    //A short text representation of the code
    private final String text;

    CoolerValue(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
