/*
 * Splits a download of numbered sectors into requests of at most 500 sectors and keeps a cursor
 * between calls. The constructor stores the range and at once runs generateRequest(true). After
 * that, each generateRequest(false) either asks for the next chunk through the callback's
 * doRequest or, once nothing is owed, reports the last sector through downloadFinish. When
 * markerStart is above periodsCounter the range wraps: it runs from markerStart up to rollover,
 * then from 0 up to periodsCounter. Response bytes are collected on their own path, through
 * saveResponse, and are read back with getResponse.
 */
package com.dordelix.ble.procedure;

import bugfender.sdk.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PackageRequest {
    private static final String TAG = "PackageRequest";

    /**
     * Upper bound on the sectors in one request; any larger remainder is split into chunks of this
     * size.
     */
    private final int FIX_500 = 500;
    private int procedureCode = 0;
    private int rollover = 0;
    private int markerStart = 0;
    private int periodsCounter = 0;

    /**
     * StartCount and RemainCount are the cursor shared by all generateRequest calls: the next
     * sector to ask for and how many sectors are still owed. They are seeded only when firstcall
     * is true.
     */
    private int StartCount = 0;
    private int RemainCount = 0;
    /**
     * Holds every saved response in arrival order; responseStore wraps it so that each write
     * appends.
     */
    private ByteArrayOutputStream response = new ByteArrayOutputStream();
    private DataOutputStream responseStore = null;
    private PackageRequestCallback packageRequestCallback = null;

    public PackageRequest(int procedureCode, int rollover, int markerStart, int periodsCounter, PackageRequestCallback callback) {
        responseStore = new DataOutputStream(response);
        this.procedureCode = procedureCode;
        this.rollover = rollover;
        this.markerStart = markerStart;
        this.periodsCounter = periodsCounter;
        MyLog.Log.d(TAG, "ProcedureCode : "+procedureCode+" Rollover : "+rollover+" MarkerStart : "+markerStart+" PeriodsCounter : "+periodsCounter);
        this.packageRequestCallback = callback;

        // The first request or finish fires before the constructor returns, so the callback set
        // just above must already be able to handle doRequest and downloadFinish.
        generateRequest(true);
    }

    /**
     * Appends the whole chunk and skips a null one; the parameter hides the response field of the
     * same name.
     */
    public synchronized void saveResponse(byte[] response) throws IOException {
        if(response!=null) {
            responseStore.write(response);
        }
    }

    public synchronized boolean hasData() {
        if(response!=null) {
            // toByteArray returns a fresh copy, so the result is true only when at least one byte
            // has been saved.
            byte[] responseData = response.toByteArray();
            if(responseData!=null)
                if (responseData.length > 0)
                    return true;
        }
        return false;
    }

    public synchronized ByteArrayOutputStream getResponse() {
        return response;
    }

    /**
     * Each call moves the cursor and ends in one sendRequest or one downloadFinish; the only
     * exception is the step that lands exactly on rollover, which recurses once first.
     */
    public synchronized void generateRequest(boolean firstcall) {
        // Linear range. Example with markerStart 100 and periodsCounter 1300: remain is 1200,
        // which gives (100,500), then (600,500), then (1100,200), after which StartCount is 1299
        // and the next call finishes at 1299.
        if(markerStart < periodsCounter) {
            if(firstcall) {
                StartCount = markerStart;
                RemainCount = periodsCounter - markerStart;
            }
            if (RemainCount > FIX_500) {
                MyLog.Log.d(TAG, "Request StartCount : "+StartCount+" FIX Count : "+FIX_500);
                int startCount = StartCount;
                // <!-- Increment Next Position
                StartCount += FIX_500;
                 // <!-- Decrease Remain work
                RemainCount -= FIX_500;

                // Send Request Of 500 Packets
                System.out.println("New StartCount : "+StartCount+" RemainCount : "+RemainCount);
                sendRequest(startCount, FIX_500);

            } else if (RemainCount <= 0) {
                MyLog.Log.d(TAG, "Download Finish StartCount : "+StartCount+" RemainCount : "+RemainCount);
                downloadFinish(StartCount);
            } else {
                System.out.println("Single Request StartCount : "+StartCount+" Count : "+RemainCount);
                int startCount = StartCount;
                // StartCount is left on the last sector requested (start + count - 1), not one
                // past it, so the later downloadFinish reports the final sector read.
                int count = RemainCount;
                // <!-- Increment Next Position
                StartCount = StartCount + RemainCount - 1;
                // <!-- Decrease Remain work
                RemainCount = 0;
                MyLog.Log.d(TAG, "New StartCount : "+StartCount+" RemainCount : "+RemainCount);
                sendRequest(startCount, count);
            }
        } else if(markerStart <= periodsCounter) {
            if(firstcall) {
                // No need to get
                StartCount = markerStart;
            }

            MyLog.Log.d(TAG, "Not Need to Download StartCount : "+StartCount);
            // Finish Download proccess
            downloadFinish(StartCount);
        } else {
            // Wrapped range. Example with rollover 1000, markerStart 700 and periodsCounter 600:
            // remain is 900, which gives (700,300) up to rollover, then (0,500), then (500,100)
            // leaving StartCount at 599, and the next call finishes at 599.
            if(firstcall) {
                StartCount = markerStart;
                RemainCount = (rollover - markerStart) + periodsCounter;
            }

            // Still have some data
            if (RemainCount > FIX_500) {
                if (StartCount <= rollover) {
                    // A full chunk would cross rollover, so only the part up to rollover is asked
                    // for. If StartCount sits exactly on rollover, it wraps to 0 and the choice is
                    // made again.
                    if ((StartCount + FIX_500) > rollover) {
                        int count = rollover - StartCount;
                        if (count == 0) {
                            // Reset Start to zero and continue
                            StartCount = 0;

                            MyLog.Log.d(TAG, "StartCount : "+StartCount+" RemainCount : "+RemainCount);

                            // Runs the branch choice again with StartCount at 0 and RemainCount
                            // unchanged, so this call still sends exactly one request.
                            generateRequest(false);
                        } else {
                            sendRequestUpToRollover();
                        }
                    } else {
                        MyLog.Log.d(TAG, "Request StartCount : "+StartCount+" FIX Count : "+FIX_500);
                        int startCount = StartCount;
                        // <!-- Increment Next Position
                        StartCount += FIX_500;
                        // <!-- Decrease Remain work
                        RemainCount -= FIX_500;

                        MyLog.Log.d(TAG, "New StartCount : "+StartCount+" RemainCount : "+RemainCount);

                        // Send Request Of 500 Packets
                        sendRequest(startCount, FIX_500);
                    }
                } else {
                    // StartCount is already beyond rollover, so a full chunk is sent without any
                    // wrap check.
                    MyLog.Log.d(TAG, "Request StartCount : "+StartCount+" FIX Count : "+FIX_500);
                    int startCount = StartCount;
                    // <!-- Increment Next Position
                    StartCount += FIX_500;
                    // <!-- Decrease Remain work
                    RemainCount -= FIX_500;

                    MyLog.Log.d(TAG, "New StartCount : "+StartCount+" RemainCount : "+RemainCount);

                    // Send Request Of 500 Packets
                    sendRequest(startCount, FIX_500);
                }
            } else if (RemainCount == 0) {
                // DOWNLOAD FINISH
                MyLog.Log.d(TAG, "Download Finish StartCount : "+StartCount+" RemainCount : "+RemainCount);
                downloadFinish(StartCount);
            } else if (StartCount < rollover && (StartCount + RemainCount) > rollover) {
                // The remainder straddles rollover, so the tail is asked for first and the next
                // call continues from 0.
                sendRequestUpToRollover();
            } else {
                MyLog.Log.d(TAG, "Request StartCount : "+StartCount+" RemainCount : "+RemainCount);
                // Last chunk after the wrap: StartCount jumps to periodsCounter - 1, the final
                // sector, so that it can be reported at finish.
                int startCount = StartCount;
                int count = RemainCount;
                // <!-- Increment Next Position
                StartCount = periodsCounter - 1;
                // <!-- Decrease Remain work
                RemainCount = 0;

                MyLog.Log.d(TAG, "New StartCount : "+StartCount+" RemainCount : "+RemainCount);
                // Send Request Of the remaining Packets
                sendRequest(startCount, count);
            }
        }
    }

    // Sends the sectors from StartCount up to rollover; the next call continues from 0.
    private synchronized void sendRequestUpToRollover() {
        // Example: with StartCount 900 and rollover 1000, this sends (900,100), subtracts 100 from
        // RemainCount and leaves StartCount at 0.
        int count = rollover - StartCount;
        MyLog.Log.d(TAG, "Request StartCount : "+StartCount+" Count : "+count);
        int startCount = StartCount;
        // <!-- Decrease Remain work by the rest of Sectors from rollover
        RemainCount -= count;
        // <!-- Reset to Start to zero
        StartCount = 0;

        MyLog.Log.d(TAG, "New StartCount : "+StartCount+" RemainCount : "+RemainCount);

        // Send Request Of the Packets up to rollover
        sendRequest(startCount, count);
    }

    /**
     * startChanged is true whenever the finish sector differs from markerStart, which is the case
     * after any sector was requested.
     */
    private synchronized void downloadFinish(int finishSector) {
        if(packageRequestCallback!=null)
            packageRequestCallback.downloadFinish(this.procedureCode, finishSector, finishSector != markerStart);
    }

    private synchronized void sendRequest(int sectorNumber, int requestLength) {
        if(packageRequestCallback!=null) {
            packageRequestCallback.doRequest(this.procedureCode, sectorNumber, requestLength);
        }
    }

    /**
     * Detaches the callback. Later generateRequest calls still move the cursor but send and report
     * nothing, because both emit methods check for null.
     */
    public synchronized void onDestroy() {
        packageRequestCallback = null;
    }

    /**
     * Implemented by the owner: doRequest asks for readCount sectors starting at startCount, and
     * downloadFinish gives the last sector plus the startChanged flag.
     */
    public interface PackageRequestCallback{
        void doRequest(int procedureCode, int startCount, int readCount);
        void downloadFinish(int procedureCode, int finishCount, boolean startChanged);
    }
}
