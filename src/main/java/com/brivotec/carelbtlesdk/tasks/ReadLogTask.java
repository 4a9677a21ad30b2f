/*
 * Reads periodic and event logs from a connected controller over BLE on a background thread,
 * decodes them into one JSON document, encrypts it and writes it to the app's external files
 * directory. doInBackground first picks a controller-specific decoder from the device type. It
 * then walks the log headers one after another through memory slots, moving a slot/offset cursor
 * forward by each log's size. Periodic logs are read in full or only since the last read, guided
 * by LastPeriodicLogInfoJson, which the caller supplies as a string and receives back updated
 * through setReadLogTaskResponse. Each exit after the listener check reports once through
 * setReadLogTaskResponse, with start and end times.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.bluetooth.BluetoothProfile;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELog;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELogHeader;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecIJM;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZ;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZSmall;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.IBrivotecDeviceOperation;
import com.brivotec.carelbtlesdk.encryption.ENYUtils;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.io.File;
import java.util.BitSet;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReadLogTask extends AsyncTask<Void, Void, Void> {
    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;
    private BrivotecDeviceAccess brivotecDeviceAccess = null;
    private IBrivotecDeviceOperation decoder = null;

    /**
     * Gates reading of the power-on bitmaps and sample rows. When false, periodic headers are
     * still recorded and their logs skipped over, with an empty Data array.
     */
    private boolean periodic_log = true;
    /**
     * When false, event headers are still read to learn their size so the cursor can skip them,
     * but an empty entry is what gets appended for them.
     */
    private boolean event_log = false;
    /**
     * Forces a full periodic dump even when the bookkeeping shows that part of the log was already
     * read.
     */
    private boolean full = false;

    private static String SPNAME = "ReadLogTask";

    private static final String TAG = "ReadLogTask";

    /**
     * Per-log bookkeeping keyed PLOG_ID_<id>, PLOG_START_<id> and PLOG_LAST_<id>, holding the
     * start and last UTC timestamps seen at the last dump. It stays null if the constructor's
     * string fails to parse, which turns lookups and stores into no-ops.
     */
    private JSONObject LastPeriodicLogInfoJson = null;

    public static final boolean LOG_DEBUG = false;

    public ReadLogTask(BrivotecBLEStatusListener context, BrivotecDeviceAccess deviceAccess, boolean periodic_log, boolean event_log, boolean full, String LastPeriodicLogInfo) {
        this.brivotecBLEStatusListener = context;
        this.brivotecDeviceAccess = deviceAccess;
        this.periodic_log = periodic_log;
        this.event_log = event_log;
        this.full = full;
        try {
            // TextUtils.isEmpty is true for both null and "", so either starts fresh bookkeeping.
            // Unparsable JSON is only printed and leaves the field null.
            if(TextUtils.isEmpty(LastPeriodicLogInfo))
                this.LastPeriodicLogInfoJson = new JSONObject();
            else
                this.LastPeriodicLogInfoJson = new JSONObject(LastPeriodicLogInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without a listener there is nowhere to report, so the task ends without any callback.
        if (brivotecBLEStatusListener == null)
            return null;
        long logTaskStartTime = System.currentTimeMillis();

        try {
            // craft objects to manage controller specific protocols
            Pair dev_info_pair = brivotecBLEStatusListener.getDevice().getDeviceInfo();
            // The device info call must succeed before the device type from brivotecDeviceAccess
            // is used to pick a decoder.
            if((Integer) dev_info_pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO){
                brivotecBLEStatusListener.clearLog();
                brivotecBLEStatusListener.updateLog("Unable to identify controller\n");

                long logTaskEndTime = System.currentTimeMillis();
                brivotecBLEStatusListener.setReadLogTaskResponse(false, logTaskStartTime, logTaskEndTime,null,null);
                return null;
            }
            // Types 0 and 1 map to the two PJEZ decoders, while 2 and 3 share the IJM decoder. Any
            // other type leaves decoder null and ends in the unsupported report below.
            if(brivotecDeviceAccess.getDeviceType() == 0)
                decoder = new BrivotecPJEZ();
            else if(brivotecDeviceAccess.getDeviceType() == 1)
                decoder = new BrivotecPJEZSmall();
            else if(brivotecDeviceAccess.getDeviceType() == 2 || brivotecDeviceAccess.getDeviceType() == 3)
                decoder = new BrivotecIJM();
            if(decoder == null){
                brivotecBLEStatusListener.clearLog();
                brivotecBLEStatusListener.updateLog("Unsupported controller\n");

                long logTaskEndTime = System.currentTimeMillis();
                brivotecBLEStatusListener.setReadLogTaskResponse(false, logTaskStartTime, logTaskEndTime,null,null);
                return null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            long logTaskEndTime = System.currentTimeMillis();
            brivotecBLEStatusListener.setReadLogTaskResponse(false, logTaskStartTime, logTaskEndTime,null,null);
            return null;
        }
        // Collects MAC, LogCount and the Log list, plus the UID written by the periodic dump
        // helpers, which receive this object.
        JSONObject LogJsonFile = new JSONObject();

        int offset = 0;
        if (brivotecBLEStatusListener.isReadLog()) {
            try {
                // The state is only reported here; the per-header check inside the loop is what
                // stops reading.
                if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothProfile.STATE_CONNECTED) {
                    brivotecBLEStatusListener.onProgressUpdate(true, "Device Not Connected!");
                    Log.e(TAG, "Device Not Connected!");
                }

                Pair<Integer, Boolean> res;

                // A compression header, when it is read successfully and present, shifts
                // everything after it by 0x28 bytes. A failed check leaves offset at 0.
                res = brivotecBLEStatusListener.getDevice().checkCompressionHeader(brivotecBLEStatusListener, 5000);
                if(res.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK){
                    if(res.second){
                        offset = 0x28;
                    }
                }

                // number of available logs
                Pair<Integer, Integer> logNum_pair = brivotecBLEStatusListener.getDevice().getLogNumber(brivotecBLEStatusListener, offset, 5000);
                // On failure nothing is written, and control falls through to the failure report
                // at the end.
                if (logNum_pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK) {

                    try {
                        LogJsonFile.put("MAC", ""+ brivotecBLEStatusListener.getDevice().getAddress());
                        LogJsonFile.put("LogCount", logNum_pair.second);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (logNum_pair.second != null) {
                        int log_idx = 0;
                        JSONArray LogList = new JSONArray();
                        // The first log header sits 0x10 bytes past the log-count area, so it
                        // starts at byte 16, or at 56 when there is a compression header.
                        offset += 0x10;

                        // Reading starts in memory slot 1000. The slot and offset together form
                        // the cursor that calcNextModbusFile moves after each log.
                        int memory_slot = 1000;
                        // The loop stops early when the listener clears its read flag, so the
                        // caller can cancel between headers.
                        while (brivotecBLEStatusListener.isReadLog() && log_idx < logNum_pair.second) {
                            JSONObject LogHeaderTmp = new JSONObject();
                            if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothProfile.STATE_CONNECTED) {
                                brivotecBLEStatusListener.onProgressUpdate(true, "Device Not Connected!");
                                break;
                            }

                            Pair<Integer, BrivotecBLELogHeader> lh_com_res;

                            // The common header is read only to learn the log type. The
                            // type-specific header is then read again from the same slot and
                            // offset.
                            lh_com_res = brivotecBLEStatusListener.getDevice().getCommonLogHeader(brivotecBLEStatusListener, memory_slot, offset, 5000);
                            // A failed header read ends the walk. Logs already collected are still
                            // written out below.
                            if (lh_com_res.first != BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK)
                                break;
                            if(lh_com_res.second != null) {
                                if (lh_com_res.second.getType() == 0) {
                                    //////////
                                    // periodic log
                                    //////////
                                    JSONArray LogData = new JSONArray();

                                    // Re-reads the same position as a periodic header, which
                                    // carries sample counts, sample length and timestamps.
                                    lh_com_res = brivotecBLEStatusListener.getDevice().getPeriodicLogHeader(brivotecBLEStatusListener, memory_slot, offset, 5000);
                                    if (lh_com_res.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK) {

                                        // One power-on bit per sample, rounded up to whole bytes:
                                        // 20 samples give 20/8 = 2 with remainder 4, so 3 bytes.
                                        int power_on_len = lh_com_res.second.getSamples_count() / 8;
                                        //carryover
                                        if (lh_com_res.second.getSamples_count() % 8 != 0)
                                            power_on_len++;

                                        // Size of the sample rows alone: 100 samples of 6 bytes
                                        // give 600. The 48-byte header and the bitmap are added to
                                        // tot_len later.
                                        int dat_len = (lh_com_res.second.getSamples_count()) * lh_com_res.second.getSample_length();

                                        int tot_len = dat_len;

                                        try {
                                            decoder.setBrivotecBLELogHeaderJson(LogHeaderTmp, lh_com_res.second);
                                            LogHeaderTmp.put("Size", dat_len);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Pair<Integer, BrivotecBLELog> log_res;
                                        //////////
                                        // periodic dump
                                        //////////
                                        if (periodic_log) {
                                            // The power-on bitmap follows the 48-byte periodic
                                            // header directly.
                                            log_res = brivotecBLEStatusListener.getDevice().getPartialLogFile(brivotecBLEStatusListener, memory_slot, offset + 48, power_on_len, 5000);
                                            if (log_res.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK) {
                                                // BitSet.valueOf maps bit i to bit i%8 of byte i/8.
                                                BitSet power_on_set = BitSet.valueOf(ArrayUtils.toPrimitive(log_res.second.getLog()));

                                                try {
                                                    LogHeaderTmp.put("PowerOnSize", power_on_len);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // Bookkeeping is keyed by the log id taken from the
                                                // periodic header.
                                                LogInfo plliLog = getJSONLastPeriodicLogInfo(lh_com_res.second.getLog_id());

                                                // With no stored entry (-1) or with full set, the
                                                // whole log is dumped. A different start timestamp
                                                // means a new log under the same id, so it is also
                                                // read in full. A different last timestamp reads
                                                // only the new samples. Equal timestamps skip the
                                                // log and leave Data empty.
                                                if(plliLog.logId == -1 || this.full){
                                                    getFullPeriodicLogDump(LogJsonFile, LogData, offset, memory_slot, lh_com_res.second, power_on_set);
                                                }
                                                else if(plliLog.start != lh_com_res.second.getUtc_start_log_timestamp()) {
                                                    //new log
                                                    getFullPeriodicLogDump(LogJsonFile, LogData, offset, memory_slot, lh_com_res.second, power_on_set);
                                                }
                                                else if(plliLog.last != lh_com_res.second.getUtc_last_log_timestamp()) {
                                                    //incremental dump
                                                    getPartialPeriodicLogDump(LogJsonFile, LogData, offset, memory_slot, lh_com_res.second, power_on_set, plliLog.last);
                                                }
                                                //else skip same log
                                            }
                                        }
                                        try {
                                            LogHeaderTmp.put("Data", LogData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A periodic log takes header + bitmap + rows: with 100
                                        // samples of 6 bytes that is 48 + 13 + 600 = 661 bytes to
                                        // the next log.
                                        tot_len+= 48 + power_on_len;
                                        Pair<Integer , Integer> NextModbusAddr = calcNextModbusFile(memory_slot, offset + tot_len);
                                        memory_slot = NextModbusAddr.first;
                                        offset = NextModbusAddr.second;
                                    }
                                } else if (lh_com_res.second.getType() == 1) {
                                    //////////
                                    // event log
                                    //////////
                                    lh_com_res = brivotecBLEStatusListener.getDevice().getEventLogHeader(brivotecBLEStatusListener, memory_slot, offset, 5000);
                                    if (lh_com_res.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK) {

                                        // An event log holds its rows plus 4 bytes per sample: 10
                                        // samples of 8 bytes give 80 + 40 = 120 bytes after the
                                        // 36-byte header.
                                        int dat_len = (lh_com_res.second.getSamples_count()) * lh_com_res.second.getSample_length();
                                        int cuid_len = lh_com_res.second.getSamples_count() * 4;
                                        int tot_len = dat_len + cuid_len;

                                        // Even when event logs are not wanted, the header has been
                                        // read, so the cursor below can still skip this log.
                                        if(this.event_log){
                                            try {
                                                decoder.setBrivotecBLELogEventHeaderJson(LogHeaderTmp, lh_com_res.second);
                                                LogHeaderTmp.put("Size", tot_len);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // An empty event log has no body to fetch.
                                            if(tot_len != 0){
                                                Pair<Integer, BrivotecBLELog> log_res;
                                                //////////
                                                // event dump
                                                //////////
                                                log_res = brivotecBLEStatusListener.getDevice().getPartialLogFile(brivotecBLEStatusListener, memory_slot, offset + 36, tot_len, 5000);
                                                if (log_res.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK) {
                                                    try {
                                                        LogHeaderTmp.put("C", decoder.decodeEventLog(lh_com_res.second, log_res.second));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        // Adding the header moves the cursor to the next log: 120
                                        // + 36 = 156 bytes in the example above.
                                        tot_len+=36;
                                        Pair<Integer , Integer> NextModbusAddr = calcNextModbusFile(memory_slot, offset + tot_len);
                                        memory_slot = NextModbusAddr.first;
                                        offset = NextModbusAddr.second;
                                    }
                                }

                            }

                            // The entry is appended even when the header came back null or the
                            // dump was skipped, so each loop pass that doesn't break adds exactly
                            // one entry.
                            LogList.put(LogHeaderTmp);

                            log_idx++;
                        }

                        try {
                            long logTaskEndTime = System.currentTimeMillis();
                            // The file is written only if the link is still up and at least one
                            // entry was collected; otherwise control falls to the failure report.
                            if (brivotecBLEStatusListener.getDevice().getStatus() == BluetoothProfile.STATE_CONNECTED && LogList.length() > 0) {
                                LogJsonFile.put("Log", LogList);

                                // The file name is unique per millisecond, in the form
                                // Brivotec_<epoch ms>.json, under the app's external files dir.
                                String brivotec_id = "Brivotec_"+String.valueOf(System.currentTimeMillis());
                                String fileName = brivotecBLEStatusListener.getContext().getExternalFilesDir(null) + File.separator + brivotec_id + ".json";

                                // The JSON text is encrypted with ENYUtils before it is written. A
                                // false return from WriteString also ends in the failure report.
                                if (Utils.WriteString(fileName, new ENYUtils().enc(brivotecBLEStatusListener.getContext(), LogJsonFile.toString()))) {
                                    // The updated bookkeeping goes back with the file name, so it
                                    // can be supplied as LastPeriodicLogInfo on a later run for
                                    // incremental reads.
                                    if(this.LastPeriodicLogInfoJson != null)
                                        brivotecBLEStatusListener.setReadLogTaskResponse(true, logTaskStartTime, logTaskEndTime, fileName, this.LastPeriodicLogInfoJson.toString());
                                    else
                                        brivotecBLEStatusListener.setReadLogTaskResponse(true, logTaskStartTime, logTaskEndTime, fileName, null);
                                    return null;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Shared failure exit for a cleared read flag, a failed log count, no entries or a lost
        // link, a failed write, and interruption.
        long logTaskEndTime = System.currentTimeMillis();
        brivotecBLEStatusListener.setReadLogTaskResponse(false, logTaskStartTime, logTaskEndTime,null,null);
        return null;
    }

    /**
     * Reads every valid row of one periodic log and decodes the rows into LogData through the
     * decoder. It then records the log's start and last timestamps for the next incremental read.
     * The rows start after the 48-byte header and the rounded-up power-on bitmap.
     */
    private void getFullPeriodicLogDump(JSONObject LogHeaderTmp, JSONArray LogData, int offset, int memory_slot, BrivotecBLELogHeader brivotecBLELogHeader, BitSet power_on_set) throws InterruptedException {
        Byte[] PeriodicLogDump;
        //full dump procedure
        int power_on_len = brivotecBLELogHeader.getSamples_count() / 8;
        //carryover
        if (brivotecBLELogHeader.getSamples_count() % 8 != 0)
            power_on_len++;

        int dat_len = (brivotecBLELogHeader.getSamples_count()) * brivotecBLELogHeader.getSample_length();

        try {
            // Stores the log's CUID as hex under UID in the object passed in.
            LogHeaderTmp.put("UID", BrivotecBLEUtils.longToHex(brivotecBLELogHeader.getCUID()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A log with no data still records its timestamps, so an unchanged empty log is skipped
        // next time.
        if(dat_len == 0){
            storeJSONLastPeriodicLogInfo(brivotecBLELogHeader.getLog_id(), brivotecBLELogHeader.getUtc_start_log_timestamp(), brivotecBLELogHeader.getUtc_last_log_timestamp());
            return;
        }

        int rows = -1;
        //new PeriodicLogTable
        PeriodicLogTable periodicLog = new PeriodicLogTable(brivotecBLEStatusListener.getDevice(), brivotecBLELogHeader, power_on_set,
                memory_slot, (offset+48+power_on_len));

        // A full table reads every sample; otherwise reading ends at last_sample_index. With a
        // capacity of 100, 40 current samples and last index 39, that gives 40 rows.
        rows = (brivotecBLELogHeader.getSamples_count() == brivotecBLELogHeader.getCurrent_samples() ? brivotecBLELogHeader.getSamples_count() : (brivotecBLELogHeader.getLast_sample_index()+1));
        PeriodicLogDump = periodicLog.dumpRows(brivotecBLEStatusListener, 0, rows);

        // extractCSV gets the same row range as dumpRows, together with the power-on bits.
        decoder.extractCSV(brivotecBLEStatusListener, LogData, brivotecBLELogHeader, power_on_set, PeriodicLogDump, 0, rows);

        storeJSONLastPeriodicLogInfo(brivotecBLELogHeader.getLog_id(), brivotecBLELogHeader.getUtc_start_log_timestamp(), brivotecBLELogHeader.getUtc_last_log_timestamp());
    }

    /**
     * Reads only the rows logged since the stored last timestamp, and falls back to a full dump
     * when the computed start falls before row 0.
     */
    private void getPartialPeriodicLogDump(JSONObject LogHeaderTmp, JSONArray LogData, int offset, int memory_slot, BrivotecBLELogHeader brivotecBLELogHeader, BitSet power_on_set, int getUtc_last_log_timestamp) throws InterruptedException {
        Byte[] PeriodicLogDump;
        //partial dump procedure

        int power_on_len = brivotecBLELogHeader.getSamples_count() / 8;
        int start_offset = offset;
        start_offset += 48;
        // Same rounding-up of the bitmap size as in the full dump, written inline.
        start_offset += (brivotecBLELogHeader.getSamples_count() % 8 != 0 ? power_on_len + 1 : power_on_len);

        PeriodicLogTable periodicLog = new PeriodicLogTable(brivotecBLEStatusListener.getDevice(), brivotecBLELogHeader, power_on_set,
                memory_slot, start_offset);

        //parital dump
        int delta_secs = (brivotecBLELogHeader.getUtc_last_log_timestamp() - getUtc_last_log_timestamp);
        // Elapsed seconds divided by the sample period give the number of new rows: 600 s since
        // the last read at a 60 s period gives 10.
        int samples = delta_secs / brivotecBLELogHeader.getSample_time() ;

        // For a full table the new rows are the last ones: 100 - 10 = 90. Otherwise they end at
        // last_sample_index, so with index 39 they start at 39 - 10 + 1 = 30.
        int start_sample = ((brivotecBLELogHeader.getCurrent_samples() == brivotecBLELogHeader.getSamples_count() ? (brivotecBLELogHeader.getSamples_count() - samples) : (brivotecBLELogHeader.getLast_sample_index()-samples+1)));
        // More new samples than the table holds: every stored row is new, so read them all.
        if (start_sample < 0) {
            getFullPeriodicLogDump(LogHeaderTmp, LogData, offset, memory_slot, brivotecBLELogHeader, power_on_set);
            return;
        }

        try {
            LogHeaderTmp.put("UID", BrivotecBLEUtils.longToHex(brivotecBLELogHeader.getCUID()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows from start_sample to start_sample + samples (30 and 40 in the example), in the same
        // form as the full dump's (0, rows).
        PeriodicLogDump = periodicLog.dumpRows(brivotecBLEStatusListener, (start_sample), (start_sample+samples) );

        decoder.extractCSV(brivotecBLEStatusListener, LogData, brivotecBLELogHeader, power_on_set, PeriodicLogDump, (start_sample), (start_sample+samples));

        storeJSONLastPeriodicLogInfo(brivotecBLELogHeader.getLog_id(), brivotecBLELogHeader.getUtc_start_log_timestamp(), brivotecBLELogHeader.getUtc_last_log_timestamp());
    }

    /**
     * Each memory slot spans 20000 bytes, so an offset past the end carries into the following
     * slots. Slot 1000 with offset 20500 becomes slot 1001, offset 500.
     */
    private Pair<Integer, Integer> calcNextModbusFile(int memory_slot, int offset_tot_len) {
        int next_offset = offset_tot_len % 20000;
        int next_memory_slot = memory_slot + (offset_tot_len / 20000);
        return new Pair<Integer, Integer>(next_memory_slot, next_offset);
    }

    /**
     * Looks up a log id's stored entry. A missing id gives logId -1 and start and last 0. With
     * null bookkeeping, the new LogInfo is returned as constructed.
     */
    private LogInfo getJSONLastPeriodicLogInfo(int log_id){
        LogInfo log = new LogInfo();
        try {
            if(this.LastPeriodicLogInfoJson != null){
                log.logId = this.LastPeriodicLogInfoJson.optInt("PLOG_ID_"+log_id,-1);
                log.start = this.LastPeriodicLogInfoJson.optInt("PLOG_START_"+log_id,0);
                log.last = this.LastPeriodicLogInfoJson.optInt("PLOG_LAST_"+log_id,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }

    /**
     * Overwrites the three keys for the id, so the latest dump's timestamps replace earlier ones.
     */
    private void storeJSONLastPeriodicLogInfo(int log_id, int start_timestamp, int last_timestamp){
        try {
            if(this.LastPeriodicLogInfoJson != null){
                this.LastPeriodicLogInfoJson.put("PLOG_ID_"+log_id,log_id);
                this.LastPeriodicLogInfoJson.put("PLOG_START_"+log_id,start_timestamp);
                this.LastPeriodicLogInfoJson.put("PLOG_LAST_"+log_id,last_timestamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all three keys for the id. Removing a key that is absent just returns null, with no
     * error.
     */
    private void deleteJSONPeriodicLogInfo(int log_id){
        if(this.LastPeriodicLogInfoJson != null){
            this.LastPeriodicLogInfoJson.remove("PLOG_ID_"+log_id);
            this.LastPeriodicLogInfoJson.remove("PLOG_START_"+log_id);
            this.LastPeriodicLogInfoJson.remove("PLOG_LAST_"+log_id);
        }
    }
}
