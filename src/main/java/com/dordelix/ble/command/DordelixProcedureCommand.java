/*
 * Extends the base command with one procedure request for a device: procedure and sub-procedure
 * codes, request bytes, a growing response buffer and counters for multi-packet replies. The
 * shorter constructors delegate with a sub-procedure code of 0 and an expected size of 0.
 * initResponse replaces the buffer with a new empty one, so a caller still holding the stream from
 * an earlier getResponse keeps the old data and misses later writes.
 */
package com.dordelix.ble.command;

import bugfender.sdk.MyLog;

import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.Range;

import java.io.ByteArrayOutputStream;

public class DordelixProcedureCommand extends DordelixCommand {

    private static final String TAG = DordelixProcedureCommand.class.getSimpleName();
    private final DordelixIdentifier mDordelixIdentifier;
    private int mProcedureCode;
    private int mSubProcedureCode;
    private byte[] mRequest;
    private ByteArrayOutputStream mResponse = null;
    private byte[] mLastRawResponse;
    private int mExpectedResponseSize;

    private boolean mCommandSingleRequest = false;
    /**
     * -1 means no continuation packet has been counted yet; see isResponseContinue.
     */
    private int mResponseIndex = -1;
    private int mMsgId = 0;
    private int mLastMsgId = 0;
    private int mMultipacketReponseSize = 0;
    private boolean mAllowMissingPackets = true;
    private Range<Integer> mActiveMissingRange = null;
    private int mPacketExpectedNumber;
    private String mCallfrom;


    public DordelixProcedureCommand(final String callfrom,
                                  final DordelixIdentifier dordelixIdentifier,
                                  int procedureCode) {
        this(callfrom, dordelixIdentifier, procedureCode, 0);
    }

    public DordelixProcedureCommand(final String callfrom,
                                  final DordelixIdentifier dordelixIdentifier,
                                  int procedureCode,
                                  int subProcedureCode) {
        this(callfrom, dordelixIdentifier, procedureCode, subProcedureCode, 0);
    }

    public DordelixProcedureCommand(final String callfrom,
                                  final DordelixIdentifier dordelixIdentifier,
                                  int procedureCode,
                                  int subProcedureCode,
                                  int expectedResponseSize) {
        // The base logs under this prefixed label, so a caller label "sync" logs as
        // DordelixProcedureCommand_sync, while mCallfrom keeps the label unprefixed.
        super("DordelixProcedureCommand_" + callfrom);
        mCallfrom = callfrom;
        mProcedureCode = procedureCode;
        mSubProcedureCode = subProcedureCode;
        mDordelixIdentifier = dordelixIdentifier;
        mResponse = new ByteArrayOutputStream();
        mExpectedResponseSize = expectedResponseSize;
    }

    /**
     * @return An instance of DordelixIdentifier
     */
    public synchronized DordelixIdentifier getDordelixIdentifier() {
        return mDordelixIdentifier;
    }

    /**
     * @return the procedure code
     */
    public synchronized int getProcedureCode() {
        return mProcedureCode;
    }

    public int getSubProcedureCode() {
        return mSubProcedureCode;
    }

    public synchronized byte[] getRequest() {
        return mRequest;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getRequest.
     */
    public synchronized void setRequest(byte[] request) {
        mRequest = request;
    }

    /**
     * Used to get the raw response again
     */
    public byte[] getLastRawResponse() {
        return mLastRawResponse;
    }

    public void setLastRawResponse(byte[] mLastRawResponse) {
        this.mLastRawResponse = mLastRawResponse;
    }

    /**
     * This is where the actual data is stored
     */
    public synchronized ByteArrayOutputStream getResponse() {
        return mResponse;
    }

    public synchronized void initResponse() {
        // Closing a ByteArrayOutputStream leaves its data intact; the catch only covers the
        // IOException that close declares.
        if (mResponse != null) {
            try {
                mResponse.close();
            } catch (Exception e) {
                MyLog.Log.e(TAG, e);
            }
        }
        mResponse = new ByteArrayOutputStream();
    }

    /**
     * Expected size of the response
     */
    public int getExpectedResponseSize() {
        return mExpectedResponseSize;
    }

    /**
     * True once setResponseIndex has run at least once, since the index starts at -1.
     */
    public boolean isResponseContinue() {
        return mResponseIndex > -1;
    }

    public synchronized int getResponseIndex() {
        return mResponseIndex;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public void setMsgId(int id) {
        mMsgId = id;
    }

    public int getLastMsgId() {
        return mLastMsgId;
    }

    public void setLastMsgId(int id) {
        mLastMsgId = id;
    }

    /**
     * Takes no argument and adds one on each call, so after three calls the index is 2.
     */
    public synchronized void setResponseIndex() {
        mResponseIndex++;
    }

    public int getMultipacketReponseSize() {
        return mMultipacketReponseSize;
    }

    public void setMultipacketReponseSize(int size) {
        mMultipacketReponseSize = size;
    }

    public void setPacketExpectedNumber(int expectedId) {
        this.mPacketExpectedNumber = expectedId;
    }

    public int getPacketExpectedNumber() {
        return mPacketExpectedNumber;
    }
}
