package com.dordelix.model.cloud;

/**
 * Four int positions. The code does not check any ordering between them, such as start <= current
 * <= end.
 */
public class PayLoadMarkers {

	private int mMarker = 0;
	private int mStart = 0;
	private int mEnd = 0;
	private int mCurrent = 0;

	/**
	 * The arguments are stored in the order marker, start, end, current.
	 */
	public PayLoadMarkers(int pMarker, int pStart, int pEnd, int pCurrent) {
		super();
		mMarker = pMarker;
		mStart = pStart;
		mEnd = pEnd;
		mCurrent = pCurrent;
	}

	/**
	 * @return the marker
	 */
	public int getMarker() {
		return mMarker;
	}

	/**
	 * @param pMarker the marker to set
	 */
	public void setMarker(int pMarker) {
		this.mMarker = pMarker;
	}

	/**
	 * @return the start
	 */
	public int getStart() {
		return mStart;
	}

	/**
	 * @param pStart the start to set
	 */
	public void setStart(int pStart) {
		this.mStart = pStart;
	}

	/**
	 * @return the end
	 */
	public int getEnd() {
		return mEnd;
	}

	/**
	 * @param pEnd the end to set 
	 */
	public void setEnd(int pEnd) {
		this.mEnd = pEnd;
	}

	/**
	 * @return the current
	 */
	public int getCurrent() {
		return mCurrent;
	}

	/**
	 * @param pCurrent the current to set
	 */
	public void setCurrent(int pCurrent) {
		this.mCurrent = pCurrent;
	}
}
