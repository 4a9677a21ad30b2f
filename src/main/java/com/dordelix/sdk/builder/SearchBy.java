/*
 * Search options holding a serial, a result limit and a sort direction. The nested Builder is the
 * only way to get an instance, since the constructor is private, and create checks the limit once
 * before returning it.
 */
package com.dordelix.sdk.builder;

public class SearchBy {

    private String serial = null;
    private int limit = 0;
    private boolean desc = false;


    private SearchBy(final Builder builder) {
        this.serial = builder.serial;
        this.desc = builder.desc;
        this.limit = builder.limit;
    }

    public String getSerial() {
        return serial;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isDesc() {
        return desc;
    }

    public static class Builder {

        private String serial = null;
        private int limit = 0;
        private boolean desc = false;

        public Builder setSerial(String serial) {
            this.serial = serial;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setDesc(boolean desc) {
            this.desc = desc;
            return this;
        }

        /**
         * The instance is built before the check, so a limit never set keeps its default of 0 and
         * throws. setLimit(10) passes, while setLimit(0) or setLimit(-5) throws
         * IllegalArgumentException.
         */
        public SearchBy create() {
            final SearchBy searchBy = new SearchBy(this);
            if (searchBy.limit <= 0) {
                throw new IllegalArgumentException("The limit must be more than 0");
            }
            return searchBy;
        }
    }
}
