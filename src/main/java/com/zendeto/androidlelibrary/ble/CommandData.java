/*
 * Holds the state of one command exchange with a device: the command and request bytes fixed at
 * construction, plus the reply as it accumulates. rawData and dataList are created empty and
 * handed out by their getters rather than replaced, so callers append to the same stream and list.
 * The counters are plain setters that start at zero and carry no checks of their own, so whoever
 * drives the reply keeps them consistent.
 */
package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The command last sent to a device and the reply gathered for it so far: the request bytes, the
 * raw reply stream, the parsed records and the counters of a multi-packet reply.
 */
public class CommandData {
    private final Commands command;
    private final byte[] requestData;
    /**
     * Final and returned as is by getRawData, so reply bytes are appended in place; nothing here
     * resets it, so a new command needs a new CommandData.
     */
    private final ByteArrayOutputStream rawData = new ByteArrayOutputStream();
    private final ArrayList<BLETagModel> dataList = new ArrayList<>();
    /**
     * Stays false until a caller sets it; nothing in this class derives it from the counters or
     * the data received.
     */
    private boolean success = false;
    private int responseIndex = 0;
    private int count = 0;
    private int totalCount = 0;
    private int totalBytes = 0;
    /**
     * Set independently of totalBytes; this class neither derives one from the other nor checks
     * that they agree.
     */
    private int remainTotalBytes = 0;
    private int packetId = 0;
    private int packetCount = 0;

    public CommandData(Commands command, byte[] requestData) {
        this.command = command;
        this.requestData = requestData;
    }

    public Commands getCommand() {
        return command;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public ByteArrayOutputStream getRawData() {
        return rawData;
    }

    public ArrayList<BLETagModel> getDataList() {
        return dataList;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResponseIndex() {
        return responseIndex;
    }

    public void setResponseIndex(int responseIndex) {
        this.responseIndex = responseIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getRemainTotalBytes() {
        return remainTotalBytes;
    }

    public void setRemainTotalBytes(int remainTotalBytes) {
        this.remainTotalBytes = remainTotalBytes;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }
}
