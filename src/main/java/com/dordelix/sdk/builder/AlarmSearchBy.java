/*
 * Search options holding a serial and a descending flag, built through the nested Builder because
 * the constructor is private. create copies the builder's current values, and the class exposes no
 * setters.
 */
package com.dordelix.sdk.builder;

public class AlarmSearchBy {

    private String serial = null;
    private boolean desc = false;


    private AlarmSearchBy(final Builder builder) {
        this.serial = builder.serial;
        this.desc = builder.desc;
    }

    public String getSerial() {
        return serial;
    }

    public boolean isDesc() {
        return desc;
    }

    public static class Builder {
        private String serial = null;
        private boolean desc = false;

        public Builder setSerial(String serial) {
            this.serial = serial;
            return this;
        }

        public Builder setDesc(boolean desc) {
            this.desc = desc;
            return this;
        }

        /**
         * No checks are made here: a serial never set stays null and desc stays false.
         */
        public AlarmSearchBy create() {
            return new AlarmSearchBy(this);
        }
    }
}
