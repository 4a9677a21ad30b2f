/*
 * Facade over BleConnectionManager for one paired gateway. It pairs by a name derived from the
 * device code, reads and writes the characteristics listed in BleService, and runs a one-click log
 * flow. That flow reads the DSP log and then the MCU log through readLogChunks and ChunkSender,
 * saves each to a file, zips and uploads the files, and returns the server reply. The shared
 * progress field maps the flow onto one 0 to 100 scale: DSP reading fills 0 to 33, MCU reading 33
 * to 66, and the upload the rest.
 */
package com.iot.remodule;

import app.core.HttpUploader;
import app.core.ZipUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class REBleModule {

    public Context context;
    public String deviceCode;
    public static REBleModule instance;
    /**
     * Overall progress of readAllLogs. updateProgress only raises it, while returnLocalData or a
     * finished upload sets it to 100.
     */
    public int progress = 0; // Overall progress

    /**
     * Lazily creates the shared instance, and the context passed on later calls is ignored.
     * Synchronizing keeps two concurrent first calls from creating two instances.
     */
    public static synchronized REBleModule getInstance(Context context) {
        if (instance == null) {
            instance = new REBleModule();
            instance.context = context;
        }
        return instance;
    }

    // 1. One Place to Store UUIDs
    public enum BleService {
        APN("1"),        // Access Point Name service UUID
        PHOTON("2"),     // Photon service UUID
        WORKTIME("3"),   // Work time service UUID
        ANGLE("4"),      // Angle service UUID
        TIMEZONE("5"),   // Timezone service UUID
        DOOR("6"),       // Door service UUID
        REACTIVATE("8"), // Reactivate service UUID
        POWER("9"),      // Power service UUID
        DSPLog("a"),     // DSP log service UUID
        MCULog("d"),      // MCU log service UUID
        CELL("c");       // Cell service UUID

        private final UUID uuid;

        BleService(String hexSuffix) {
            String baseUuid = "0000fdd" + hexSuffix + "-0000-1000-8000-00805f9b34fb";
            // UUID.fromString throws IllegalArgumentException for a malformed result, which would
            // fail initialisation of the whole enum.
            this.uuid = UUID.fromString(baseUuid);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API -- Connection
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void pairDevice(String imei, DeviceStatus status) {
        // Stored for later battery and log-upload requests.
        this.deviceCode = imei;

        // The BLE name is the fixed prefix plus the last six characters, so a code ending 123456
        // gives the prefix followed by 123456. A code shorter than six characters makes substring
        // throw.
        String codeSuffix = imei.substring(imei.length() - 6);
        String bleName = "LM-GW-" + codeSuffix;

        BleConnectionManager bleManager = BleConnectionManager.getInstance(this.context);
        bleManager.connectByName(bleName, status);
    }

    public boolean disconnectDevice() {
        BleConnectionManager bleManager = BleConnectionManager.getInstance(this.context);
        return bleManager.disconnect();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API -- ReadServices
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void getLogService(ReadCHCallback readCHCallback, ProgressCallback progressCallback,
                              LogProgress logProgress) {
        readAllLogs(readCHCallback, progressCallback, logProgress);
    }

    public void readBleService(BleService service, ReadCHCallback readCHCallback) {
        BleConnectionManager bleManager = BleConnectionManager.getInstance(context);
        bleManager.readCharacteristic(service, readCHCallback);
    }

    public void readBleServices(BleService[] services, CompletionCallback callback) {
        // Results are appended in service order, because each read starts only after the previous
        // one's callback.
        List<byte[]> results = new ArrayList<>();
        readServicesFrom(services, 0, results, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // API -- WriteServices
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void resetBattery(WriteCHCallback writeCHCallback) {
        // The write result is not reported directly. adjustBattery first confirms with the server
        // and then combines both outcomes.
        writeService(BleService.POWER, new byte[]{0}, (success, value) ->
                adjustBattery(writeCHCallback, success, value));
    }

    public void writeApn(String apn, WriteCHCallback callback) {
        // The APN string is sent as its UTF-8 bytes with no length prefix or terminator.
        writeService(BleService.APN, apn.getBytes(StandardCharsets.UTF_8), callback);
    }

    public void reactivate(WriteCHCallback writeCHCallback) {
        // As in resetBattery, a single zero byte triggers the action, but here the write result
        // goes straight to the caller.
        writeService(BleService.REACTIVATE, new byte[]{0}, writeCHCallback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public final void writeService(BleService service, byte[] data, WriteCHCallback callback) {
        BleConnectionManager bleManager = BleConnectionManager.getInstance(context);
        bleManager.writeCharacteristic(service, data, callback);
    }

    public final void readServicesFrom(BleService[] services, int index,
                                  List<byte[]> results, CompletionCallback callback) {
        // Base case: after the last read, the raw results are parsed into a string map. An empty
        // services array reaches here at once.
        if (index >= services.length) {
            HashMap<String, String> data = BleResponseParser.parseServiceData(
                    services, results);
            if (callback != null) {
                callback.onCompletion(data);
            }
            return;
        }

        BleService service = services[index];
        // A read that never calls back stalls the chain, and the completion callback then never
        // fires.
        readBleService(service, value -> {
            results.add(value);
            readServicesFrom(services, index + 1, results, callback);
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Adjusting Battery
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void adjustBattery(WriteCHCallback writeCHCallback, boolean success, byte[] value) {
        // The body is built by string concatenation from the current deviceCode and a millisecond
        // timestamp sent as a string.
        String IMEI = deviceCode;
        String jsonData = "{\"device_code\":\"" + IMEI + "\"," +
                "\"ts\":\"" + System.currentTimeMillis() + "\"}";

        Map<String, String> map = null;
        try {
            FutureTask<String> futureTask = new FutureTask<>(
                    new HttpUploader.HttpClient(
                            REApiModule.getBaseURL() + "/device-sdk/adjusting-battery",
                            new JSONObject(jsonData),
                            new StringBuilder()));

            // futureTask.get blocks until the request thread finishes, so this runs synchronously
            // on whichever thread delivered the write result.
            new Thread(futureTask).start();
            String result = null;

            try {
                result = futureTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            map = BleResponseParser.parseKeyValueJson(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success requires the server's code field to equal "1" and the BLE write to have
        // succeeded. The callback receives no bytes.
        Boolean isSuccess = "1".equals(map.get("code"));
        writeCHCallback.writeCHCallBack((isSuccess && success), null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // One-Click - Read Log
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Writes the streamed log to a file and reports its path, or null when nothing was received
    public static void saveLogStream(REBleModule module,
                                     BleService service,
                                     ByteArrayOutputStream stream,
                                     ReadCHCallback readCHCallback,
                                     ProgressCallback progressCallback
    ) {
        if (stream.size() > 0) {
            byte[] logBytes = stream.toByteArray();
            // The file name combines the service name and a millisecond timestamp, such as
            // DSPLog_<ms>.txt, in the app's private files directory.
            File logFile = new File(module.context.getFilesDir(), service.name() + "_" + System.currentTimeMillis() + ".txt");
            String logPath;
            if (logBytes.length > 0) {
                try (FileOutputStream outputStream = new FileOutputStream(logFile.getAbsolutePath())) {
                    outputStream.write(logBytes);
                    logPath = logFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write reports an empty path, which readAllLogs treats the same as
                    // no log.
                    logPath = "";
                }
            } else {
                logPath = "";
            }
            readCHCallback.readCHCallBack(logPath.getBytes(StandardCharsets.UTF_8));
        } else {
            readCHCallback.readCHCallBack(null);
        }
        // Here 33 is a percent of this log, not of the whole flow, and readAllLogs scales it
        // through updateProgress.
        progressCallback.onProgressUpdate(33);
    }

    public final void readLogChunks(final BleService bleService,
                               final ReadCHCallback readCHCallback,
                               final ProgressCallback progressCallback
    ) {
        // Selects the command and timing: MCU logs use a different second command byte and much
        // shorter delays than DSP logs.
        Boolean isMCU = bleService == BleService.MCULog;
        final BleConnectionManager bleManager = BleConnectionManager.getInstance(context);
        final byte[] CMD6A_READ = isMCU ? new byte[]{(byte) 0xF0, 0x00} : new byte[]{(byte) 0xF0, 0x01};

        // These are fresh for each call and shared with every ChunkSender run of this read, which
        // appends to them and counts against them.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final AtomicInteger bytesReceived = new AtomicInteger(0);
        final AtomicInteger shortChunkStreak = new AtomicInteger(0);

        // Step 1: tell device to start streaming
        bleManager.writeCharacteristic(bleService, CMD6A_READ, (success, response) -> {
            if (success) {
                // Step 2: read first chunk and get total chunks
                ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                executorService.schedule(() -> {
                            bleManager.readCharacteristic(bleService, value -> {
                                        // An empty first reply ends the read with no log. The 33
                                        // matches what saveLogStream reports when it finishes.
                                        if (value.length == 0) {
                                            progressCallback.onProgressUpdate(33);
                                            readCHCallback.readCHCallBack(null);
                                            return;
                                        }
                                        byte[] cutBytes = new byte[value.length - 2];
                                        System.arraycopy(value, 2, cutBytes, 0, value.length - 2);
                                        // The bytes after the 2-byte header are read as a signed
                                        // big-endian integer. That value is used as the total byte
                                        // count for both the chunk count and the progress.
                                        int totalBytes = new BigInteger(cutBytes).intValue();

                                        int tempChunkCount = 1;
                                        // Each chunk carries 226 payload bytes. For example, 500
                                        // bytes gives remainder 48 and (452 / 226) + 1 = 3 chunks,
                                        // while anything under 226 needs one chunk.
                                        if (totalBytes < 226) {
                                            tempChunkCount = 1;
                                        } else {
                                            int remainder = totalBytes % 226;
                                            tempChunkCount = ((totalBytes - remainder) / 226) + 1;
                                        }

                                        final int chunkCount = tempChunkCount;
                                        final AtomicInteger chunksDone = new AtomicInteger(0);
                                        ScheduledExecutorService chunkExecutor = Executors.newSingleThreadScheduledExecutor();
                                        // From here ChunkSender owns chunkExecutor and shuts it
                                        // down when the log is done.
                                        chunkExecutor.execute(new ChunkSender(REBleModule.this, chunksDone, chunkCount, shortChunkStreak, bleManager, bleService, stream, bytesReceived, totalBytes, progressCallback, chunkExecutor, isMCU, readCHCallback));
                                    }
                            );
                        }, isMCU ? 1 : 1000, TimeUnit.MILLISECONDS
                );
                // Shutdown still lets the already scheduled first read run, because a scheduled
                // executor by default executes delayed tasks queued before shutdown.
                executorService.shutdown();
            } else {
                progressCallback.onProgressUpdate(33);
                readCHCallback.readCHCallBack(null);
            }
        });
    }

    public final void readAllLogs(
           final ReadCHCallback readCHCallback,
           final ProgressCallback progressCallback,
           final LogProgress logProgress
    ) {
        // Resetting is needed because updateProgress only raises the value, so a previous run's
        // progress would otherwise hold this run too high.
        progress = 0;
        final REBleModule module = REBleModule.getInstance(context);

        // MCU reading starts only from the DSP result callback, so the two logs are read one after
        // the other.
        module.readLogChunks(BleService.DSPLog,
            dspLogValue -> module.readLogChunks( BleService.MCULog,
                mcuLogValue -> {
                    try {
                        // Each value is the saved file path in UTF-8. It is null when the device
                        // sent nothing, or empty when the file write failed.
                        String dspLog = dspLogValue == null ? "" : new String(dspLogValue, StandardCharsets.UTF_8);
                        String mcuLog = mcuLogValue == null ? "" : new String(mcuLogValue, StandardCharsets.UTF_8);
                        // Status depends only on whether a result exists, so an empty path from a
                        // failed write still counts as 100%.
                        String dspLogStatus = dspLogValue == null ? "0%" : "100%";
                        String mcuLogStatus = mcuLogValue == null ? "0%" : "100%";
                        logProgress.LogStatus(dspLogStatus, mcuLogStatus);

                        // Check if BOTH returned no data
                        if ("".equals(dspLog) && "".equals(mcuLog)) {
                            progressCallback.onProgressUpdate(100);
                            readCHCallback.readCHCallBack(null);
                            return;
                        }

                        // Zip and upload whichever logs were read
                        if (!"".equals(dspLog) && "".equals(mcuLog)) {
                            mcuLog = "";
                            zipAndUpload(deviceCode, dspLog, mcuLog, readCHCallback, progressCallback);
                        }
                        else if ("".equals(dspLog) && !"".equals(mcuLog)) {
                            dspLog = "";
                            zipAndUpload(deviceCode, dspLog, mcuLog, readCHCallback, progressCallback);
                        }
                        else {
                            // Empty paths are skipped inside zipAndUpload, so every branch passes
                            // the values through unchanged.
                            zipAndUpload(deviceCode, dspLog, mcuLog, readCHCallback, progressCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                value -> {
                    // Per-log progress stops feeding in once the overall value reaches 100.
                    if (progress < 100) {
                        updateProgress(1, value, progressCallback);
                    }
                }),
            value -> {
                if (progress < 100) {
                    updateProgress(0, value, progressCallback);
                }
            });
    }

    public final void updateProgress(final int chunkIndex,
                                final int progressPercentage,
                                final ProgressCallback progressCallback
    ) {
        int baseProgress = 0;

        // Index 0 is the DSP log and index 1 the MCU log. Any other index falls back to base 0.
        if (chunkIndex == 0) {
            baseProgress = 0;
        } else if (chunkIndex == 1) {
            baseProgress = 33;
        }

        int chunkProgress = 0;
        // Each log is worth 33 points. For example, 50 percent of the MCU log gives 33 + 50 * 33 /
        // 100 = 33 + 16 = 49.
        chunkProgress = progressPercentage * 33 / 100;
        int totalProgress = baseProgress + chunkProgress;

        // The cap at 66 keeps reading from claiming the upload's share. Taking the max keeps
        // progress from going backwards when a later report is lower.
        totalProgress = Math.max(0, Math.min(totalProgress, 66));
        progress = Math.max(progress, totalProgress);

        progressCallback.onProgressUpdate(progress);
    }

    public final void returnLocalData (String data,
                                  final ProgressCallback progressCallback,
                                  final ReadCHCallback readCHCallback
    ) {
        // Marks the flow finished so the upload listener and the per-log updates stop reporting.
        progress = 100;
        // A null callback is passed after a successful upload, so in that case only the upload
        // listener can report 100.
        if(progressCallback != null) {
            progressCallback.onProgressUpdate(100);
        }

        // data must be non-null; the reply string is handed back as UTF-8 bytes.
        readCHCallback.readCHCallBack(data.getBytes(StandardCharsets.UTF_8));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Compress and Upload Log
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public final void zipAndUpload(String IMEI,
                              String dspLog,
                              String mcuLog,
                              final ReadCHCallback readCHCallback,
                              final ProgressCallback progressCallback
    ) {
        String REJson = null;

        // The zip name uses the device code and a millisecond timestamp, inside the app's files
        // directory.
        String zipFilePath = context.getFilesDir() + File.separator + "iot_" + IMEI + "_" + System.currentTimeMillis() + ".zip";
        List<File> logFileToZip = new ArrayList<>();

        // dspLog and mcuLog are file paths from saveLogStream, not log contents. An empty path
        // adds no file.
        if (!"".equals(dspLog)) {
            logFileToZip.add(new File(dspLog));
        }

        if (!"".equals(mcuLog)) {
            logFileToZip.add(new File(mcuLog));
        }

        File[] fileArray = new File[logFileToZip.size()];
        for (int i = 0; i < logFileToZip.size(); i++) {
            fileArray[i] = logFileToZip.get(i);
        }

        // Success is judged by checking below whether the zip file exists, not by a return value.
        ZipUtils.zipFiles(fileArray, zipFilePath);
        File zipFile = new File(zipFilePath);

        if (zipFile.exists()) {
            try {
                REJson = HttpUploader.upload(
                        new URL(REApiModule.getBaseURL() + "/device-sdk/post-log"),
                        zipFile,
                        IMEI,
                        value -> {
                            // Once progress is 100, further upload reports are ignored.
                            if (progress == 100) {
                                return;
                            }
                            // The upload is worth 34 points added to the reading progress, so
                            // progress 66 with an upload at 100 gives 66 + 34 = 100. Intermediate
                            // sums are not reported; only reaching 100 sets progress and notifies.
                            int uploadProgress = (int) (value * 34.0F / 100.0F);
                            int totalProgress = progress + uploadProgress;

                            if (totalProgress > 100) {
                                totalProgress = 100;
                            } else if (totalProgress < 0) {
                                totalProgress = 0;
                            }

                            if (totalProgress == 100) {
                                progress = 100;
                                progressCallback.onProgressUpdate(100);
                            }
                        });

                if (readCHCallback != null) {
                    returnLocalData(REJson, null, readCHCallback);
                }
            } catch (Exception e) {
                // The exception message is JSON-quoted so the reply stays valid JSON, in the same
                // code 0 error shape as REApiModule.
                REJson = "{\"code\":0,\"message\":" + JSONObject.quote(e.getMessage()) + "}";
                returnLocalData(REJson, progressCallback, readCHCallback);
            }
        } else {
            REJson = "{\"code\":0,\"message\":\"ZIP FILE NOT EXISTS\"}";
            returnLocalData(REJson, progressCallback, readCHCallback);
        }

        // Cleanup runs after every outcome, deleting the zip and the source log files whether or
        // not the upload succeeded.
        if (zipFile.exists()) {
            zipFile.delete();
        }

        // Delete the log files
        for (int i = 0; i < logFileToZip.size(); i++) {
            if(logFileToZip.get(i).exists()) {
                logFileToZip.get(i).delete();
            }
        }
    }

    /**
     * Delivers the parsed map once readBleServices has read every requested service.
     */
    public interface CompletionCallback {
        void onCompletion(HashMap<String, String> dataMap);
    }
}
