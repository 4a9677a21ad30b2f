package com.dordelix.model.cloud;

/**
 * Every entry starts as null. A null entry means that channel is absent from the payload.
 */
public class PayLoad {

	private PayLoadEntry mDoorCount;
	private PayLoadEntry mMotionCount;
	private PayLoadEntry mAppTemp;
	private PayLoadEntry mData60Minutes;
        private PayLoadEntry mEventAlarm;

	public PayLoad() {
		super();
		mDoorCount = null;
		mMotionCount = null;
		mAppTemp = null;
		mData60Minutes = null;
                mEventAlarm = null;
	}

	/**
	 * @return the doorCount
	 */
	public PayLoadEntry getDoorCount() {
		return mDoorCount;
	}

	/**
	 * @param pDoorCount the doorCount to set
	 */
	public void setDoorCount(PayLoadEntry pDoorCount) {
		this.mDoorCount = pDoorCount;
	}

	/**
	 * @return the motionCount
	 */
	public PayLoadEntry getMotionCount() {
		return mMotionCount;
	}

	/**
	 * @param pMotionCount the motionCount to set
	 */
	public void setMotionCount(PayLoadEntry pMotionCount) {
		this.mMotionCount = pMotionCount;
	}

	/**
	 * @return the appTemp
	 */
	public PayLoadEntry getAppTemp() {
		return mAppTemp;
	}

	/**
	 * @param pAppTemp the appTemp to set
	 */
	public void setAppTemp(PayLoadEntry pAppTemp) {
		this.mAppTemp = pAppTemp;
	}

	/**
	 * @return the data60Minutes
	 */
	public PayLoadEntry getData60Minutes() {
		return mData60Minutes;
	}

	/**
	 * @param data60Minutes the data60Minutes to set
	 */
	public void setData60Minutes(PayLoadEntry data60Minutes) {
		this.mData60Minutes = data60Minutes;
	}

        /**
         * @return the eventAlarm
         */
        public PayLoadEntry getEventAlarm() {
            return this.mEventAlarm;
        }

        /**
         * @param eventAlarm the eventAlarm to set
         */
        public void setEventAlarm(PayLoadEntry eventAlarm) {
            this.mEventAlarm = eventAlarm;
        }

        /**
         * True only when all five entries are null. An entry that is set but holds no data still
         * counts as content.
         */
        public boolean isEmpty()
        {
                if (mDoorCount != null) { return false; }
                if (mMotionCount != null) { return false; }
                if (mAppTemp != null) { return false; }
                if (mData60Minutes != null) { return false; }
                if (mEventAlarm != null) { return false; }
        
                return true;
        }
}
