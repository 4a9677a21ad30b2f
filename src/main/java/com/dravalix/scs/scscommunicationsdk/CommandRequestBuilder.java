/*
 * Collects the settings of one command request through chained setters, each of which stores its
 * argument and returns the same builder, so calls can be strung together before the getters are
 * read. Nothing is checked or copied, and a later call to the same setter simply replaces the
 * earlier value.
 */
package com.dravalix.scs.scscommunicationsdk;

final class CommandRequestBuilder {
    private final String name;
    /**
     * Explicitly 0. The other numeric fields also start at 0 and the string fields at null until
     * their setters run, so the getters return those defaults for anything never set.
     */
    private int priority = 0;
    private String label;
    private String tag;
    private byte code;
    private int delay;
    private int limit;
    private int index;
    private int repeat;
    private String summary;
    private String detail;
    private String hint;

    /**
     * The name is the only value required, and it cannot change afterwards.
     */
    public CommandRequestBuilder(String name) {
        this.name = name;
    }

    public final CommandRequestBuilder label(String label) {
        this.label = label;
        return this;
    }

    public final CommandRequestBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public final CommandRequestBuilder index(int index) {
        this.index = index;
        return this;
    }

    public final CommandRequestBuilder repeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public final CommandRequestBuilder priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Takes a byte, so callers passing an int constant must cast. Values above 127 wrap to
     * negatives; for example, (byte) 200 is -56.
     */
    public final CommandRequestBuilder code(byte code) {
        this.code = code;
        return this;
    }

    public final CommandRequestBuilder delay(int delay) {
        this.delay = delay;
        return this;
    }

    public final CommandRequestBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public final CommandRequestBuilder summary(String summary) {
        this.summary = summary;
        return this;
    }

    public final CommandRequestBuilder detail(String detail) {
        this.detail = detail;
        return this;
    }

    public final CommandRequestBuilder hint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Package-private like most of the getters; only getLabel, getTag and getSummary are public.
     */
    final String getName() {
        return this.name;
    }

    final int getPriority() {
        return this.priority;
    }

    final byte getCode() {
        return this.code;
    }

    final int getDelay() {
        return this.delay;
    }

    final int getLimit() {
        return this.limit;
    }

    final int getIndex() {
        return this.index;
    }

    final int getRepeat() {
        return this.repeat;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getSummary() {
        return this.summary;
    }

    final String getDetail() {
        return this.detail;
    }

    final String getHint() {
        return this.hint;
    }
}
