/*
 * Holds the values of a log header, each set separately through its setter: identifiers, sample
 * counts and sizes, the sample time, two UTC timestamps, spare bytes and a CRC. Every getter
 * returns its field unchanged except the two UTC timestamp getters, which cut the stored seconds
 * down to a multiple of 3600.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

public class BrivotecBLELogHeader
{

    private long cUID;
    private int type;
    private int version;
    private int header_size;
    private int log_id;
    private int samples_count;
    private int sample_length;
    private int last_sample_index;
    private int current_samples;
    private int sample_time;
    private int utc_start_log_timestamp;
    private int utc_last_log_timestamp;
    private int spare_bytes;
    private int crc;

    public BrivotecBLELogHeader(){}

    public long getCUID() {
        return cUID;
    }

    public void setCUID(long cUID) {
        this.cUID = cUID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getHeader_size() {
        return header_size;
    }

    public void setHeader_size(int header_size) {
        this.header_size = header_size;
    }

    public int getLog_id() {
        return log_id;
    }

    public void setLog_id(int log_id) {
        this.log_id = log_id;
    }

    public int getSamples_count() {
        return samples_count;
    }

    public void setSamples_count(int samples_count) {
        this.samples_count = samples_count;
    }

    public int getSample_length() {
        return sample_length;
    }

    public void setSample_length(int sample_length) {
        this.sample_length = sample_length;
    }

    public int getLast_sample_index() {
        return last_sample_index;
    }

    public void setLast_sample_index(int last_sample_index) {
        this.last_sample_index = last_sample_index;
    }

    public int getSample_time() {
        return sample_time;
    }

    public void setSample_time(int sample_time) {
        this.sample_time = sample_time;
    }

    /**
     * Subtracts the remainder modulo 3600 so the value lands on a whole hour: a stored 7205 gives
     * 7205 - 5 = 7200. Java's % keeps the dividend's sign, so a negative value such as -100 gives
     * -100 - (-100) = 0, rounding toward zero rather than down.
     */
    public int getUtc_start_log_timestamp()
    {
        return utc_start_log_timestamp - (utc_start_log_timestamp % 3600);
    }

    /**
     * Stores the raw value; rounding happens only on read, so the exact seconds stay in the field.
     */
    public void setUtc_start_log_timestamp(int utc_start_log_timestamp) {
        this.utc_start_log_timestamp = utc_start_log_timestamp;
    }

    /**
     * Same hour rounding as the start timestamp: 3599 becomes 0 and 3600 stays 3600.
     */
    public int getUtc_last_log_timestamp() {
        return utc_last_log_timestamp - (utc_last_log_timestamp % 3600);
    }

    public void setUtc_last_log_timestamp(int utc_last_log_timestamp) {
        this.utc_last_log_timestamp = utc_last_log_timestamp;
    }

    public int getSpare_bytes() {
        return spare_bytes;
    }

    public void setSpare_bytes(int spare_bytes) {
        this.spare_bytes = spare_bytes;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getCurrent_samples()
    {
        return current_samples;
    }

    public void setCurrent_samples(int current_samples)
    {
        this.current_samples = current_samples;
    }

}
