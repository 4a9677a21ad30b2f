/*
 * Holds four ints passed in the order marker, start, end, current. The constructor and setters
 * store the values exactly as given, so any ordering between start, current and end is up to the
 * callers.
 */
package com.dordelix.sdk.model.cloud;

public class PayLoadMarkers {

    private int mMarker;
    private int mStart;
    private int mEnd;
    private int mCurrent;

    public PayLoadMarkers(int marker, int start, int end, int current) {
        this.mMarker = marker;
        this.mStart = start;
        this.mEnd = end;
        this.mCurrent = current;
    }

    public int getMarker() {
        return mMarker;
    }

    public void setMarker(int marker) {
        this.mMarker = marker;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        this.mStart = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        this.mEnd = end;
    }

    public int getCurrent() {
        return mCurrent;
    }

    public void setCurrent(int current) {
        this.mCurrent = current;
    }

}
