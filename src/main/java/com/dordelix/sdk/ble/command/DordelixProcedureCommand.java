/*
 * Procedure command that holds a target device, a procedure and sub-procedure code, the request
 * bytes, and a growing response buffer for a multipacket reply. The shorter constructors chain to
 * the full one, defaulting the sub-procedure and the expected response size to 0. The response
 * index starts at -1 and moves up by one on each setResponseIndex call, which is how
 * isResponseContinue tells a first packet from a follow-up packet.
 */
package com.dordelix.sdk.ble.command;

import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.utils.Range;

import java.io.ByteArrayOutputStream;

public class DordelixProcedureCommand extends DordelixCommand {

    private final DordelixIdentifier mDordelixIdentifier;
    private ByteArrayOutputStream mResponse = null;
    private int mProcedureCode;
    private int mSubProcedureCode;
    private byte[] mRequest;

    private boolean mCommandSingleRequest = false;

    /**
     * -1 means no packet has been counted yet, and the first setResponseIndex call makes it 0.
     */
    private int mResponseIndex = -1;
    private int mMultipacketReponseSize = 0;
    private boolean mAllowMissingPackets = true;
    private int mPacketExpectedNumber;
    private Range<Integer> mActiveMissingRange = null;
    private int mExpectedResponseSize;
    /**
     * This is a separate copy from the superclass's private field, which holds the prefixed name.
     */
    private String mCallfrom;
    private static final String TAG = "DordelixProcedureCommand";


    public DordelixProcedureCommand(String callfrom, DordelixIdentifier dordelixIdentifier, int procedureCode, int subProcedureCode, int expectedResponseSize) {
        // The base class logs with this prefixed name, while this class keeps the raw caller name.
        super("DordelixProcedureCommand" + "_" + callfrom);
        mCallfrom=callfrom;
        this.mProcedureCode = procedureCode;
        this.mSubProcedureCode = subProcedureCode;
        this.mDordelixIdentifier = dordelixIdentifier;
        this.mResponse = new ByteArrayOutputStream();
        this.mExpectedResponseSize = expectedResponseSize;
    }

    public DordelixProcedureCommand(String callfrom, DordelixIdentifier gateIdentifier, int procedureCode) {
        this(callfrom, gateIdentifier, procedureCode, 0);
    }

    public DordelixProcedureCommand(String callfrom, DordelixIdentifier gateIdentifier, int procedureCode, int subProcedureCode) {
        this(callfrom, gateIdentifier, procedureCode, subProcedureCode, 0);
    }

    /**
     * 디바이스 식별정보 반환.
     * @return DordelixIdentifier.
     */
    public synchronized DordelixIdentifier getDordelixIdentifier() {
        return mDordelixIdentifier;
    }

    /**
     * 프로시저 코드 반환.
     * @return int
     */
    public synchronized int getProcedureCode() {
        return mProcedureCode;
    }

    /**
     * Unlike the getters above, this one is unsynchronized; it is safe because the field is only
     * set in the constructor.
     */
    public int getSubProcedureCode() {
        return mSubProcedureCode;
    }

    public synchronized byte[] getRequest() {
        return mRequest;
    }

    /**
     * Stores the caller's array reference without copying it, so later changes to that array show
     * through getRequest.
     */
    public synchronized void setRequest(byte[] mRequest) {
        this.mRequest = mRequest;
    }

    /**
     * 디바이스가 응답한 데이터를 저장하기 위함.
     * @return 데이터 reference
     */
    public synchronized ByteArrayOutputStream getResponse() {
        // Returns the live buffer, so data received is appended by writing into this stream rather
        // than by a setter.
        return mResponse;
    }

    public int getExpectedResponseSize() {
        return mExpectedResponseSize;
    }

    public boolean isResponseContinue() {

        // Example: after the first setResponseIndex call the index is 0 and this returns true;
        // before that call it returns false.
        return mResponseIndex > -1;
    }

    public int getResponseIndex() {
         return mResponseIndex;
    }

    /**
     * Takes no argument and increments by one each time, so calling it twice for the same packet
     * skips an index.
     */
    public void setResponseIndex() {
        this.mResponseIndex ++;
    }

    public int getMultipacketReponseSize() {
        return mMultipacketReponseSize;
    }

    public void setMultipacketReponseSize(int mMultipacketReponseSize) {
        this.mMultipacketReponseSize = mMultipacketReponseSize;
    }

    public void setPacketExpectedNumber(int packetExpectedNumber)
    {
        this.mPacketExpectedNumber = packetExpectedNumber;
    }

    public int getPacketExpectedNumber()
    {
        return mPacketExpectedNumber;
    }


}
