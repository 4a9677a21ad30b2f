/*
 * Runs Bluetooth LE sessions with a cooler controller for callers who queue requests.
 * submitRequest and processQueue obtain a connection slot, connect, authenticate over the admin
 * characteristics and, once per instance, load a signed controller definition from the app assets
 * that sets up registers, features and capabilities. Every GATT callback re-enters one dispatcher
 * keyed by connectionState and requestType, and each request type advances its own stage counter,
 * so each completed write, read or notification triggers the next step. Replies become cooler
 * info, data items, beacon settings, store hours or event and statistics blocks, posted on the
 * main looper; finishRequest then chains, idles or disconnects.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Session state lives in fields shared by the GATT callbacks, the main-looper handlers and the
 * single-thread scheduler. Most protocol fields are written by one stage and read by a later one,
 * so the order of stages matters more than the order of calls.
 */
final class CoolerImpl extends BleManager implements SCSCooler {
    /**
     * Service and characteristic handles are resolved in isRequiredServiceSupported and cleared in
     * onDeviceDisconnected. Any of them may be null when the device lacks it;
     * setCharacteristicValue and initGatt check for that before use.
     */
    private volatile BluetoothGattService assetTrackService;
    private volatile BluetoothGattCharacteristic reqDataCharacteristic;
    /**
     * Takes block-read frames from requestRead; the matching data comes back as notifications on
     * responseCharacteristic.
     */
    private volatile BluetoothGattCharacteristic rxCharacteristic;
    /**
     * Notification source for admin command replies and block data. Stage handlers read its latest
     * value directly instead of receiving it as a callback argument.
     */
    private volatile BluetoothGattCharacteristic responseCharacteristic;
    private volatile BluetoothGattCharacteristic oemSerialCharacteristic;
    private volatile BluetoothGattCharacteristic assetNameCharacteristic;
    private volatile BluetoothGattCharacteristic auxInfoCharacteristic;
    private volatile BluetoothGattService diagnosticService;
    /**
     * Register read and write frames go to diagnosticRx; the reply on diagnosticResponse carries
     * the 16-bit register value at bytes 4 and 5.
     */
    private volatile BluetoothGattCharacteristic diagnosticRxCharacteristic;
    private volatile BluetoothGattCharacteristic diagnosticResponseCharacteristic;
    private SCSCoolerCallback callback;
    private String bottlerAssetName;
    /**
     * Set true only by a successful connection state change. It is cleared by any other state
     * change, by finishRequest(true) and by retryConnection. processQueue treats false as "no
     * session" and drops a stale currentRequest.
     */
    private volatile boolean connected;
    /**
     * Counts reconnect attempts made by retryConnection; the third failure releases the slot and
     * ends the request.
     */
    private int connectionRetryCount;
    /**
     * Next flash address to fetch during a block read. Stage 13 compares it with the address the
     * cooler echoes and advances it by 16 while holding lock.
     */
    private volatile int readAddress;
    /**
     * Set only after processAuthentication writes the auth request. The admin, block-read and
     * register write helpers clear it, so onWriteCompleted ignores their completions and those
     * requests advance on the reply notification instead.
     */
    private boolean authRequestWritten;
    private boolean challengePending;
    /**
     * Retries of the current block-read address. It is reset by a fresh read and by any track
     * notification; three timer firings in a row abort the session.
     */
    private int readRetryCount;
    private long totalOperatingHours;
    private int totalVoltageEvents;
    private long totalCompressorStarts;
    private long totalCompressorTime;
    private int beaconFlags;
    private byte beaconTxPower;
    private int beaconInterval;
    private int beaconAltInterval;
    private String beaconUuid;
    private int beaconMajor;
    private int beaconMinor;
    private byte[] beaconConfigData;
    private String beaconNamespace;
    private String beaconInstance;
    private String beaconHexId;
    private long connectTime;
    /**
     * Parsed from the asset definition by loadCapabilities. Later requests on the same instance
     * reuse it while its register map is non-empty.
     */
    private volatile ControllerDefinition controllerDefinition;
    private int progressPercent;
    /**
     * Block whose header or data is being read. It is replaced through setCurrentBlock and located
     * in blocks by identity through indexOf.
     */
    private volatile DataFrame currentBlock;
    /**
     * Blocks with status 65280 or 0, sorted by timestamp before their data is read. Blocks with
     * any other status move to otherBlocks and are used only for raw output.
     */
    private List<DataFrame> blocks;
    private List<DataFrame> otherBlocks;
    /**
     * Rebuilt by parseBlocks. Raw copies are added just in local mode when an anomaly or a clock
     * jump is seen; otherwise the list stays empty.
     */
    private List<RawBlock> rawBlocks;
    /**
     * Position in the sorted blocks where reading starts. Earlier blocks lie before the cached
     * cut-off timestamp and are not transferred.
     */
    private int firstBlockIndex;
    /**
     * Limits the reset sent for the block at address 15360 to once per events download.
     */
    private boolean corruptBlockReset;
    /**
     * Kept apart from currentRequest because a track request swaps in nested store-hours and
     * beacon requests and later restores itself as current.
     */
    private TrackRequestImpl trackRequest;
    private List<SCSCoolerEvent> coolerEvents;
    private List<SCSCoolerStatisticsSet> statisticsSets;
    private String oemSerialNumber;
    private int controllerCodeRevision;
    private int otaCodeRevision;
    private String auxInfo;
    private int doorSensorPortConfig;
    private int motionSensorPortConfig;
    private int productId;
    private int productRev;
    private byte statusCode;
    private int meanAmbientTemperature;
    private int meanCompressorTemperature;
    private long totalTimeSpentOutTemp;
    private long totalOpening;
    @Inject
    CoolerRepository coolerRepository;
    /**
     * Repeating keep-alive check and one-shot idle disconnect, both created by
     * scheduleIdleDisconnect. Starting a request or disconnecting cancels both.
     */
    private volatile ScheduledFuture<?> statusCheckFuture;
    private volatile ScheduledFuture<?> disconnectFuture;
    /**
     * True while a slot request to slotScheduler is outstanding, so processQueue does not ask for
     * a second slot.
     */
    private boolean slotRequested;
    /**
     * Slot granted by the scheduler. It is released when the link comes up, or when reconnecting
     * gives up.
     */
    private int slotId;
    /**
     * Filled at track stage 15, then converted at stage 16 when the units reading requires it.
     */
    private double returnAirTemperature;
    private String temperatureUnits;
    private String marketingMode;
    /**
     * Minutes computed by calculateClockOffset and written to the mftimeoffset register at track
     * stage 3.
     */
    private int clockOffset;
    private SCSCoolerCapabilities capabilities;
    @Inject
    CryptoUtils cryptoUtils;
    @Inject
    ConnectionSlotScheduler slotScheduler;
    /**
     * Public key cached by loadPublicKey after the first successful load.
     */
    private PublicKey settingsPublicKey;
    /**
     * Step of processAuthentication: 0 write the request, 1 request written, 2 challenge read, 3
     * answer written, 4 result read.
     */
    private volatile int authState;
    /**
     * Dispatcher state read by every callback: -1 request done, 0 disconnected or retrying, 1
     * starting, 2 authenticating, 4 running the request. In any other state the GATT callbacks do
     * nothing.
     */
    private volatile int connectionState;
    /**
     * Step of processCommand: 0 sends the command, 1 handles its reply.
     */
    private volatile int commandStage;
    private volatile RequestHeader currentRequest;
    /**
     * Start time copied from the request. It is the zero point for connectTime, for the elapsed
     * time in events, and for converting cooler timestamps to UTC.
     */
    private long requestStartTime;
    /**
     * Cooler clock in seconds, read at track stage 3 from the reply to admin command 1.
     */
    private long coolerTimestamp;
    /**
     * Milliseconds from requestStartTime until the cooler clock was read. It pins cooler time to
     * local time in calculateClockOffset and in the event UTC timestamps.
     */
    private long timestampReadDelay;
    private volatile BluetoothGattService adminService;
    private volatile BluetoothGattCharacteristic adminRequestCharacteristic;
    private volatile BluetoothGattCharacteristic adminResponseCharacteristic;
    /**
     * Reused for every mode-1 challenge; it is reset before each use.
     */
    private final CRC32 crc = new CRC32();
    /**
     * Single background thread. The keep-alive tick hops back to mainHandler before touching the
     * session, while the idle disconnect calls disconnectDevice from this thread.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Type of the running request, as dispatched in handleState: 0 track, 1 read data items, 3
     * write parameter, 4 command, 5 write store hours, 6 beacon configuration read, 7 beacon
     * request. It is -1 before the first request.
     */
    private int requestType = -1;
    /**
     * Status handed to onSCSRequestComplete when handleState reaches -1. Each finishing stage sets
     * it just before.
     */
    private volatile int operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
    private Handler mainHandler = null;
    private int rssi = 0;
    /**
     * Outcome of the latest GATT operation. onError sets it from the GATT status, so
     * processAuthentication can tell a failed step from a finished one.
     */
    private boolean lastOperationSucceeded = false;
    private SCSBottler currentBottler = null;
    /**
     * Counts connect timeouts for the current request; the second timeout ends the attempt.
     */
    private int timeoutRetryCount = 0;
    private final String emptyString;
    /**
     * Set once a block read without header verification completes. If the link drops unexpectedly
     * while it is set, the data read so far is parsed as an incomplete download.
     */
    private boolean blockReadInProgress;
    private int totalRetryCount;
    private int highSideCodeRevision;
    private int protocolVersion;
    private final int defaultBeaconInterval;
    private final int defaultBeaconAltInterval;
    /**
     * Last value of statistic code 189. It is copied into setLastValue of every later statistics
     * set, across blocks.
     */
    private double lastStatisticValue;
    /**
     * Cut-off in cooler seconds: records at or before it are skipped unless it is 0. It is sent
     * with admin command 5 and moves to the newest parsed timestamp after a download.
     */
    private long lastEventsAndStatsTimestamp;
    private long connectionStartTimestamp;
    /**
     * Multiplier applied to every progress value in createEvent.
     */
    private int progressScale;
    /**
     * Set by future-dated blocks or parse exceptions; in local mode it makes parseBlocks include
     * raw blocks.
     */
    private boolean blockAnomalyFound;
    /**
     * Pending requests in arrival order. queuedRequestIds holds their hash codes, so a request
     * with an equal hash is not queued twice.
     */
    private final Queue<RequestHeader> requestQueue;
    private final Set<Integer> queuedRequestIds;
    /**
     * Commands the bottler allows, filled in loadCapabilities. executeCommand and processCommand
     * check ids against this list.
     */
    private final List<SCSCoolerCommand> commands;
    /**
     * Device language used to pick localized titles out of the definition.
     */
    private final String languageCode;
    /**
     * Register-name and value pairs built by writeStoreHours stage 0; one pair is written per
     * completed write.
     */
    private final Queue<Pair<String, Integer>> pendingWrites;
    /**
     * Guards readAddress updates during block reads. setCurrentBlock and startBlockRead
     * synchronize on the instance instead.
     */
    private final Object lock;
    private Runnable connectRunnable;
    private Runnable connectTimeoutRunnable;
    private final Runnable statusCheckRunnable;
    private final BleManager.BleManagerGattCallback gattCallback;
    private final Runnable capabilitiesCallbackRunnable;
    /**
     * When true, every register becomes writable and visible, and parameter writes skip the
     * bottler limits. executeCommand also skips its permission check, and a track request fails
     * without an asset name.
     */
    private final boolean localMode;
    private final BluetoothDevice bluetoothDevice;
    private final String assetNamePrefix;
    private final String assetName;
    /**
     * Enables writing the clock offset during a track request, provided the definition lists the
     * setClockOffset feature.
     */
    private final boolean syncClock;
    /**
     * timeoutHandler carries only the connect timeout and the block-read retry timers, so
     * cancelTimeouts can clear it wholesale. All three handlers run on the main looper.
     */
    private final Handler timeoutHandler;
    private final Handler backgroundHandler;
    private final String scsCoolerName;

    /**
     * Injection runs before anything reads the injected fields. scsCoolerName is built before the
     * bottler lookup, because getBottlerId parses it.
     */
    CoolerImpl(CommunicationSDKComponent sdkComponent, Context context, BluetoothDevice device, int rssi,
            String assetNamePrefix, String assetName, boolean localMode, BottlerList bottlerList, boolean syncClock) {
        super(context);
        emptyString = "";
        blockReadInProgress = false;
        totalRetryCount = 0;
        highSideCodeRevision = 0;
        protocolVersion = 1;
        // Defaults restored when the cooler answers a beacon flag update at track stage 25 with a
        // non-zero second byte.
        defaultBeaconInterval = 385;
        defaultBeaconAltInterval = 385;
        lastStatisticValue = 0.0;
        lastEventsAndStatsTimestamp = 0L;
        connectionStartTimestamp = 0L;
        progressScale = 1;
        blockAnomalyFound = false;
        requestQueue = new ConcurrentLinkedQueue<>();
        queuedRequestIds = Collections.synchronizedSet(new HashSet<>());
        commands = new ArrayList<>();
        languageCode = Locale.getDefault().getLanguage();
        pendingWrites = new ConcurrentLinkedQueue<>();
        lock = new Object();
        // Posted to mainHandler so BleManager.connect runs on the main looper.
        connectRunnable = new Runnable() {
            @Override
            public final void run() {
                String coolerName = scsCoolerName;
                Thread.currentThread().getName();
                connect(bluetoothDevice);
            }
        };
        // Fires 15 s after a connect attempt. The first firing marks FAILED_TO_CONNECT and
        // connects once more; the second reports CONNECTION_TIMEOUT and disconnects. The count is
        // reset for a first-attempt request and in disconnectDevice.
        connectTimeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                timeoutRetryCount++;
                operationStatus = SCSRequestStatus.FAILED_TO_CONNECT;
                Integer.valueOf(timeoutRetryCount);
                if (timeoutRetryCount > 1) {
                    reportError(new SCSException(SCSException.CONNECTION_TIMEOUT, contextRef.get().getString(R.string.scsc_connection_timeout)));
                    disconnectDevice();
                    return;
                }
                connect(bluetoothDevice);
            }
        };
        // Keep-alive tick scheduled by scheduleIdleDisconnect on the scheduler thread. It hops to
        // the main looper before reading session state.
        statusCheckRunnable = new Runnable() {
            @Override
            public final void run() {
                mainHandler.post(() -> {
                    RequestHeader request = currentRequest;
                    if (request == null && connected) {
                        String coolerName = scsCoolerName;
                        Boolean.valueOf(currentRequest == null);
                        Boolean.valueOf(connected);
                        statusCheckFuture.toString();
                        // Keeps the link alive while no request is running
                        sendAdminRequest(1, null);
                        return;
                    }
                    Boolean.valueOf(currentRequest == null);
                    Boolean.valueOf(connected);
                    statusCheckFuture.toString();
                    // A request has started or the link is gone, so the tick stops itself and any
                    // pending idle disconnect.
                    statusCheckFuture.cancel(true);
                    if (disconnectFuture != null) {
                        disconnectFuture.cancel(true);
                    }
                });
            }
        };
        gattCallback = new BleManager.BleManagerGattCallback() {
            @Override
            protected final void onDeviceDisconnected(boolean byRequest) {
                Boolean.valueOf(byRequest);
                adminRequestCharacteristic = null;
                adminResponseCharacteristic = null;
                reqDataCharacteristic = null;
                rxCharacteristic = null;
                responseCharacteristic = null;
                oemSerialCharacteristic = null;
                assetNameCharacteristic = null;
                auxInfoCharacteristic = null;
                diagnosticRxCharacteristic = null;
                diagnosticResponseCharacteristic = null;
                assetTrackService = null;
                adminService = null;
                diagnosticService = null;
                // A requested disconnect is silent. An unexpected one first salvages a half-read
                // event download, then tells the callback.
                if (!byRequest) {
                    if (requestType == 0) {
                        finishPendingBlockRead();
                    }
                    postDisconnected();
                }
            }

            @Override
            public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                Integer.valueOf(status);
                Integer.valueOf(newState);
                // Status 0 with newState 2 is BluetoothGatt.GATT_SUCCESS with
                // BluetoothProfile.STATE_CONNECTED. The slot is handed back at once and the
                // connect timeout cleared; authentication waits for onReset.
                if (status == 0 && newState == 2) {
                    slotScheduler.releaseSlot(slotId);
                    connected = true;
                    cancelTimeouts();
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onSCSCoolerConnected(createConnectedEvent());
                        }
                    });
                    return;
                }
                connected = false;
            }

            @Override
            public final void onWriteCompleted() {
                lastOperationSucceeded = true;
                if (currentRequest == null) {
                    return;
                }
                // Stays false after any helper-issued write, so only writes made during or right
                // after authentication pass this check.
                if (authRequestWritten) {
                    int state = connectionState;
                    if (state != 2) {
                        if (state == 4) {
                            int type = requestType;
                            if (type == 0) {
                                processTrackRequest();
                                return;
                            }
                            if (type == 1) {
                                readDataItems();
                                return;
                            }
                            if (type == 3) {
                                writeParameter(true);
                                return;
                            }
                            if (type == 5) {
                                writeStoreHours();
                                return;
                            }
                            if (type == 6) {
                                readBeaconConfiguration();
                                return;
                            }
                            if (type == 7) {
                                processBeaconRequest();
                            }
                        }
                    } else {
                        processAuthentication();
                    }
                }
            }

            @Override
            public final void onReadCompleted(BluetoothGattCharacteristic characteristic) {
                characteristic.getUuid().toString();
                Thread.currentThread().getName();
                lastOperationSucceeded = true;
                int state = connectionState;
                if (state != 2) {
                    if (state == 4) {
                        int type = requestType;
                        if (type == 0) {
                            processTrackRequest();
                            return;
                        }
                        if (type == 1) {
                            readDataItems();
                            return;
                        }
                        // A read finishing while writing a parameter is reported to writeParameter
                        // as a failure, unlike a notification.
                        if (type == 3) {
                            writeParameter(false);
                            return;
                        }
                        if (type == 4) {
                            processCommand();
                            return;
                        }
                        if (type == 5) {
                            writeStoreHours();
                            return;
                        }
                        if (type == 6) {
                            readBeaconConfiguration();
                            return;
                        }
                        if (type == 7) {
                            processBeaconRequest();
                        }
                    }
                    return;
                }
                processAuthentication();
            }

            @Override
            public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (currentRequest == null) {
                    return;
                }
                int state = connectionState;
                if (state != 2) {
                    if (state == 4) {
                        int type = requestType;
                        if (type == 0) {
                            // Notifications that arrive before the track request has reached a
                            // positive stage are ignored.
                            if (trackRequest.getStage() <= 0) {
                                return;
                            }
                            // A reply arrived, so the per-address retry count restarts and
                            // cancelTimeouts drops the pending 500 ms block-read retry.
                            readRetryCount = 0;
                            cancelTimeouts();
                            processTrackRequest();
                            return;
                        }
                        if (type == 1) {
                            cancelTimeouts();
                            readDataItems();
                            return;
                        }
                        if (type == 3) {
                            cancelTimeouts();
                            writeParameter(true);
                            return;
                        }
                        if (type == 4) {
                            cancelTimeouts();
                            processCommand();
                            return;
                        }
                        if (type == 5) {
                            cancelTimeouts();
                            writeStoreHours();
                            return;
                        }
                        if (type == 6) {
                            readBeaconConfiguration();
                            return;
                        }
                        if (type == 7) {
                            processBeaconRequest();
                        }
                    }
                    return;
                }
                processAuthentication();
            }

            @Override
            public final void onDescriptorWriteCompleted() {
                int state = connectionState;
                if (state != 2) {
                    if (state == 4) {
                        int type = requestType;
                        if (type == 0) {
                            processTrackRequest();
                            return;
                        }
                        if (type == 1) {
                            readDataItems();
                            return;
                        }
                        if (type == 3) {
                            writeParameter(false);
                            return;
                        }
                        if (type == 4) {
                            processCommand();
                            return;
                        }
                        if (type == 5) {
                            writeStoreHours();
                            return;
                        }
                        if (type == 6) {
                            readBeaconConfiguration();
                            return;
                        }
                        if (type == 7) {
                            processBeaconRequest();
                        }
                    }
                    return;
                }
                processAuthentication();
            }

            @Override
            protected final boolean isRequiredServiceSupported(BluetoothGatt gatt) {
                adminService = getServiceByUuid("");
                if (adminService == null) {
                    reportError(new SCSException(SCSException.SERVICE_NOT_FOUND,
                            contextRef.get().getString(R.string.scsc_admin_service_not_found_error)));
                    return false;
                }
                diagnosticService = getServiceByUuid("");
                if (diagnosticService == null) {
                    reportError(new SCSException(SCSException.SERVICE_NOT_FOUND,
                            contextRef.get().getString(R.string.scsc_diagostic_service_not_found_error)));
                    return false;
                }
                adminRequestCharacteristic = adminService.getCharacteristic(UUID.fromString(""));
                adminResponseCharacteristic = adminService.getCharacteristic(UUID.fromString(""));
                assetTrackService = getServiceByUuid("");
                if (assetTrackService == null) {
                    reportError(new SCSException(SCSException.SERVICE_NOT_FOUND,
                            contextRef.get().getString(R.string.scsc_asset_track_service_not_found_error)));
                    return false;
                }
                reqDataCharacteristic = assetTrackService.getCharacteristic(UUID.fromString(""));
                rxCharacteristic = assetTrackService.getCharacteristic(UUID.fromString(""));
                responseCharacteristic = assetTrackService.getCharacteristic(UUID.fromString(""));
                oemSerialCharacteristic = assetTrackService.getCharacteristic(UUID.fromString(""));
                assetNameCharacteristic = assetTrackService.getCharacteristic(UUID.fromString(""));
                auxInfoCharacteristic = assetTrackService.getCharacteristic(UUID.fromString(""));
                diagnosticRxCharacteristic = diagnosticService.getCharacteristic(UUID.fromString(""));
                diagnosticResponseCharacteristic = diagnosticService.getCharacteristic(UUID.fromString(""));
                return true;
            }

            @Override
            protected final Deque<BleManager.Request> initGatt(BluetoothGatt gatt) {
                LinkedList<BleManager.Request> requests = new LinkedList<>();
                if (responseCharacteristic != null) {
                    requests.add(BleManager.Request.newEnableNotificationRequest(responseCharacteristic));
                }
                if (diagnosticResponseCharacteristic != null) {
                    requests.add(BleManager.Request.newEnableNotificationRequest(diagnosticResponseCharacteristic));
                }
                return requests;
            }

            @Override
            protected final void onReset() {
                super.onReset();
                connectTime = System.currentTimeMillis() - requestStartTime;
                connectionState = 2;
                handleState();
            }

            @Override
            protected final void onError(BluetoothDevice device, int errorType, int status) {
                if (errorType != 0) {
                    if (errorType != 1) {
                        if (errorType == 2) {
                            reportError(new SCSException(SCSException.BLUETOOTH_GATT_NULL,
                                    contextRef.get().getString(R.string.scsc_connectGatt_null_error)));
                        }
                    } else {
                        reportError(new SCSException(SCSException.SERVICE_DISCOVERY_FAILED,
                                contextRef.get().getString(R.string.scsc_bluetooth_service_discovery_failed_error)));
                    }
                } else {
                    reportError(new SCSException(SCSException.COOLER_OUT_OF_RANGE,
                            contextRef.get().getString(R.string.scsc_bluetooth_out_of_range_error)));
                }
                // Status 0 still counts as success, so processAuthentication can continue after an
                // error that did not stem from the operation itself.
                lastOperationSucceeded = status == 0;
                int state = connectionState;
                if (state != 2) {
                    if (state == 4) {
                        int type = requestType;
                        if (type == 0) {
                            processTrackRequest();
                            return;
                        }
                        if (type == 1) {
                            readDataItems();
                            return;
                        }
                        if (type == 3) {
                            writeParameter(false);
                            return;
                        }
                        if (type == 4) {
                            processCommand();
                            return;
                        }
                        if (type == 5) {
                            writeStoreHours();
                            return;
                        }
                        if (type == 6) {
                            readBeaconConfiguration();
                            return;
                        }
                        if (type == 7) {
                            processBeaconRequest();
                        }
                    }
                    return;
                }
                processAuthentication();
            }

            @Override
            protected final void onCharacteristicError(BluetoothDevice device, int errorType,
                    BluetoothGattCharacteristic characteristic) {
                characteristic.getUuid().toString();
                Boolean.valueOf(currentRequest == null);
                Integer.valueOf(errorType);
                Thread.currentThread().getName();
                if (errorType != 1) {
                    if (errorType == 3) {
                        String uuid = characteristic.getUuid().toString();
                        if (uuid.equals("")) {
                            reportError(new SCSException(SCSException.CHARACTERISTIC_PROPERTY_MISSING,
                                    contextRef.get()
                                    .getString(R.string.scsc_admin_response_characteristic_missing_read_property_error)));
                            finishRequest(true);
                            return;
                        }
                        if (uuid.equals("")) {
                            reportError(new SCSException(SCSException.CHARACTERISTIC_PROPERTY_MISSING,
                                    contextRef.get()
                                    .getString(R.string.scsc_auth_characteristic_missing_write_property_error)));
                            finishRequest(true);
                        }
                    }
                    return;
                }
                reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE,
                        contextRef.get().getString(R.string.scsc_characteristic_write_error)
                        + Integer.toString(statusCode)));
            }

            @Override
            protected final void onDescriptorError(BluetoothDevice device, int errorType,
                    BluetoothGattDescriptor descriptor) {
                if (errorType != 0) {
                    if (errorType != 1) {
                        if (errorType != 2) {
                            return;
                        }
                    } else {
                        reportError(new SCSException(SCSException.DESCRIPTOR_WRITE_FAILURE,
                                contextRef.get().getString(R.string.scsc_descriptor_write_error)
                                + Integer.toString(statusCode)));
                    }
                } else {
                    reportError(new SCSException(SCSException.DESCRIPTOR_READ_FAILURE,
                            contextRef.get().getString(R.string.scsc_descriptor_read_error)
                            + Integer.toString(statusCode)));
                }
                finishRequest(true);
            }
        };
        // Shared runnable posted whenever capabilities are ready, whether freshly parsed or
        // already cached.
        capabilitiesCallbackRunnable = new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onSCSGetCapabilitiesRequestComplete(capabilities);
                }
            }
        };
        // Dependency injection fills coolerRepository, cryptoUtils and slotScheduler. It must
        // precede any request, because processQueue and the connect path use slotScheduler.
        sdkComponent.inject(this);
        this.localMode = localMode;
        bluetoothDevice = device;
        this.rssi = rssi;
        this.assetNamePrefix = assetNamePrefix;
        this.assetName = assetName;
        this.syncClock = syncClock;
        // All three handlers use the main looper, so timers and posted work run on the main thread
        // in posting order.
        mainHandler = new Handler(Looper.getMainLooper());
        timeoutHandler = new Handler(Looper.getMainLooper());
        backgroundHandler = new Handler(Looper.getMainLooper());
        // With a non-empty asset name and prefix, the start of the device name is replaced by the
        // prefix cut to 10 characters. Prefix ABCDEFGHIJKL with device name 0123456789XYZ181 gives
        // ABCDEFGHIJXYZ181. The device name must be at least as long as the cut prefix.
        if (!assetName.equals("") && !assetNamePrefix.equals("")) {
            String prefix = assetNamePrefix.substring(0, Math.min(assetNamePrefix.length(), 10));
            scsCoolerName = prefix + device.getName().substring(prefix.length());
        } else {
            scsCoolerName = device.getName();
        }
        // Matches a bottler by the number in characters 13 to 15 of the name. Without a match
        // currentBottler stays null, and loadCapabilities skips the bottler's peripherals,
        // parameters and commands.
        for (SCSBottler bottler : bottlerList.getBottlers()) {
            if (bottler.getBottlerId() == getBottlerId()) {
                currentBottler = bottler;
                break;
            }
        }
    }

    @Override
    public final void registerCallback(SCSCoolerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void unRegisterCallback() {
        cancelTimeouts();
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        backgroundHandler.removeCallbacksAndMessages(null);
        connectRunnable = null;
        connectTimeoutRunnable = null;
        if (statusCheckFuture != null) {
            statusCheckFuture.cancel(true);
            if (disconnectFuture != null) {
                disconnectFuture.cancel(true);
                disconnectFuture = null;
            }
            statusCheckFuture = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Makes a request current: stops any idle keep-alive, records its type, progress scale and
     * timing, then runs it on the existing link or starts connecting.
     */
    private void startRequest(RequestHeader request) {
        if (statusCheckFuture != null) {
            if (!statusCheckFuture.isCancelled()) {
                statusCheckFuture.toString();
                statusCheckFuture.cancel(true);
            }
            if (disconnectFuture != null && !disconnectFuture.isCancelled()) {
                disconnectFuture.cancel(true);
            }
        }
        requestType = request.getRequestType();
        this.currentRequest = request;
        // A track request also becomes trackRequest and seeds the event cut-off from its own
        // timestamp.
        if (request instanceof SCSTrackRequest) {
            lastEventsAndStatsTimestamp =
                    (trackRequest = (TrackRequestImpl) request).getLastEventsAndStatsTimestamp();
        }
        // Connect timeouts are counted per request, so retries of the same request keep the count.
        if (request.isFirstAttempt()) {
            timeoutRetryCount = 0;
        }
        progressScale = request.getProgressScale();
        // Already connected: connecting and authentication are skipped and the request runs in
        // state 4.
        if (connected) {
            connectionState = 4;
            handleState();
            return;
        }
        postEvent(SCSCoolerEventTypes.CONNECTING_TO_SCS_COOLER, contextRef.get().getString(R.string.scsc_connecting_to) + " " + getSCSCoolerName(), 0);
        connectionStartTimestamp = request.getConnectionStartTimestamp();
        requestStartTime = request.getStartTime();
        // The timeout is armed before the connect is posted, so a connection that never arrives
        // ends in connectTimeoutRunnable.
        timeoutHandler.postDelayed(connectTimeoutRunnable, 15000L);
        mainHandler.post(connectRunnable);
    }

    @Override
    public final void executeCommand(String coolerName, String commandId) {
        try {
            if (!localMode) {
                for (SCSCoolerCommand command : commands) {
                    if (command.getCommandId().equals(commandId)) {
                        beginRequest(new CommandRequestImpl(commandId));
                        return;
                    }
                }
                // Outside local mode, a command id not in the bottler's list is refused. The throw
                // lands in the catch below and is reported through the callback, not to the
                // caller.
                throw new SCSException(SCSException.COMMAND_EXECUTION_PERMISSION_NOT_GRANTED, contextRef.get().getString(R.string.scsc_command_not_executed));
            }
            beginRequest(new CommandRequestImpl(commandId));
        } catch (SCSException e) {
            reportError(new SCSException(SCSException.COMMAND_EXECUTION_PERMISSION_NOT_GRANTED, contextRef.get().getString(R.string.scsc_command_not_executed)));
        }
    }

    @Override
    public final void disconnectIfIdle() {
        if (connected && currentRequest == null) {
            connectionState = 0;
            disconnectDevice();
        }
        if (statusCheckFuture != null && !statusCheckFuture.isCancelled()) {
            statusCheckFuture.cancel(true);
        }
        if (disconnectFuture != null && !disconnectFuture.isCancelled()) {
            disconnectFuture.cancel(true);
        }
    }

    @Override
    public final void submitRequest(SCSRequest request) throws SCSException {
        if (callback == null) {
            throw new SCSException(SCSException.MISSING_CALLBACK, contextRef.get().getString(R.string.scsc_missing_callback_error));
        }
        // hashCode is the duplicate key: submitting the same request twice while it is still
        // queued leaves one copy. Once it is polled its id is removed, and it can be queued again.
        if (!queuedRequestIds.contains(request.hashCode())) {
            queuedRequestIds.add(request.hashCode());
            requestQueue.add((RequestHeader) request);
        }
        processQueue();
    }

    /**
     * Starts the next queued request when nothing is running and no slot is awaited. On an
     * existing link it starts at once; otherwise it waits for slotScheduler to grant a slot.
     */
    private void processQueue() throws SCSException {
        Boolean.valueOf(currentRequest == null);
        Integer.valueOf(requestQueue.size());
        // Without a link, any remembered request is stale, so it is dropped before deciding.
        if (!connected) {
            currentRequest = null;
        }
        // Requests run one at a time; finishRequest calls back here to drain the rest of the
        // queue.
        if (currentRequest == null && !slotRequested) {
            RequestHeader next = requestQueue.poll();
            if (next != null) {
                queuedRequestIds.remove(next.hashCode());
            }
            if (connected) {
                beginRequest(next);
                return;
            }
            slotRequested = true;
            // The polled request is captured by the callback and started once the scheduler grants
            // a slot; the slot id is kept so it can be released when connected.
            slotScheduler.requestSlot(slot -> {
                slotRequested = false;
                slotId = slot;
                beginRequest(next);
            });
        }
    }

    /**
     * State 1 marks a request as starting until startRequest either runs it or connects.
     */
    private void beginRequest(RequestHeader request) {
        connectionState = 1;
        startRequest(request);
    }

    /**
     * Delivers DISCONNECTED_FROM_SCS_COOLER; its caller posts it to the main looper first.
     */
    private void notifyDisconnected() {
        SCSCoolerCallback listener = callback;
        if (listener != null) {
            listener.onSCSCoolerDisconnected(
                    createEvent(SCSCoolerEventTypes.DISCONNECTED_FROM_SCS_COOLER, contextRef.get().getString(R.string.scsc_scs_isconnected), 0));
        }
    }

    /**
     * Runs a command in two stages. Stage 0 checks the id and sends the matching admin command.
     * Stage 1 runs on the reply, reports FINISHED_COMMAND_EXECUTION and tells a command callback
     * that the command succeeded.
     */
    private void processCommand() {
        int stage = this.commandStage;
        int handled = 0;
        if (stage == 0) {
            this.commandStage = 1;
            CommandRequest request = (CommandRequest) this.currentRequest;
            // Stage 0 re-checks that the id is among the bottler commands before mapping it to an
            // admin command, even in local mode.
            Iterator<SCSCoolerCommand> iterator = commands.iterator();
            int supported;
            while (true) {
                if (!iterator.hasNext()) {
                    supported = 0;
                    break;
                }
                if (iterator.next().getCommandId().equals(request.getCommandId())) {
                    supported = 1;
                    break;
                }
            }
            if (supported != 0) {
                String commandId = request.getCommandId();
                switch (commandId) {
                    // Resetting user parameters maps to admin command 11. Both reset commands
                    // below share admin command 7 with an empty payload.
                    case "resetUserParamsCommand":
                        sendAdminRequest(11, new byte[]{});
                        handled = 1;
                        break;
                    // Reboot writes a fixed two-byte frame straight to reqData and does not wait
                    // for a reply: the recursive call runs stage 1 at once.
                    case "rebootCommand":
                        {
                            authRequestWritten = false;
                            if (!reqDataCharacteristic.setValue(new byte[]{12, 106})) {
                                reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE,
                                        contextRef.get().getString(R.string.scsc_write_reqdata_characteristic_error)));
                            }
                            mainHandler.post(() -> writeValue(reqDataCharacteristic, false, 0, 0, 0));
                            processCommand();
                            handled = 1;
                            break;
                        }
                    case "resetLifetimeCountsCommand":
                        sendAdminRequest(7, new byte[]{});
                        handled = 1;
                        break;
                    case "resetStatisticsCommand":
                        sendAdminRequest(7, new byte[]{});
                        handled = 1;
                        break;
                    default:
                        break;
                }
            }
            // Ids that are not allowed or not known are reported as not executed, and the request
            // is finished.
            if (callback != null && handled == 0) {
                mainHandler.post(() -> {
                    SCSCoolerCallback listener = callback;
                    if (listener instanceof SCSCoolerCommandCallback) {
                        ((SCSCoolerCommandCallback) listener)
                                .onCommandExecuted(request.getCommandId(), false, false);
                    }
                });
                finishRequest(false);
            }
            return;
        }
        // Stage 1: every command except reboot finishes the request here. Reboot posts success
        // without calling finishRequest, so it stays the current request.
        if (stage == 1) {
            operationStatus = SCSRequestStatus.FINISHED_COMMAND_EXECUTION;
            String commandId = ((CommandRequest) this.currentRequest).getCommandId();
            if (!commandId.equals("rebootCommand")) {
                finishRequest(false);
            }
            postEvent(SCSCoolerEventTypes.EXECUTE_COMMAND_COMPLETE, String.format(contextRef.get().getString(R.string.scsc_command_executed), commandId), 100);
            if (callback != null) {
                mainHandler.post(() -> {
                    SCSCoolerCallback listener = callback;
                    if (listener instanceof SCSCoolerCommandCallback) {
                        ((SCSCoolerCommandCallback) listener).onCommandExecuted(commandId, true, true);
                    }
                });
            }
        }
    }

    @Override
    public final String getMacAddress() {
        return bluetoothDevice.getAddress();
    }

    @Override
    public final String getSCSCoolerName() {
        return scsCoolerName;
    }

    @Override
    public final int getRssi() {
        return rssi;
    }

    @Override
    public final String getBottlerAssetName() {
        return bottlerAssetName;
    }

    @Override
    public final String getOemSerialNumber() {
        return oemSerialNumber;
    }

    @Override
    public final int getTimeoutRetryCount() {
        return timeoutRetryCount;
    }

    @Override
    public final int getConnectionRetryCount() {
        return connectionRetryCount;
    }

    @Override
    public final long getConnectionStartTimestamp() {
        return connectionStartTimestamp;
    }

    @Override
    public final String toString() {
        return "SCSCoolerImpl{scsCoolerName='" + scsCoolerName + "', bottlerAssetName='" + bottlerAssetName + "'}";
    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    /**
     * Walks the login handshake one GATT operation at a time, each completion re-entering here
     * while connectionState is 2. Step 0 writes the request, 1 reads the challenge, 2 answers it,
     * 3 reads the result after the answer is written, and 4 checks the result, records protocol
     * and firmware details and moves on to capabilities or state 4. Failed writes and reads are
     * reported without ending the session; short, rejected or unknown replies end it.
     */
    private void processAuthentication() {
        int state = authState;
        int succeeded = 1;
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    if (lastOperationSucceeded) {
                        // Step 2: byte 1 of the admin response chooses how to answer, and bytes 2
                        // to 5 hold the challenge; fewer than six bytes ends the session.
                        byte[] value = adminResponseCharacteristic.getValue();
                        if (value == null || value.length < 6) {
                            reportError(new SCSException(SCSException.AUTHORISATION_FAILURE,
                                    contextRef.get().getString(R.string.scsc_authorisation_request_error)));
                            finishRequest(true);
                            return;
                        }
                        challengePending = false;
                        byte mode = value[1];
                        byte[] response = new byte[9];
                        response[0] = 2;
                        // Modes 0 and 1 are understood; any other mode ends the session as
                        // AUTHORISATION_NOT_SUPPORTED.
                        if (mode != 0) {
                            if (mode != 1) {
                                reportError(new SCSException(SCSException.AUTHORISATION_NOT_SUPPORTED,
                                        contextRef.get().getString(R.string.scsc_authorisation_request_error)));
                                finishRequest(true);
                                return;
                            } else {
                                // Answers the challenge with the inverted CRC32 of its four bytes
                                this.crc.reset();
                                this.crc.update(value, 2, 4);
                                // The mask keeps the inverted value to 32 bits, and it is sent low
                                // byte first. A CRC of 0x12345678 inverts to 0xEDCBA987 and goes
                                // out as 0x87, 0xA9, 0xCB, 0xED.
                                long checksum = ~this.crc.getValue() & 0xffffffffL;
                                response[1] = (byte) (int) (checksum & 0xffL);
                                response[2] = (byte) (int) (checksum >> 8 & 0xffL);
                                response[3] = (byte) (int) (checksum >> 16 & 0xffL);
                                response[4] = (byte) (int) (checksum >> 24 & 0xffL);
                            }
                        } else {
                            // Mode 0 echoes the four challenge bytes unchanged.
                            response[1] = value[2];
                            response[2] = value[3];
                            response[3] = value[4];
                            response[4] = value[5];
                        }
                        // Bytes 5 to 8 of the answer are fixed values, the same in both modes.
                        response[5] = 9;
                        response[6] = 0;
                        response[7] = 10;
                        response[8] = 0;
                        // authState becomes 3 before the write, so its completion is handled as
                        // the login step.
                        authState = 3;
                        adminRequestCharacteristic.setValue(response);
                        writeValue(adminRequestCharacteristic, false, 0, 3000, 0);
                    } else {
                        reportError(new SCSException(SCSException.CHARACTERISTIC_READ_FAILURE,
                                contextRef.get().getString(R.string.scsc_read_auth_response_characteristic_error)));
                    }
                    return;
                }
                if (state != 3) {
                    if (state == 4) {
                        authState = 0;
                        if (lastOperationSucceeded) {
                            byte[] value = adminResponseCharacteristic.getValue();
                            // The result is accepted only when the reply starts with 2, is at
                            // least 11 bytes long and has a zero unsigned short at offset 3.
                            if (value.length >= 11 && value[0] == 2 && CommandExecutors.readUnsignedShort(value, 3) == 0) {
                                postEvent(SCSCoolerEventTypes.AUTHORISATION_SUCCESS, contextRef.get().getString(R.string.scsc_authorisation_success), 7);
                                Integer.valueOf(protocolVersion = CommandExecutors.readUnsignedShort(value, 5));
                                int version = protocolVersion;
                                // Protocol versions 2 to 23 are understood; others end the
                                // session. Later versions add fields: the high-side revision from
                                // 11 and product info from 12; older replies leave product id and
                                // revision at 0.
                                if (version >= 2 && version <= 23) {
                                    controllerCodeRevision = CommandExecutors.readUnsignedShort(value, 7);
                                    otaCodeRevision = CommandExecutors.readUnsignedShort(value, 9);
                                    if (protocolVersion >= 11) {
                                        highSideCodeRevision = CommandExecutors.readUnsignedShort(value, 11);
                                    }
                                    if (protocolVersion >= 12) {
                                        // Product info packs the id in the high byte and the
                                        // revision in the low byte: 0x0305 gives product 3,
                                        // revision 5.
                                        int productInfo = CommandExecutors.readUnsignedShort(value, 13);
                                        int id = productId = productInfo >> 8;
                                        productRev = productInfo & 0xff;
                                        Integer.valueOf(id);
                                        Integer.valueOf(productRev);
                                    } else {
                                        productId = 0;
                                        productRev = 0;
                                    }
                                } else {
                                    reportError(new SCSException(SCSException.PROTOCOL_NOT_RECOGNISED,
                                            contextRef.get().getString(R.string.scsc_protocol_version) + protocolVersion
                                            + " " + contextRef.get()
                                            .getString(R.string.scsc_is_not_recognised_please_update)));
                                    finishRequest(true);
                                    succeeded = 0;
                                }
                            } else {
                                reportError(new SCSException(SCSException.AUTHORISATION_FAILURE,
                                        contextRef.get().getString(R.string.scsc_authorisation_attempt_error)));
                                finishRequest(true);
                                succeeded = 0;
                            }
                        } else {
                            reportError(new SCSException(SCSException.CHARACTERISTIC_READ_FAILURE,
                                    contextRef.get().getString(R.string.scsc_read_auth_response_characteristic_error)));
                            succeeded = 0;
                        }
                        if (succeeded != 0) {
                            // The definition is loaded on the first authenticated connection.
                            // loadCapabilities then sets state 4 or finishes by itself, which is
                            // why this path returns.
                            if (controllerDefinition == null || capabilities == null
                                    || controllerDefinition.registers.isEmpty()) {
                                try {
                                    loadCapabilities();
                                    return;
                                } catch (SCSException e) {
                                    reportError(e);
                                    // A load failure is reported, and state 0 sends handleState
                                    // into retryConnection.
                                    connectionState = 0;
                                    handleState();
                                    return;
                                }
                            }
                            connectionState = 4;
                            handleState();
                        }
                    }
                } else {
                    // Step 3: the answer write finished; next the result is read from the admin
                    // response.
                    if (!lastOperationSucceeded) {
                        reportError(new SCSException(SCSException.AUTHORISATION_FAILURE, contextRef.get().getString(R.string.scsc_auth_write_error)));
                        return;
                    }
                    postEvent(SCSCoolerEventTypes.LOGIN_SUCCESS, contextRef.get().getString(R.string.scsc_write_login_success), 6);
                    authState = 4;
                    readValue(adminResponseCharacteristic, false, 0, 500, 0);
                }
            } else {
                // Step 1: the request write finished; next the challenge is read from the admin
                // response.
                if (!lastOperationSucceeded) {
                    reportError(new SCSException(SCSException.AUTHORISATION_FAILURE,
                            contextRef.get().getString(R.string.scsc_auth_request_write_error)));
                    return;
                }
                postEvent(SCSCoolerEventTypes.AUTH_REQUEST_SUCCESS, contextRef.get().getString(R.string.scsc_write_auth_request_success), 5);
                authState = 2;
                readValue(adminResponseCharacteristic, false, 0, 500, 0);
            }
            return;
        }
        // authState is set before the write so its completion counts as step 1. authRequestWritten
        // lets onWriteCompleted pass that completion on.
        authState = 1;
        int bottlerId = getBottlerId();
        byte[] request = {};
        authRequestWritten = true;
        adminRequestCharacteristic.setValue(request);
        writeValue(adminRequestCharacteristic, false, 0, 0, 0);
    }

    /**
     * Loads the certificate's public key from assets and caches it. I/O, certificate and any other
     * failure map to missing, invalid and generic security errors.
     */
    private PublicKey loadPublicKey(String fileName) throws SCSException {
        PublicKey publicKey = settingsPublicKey;
        if (publicKey == null) {
            AssetManager assets = contextRef.get().getAssets();
            try {
                return settingsPublicKey = CryptoUtils.loadPublicKey(assets.open(fileName));
            } catch (IOException e) {
                Timber.e(e);
                throw new SCSException(SCSException.MISSING_CERTIFICATE_FILE, contextRef.get().getString(R.string.scsc_missing_certificate_error));
            } catch (CertificateException e) {
                Timber.e(e);
                throw new SCSException(SCSException.INVALID_CERTIFICATE_FILE, contextRef.get().getString(R.string.scsc_invalid_certificate_error));
            } catch (Exception e) {
                Timber.e(e);
                throw new SCSException(SCSException.UNKNOWN_EXCEPTION, contextRef.get().getString(R.string.scsc_security_error));
            }
        }
        return publicKey;
    }

    /**
     * Builds the controller definition and capabilities. It reads the product's definition asset,
     * checks its signature, and parses categories, features, event codes, register types and
     * registers filtered by firmware revision. Store-hours registers are grouped by day, and the
     * bottler's peripherals, parameters and commands are applied. It then reports capabilities and
     * either finishes a capabilities request or runs the pending one. Parse and signature failures
     * surface as SCSException.
     */
    private void loadCapabilities() throws SCSException {
        // Already loaded: the cached capabilities go to the callback and the request ends without
        // reading the file again.
        if (controllerDefinition != null && capabilities != null && !controllerDefinition.registers.isEmpty()) {
            mainHandler.post(capabilitiesCallbackRunnable);
            finishRequest(false);
            return;
        }
        Map<Integer, StoreHoursDay> storeHoursByDay = new HashMap<>(7);
        try {
            Integer.valueOf(productId);
            // An empty result is read once more before parsing starts.
            String fileText = readControllerDefinition(productId, -1);
            if (fileText.equals("")) {
                fileText = readControllerDefinition(productId, -1);
            }
            // The signature covers the raw text of the controllerDefinition object as stored, from
            // its opening brace to just before the file's last character, not a re-serialised
            // form. For a file like {"checksum":"…","controllerDefinition":{…}}, this yields the
            // inner {…}.
            String definitionText = fileText.substring(
                    fileText.indexOf("{", fileText.indexOf("controllerDefinition")), fileText.length() - 1);
            JSONObject root = new JSONObject(fileText);
            String checksum = root.getString("checksum");
            // checksum is checked as a signature over the SHA-256 hex digest of that text, using
            // the key from the bundled certificate. A mismatch rejects the file before anything is
            // parsed.
            if (!CryptoUtils.verifySignature(loadPublicKey("wdtl-settings-cert.der"), checksum,
                    CryptoUtils.sha256Hex(definitionText))) {
                throw new SCSException(SCSException.INVALID_SETTINGS_FILE,
                        contextRef.get().getString(R.string.scsc_invalid_controller_settings_file_error));
            }
            JSONObject definition = root.getJSONObject("controllerDefinition");
            controllerDefinition = new ControllerDefinition();
            controllerDefinition.controllerName = definition.getString("");
            controllerDefinition.version = definition.getString("version");
            controllerDefinition.description = definition.optString("");
            controllerDefinition.notes = definition.optString("notes");
            controllerDefinition.releaseStatus = definition.optString("releaseStatus");
            controllerDefinition.categories = parseLocalizedList(definition.getJSONArray("categories"));
            controllerDefinition.subCategories = parseLocalizedList(definition.getJSONArray("subCategories"));
            parseFeatures(definition.getJSONArray("features"));
            parseEventCodes(definition.getJSONArray("eventCodes"));
            parseRegisterTypes(definition.getJSONArray("registerTypes"));
            JSONArray registersArray = definition.getJSONArray("registers");
            for (int i = 0; i < registersArray.length(); i++) {
                JSONObject registerJson = registersArray.getJSONObject(i);
                int minRevision = registerJson.optInt("");
                // Registers that need a newer firmware revision than the connected controller's
                // are left out.
                if (minRevision <= controllerCodeRevision) {
                    String addressText = registerJson.optString("address");
                    int address;
                    if (!addressText.equals("")) {
                        // Integer.decode accepts decimal or 0x-prefixed hex, so "0x1A" and "26"
                        // both give 26; an empty address means 0.
                        address = Integer.decode(addressText);
                    } else {
                        address = 0;
                    }
                    String registerTypeName = registerJson.optString("registerType");
                    String title = getLocalizedTitle(registerJson.optJSONObject("title"));
                    List<String> subCategories = new ArrayList<>();
                    JSONArray subCategoriesArray = registerJson.optJSONArray("subCategories");
                    if (subCategoriesArray != null) {
                        for (int j = 0; j < subCategoriesArray.length(); j++) {
                            subCategories.add(subCategoriesArray.getString(j));
                        }
                    }
                    List<RegisterMapping> mappings = new ArrayList<>();
                    JSONArray mapArray = registerJson.optJSONArray("map");
                    if (mapArray != null) {
                        for (int j = 0; j < mapArray.length(); j++) {
                            JSONObject mapJson = mapArray.getJSONObject(j);
                            Map<Integer, String> permissions = new HashMap<>();
                            String displayScaleText = mapJson.optString("displayScale");
                            // A missing display scale means 1.0, and missing limits mean 0.
                            Float defaultScale = 1.0F;
                            Float displayScale = !displayScaleText.equals("")
                                    ? Float.valueOf(displayScaleText) : defaultScale;
                            String minValueText = mapJson.optString("minValue");
                            float minValue = !minValueText.equals("") ? CommandExecutors.parseFloatValue(minValueText) : 0.0F;
                            String maxValueText = mapJson.optString("maxValue");
                            float maxValue = !maxValueText.equals("") ? CommandExecutors.parseFloatValue(maxValueText) : 0.0F;
                            Map<Integer, String> namedValues = new HashMap<>();
                            JSONArray namedValuesArray = mapJson.optJSONArray("namedValues");
                            if (namedValuesArray != null) {
                                for (int k = 0; k < namedValuesArray.length(); k++) {
                                    JSONObject namedValue = namedValuesArray.getJSONObject(k);
                                    namedValues.put(namedValue.getInt("value"), namedValue.getString("name"));
                                }
                            }
                            JSONArray permissionsArray = mapJson.optJSONArray("permissions");
                            if (permissionsArray != null) {
                                for (int k = 0; k < permissionsArray.length(); k++) {
                                    // Permissions are stored by their position in the array.
                                    permissions.put(k, permissionsArray.optString(k));
                                }
                            }
                            mappings.add(new RegisterMapping(permissions, mapJson.optString("defaultValue"),
                                    displayScale, mapJson.optInt("offset"), mapJson.optString("units"), minValue,
                                    maxValue, mapJson.optDouble("precision", 1.0), namedValues));
                        }
                    }
                    String category = registerJson.optString("category");
                    // A category the definition does not list is added with its key as its title.
                    if (controllerDefinition.categories.get(category) == null) {
                        controllerDefinition.categories.put(category, category);
                    }
                    String registerId = registerJson.getString("");
                    Register register;
                    // The type name decides the class: SENSOR registers become SensorRegister, all
                    // others ParameterRegister.
                    if (registerTypeName.equals("SENSOR")) {
                        register = new SensorRegister(registerJson.optInt("length"),
                                controllerDefinition.registerTypes.get(registerTypeName), title,
                                registerJson.optString("category"), subCategories, registerId, address, mappings,
                                minRevision, registerJson.optString("fwaction"));
                    } else {
                        register = new ParameterRegister(registerJson.optInt("length"),
                                controllerDefinition.registerTypes.get(registerTypeName), title,
                                registerJson.optString("category"), subCategories, registerId, address, mappings,
                                minRevision, registerJson.optString("fwaction"));
                    }
                    String fwAction = register.getFwAction();
                    int action;
                    // fwaction "delete" removes any earlier register with this id and stores none.
                    // "overlay" and every other value end with this register stored under the id,
                    // replacing any earlier one.
                    switch (fwAction) {
                        case "delete":
                            action = 0;
                            break;
                        case "overlay":
                            action = 1;
                            break;
                        default:
                            action = -1;
                            break;
                    }
                    int keep;
                    if (action != 0) {
                        if (action != 1 && controllerDefinition.registers.containsKey(registerId)) {
                            controllerDefinition.registers.remove(registerId);
                        }
                        keep = 1;
                    } else {
                        if (controllerDefinition.registers.containsKey(registerId)) {
                            controllerDefinition.registers.remove(registerId);
                        }
                        keep = 0;
                    }
                    if (keep != 0) {
                        // Store-hours registers (first sub-category "Store operation time", except
                        // mftimeoffset and timebasedstatemachine) are grouped by weekday. Their
                        // ids must be two characters, a day name, open or close, then hour or
                        // minute.
                        if (subCategories.size() > 0 && subCategories.get(0).equals("Store operation time")
                                && !registerId.equals("mftimeoffset") && !registerId.equals("timebasedstatemachine")) {
                            String openClose;
                            if (registerId.contains("open")) {
                                openClose = "open";
                            } else {
                                openClose = "close";
                            }
                            String unit;
                            if (registerId.contains("minute")) {
                                unit = "minute";
                            } else {
                                unit = "hour";
                            }
                            // The day is the text between the two-character prefix and the suffix.
                            // A hypothetical id xxmondayopenhour has length 16; removing 4 for
                            // open and 4 for hour leaves substring(2, 8), which is MONDAY.
                            DayOfWeek dayOfWeek = DayOfWeek.valueOf(registerId.substring(2,
                                    registerId.length() - openClose.length() - unit.length()).toUpperCase());
                            StoreHoursDay day;
                            if (storeHoursByDay.containsKey(dayOfWeek.toDayOfWeekIndex())) {
                                day = storeHoursByDay.get(dayOfWeek.toDayOfWeekIndex());
                            } else {
                                day = new StoreHoursDay(dayOfWeek.toDayOfWeekIndex(), registerId);
                            }
                            if (openClose.equals("open") && unit.equals("hour")) {
                                day.setOpenHourRegister(register);
                            } else if (openClose.equals("open") && unit.equals("minute")) {
                                day.setOpenMinuteRegister(register);
                            } else if (openClose.equals("close") && unit.equals("hour")) {
                                day.setCloseHourRegister(register);
                            } else if (openClose.equals("close") && unit.equals("minute")) {
                                day.setCloseMinuteRegister(register);
                            }
                            storeHoursByDay.put(dayOfWeek.toDayOfWeekIndex(), day);
                        }
                        // Local mode exposes every kept register for reading and writing.
                        if (localMode) {
                            register.setWriteable(true);
                            register.setVisible(true);
                        }
                        controllerDefinition.registers.put(registerId, register);
                    }
                }
            }
            controllerDefinition.storeHours = storeHoursByDay;
            // Temperature unit handling is set up just when the definition has a
            // temperaturedisplayunits register.
            Register unitsRegister = controllerDefinition.registers.get("temperaturedisplayunits");
            if (unitsRegister != null) {
                controllerDefinition.temperatureUnits = new TemperatureUnits(definition.optInt("celsiusValue"),
                        definition.optInt("fahrenheitValue"), unitsRegister);
            }
            Map<String, SCSCoolerPeripheral> peripherals = new HashMap<>();
            Map<String, SCSCoolerParameter> parameters = new HashMap<>();
            SCSBottler bottler = currentBottler;
            if (bottler != null) {
                // Bottler peripherals become visible and are exposed with the units and precision
                // of their first mapping; ids without a register are skipped.
                for (String peripheralId : ((BottlerImpl) bottler).getPeripheralIds()) {
                    Register register = controllerDefinition.registers.get(peripheralId);
                    if (register != null) {
                        register.setVisible(true);
                        peripherals.put(peripheralId, new CoolerPeripheralImpl(peripheralId, register.getTitle(),
                                register.getMappings().get(0).getUnits(),
                                register.getMappings().get(0).getPrecision()));
                    }
                }
                for (SCSBottlerParameter parameter : ((BottlerImpl) currentBottler).getParameters()) {
                    Register register = controllerDefinition.registers.get(parameter.getParameterId());
                    if (register != null) {
                        boolean writeable = parameter.isWriteable();
                        register.setVisible(true);
                        register.setWriteable(writeable);
                        // Controller-mode parameters offer the list item titles of the
                        // CONTROLLERMODE type's first field as choices.
                        if (register.getRegisterType().getName().equals("CONTROLLERMODE")) {
                            List<String> modes = new ArrayList<>();
                            for (ListItem item : controllerDefinition.registerTypes
                                    .get("CONTROLLERMODE").getFields().get(0).getListItems()) {
                                modes.add(item.getTitle());
                            }
                            parameters.put(parameter.getParameterId(),
                                    new CoolerParameterImpl(parameter.getParameterId(), register.getTitle(), writeable,
                                    modes));
                            continue;
                        }
                        // Parameters with named values offer those names as choices.
                        if (register.getMappings().get(0).getNamedValues() != null
                                && register.getMappings().get(0).getNamedValues().size() > 0) {
                            ArrayList values = new ArrayList<>(
                                    register.getMappings().get(0).getNamedValues().values());
                            parameters.put(parameter.getParameterId(),
                                    new CoolerParameterImpl(parameter.getParameterId(), register.getTitle(), writeable,
                                    values));
                            continue;
                        }
                        // The exposed range is the overlap of bottler and register limits: bottler
                        // 0 to 10 with register -5 to 8 gives 0 to 8.
                        RegisterMapping mapping = register.getMappings().get(0);
                        float minValue = parameter.getMinValue().doubleValue() < mapping.getMinValue()
                                ? mapping.getMinValue() : parameter.getMinValue().floatValue();
                        float maxValue = parameter.getMaxValue().doubleValue() > mapping.getMaxValue()
                                ? mapping.getMaxValue() : parameter.getMaxValue().floatValue();
                        parameters.put(parameter.getParameterId(),
                                new CoolerParameterImpl(parameter.getParameterId(), register.getTitle(), minValue,
                                maxValue, writeable, mapping.getUnits(), mapping.getPrecision()));
                    }
                }
                // Bottler commands are offered, with titles from string resources named after
                // their ids, except on product id 3.
                for (String commandId : ((BottlerImpl) currentBottler).getCommandIds()) {
                    if (productId != 3) {
                        String commandTitle = getStringResource(commandId);
                        commands.add(new CoolerCommandImpl(commandId, commandTitle));
                    }
                }
            }
            capabilities = new CoolerCapabilitiesImpl(scsCoolerName, protocolVersion, productId, productRev,
                    bottlerAssetName, peripherals, parameters, commands);
            postEvent(SCSCoolerEventTypes.GOT_CAPABILITIES, contextRef.get().getString(R.string.scsc_get_capabilities_request_success), 8);
            mainHandler.post(capabilitiesCallbackRunnable);
            // A capabilities request ends here with FINISHED_GET_CAPABILITIES_REQUEST; any other
            // request goes on in state 4.
            if (currentRequest instanceof SCSCoolerCapabilitiesRequest) {
                operationStatus = SCSRequestStatus.FINISHED_GET_CAPABILITIES_REQUEST;
                connectionState = -1;
                handleState();
                finishRequest(false);
                return;
            }
            connectionState = 4;
            handleState();
            return;
        } catch (IOException | JSONException | NoSuchAlgorithmException e) {
            Timber.e(e);
            throw new SCSException(SCSException.INVALID_CONTROLLER_DEFINITION,
                    contextRef.get().getString(R.string.scsc_controller_definition_file_load_error));
        } catch (InvalidKeyException e) {
            throw new SCSException(SCSException.SECURITY_EXCEPTION, contextRef.get().getString(R.string.scsc_invalid_certificate_error));
        } catch (SignatureException e) {
            throw new SCSException(SCSException.SECURITY_EXCEPTION,
                    contextRef.get().getString(R.string.scsc_invalid_controller_settings_file_error));
        }
    }

    /**
     * Builds each register type with its optional presence, variable-speed and alarm tests and its
     * fields, including bitmask and list items. Registers look their type up by name in
     * registerTypes, so types must be parsed before registers.
     */
    private void parseRegisterTypes(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject typeJson = array.getJSONObject(i);
            RegisterTest peripheralPresentTest = parseTest(typeJson.optJSONObject("peripheralPresentTest"));
            RegisterTest variableSpeedTest = parseTest(typeJson.optJSONObject("variableSpeedTest"));
            RegisterTest alarmPresentTest = parseTest(typeJson.optJSONObject("alarmPresentTest"));
            List<RegisterField> fields = new ArrayList<>();
            JSONArray mapArray = typeJson.getJSONArray("map");
            for (int j = 0; j < mapArray.length(); j++) {
                JSONObject fieldJson = mapArray.getJSONObject(j);
                List<BitmaskItem> bitmaskItems = new ArrayList<>();
                JSONArray bitmaskArray = fieldJson.optJSONArray("bitmask");
                if (bitmaskArray != null) {
                    for (int k = 0; k < bitmaskArray.length(); k++) {
                        JSONObject itemJson = bitmaskArray.getJSONObject(k);
                        bitmaskItems.add(new BitmaskItem(itemJson.getString("mask"),
                                getLocalizedTitle(itemJson.getJSONObject("title"))));
                    }
                }
                List<ListItem> listItems = new ArrayList<>();
                JSONArray listArray = fieldJson.optJSONArray("list");
                if (listArray != null) {
                    for (int k = 0; k < listArray.length(); k++) {
                        JSONObject itemJson = listArray.getJSONObject(k);
                        listItems.add(new ListItem(itemJson.getInt("value"),
                                getLocalizedTitle(itemJson.getJSONObject("title"))));
                    }
                }
                fields.add(new RegisterField(getLocalizedTitle(fieldJson.getJSONObject("title")),
                        fieldJson.getString("write"), fieldJson.getInt("length"), fieldJson.getInt("offset"),
                        fieldJson.getString("read"), fieldJson.getString("dataType"), bitmaskItems,
                        fieldJson.optString("isErrorStatus"), listItems));
            }
            controllerDefinition.registerTypes.put(typeJson.getString(""),
                    new RegisterType(typeJson.getString(""), fields, peripheralPresentTest, alarmPresentTest,
                    variableSpeedTest));
        }
    }

    /**
     * Indexes event codes by their numeric code; a repeated code keeps the last entry.
     */
    private void parseEventCodes(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject eventJson = array.getJSONObject(i);
            controllerDefinition.eventCodes.put(eventJson.getInt("code"),
                    new EventCode(eventJson.getInt("code"), eventJson.getString("type"),
                    getLocalizedTitle(eventJson.getJSONObject("title"))));
        }
    }

    /**
     * Keeps features whose minimum revision is at or below the controller's revision. Later checks
     * such as setClockOffset look them up here.
     */
    private void parseFeatures(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject featureJson = array.getJSONObject(i);
            int minRevision = featureJson.getInt("");
            if (minRevision <= controllerCodeRevision) {
                controllerDefinition.features.put(featureJson.getString(""),
                        new Feature(featureJson.getString(""), getLocalizedTitle(featureJson.getJSONObject("title")),
                        minRevision));
            }
        }
    }

    /**
     * Builds a key-to-title map, preferring the device language and falling back when that entry
     * is absent or empty. A repeated key keeps the last title.
     */
    private Map<String, String> parseLocalizedList(JSONArray array) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.getJSONObject(i);
            String text = itemJson.optString(languageCode);
            if (text == null || text.equals("")) {
                text = itemJson.getString("");
            }
            map.put(itemJson.getString(""), text);
        }
        return map;
    }

    /**
     * An absent test stays null. Test and success values go through Integer.decode, so hex such as
     * 0x10 and decimal 16 both work.
     */
    private static RegisterTest parseTest(JSONObject object) throws JSONException {
        if (object != null) {
            return new RegisterTest(object.getString("dataType"), object.getInt("offset"),
                    Integer.decode(object.getString("testValue")),
                    Integer.decode(object.getString("successResultValue")));
        }
        return null;
    }

    /**
     * A missing title object yields an empty title instead of an exception.
     */
    private String getLocalizedTitle(JSONObject object) {
        if (object == null) {
            return "";
        }
        return object.optString(languageCode, object.optString(""));
    }

    /**
     * Looks up a string resource by name at runtime. An unknown name gives identifier 0, for which
     * Resources.getString throws Resources.NotFoundException.
     */
    private String getStringResource(String name) {
        String packageName = contextRef.get().getPackageName();
        int identifier = contextRef.get().getResources().getIdentifier(name, "string", packageName);
        return contextRef.get().getString(identifier);
    }

    /**
     * Scans the top-level asset names for files containing bottlecooler whose parsed name matches
     * the product id, and reads the last match in listing order. No match gives an empty string.
     */
    private String readControllerDefinition(int product, int revision) throws IOException {
        String[] files = contextRef.get().getAssets().list("");
        AssetFileName found = null;
        for (String file : files) {
            if (file.contains("bottlecooler")) {
                AssetFileName candidate = new AssetFileName(file);
                if (candidate.getModel().equals("") && candidate.getProductId() == product) {
                    found = candidate;
                }
            }
        }
        if (found != null) {
            return AssetReader.readAsset(contextRef.get(), found.getPath()).replaceAll("", "");
        }
        return "";
    }

    /**
     * Central dispatcher. -1 posts onSCSRequestComplete with operationStatus, 0 retries the
     * connection, and 2 starts authentication. 4 resets the current request's stage and starts its
     * handler. State 1 and unknown states do nothing.
     */
    private void handleState() {
        Integer.valueOf(this.connectionState);
        int state = this.connectionState;
        if (state != -1) {
            if (state != 0) {
                if (state == 2) {
                    startAuthentication();
                    return;
                }
                if (state == 4) {
                    operationStatus = SCSRequestStatus.IN_PROGRESS;
                    int type = requestType;
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 3) {
                                if (type != 4) {
                                    if (type != 5) {
                                        if (type != 6) {
                                            if (type == 7) {
                                                processBeaconRequest();
                                            }
                                            return;
                                        }
                                        readBeaconConfiguration();
                                    } else {
                                        ((WriteStoreHoursRequestImpl) currentRequest).setStage(0);
                                        writeStoreHours();
                                    }
                                } else {
                                    commandStage = 0;
                                    processCommand();
                                }
                            } else {
                                ((WriteParameterRequestImpl) currentRequest).setStage(0);
                                writeParameter(false);
                            }
                        } else {
                            // A store-hours read is turned into data items: perishablemode, then
                            // four registers per day. Without store-hours registers, the request
                            // keeps its own item list.
                            if (currentRequest instanceof SCSReadStoreHoursRequest) {
                                List<String> dataItems = new ArrayList<>();
                                if (controllerDefinition.storeHours.size() > 0) {
                                    dataItems.add(controllerDefinition.registers.get("perishablemode").getName());
                                    for (StoreHoursDay day : controllerDefinition.storeHours.values()) {
                                        dataItems.add(day.getOpenHourRegister().getName());
                                        dataItems.add(day.getOpenMinuteRegister().getName());
                                        dataItems.add(day.getCloseHourRegister().getName());
                                        dataItems.add(day.getCloseMinuteRegister().getName());
                                    }
                                    ((ReadStoreHoursRequestImpl) currentRequest).setDataItems(dataItems);
                                }
                            }
                            readDataItems();
                        }
                    } else {
                        processTrackRequest();
                    }
                }
            } else {
                retryConnection();
            }
            return;
        }
        // -1: completion is reported on the main looper with the status the finished stage set.
        mainHandler.post(() -> {
            SCSCoolerCallback listener = callback;
            if (listener != null) {
                listener.onSCSRequestComplete(operationStatus);
            }
        });
    }

    /**
     * Reads the beacon settings with a chain of admin commands, one stage per reply. The results
     * go to a track callback as a BeaconConfiguration. The chain then hands back to a waiting
     * track request or finishes.
     */
    private void readBeaconConfiguration() {
        switch (((BeaconConfigurationRequestImpl) currentRequest).getStage()) {
            case 1:
                {
                    // Protocol 20 and later, except on product 3, begins with the namespace,
                    // instance and hex id reads (commands 67, 68, 69). Protocol 16 to 19, or
                    // product 3, starts at command 64. Below 16 no command is sent.
                    int version = protocolVersion;
                    if (version >= 16) {
                        if (productId != 3 && version >= 20) {
                            ((BeaconConfigurationRequestImpl) currentRequest).setStage(2);
                            sendAdminRequest(67, null);
                            return;
                        }
                        ((BeaconConfigurationRequestImpl) currentRequest).setStage(5);
                        sendAdminRequest(64, null);
                    }
                    break;
                }
            case 2:
                beaconNamespace = CommandExecutors.readAsciiString(responseCharacteristic.getValue(), 1, 10);
                ((BeaconConfigurationRequestImpl) currentRequest).setStage(3);
                sendAdminRequest(68, null);
                return;
            case 3:
                beaconInstance = CommandExecutors.readAsciiString(responseCharacteristic.getValue(), 1, 6);
                ((BeaconConfigurationRequestImpl) currentRequest).setStage(4);
                sendAdminRequest(69, null);
                return;
            case 4:
                beaconHexId = CommandExecutors.toHexStringRange(responseCharacteristic.getValue(), 1, 16);
                ((BeaconConfigurationRequestImpl) currentRequest).setStage(5);
                sendAdminRequest(64, null);
                return;
            case 5:
                {
                    // Stage 5: flags at byte 1, TX power at byte 3, interval at byte 5 and
                    // alternate interval at byte 7. The whole reply is kept in beaconConfigData
                    // for updateBeaconFlags.
                    beaconFlags = CommandExecutors.readUnsignedShort(this.beaconConfigData = responseCharacteristic.getValue(), 1);
                    byte[] config = this.beaconConfigData;
                    beaconTxPower = config[3];
                    beaconInterval = CommandExecutors.readUnsignedShort(config, 5);
                    beaconAltInterval = CommandExecutors.readUnsignedShort(this.beaconConfigData, 7);
                    ((BeaconConfigurationRequestImpl) currentRequest).setStage(6);
                    sendAdminRequest(65, null);
                    return;
                }
            case 6:
                beaconUuid = CommandExecutors.readAsciiString(responseCharacteristic.getValue(), 1, 16);
                ((BeaconConfigurationRequestImpl) currentRequest).setStage(7);
                sendAdminRequest(66, null);
                return;
            case 7:
                {
                    byte[] value = responseCharacteristic.getValue();
                    // Major and minor are big-endian: bytes 0x01, 0x2C give 300.
                    beaconMajor = ((value[1] & 0xff) << 8) + (value[2] & 0xff);
                    beaconMinor = ((value[3] & 0xff) << 8) + (value[4] & 0xff);
                    postEvent(SCSCoolerEventTypes.GOT_BEACON_INFO_SUCCESS, contextRef.get().getString(R.string.scsc_got_beacon_info_success), 19);
                    mainHandler.post(() -> {
                        SCSCoolerCallback listener = callback;
                        if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                            SCSTrackCoolerCallback trackListener = (SCSTrackCoolerCallback) listener;
                            BeaconConfigurationBuilder builder = new BeaconConfigurationBuilder(beaconUuid)
                                    .setCoolerName(scsCoolerName).setAssetName(bottlerAssetName)
                                    .setMajor(beaconMajor).setMinor(beaconMinor).setFlags(beaconFlags)
                                    .setTxPower(beaconTxPower).setAltInterval(beaconAltInterval)
                                    .setInterval(beaconInterval).setNamespace(beaconNamespace)
                                    .setInstance(beaconInstance).setHexId(beaconHexId);
                            trackListener.onBeaconConfigurationRetrieved(new BeaconConfigurationImpl(builder));
                        }
                    });
                    ((BeaconConfigurationRequestImpl) currentRequest).setStage(8);
                    // Inside a track request waiting at stage 24, control returns to the track
                    // chain instead of finishing here.
                    TrackRequestImpl track = this.trackRequest;
                    if (track != null && track.getStage() == 24) {
                        processTrackRequest();
                        return;
                    }
                    operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
                    connectionState = -1;
                    handleState();
                    finishRequest(false);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Same admin command chain as readBeaconConfiguration, for a standalone beacon request. It
     * ends with an UPDATED_BEACON_CONFIG event at progress 100 and finishes the request without
     * handing back to a track request.
     */
    private void processBeaconRequest() {
        switch (((BeaconRequestImpl) currentRequest).getStage()) {
            case 1:
                {
                    int version = protocolVersion;
                    if (version >= 16) {
                        if (productId != 3 && version >= 20) {
                            ((BeaconRequestImpl) currentRequest).setStage(2);
                            sendAdminRequest(67, null);
                            return;
                        }
                        ((BeaconRequestImpl) currentRequest).setStage(5);
                        sendAdminRequest(64, null);
                    }
                    break;
                }
            case 2:
                beaconNamespace = CommandExecutors.readAsciiString(responseCharacteristic.getValue(), 1, 10);
                ((BeaconRequestImpl) currentRequest).setStage(3);
                sendAdminRequest(68, null);
                return;
            case 3:
                beaconInstance = CommandExecutors.readAsciiString(responseCharacteristic.getValue(), 1, 6);
                ((BeaconRequestImpl) currentRequest).setStage(4);
                sendAdminRequest(69, null);
                return;
            case 4:
                beaconHexId = CommandExecutors.toHexStringRange(responseCharacteristic.getValue(), 1, 16);
                ((BeaconRequestImpl) currentRequest).setStage(5);
                sendAdminRequest(64, null);
                return;
            case 5:
                {
                    byte[] value = responseCharacteristic.getValue();
                    beaconFlags = CommandExecutors.readUnsignedShort(value, 1);
                    beaconTxPower = value[3];
                    beaconInterval = CommandExecutors.readUnsignedShort(value, 5);
                    beaconAltInterval = CommandExecutors.readUnsignedShort(value, 7);
                    ((BeaconRequestImpl) currentRequest).setStage(6);
                    sendAdminRequest(65, null);
                    return;
                }
            case 6:
                beaconUuid = CommandExecutors.readAsciiString(responseCharacteristic.getValue(), 1, 16);
                ((BeaconRequestImpl) currentRequest).setStage(7);
                sendAdminRequest(66, null);
                return;
            case 7:
                {
                    byte[] value = responseCharacteristic.getValue();
                    beaconMajor = ((value[1] & 0xff) << 8) + (value[2] & 0xff);
                    beaconMinor = ((value[3] & 0xff) << 8) + (value[4] & 0xff);
                    postEvent(SCSCoolerEventTypes.UPDATED_BEACON_CONFIG, contextRef.get().getString(R.string.scsc_got_beacon_info_success), 100);
                    mainHandler.post(() -> {
                    });
                    ((BeaconRequestImpl) currentRequest).setStage(8);
                    operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
                    connectionState = -1;
                    handleState();
                    finishRequest(false);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Reads registers one at a time through the diagnostic service. Stage 0 turns names into
     * sensor or parameter items, 1 sends the next register read, and 2 stores its value. Stage 3
     * sends admin command 2, 4 stores the status code, and 5 delivers results. Stages 0 and 1 fall
     * through to the shared send code at the end.
     */
    private void readDataItems() {
        int stage = ((ReadDataItemsRequestImpl) this.currentRequest).stage;
        if (stage != 0) {
            if (stage != 1) {
                if (stage != 2) {
                    if (stage != 3) {
                        if (stage != 4) {
                            if (stage != 5) {
                                return;
                            }
                        } else {
                            ((ReadDataItemsRequestImpl) this.currentRequest).stage = 5;
                            byte[] value = responseCharacteristic.getValue();
                            // Stage 4: byte 1 is the status code when byte 0 is 2; otherwise the
                            // previous statusCode is reused.
                            if (value != null && value[0] == 2) {
                                statusCode = value[1];
                            }
                        }
                        ((ReadDataItemsRequestImpl) this.currentRequest).itemIndex = 0;
                        operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
                        byte status = statusCode;
                        if (callback != null) {
                            if (this.currentRequest instanceof SCSReadStoreHoursRequest) {
                                List<SCSStoreHours> storeHours = new ArrayList<>(7);
                                for (DataItem item : ((ReadDataItemsRequestImpl) this.currentRequest).getItems()) {
                                    ParameterItem parameterItem = (ParameterItem) item;
                                    String name = parameterItem.getName();
                                    int dayIndex;
                                    if (name.contains("monday")) {
                                        dayIndex = DayOfWeek.MONDAY.toDayOfWeekIndex();
                                    } else if (name.contains("tuesday")) {
                                        dayIndex = DayOfWeek.TUESDAY.toDayOfWeekIndex();
                                    } else if (name.contains("wednesday")) {
                                        dayIndex = DayOfWeek.WEDNESDAY.toDayOfWeekIndex();
                                    } else if (name.contains("thursday")) {
                                        dayIndex = DayOfWeek.THURSDAY.toDayOfWeekIndex();
                                    } else if (name.contains("friday")) {
                                        dayIndex = DayOfWeek.FRIDAY.toDayOfWeekIndex();
                                    } else if (name.contains("saturday")) {
                                        dayIndex = DayOfWeek.SATURDAY.toDayOfWeekIndex();
                                    } else if (name.contains("sunday")) {
                                        dayIndex = DayOfWeek.SUNDAY.toDayOfWeekIndex();
                                    } else {
                                        dayIndex = -1;
                                    }
                                    // Store-hours items are matched to a day by the day name
                                    // inside the register name and stored as hour or minute
                                    // values. The perishablemode item has no day and is passed
                                    // over.
                                    if (dayIndex != -1) {
                                        StoreHoursDay day = controllerDefinition.storeHours.get(dayIndex);
                                        if (day.getOpenHourRegister().getName().equals(name)) {
                                            day.setOpenHour(Float.parseFloat(parameterItem.getValue()));
                                            continue;
                                        }
                                        if (day.getOpenMinuteRegister().getName().equals(name)) {
                                            day.setOpenMinute(Float.parseFloat(parameterItem.getValue()));
                                            continue;
                                        }
                                        if (day.getCloseHourRegister().getName().equals(name)) {
                                            day.setCloseHour(Float.parseFloat(parameterItem.getValue()));
                                            continue;
                                        }
                                        if (day.getCloseMinuteRegister().getName().equals(name)) {
                                            day.setCloseMinute(Float.parseFloat(parameterItem.getValue()));
                                        }
                                    }
                                }
                                for (StoreHoursDay day : controllerDefinition.storeHours.values()) {
                                    storeHours.add(new StoreHoursImpl(day.getDayIndex(),
                                            DayOfWeek.fromDayOfWeekIndex(day.getDayIndex()).name(), day.getOpenHour(),
                                            day.getOpenMinute(), day.getCloseHour(), day.getCloseMinute(), true,
                                            Math.round(day.getOpenHourRegister().getMappings()
                                                    .get(0).getMinValue()),
                                            Math.round(day.getOpenHourRegister().getMappings()
                                                    .get(0).getMaxValue()),
                                            Math.round(day.getOpenMinuteRegister().getMappings()
                                                    .get(0).getMinValue()),
                                            Math.round(day.getOpenMinuteRegister().getMappings()
                                                    .get(0).getMaxValue()),
                                            Math.round(day.getCloseHourRegister().getMappings()
                                                    .get(0).getMinValue()),
                                            Math.round(day.getCloseHourRegister().getMappings()
                                                    .get(0).getMaxValue()),
                                            Math.round(day.getCloseMinuteRegister().getMappings()
                                                    .get(0).getMinValue()),
                                            Math.round(day.getCloseMinuteRegister().getMappings()
                                                    .get(0).getMaxValue())));
                                }
                                // Sorted by day index, so the callback receives days in order.
                                Collections.sort(storeHours,
                                        (hours, otherHours) -> hours.getDayIndex() - otherHours.getDayIndex());
                                mainHandler.post(() -> {
                                    SCSCoolerCallback listener = callback;
                                    if (listener instanceof SCSTrackCoolerCallback) {
                                        ((SCSTrackCoolerCallback) listener)
                                                .onSCSGetStoreHoursRequestComplete(getSCSCoolerName(), storeHours);
                                        return;
                                    }
                                    if (listener instanceof SCSCoolerStoreHoursCallback) {
                                        ((SCSCoolerStoreHoursCallback) listener)
                                                .onSCSGetStoreHoursRequestComplete(getSCSCoolerName(), storeHours);
                                    }
                                });
                            } else {
                                // Results are keyed by register name.
                                Map values = new ConcurrentHashMap<>();
                                for (DataItem item : ((ReadDataItemsRequestImpl) this.currentRequest).getItems()) {
                                    if (item instanceof ParameterItem) {
                                        ParameterItem parameterItem = (ParameterItem) item;
                                        String name = parameterItem.getName();
                                        values.put(name,
                                                new ParameterValueImpl(parameterItem.register.getName(),
                                                parameterItem.register.getTitle(), parameterItem.getCategory(),
                                                parameterItem.getUnits(), parameterItem.getValue(), true,
                                                parameterItem.register.getMappings().isEmpty() ? 0.0F
                                                        : parameterItem.register.getMappings()
                                                                .get(0).getMinValue(),
                                                !parameterItem.register.getMappings().isEmpty()
                                                        ? parameterItem.register.getMappings()
                                                                .get(0).getMaxValue() : 0.0F));
                                        continue;
                                    }
                                    SensorItem sensorItem = (SensorItem) item;
                                    // Sensors whose type defines a presence test report their
                                    // validity; the others pass false for both flags.
                                    if (sensorItem.register.getRegisterType().getPeripheralPresentTest() != null) {
                                        values.put(sensorItem.getName(), new SensorValueImpl(sensorItem.getCategory(),
                                                sensorItem.getUnits(), sensorItem.getValue(), true,
                                                sensorItem.isValid()));
                                        continue;
                                    }
                                    values.put(sensorItem.getName(), new SensorValueImpl(sensorItem.getCategory(),
                                            sensorItem.getUnits(), sensorItem.getValue(), false, false));
                                }
                                mainHandler.post(() -> {
                                    SCSCoolerCallback listener = callback;
                                    if (listener instanceof SCSCoolerDataItemsCallback) {
                                        ((SCSCoolerDataItemsCallback) listener).onSCSCoolerDataItemsRequestComplete(
                                                scsCoolerName, (int) status, getStatusText((int) status), values);
                                    }
                                });
                            }
                        }
                        ((ReadDataItemsRequestImpl) this.currentRequest).stage = 5;
                        // Inside a track request waiting at stage 30, control returns to the track
                        // chain instead of finishing.
                        TrackRequestImpl track = this.trackRequest;
                        if (track != null && track.getStage() == 30) {
                            processTrackRequest();
                            return;
                        }
                        operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
                        connectionState = -1;
                        handleState();
                        finishRequest(false);
                        return;
                    }
                    ((ReadDataItemsRequestImpl) this.currentRequest).stage = 4;
                    sendAdminRequest(2, null);
                    return;
                }
                // Stage 2: the value is a signed 16-bit number, low byte at 4 and high byte at 5.
                // Bytes 0x38, 0xFF give (short) 0xFF38, which is -200.
                byte[] value = diagnosticResponseCharacteristic.getValue();
                ReadDataItemsRequestImpl request = (ReadDataItemsRequestImpl) this.currentRequest;
                short rawValue = (short) (value[4] & 0xff | value[5] << 8);
                request.getCurrentItem().getName();
                Integer.valueOf(rawValue);
                request.getCurrentItem().setValue(String.valueOf(rawValue));
                request.getCurrentItem().setRawValue(value);
                // itemIndex was advanced when the read was sent, so equality means the last item's
                // value has arrived.
                if (request.itemIndex >= request.getItems().size()) {
                    request.stage = 3;
                } else {
                    request.stage = 1;
                }
                readDataItems();
                return;
            }
        } else {
            ((ReadDataItemsRequestImpl) this.currentRequest).stage = 1;
            if (this.currentRequest instanceof SCSReadStoreHoursRequest) {
                List<String> dataItems = new ArrayList<>();
                if (controllerDefinition.storeHours.size() > 0) {
                    dataItems.add(controllerDefinition.registers.get("perishablemode").getName());
                    for (StoreHoursDay day : controllerDefinition.storeHours.values()) {
                        dataItems.add(day.getOpenHourRegister().getName());
                        dataItems.add(day.getOpenMinuteRegister().getName());
                        dataItems.add(day.getCloseHourRegister().getName());
                        dataItems.add(day.getCloseMinuteRegister().getName());
                    }
                    ((ReadStoreHoursRequestImpl) this.currentRequest).setDataItems(dataItems);
                }
            }
            for (String dataItem : ((SCSReadDataItemsRequest) this.currentRequest).getDataItems()) {
                Register register = controllerDefinition.registers.get(dataItem);
                // Unknown names are skipped. Hidden registers are read only in local mode or for
                // full-access requests.
                if (register != null && (register.isVisible() || localMode || this.currentRequest.isFullAccess())) {
                    if (register.getRegisterType().getName().toUpperCase().equals("SENSOR")) {
                        ((ReadDataItemsRequestImpl) this.currentRequest).getItems().add(new SensorItem(register));
                        continue;
                    }
                    ((ReadDataItemsRequestImpl) this.currentRequest).getItems().add(new ParameterItem(register));
                }
            }
        }
        // With nothing to read, the request goes straight to the status read.
        if (((ReadDataItemsRequestImpl) this.currentRequest).getItems().isEmpty()) {
            ((ReadDataItemsRequestImpl) this.currentRequest).stage = 3;
            readDataItems();
            return;
        }
        ((ReadDataItemsRequestImpl) this.currentRequest).setCurrentItem(
                ((ReadDataItemsRequestImpl) this.currentRequest).getItems()
                        .get(((ReadDataItemsRequestImpl) this.currentRequest).itemIndex));
        ((ReadDataItemsRequestImpl) this.currentRequest).itemIndex++;
        ((ReadDataItemsRequestImpl) this.currentRequest).stage = 2;
        // Stage 2 waits for the diagnostic reply to this register read.
        DataItem item = ((ReadDataItemsRequestImpl) this.currentRequest).getCurrentItem();
        readDiagnosticRegister(item.getAddress(), item.getLength());
        item.getName();
    }

    /**
     * Writes store hours as a queue of register writes. Stage 0 builds pendingWrites and the code
     * at the end sends the first one. Each reply arrives as stage 2, becomes stage 1 and sends the
     * next write. An empty queue moves to stage 3, which reports completion.
     */
    private void writeStoreHours() {
        int stage = ((WriteStoreHoursRequestImpl) this.currentRequest).getStage();
        if (stage != 0) {
            if (stage != 1) {
                if (stage != 2) {
                    if (stage == 3) {
                        operationStatus = SCSRequestStatus.FINISHED_UPDATE_COMPLETE;
                        connectionState = -1;
                        handleState();
                        finishRequest(false);
                        if (callback != null) {
                            mainHandler.post(() -> {
                                SCSCoolerCallback listener = callback;
                                if (listener instanceof SCSCoolerStoreHoursCallback) {
                                    ((SCSCoolerStoreHoursCallback) listener)
                                            .onSCSCoolerWriteStoreHoursComplete(getSCSCoolerName());
                                }
                            });
                        }
                    }
                    return;
                }
                ((WriteStoreHoursRequestImpl) this.currentRequest).setStage(1);
                // Stage 2 becomes stage 1 so the next queued write is sent by the code below.
                writeStoreHours();
                return;
            }
        } else {
            ((WriteStoreHoursRequestImpl) this.currentRequest).setStage(1);
            pendingWrites.clear();
            SCSWriteStoreHoursRequest request = (SCSWriteStoreHoursRequest) this.currentRequest;
            List<SCSStoreHours> storeHours = request.getStoreHours();
            // The standby flag goes first, as 1 or 0, when store hours are given, it was changed
            // and its register exists.
            if (!storeHours.isEmpty() && request.getTimeBasedStandbyModeUpdated()
                    && controllerDefinition.registers.get("timebasedstatemachine") != null) {
                pendingWrites.add(new Pair<>(controllerDefinition.registers.get("timebasedstatemachine").getName(),
                        request.getTimeBasedStandbyMode() ? 1 : 0));
            }
            for (SCSStoreHours hours : storeHours) {
                StoreHoursDay day = controllerDefinition.storeHours.get(hours.getDayIndex());
                int openTimeHour = hours.getOpenTimeHour();
                int openTimeMinute = hours.getOpenTimeMinute();
                RegisterMapping openHourMapping = day.getOpenHourRegister().getMappings().get(0);
                RegisterMapping openMinuteMapping = day.getOpenMinuteRegister().getMappings().get(0);
                float openHour = openTimeHour;
                // Times are queued as hour-and-minute pairs, each pair only when both values are
                // within their register ranges. A pair out of range, such as open hour 25 against
                // a 0 to 23 range, is dropped without an error.
                if (!(openHour < openHourMapping.getMinValue()) && !(openHour > openHourMapping.getMaxValue())) {
                    float openMinute = openTimeMinute;
                    if (!(openMinute < openMinuteMapping.getMinValue())
                            && !(openMinute > openMinuteMapping.getMaxValue())) {
                        pendingWrites.add(new Pair<>(day.getOpenHourRegister().getName(), openTimeHour));
                        pendingWrites.add(new Pair<>(day.getOpenMinuteRegister().getName(), openTimeMinute));
                    }
                }
                int closeTimeHour = hours.getCloseTimeHour();
                int closeTimeMinute = hours.getCloseTimeMinute();
                RegisterMapping closeHourMapping = day.getCloseHourRegister().getMappings().get(0);
                RegisterMapping closeMinuteMapping =
                        day.getCloseMinuteRegister().getMappings().get(0);
                float closeHour = closeTimeHour;
                if (!(closeHour < closeHourMapping.getMinValue()) && !(closeHour > closeHourMapping.getMaxValue())) {
                    float closeMinute = closeTimeMinute;
                    if (!(closeMinute < closeMinuteMapping.getMinValue())
                            && !(closeMinute > closeMinuteMapping.getMaxValue())) {
                        pendingWrites.add(new Pair<>(day.getCloseHourRegister().getName(), closeTimeHour));
                        pendingWrites.add(new Pair<>(day.getCloseMinuteRegister().getName(), closeTimeMinute));
                    }
                }
            }
        }
        ((WriteStoreHoursRequestImpl) this.currentRequest).setStage(2);
        // The next pending write is taken; none left means completion.
        Pair<String, Integer> write = pendingWrites.poll();
        if (write == null) {
            ((WriteStoreHoursRequestImpl) this.currentRequest).setStage(3);
            writeStoreHours();
            return;
        }
        Register register = controllerDefinition.registers.get(write.getFirst());
        // Low byte first: 1 becomes 1, 0.
        byte[] data = {(byte) write.getSecond().intValue(), (byte) (write.getSecond().intValue() >>> 8)};
        writeDiagnosticRegister(register.getAddress(), data);
    }

    /**
     * Validates and writes one parameter in two stages. Stage 0 turns the requested value into a
     * raw register value and writes it, or on rejection calls itself with false. Stage 1 finishes
     * the request and reports the argument as the outcome. Write completions and notifications
     * pass true; reads, descriptor writes and errors pass false.
     */
    private void writeParameter(boolean success) {
        if (this.currentRequest != null && this.currentRequest instanceof SCSWriteParameterRequest) {
            int stage = ((WriteParameterRequestImpl) this.currentRequest).getStage();
            if (stage != 0) {
                if (stage == 1) {
                    if (success) {
                        operationStatus = SCSRequestStatus.FINISHED_UPDATE_COMPLETE;
                    } else {
                        reportError(new SCSException(SCSException.PARAMETER_WRITE_PERMISSION_NOT_GRANTED,
                                contextRef.get().getString(R.string.scsc_write_parameter_permission_error)));
                    }
                    connectionState = -1;
                    handleState();
                    finishRequest(false);
                    if (callback != null) {
                        mainHandler.post(() -> {
                            SCSCoolerCallback listener = callback;
                            if (listener instanceof SCSCoolerDataItemsCallback) {
                                ((SCSCoolerDataItemsCallback) listener)
                                        .onSCSCoolerWriteParameterRequestComplete(scsCoolerName, success);
                            }
                        });
                    }
                }
            } else {
                ((WriteParameterRequestImpl) this.currentRequest).setStage(1);
                SCSWriteParameterRequest request = (SCSWriteParameterRequest) this.currentRequest;
                Register register = controllerDefinition.registers.get(request.getParameterId());
                // An unknown parameter id fails the request at once.
                if (register == null) {
                    request.getParameterId();
                    writeParameter(false);
                    return;
                }
                RegisterMapping mapping = register.getMappings().get(0);
                int rawValue;
                int valid;
                resolved: {
                    noMatch: {
                        if (mapping == null) {
                            writeParameter(false);
                        } else if (localMode || register.isWriteable()) {
                            // Named values are matched by display name against
                            // getNamedParameterValue, and the map key becomes the raw value; no
                            // match rejects the write.
                            if (mapping.getNamedValues().size() > 0) {
                                Iterator<Map.Entry<Integer, String>> iterator =
                                        mapping.getNamedValues().entrySet().iterator();
                                Map.Entry<Integer, String> entry;
                                do {
                                    if (!iterator.hasNext()) {
                                        break noMatch;
                                    }
                                    entry = iterator.next();
                                } while (!Objects.equals(request.getNamedParameterValue(), entry.getValue()));
                                rawValue = entry.getKey().intValue();
                                valid = 1;
                                break resolved;
                            }
                            // Numeric values are divided by the display scale and rounded: 4.5
                            // with scale 0.1 gives 45.
                            rawValue = Math.round(
                                    request.getParameterValue().floatValue() / mapping.getDisplayScale());
                            double scaledValue = rawValue;
                            checked: {
                                rejected: {
                                    // The raw value must be a whole multiple of the mapping
                                    // precision: 45 passes with precision 1 or 5 and fails with 2.
                                    if (scaledValue % mapping.getPrecision() == 0.0) {
                                        if (!localMode) {
                                            Iterator<SCSBottlerParameter> iterator =
                                                    ((BottlerImpl) currentBottler).getParameters().iterator();
                                            SCSBottlerParameter parameter;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break rejected;
                                                }
                                                parameter = iterator.next();
                                            } while (!parameter.getParameterId().equals(request.getParameterId()));
                                            // Outside local mode, the bottler's limits divided by
                                            // the display scale bound the raw value: limits 2 and
                                            // 8 with scale 0.1 allow 20 to 80. A parameter not in
                                            // the bottler list is rejected.
                                            if (scaledValue < parameter.getMinValue() / mapping.getDisplayScale()
                                                    || scaledValue > parameter.getMaxValue()
                                                            / mapping.getDisplayScale()) {
                                                break rejected;
                                            }
                                        }
                                        valid = 1;
                                        break checked;
                                    }
                                }
                                valid = 0;
                            }
                            break resolved;
                        }
                    }
                    rawValue = 0;
                    valid = 0;
                }
                if (valid != 0) {
                    // Sent low byte first: 45 becomes 45, 0, and 300 becomes 44, 1.
                    byte[] data = {(byte) rawValue, (byte) (rawValue >>> 8)};
                    register.getTitle();
                    Integer.valueOf(rawValue);
                    writeDiagnosticRegister(register.getAddress(), data);
                } else {
                    writeParameter(false);
                }
            }
        }
    }

    /**
     * Ends the current request. With disconnect set, the link is dropped at once. Otherwise the
     * next queued request runs on the same link, or the link idles with a keep-alive, or it is
     * disconnected.
     */
    private void finishRequest(boolean disconnect) {
        Boolean.valueOf(disconnect);
        if (disconnect) {
            currentRequest = null;
            connected = false;
            disconnectDevice();
            return;
        }
        // Queued work wins over idling: the current request is cleared and the next one starts on
        // the same link.
        if (requestQueue.size() > 0) {
            Integer.valueOf(requestQueue.size());
            try {
                currentRequest = null;
                processQueue();
                return;
            } catch (SCSException e) {
                Timber.e(e);
                return;
            }
        }
        // Requests that ask for an idle period keep the link. A positive value disconnects after
        // that many seconds; a negative one runs just the keep-alive.
        if (connected && currentRequest != null && currentRequest.getIdleDisconnectSeconds() != 0) {
            scheduleIdleDisconnect(currentRequest.getIdleDisconnectSeconds());
            return;
        }
        currentRequest = null;
        disconnectDevice();
    }

    private void processTrackRequest() {
        // Track requests walk a chain of stages. The chain runs clock (3, 4), OEM serial (5),
        // asset name (6), return air temperature and units (15, 16), optional store hours (29,
        // 30), marketing mode (18), then optional info (19 to 23, 7 to 9, 27, 28). It ends with
        // optional beacon configuration (24, 25) and optional events and statistics (10, 12, 13,
        // 14, 22). Each case handles the reply to the previous step, sets the next stage and
        // issues the next read or write.
        switch (trackRequest.getStage()) {
            // Stage 2 starts a run with fresh event and statistics lists, then sends admin command
            // 1, whose reply carries the cooler clock.
            case 2:
                coolerEvents = new ArrayList<>();
                statisticsSets = new ArrayList<>();
                trackRequest.setStage(3);
                sendAdminRequest(1, null);
                break;
            case 3:
                {
                    byte[] value = responseCharacteristic.getValue();
                    // Stage 3: byte 0 must be 1, and the clock in seconds starts at byte 1. Any
                    // other reply is reported and the request finishes without disconnecting.
                    if (value[0] == 1) {
                        coolerTimestamp = CommandExecutors.readUnsignedInt(value, 1);
                        timestampReadDelay = System.currentTimeMillis() - requestStartTime;
                        if (trackRequest.getLastEventsAndStatsNumberOfDays() > 0) {
                            // A day limit moves the cut-off back: cooler time 1,000,000 with 2
                            // days gives a period of 259,200 and 740,800. A requested cut-off of
                            // 800,000 then becomes 740,800, while one of 0 stays 0.
                            long period = (trackRequest.getLastEventsAndStatsNumberOfDays() + 1) * 24 * 60 * 60;
                            lastEventsAndStatsTimestamp = Math.max(Math.min(coolerTimestamp - period,
                                    trackRequest.getLastEventsAndStatsTimestamp()), 0L);
                        }
                        Long.valueOf(lastEventsAndStatsTimestamp);
                        postEvent(SCSCoolerEventTypes.TIMESTAMP_VALUE, contextRef.get().getString(R.string.scsc_scs_cooler_timestamp) + coolerTimestamp,
                                8);
                        if (trackRequest.isReadRawTimestampRequested()) {
                            mainHandler.post(() -> {
                                SCSCoolerCallback listener = callback;
                                if (listener != null) {
                                    listener.onCoolerRawTimestampRetrieved(getSCSCoolerName(), coolerTimestamp);
                                }
                            });
                        }
                        // Clock sync runs only when requested and when the definition lists
                        // setClockOffset. The offset goes to the mftimeoffset register, and stage
                        // 4 waits for that write.
                        if (syncClock) {
                            if (controllerDefinition.features.containsKey("setClockOffset")) {
                                this.clockOffset = calculateClockOffset();
                                trackRequest.setStage(4);
                                Register register = controllerDefinition.registers.get("mftimeoffset");
                                byte[] data = new byte[2];
                                int offset = this.clockOffset;
                                // Sent low byte first: 1440 minutes becomes 0xA0, 0x05.
                                data[0] = (byte) offset;
                                data[1] = (byte) (offset >>> 8);
                                writeDiagnosticRegister(register.getAddress(), data);
                                return;
                            }
                            readOemSerialNumber();
                            return;
                        }
                        readOemSerialNumber();
                        return;
                    }
                    reportError(new SCSException(SCSException.CHARACTERISTIC_READ_FAILURE, contextRef.get().getString(R.string.scsc_read_scs_timestamp_error)));
                    finishRequest(false);
                    return;
                }
            case 4:
                postEvent(SCSCoolerEventTypes.UPDATED_TIME_OFFSET, contextRef.get().getString(R.string.scsc_cooler_time_offset_updated) + this.clockOffset,
                        8);
                readOemSerialNumber();
                return;
            case 5:
                {
                    // Stage 5: the OEM serial is read as a null-terminated string, then the asset
                    // name is read.
                    oemSerialNumber = CommandExecutors.readNullTerminatedString(oemSerialCharacteristic.getValue());
                    trackRequest.setStage(6);
                    readValue(assetNameCharacteristic, false, 1, 0, 10);
                    return;
                }
            case 6:
                {
                    // With both an asset name and a prefix supplied, the prefix is used as the
                    // asset name instead of the characteristic value.
                    if (!assetName.equals("") && !assetNamePrefix.equals("")) {
                        bottlerAssetName = assetNamePrefix;
                    } else {
                        bottlerAssetName = CommandExecutors.readNullTerminatedString(assetNameCharacteristic.getValue());
                    }
                    // Local mode requires an asset name; without one the session ends with
                    // FINISHED_NO_ASSET_NUMBER.
                    if (localMode) {
                        String name = bottlerAssetName;
                        if (name == null || name.equals("")) {
                            operationStatus = SCSRequestStatus.FINISHED_NO_ASSET_NUMBER;
                            reportError(new SCSException(SCSException.NO_BOTTLER_ASSET_NUMBER,
                                    contextRef.get().getString(R.string.scsc_aborting_no_asset_number)));
                            finishRequest(true);
                            return;
                        }
                    }
                    trackRequest.setStage(15);
                    Register register = controllerDefinition.registers.get("returnairtemperature");
                    readDiagnosticRegister(register.getAddress(), register.getLength());
                    return;
                }
            case 7:
                {
                    byte[] value = responseCharacteristic.getValue();
                    // Stage 7: reply to admin command 2. Byte 0 must be 2 and byte 1 is the status
                    // code; then lifetime counts are requested with command 3.
                    if (value != null && value[0] == 2) {
                        postEvent(SCSCoolerEventTypes.GOT_SCS_STATUS_SUCCESS, contextRef.get().getString(R.string.scsc_got_scs_status_success), 9);
                        statusCode = value[1];
                        mainHandler.post(() -> {
                            SCSCoolerCallback listener = callback;
                            if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                                ((SCSTrackCoolerCallback) listener).onCoolerDetailsUpdated(buildCoolerInfo());
                            }
                        });
                        trackRequest.setStage(8);
                        sendAdminRequest(3, null);
                        return;
                    }
                    reportError(new SCSException(SCSException.DATA_ERROR,
                            contextRef.get().getString(R.string.scsc_incorrect_status_data_error)));
                    finishRequest(true);
                    return;
                }
            case 8:
                {
                    byte[] value = responseCharacteristic.getValue();
                    if (value[0] != 3) {
                        reportError(new SCSException(SCSException.DATA_ERROR,
                                contextRef.get().getString(R.string.scsc_incorrect_lifetime_counts_1_error)));
                        finishRequest(true);
                        return;
                    }
                    // Reply to command 3, after checking byte 0: door openings at 1, operating
                    // hours at 5, voltage events at 9 (two bytes), compressor starts at 11 and
                    // compressor time at 15.
                    totalOpening = CommandExecutors.readUnsignedInt(value, 1);
                    totalOperatingHours = CommandExecutors.readUnsignedInt(value, 5);
                    totalVoltageEvents = CommandExecutors.readUnsignedShort(value, 9);
                    totalCompressorStarts = CommandExecutors.readUnsignedInt(value, 11);
                    totalCompressorTime = CommandExecutors.readUnsignedInt(value, 15);
                    postEvent(SCSCoolerEventTypes.GOT_LIFETIME_COUNTS_1_SUCCESS, contextRef.get().getString(R.string.scsc_got_lifetime_counts_1_success), 10);
                    trackRequest.setStage(9);
                    sendAdminRequest(4, null);
                    return;
                }
            case 9:
                {
                    byte[] value = responseCharacteristic.getValue();
                    if (value[0] != 4) {
                        reportError(new SCSException(SCSException.DATA_ERROR,
                                contextRef.get().getString(R.string.scsc_incorrect_lifetime_counts_2_error)), 12);
                        finishRequest(true);
                        return;
                    }
                    // Stage 9: reply to command 4, with mean ambient temperature at 1, mean
                    // compressor temperature at 3 and time out of temperature at 5.
                    meanAmbientTemperature = CommandExecutors.readUnsignedShort(value, 1);
                    meanCompressorTemperature = CommandExecutors.readUnsignedShort(value, 3);
                    totalTimeSpentOutTemp = CommandExecutors.readUnsignedInt(value, 5);
                    postEvent(SCSCoolerEventTypes.GOT_LIFETIME_COUNTS_2_SUCCESS, contextRef.get().getString(R.string.scsc_got_lifetime_counts_2_success), 15);
                    mainHandler.post(() -> {
                        SCSCoolerCallback listener = callback;
                        if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                            ((SCSTrackCoolerCallback) listener).onCoolerInfoRetrieved(buildCoolerInfo());
                        }
                    });
                    // The model code is characters 10 to 12 of the name. Bottler 181 with model
                    // 072 and a matching aux info value goes through register stages 27 and 28
                    // before the beacon or event reads.
                    String modelCode = scsCoolerName.substring(10, 13);
                    if (getBottlerId() == 181 && modelCode.equals("072")) {
                        String info = this.auxInfo;
                        if (info != null && info.equals("")) {
                            trackRequest.setStage(27);
                            readDiagnosticRegister(controllerDefinition.registers.get("").getAddress(), 2);
                            return;
                        }
                    }
                    // After the info stages, either the beacon configuration is read or the chain
                    // moves on to events.
                    if (trackRequest.isReadBeaconConfigRequested()) {
                        startBeaconConfigurationRead();
                        return;
                    }
                    readEventsAndStatsOrFinish();
                    return;
                }
            case 10:
                {
                    postEvent(SCSCoolerEventTypes.READING_EVENTS_AND_STATS, contextRef.get().getString(R.string.scsc_reading_events_and_stats), 20);
                    postEvent(SCSCoolerEventTypes.LAST_CACHE_TIMESTAMP, contextRef.get().getString(R.string.scsc_last_cache_timestamp_message)
                            + lastEventsAndStatsTimestamp, 20);
                    byte[] value = responseCharacteristic.getValue();
                    if (value[0] != 5) {
                        reportError(new SCSException(SCSException.DATA_ERROR,
                                contextRef.get().getString(R.string.scsc_incorrect_events_start_address_error)));
                        finishRequest(true);
                        return;
                    }
                    // Stage 10: reply to command 5. Byte 0 must be 5, the start address is at byte
                    // 1 and the block count at byte 3.
                    int startAddress = CommandExecutors.readUnsignedShort(value, 1);
                    corruptBlockReset = false;
                    int version = protocolVersion;
                    if (version >= 2 && version <= 23) {
                        int blockCount = CommandExecutors.readUnsignedShort(value, 3);
                        blocks = new ArrayList<>();
                        otherBlocks = new ArrayList<>();
                        for (int i = 0; i < blockCount; i++) {
                            DataFrame block = new DataFrame();
                            // Blocks are 1024 bytes apart from the start address: start 2048 with
                            // 3 blocks gives 2048, 3072 and 4096. Each 16-byte header is read
                            // first, at stage 12.
                            block.address = (i << 10) + startAddress;
                            blocks.add(block);
                        }
                        setCurrentBlock(blocks.get(0));
                        trackRequest.setStage(12);
                        requestRead(currentBlock.address, 16, false);
                        return;
                    }
                    // Protocols outside 2 to 23 get an empty result, and the session ends.
                    mainHandler.post(() -> {
                        EventsAndStatisticsImpl result = new EventsAndStatisticsImpl(getSCSCoolerName(),
                                getBottlerAssetName(), protocolVersion, statisticsSets, coolerEvents, rawBlocks,
                                lastEventsAndStatsTimestamp, "", "", false, 0);
                        SCSCoolerCallback listener = callback;
                        if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                            ((SCSTrackCoolerCallback) listener).onStatAndEventsRetrieved(result);
                        }
                    });
                    finishRequest(true);
                    return;
                }
            case 12:
                {
                    byte[] value = responseCharacteristic.getValue();
                    // Stage 12: the header holds the timestamp at 4 and the status at 8. From
                    // protocol 17 it also holds a version at 10 and a CRC at 12.
                    currentBlock.timestamp = CommandExecutors.readUnsignedInt(value, 4);
                    currentBlock.status = CommandExecutors.readUnsignedShort(value, 8);
                    if (protocolVersion >= 17) {
                        currentBlock.version = CommandExecutors.readUnsignedShort(value, 10);
                        currentBlock.crc = CommandExecutors.readUnsignedShort(value, 12);
                    }
                    int indexOf = blocks.indexOf(currentBlock);
                    // Headers are read in address order; after the last one the list is filtered,
                    // sorted and the data transfer starts.
                    if (indexOf == blocks.size() - 1) {
                        // Walking backwards lets blocks be removed without shifting the indices
                        // still to be visited.
                        for (int i = blocks.size() - 1; i >= 0; i--) {
                            if (!corruptBlockReset && blocks.get(i).address == 15360 && blocks.get(i).status == 59390) {
                                corruptBlockReset = true;
                                reportError(new SCSException(SCSException.BAD_EVENT_BLOCK_FOUND, ""));
                                trackRequest.setStage(22);
                                sendAdminRequest(7, new byte[]{});
                                return;
                            }
                            // Blocks dated more than 180 past the cooler clock are flagged. They
                            // are excluded from parsing but still counted for progress.
                            if (blocks.get(i).timestamp > coolerTimestamp + 180L
                                    && (blocks.get(i).status == 65280 || blocks.get(i).status == 0)) {
                                reportError(new SCSException(SCSException.BAD_EVENT_BLOCK_FOUND,
                                        Long.toString(blocks.get(i).timestamp) + " in the future"));
                                blocks.get(i).inFuture = true;
                                blockAnomalyFound = true;
                            }
                            // Only blocks with status 65280 or 0 stay for reading; the rest are
                            // set aside in otherBlocks.
                            if (blocks.get(i).status != 65280 && blocks.get(i).status != 0) {
                                otherBlocks.add(blocks.get(i));
                                blocks.remove(i);
                            }
                        }
                        // No readable blocks means nothing new to report.
                        if (blocks.size() == 0) {
                            reportNoNewData(formatConnectTime(), formatTransferTime());
                            return;
                        }
                        Collections.sort(blocks, (first, second) -> {
                            if (first.timestamp > second.timestamp) {
                                return 1;
                            }
                            if (first.timestamp == second.timestamp) {
                                return 0;
                            }
                            return -1;
                        });
                        // Reading starts at the newest block not newer than the cut-off, so
                        // records just after the cut-off in that block are not lost. With
                        // timestamps 100, 200, 300 and a cut-off of 250, reading starts at 200
                        // (index 1). An older cut-off reads every block.
                        if (lastEventsAndStatsTimestamp >= blocks.get(0).timestamp) {
                            for (int i = blocks.size() - 1; i >= 0; i--) {
                                if (blocks.get(i).timestamp <= lastEventsAndStatsTimestamp) {
                                    setCurrentBlock(blocks.get(i));
                                    firstBlockIndex = i;
                                    break;
                                }
                            }
                        } else {
                            setCurrentBlock(blocks.get(0));
                            firstBlockIndex = 0;
                        }
                        mainHandler.post(() -> {
                            SCSCoolerCallback listener = callback;
                            if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                                ((SCSTrackCoolerCallback) listener)
                                        .onSCSBlockCount(scsCoolerName, blocks.size() - firstBlockIndex);
                            }
                        });
                        trackRequest.setStage(13);
                        // Only the first block gets its header re-read after the data (stage 14),
                        // to catch it changing during the transfer.
                        currentBlock.verifyAfterRead = true;
                        postEvent(SCSCoolerEventTypes.READING_BLOCK, contextRef.get().getString(R.string.scsc_reading_block) + ""
                                + Integer.toString(blocks.size() - firstBlockIndex), 20);
                        startBlockRead();
                        return;
                    }
                    setCurrentBlock(blocks.get(indexOf + 1));
                    requestRead(currentBlock.address, 16, false);
                    return;
                }
            case 13:
                {
                    byte[] value = responseCharacteristic.getValue();
                    // From protocol 20 the cooler echoes the address it answered for, which must
                    // equal readAddress.
                    if (protocolVersion >= 20) {
                        int address = CommandExecutors.readUnsignedShort(value, 1);
                        if (protocolVersion >= 18) {
                            address += (3 & (value[3] & 0xff)) << 16;
                        }
                        if (address != readAddress) {
                            String message = "Unexpected address " + address + ", " + readAddress;
                            reportError(new SCSException(SCSException.DATA_ERROR, "Unexpected address " + address + ", " + readAddress),
                                    progressPercent);
                            // An older address is ignored, and the pending 500 ms retry of the
                            // current read stays armed. A newer address ends the session.
                            if (address > readAddress) {
                                reportError(new SCSException(SCSException.BAD_EVENT_BLOCK_FOUND, message));
                                finishRequest(true);
                            }
                            return;
                        }
                    }
                    // Data starts at byte 4 of each notification, and dataOffset places it in the
                    // block: block 2048 with readAddress 2064 writes at 0, and 2080 writes at 16.
                    // Bytes beyond the 1008-byte buffer are dropped.
                    int dataOffset = readAddress - currentBlock.address - 16;
                    for (int i = 4; i < value.length; i++) {
                        int dataIndex = dataOffset + i - 4;
                        if (dataIndex < 0 || dataIndex >= currentBlock.data.length) {
                            break;
                        }
                        currentBlock.data[dataIndex] = value[i];
                    }
                    synchronized (lock) {
                        readAddress += 16;
                    }
                    // A 1024-byte block is a 16-byte header plus 1008 data bytes, so 63 reads of
                    // 16 bytes fill it.
                    if (readAddress < currentBlock.address + 1024) {
                        requestRead(readAddress, 16, false);
                        return;
                    }
                    Integer.valueOf(currentBlock.address);
                    Integer.valueOf(readAddress);
                    currentBlock.complete = true;
                    currentBlock.toString();
                    Integer.valueOf(currentBlock.data.length);
                    // Version 17 blocks with status 0 are checked against the header CRC. A
                    // mismatch is reported, and the block is later excluded from parsing.
                    if (protocolVersion >= 17 && currentBlock.version >= 17 && currentBlock.status == 0) {
                        int checksum = BlockChecksum.calculate(currentBlock.data);
                        DataFrame block = currentBlock;
                        block.crcError = checksum != block.crc;
                        if (currentBlock.crcError) {
                            reportError(new SCSException(SCSException.BAD_EVENT_BLOCK_FOUND, Integer.toString(currentBlock.address) + ""));
                        }
                    }
                    // For the verified block, the header is read again before moving on.
                    if (currentBlock.verifyAfterRead) {
                        trackRequest.setStage(14);
                        requestRead(currentBlock.address, 16, false);
                        return;
                    }
                    blockReadInProgress = true;
                    readNextBlock();
                    return;
                }
            case 14:
                // Stage 14: a changed header timestamp means the block was rewritten during the
                // read, so it is marked modified and excluded.
                if (CommandExecutors.readUnsignedInt(responseCharacteristic.getValue(), 4) != currentBlock.timestamp) {
                    currentBlock.modified = true;
                }
                trackRequest.setStage(13);
                readNextBlock();
                break;
            case 15:
                {
                    trackRequest.setStage(16);
                    Register register = controllerDefinition.registers.get("returnairtemperature");
                    byte[] value = diagnosticResponseCharacteristic.getValue();
                    // Stage 15: the return air value is the unsigned reading at byte 4 times the
                    // display scale of the mapping named by field 0, e.g. 45 × 0.1 = 4.5. An
                    // invalid sensor reading gives 0.
                    int rawValue = CommandExecutors.readUnsignedShort(value, 4);
                    SensorItem sensorItem = new SensorItem(register);
                    sensorItem.setRawValue(value);
                    if (sensorItem.isValid()) {
                        this.returnAirTemperature = (double) rawValue * register.getMappings()
                                .get(register.getRegisterType().getFields().get(0).getMapIndex())
                                .getDisplayScale();
                    } else {
                        this.returnAirTemperature = 0.0;
                    }
                    Register unitsRegister = controllerDefinition.registers.get("temperaturedisplayunits");
                    readDiagnosticRegister(unitsRegister.getAddress(), unitsRegister.getLength());
                    return;
                }
            case 16:
                {
                    // The next stage is set before the units reply is used: store hours (29) when
                    // requested, otherwise info (19).
                    if (trackRequest.isReadStoreHoursRequested()) {
                        trackRequest.setStage(29);
                    } else {
                        trackRequest.setStage(19);
                    }
                    int rawValue = CommandExecutors.readUnsignedShort(diagnosticResponseCharacteristic.getValue(), 4);
                    // The units register's named value for the raw reading becomes
                    // temperatureUnits, and that name decides whether the temperature is
                    // converted.
                    if ((temperatureUnits = controllerDefinition.registers
                            .get("temperaturedisplayunits").getMappings().get(0).getNamedValues().get(rawValue))
                            .toUpperCase().equals("")) {
                        double temperature = this.returnAirTemperature;
                        if (temperature != 0.0) {
                            // Converts with ×1.8 + 32, so 4.0 becomes 39.2. A reading of exactly
                            // 0.0 is left as it is.
                            this.returnAirTemperature = temperature * 1.8 + 32.0;
                        }
                    }
                    processTrackRequest();
                    return;
                }
            case 18:
                {
                    trackRequest.setStage(19);
                    int rawValue = CommandExecutors.readUnsignedShort(diagnosticResponseCharacteristic.getValue(), 4);
                    // Stage 18: the marketing mode is the named value of the raw reading.
                    marketingMode = controllerDefinition.registers.get("marketingmode")
                            .getMappings().get(0).getNamedValues().get(rawValue);
                    processTrackRequest();
                    return;
                }
            case 19:
                // Stage 19: with info requested, the aux info characteristic is read first when
                // present; otherwise the chain goes to the status read.
                if (trackRequest.isReadInfoRequested()) {
                    if (auxInfoCharacteristic != null) {
                        trackRequest.setStage(20);
                        readValue(auxInfoCharacteristic, false, 1, 0, 10);
                        return;
                    }
                    trackRequest.setStage(7);
                    sendAdminRequest(2, null);
                    return;
                }
                if (trackRequest.isReadBeaconConfigRequested()) {
                    startBeaconConfigurationRead();
                    return;
                }
                readEventsAndStatsOrFinish();
                return;
            case 20:
                // Stage 20: after aux info, the door and motion sensor port registers are read if
                // the definition has them, then the status.
                this.auxInfo = CommandExecutors.readNullTerminatedString(auxInfoCharacteristic.getValue());
                if (controllerDefinition.registers.get("doorsensorportconfiguration") == null) {
                    if (controllerDefinition.registers.get("motionsensorportconfiguration1") == null) {
                        trackRequest.setStage(7);
                        sendAdminRequest(2, null);
                        return;
                    }
                    trackRequest.setStage(23);
                    readDiagnosticRegister(
                            controllerDefinition.registers.get("motionsensorportconfiguration1").getAddress(), 2);
                    return;
                }
                trackRequest.setStage(21);
                readDiagnosticRegister(controllerDefinition.registers.get("doorsensorportconfiguration").getAddress(),
                        2);
                return;
            case 21:
                // Stage 21: the door sensor port configuration is the unsigned value at byte 4.
                doorSensorPortConfig = CommandExecutors.readUnsignedShort(diagnosticResponseCharacteristic.getValue(), 4);
                if (controllerDefinition.registers.get("motionsensorportconfiguration1") == null) {
                    trackRequest.setStage(7);
                    sendAdminRequest(2, null);
                    return;
                }
                trackRequest.setStage(23);
                readDiagnosticRegister(
                        controllerDefinition.registers.get("motionsensorportconfiguration1").getAddress(), 2);
                return;
            case 22:
                {
                    // Stage 22: the reset reply is not parsed. Header handling resumes at stage 12
                    // with corruptBlockReset set, so the reset is not sent again.
                    responseCharacteristic.getValue();
                    trackRequest.setStage(12);
                    processTrackRequest();
                    return;
                }
            case 23:
                motionSensorPortConfig = CommandExecutors.readUnsignedShort(diagnosticResponseCharacteristic.getValue(), 4);
                trackRequest.setStage(7);
                sendAdminRequest(2, null);
                return;
            case 24:
                // Stage 24 relays each reply to the nested beacon read until it reaches stage 8.
                // Then the track request is current again and either updates beacon flags (stage
                // 25) or goes on to events.
                if (((BeaconConfigurationRequestImpl) currentRequest).getStage() == 8) {
                    currentRequest = trackRequest;
                    if (!updateBeaconFlags()) {
                        readEventsAndStatsOrFinish();
                        return;
                    }
                    break;
                }
                readBeaconConfiguration();
                return;
            case 25:
                {
                    byte[] value = responseCharacteristic.getValue();
                    // Stage 25: a reply to command 72 with a non-zero second byte restores flags
                    // from beaconConfigData and both intervals to the 385 defaults.
                    if (value[0] == 72 && value[1] != 0) {
                        beaconFlags = CommandExecutors.readUnsignedShort(beaconConfigData, 1);
                        beaconAltInterval = defaultBeaconAltInterval;
                        beaconInterval = defaultBeaconInterval;
                    }
                    readEventsAndStatsOrFinish();
                    return;
                }
            case 27:
                // Stage 27: a reading of 3960 leads to a register write (stage 28); any other
                // value goes straight on.
                if (CommandExecutors.readUnsignedShort(diagnosticResponseCharacteristic.getValue(), 4) == 3960) {
                    trackRequest.setStage(28);
                    writeDiagnosticRegister(controllerDefinition.registers.get("").getAddress(), new byte[]{});
                    return;
                }
                if (trackRequest.isReadBeaconConfigRequested()) {
                    startBeaconConfigurationRead();
                    return;
                }
                readEventsAndStatsOrFinish();
                return;
            case 28:
                if (trackRequest.isReadBeaconConfigRequested()) {
                    startBeaconConfigurationRead();
                    return;
                }
                readEventsAndStatsOrFinish();
                return;
            case 29:
                // Stage 29 swaps in a store-hours read as currentRequest at its stage 0, and stage
                // 30 relays replies to readDataItems.
                if (trackRequest.isReadStoreHoursRequested()) {
                    currentRequest = (RequestHeader) new SCSReadStoreHoursRequestBuilder(
                            trackRequest.getTarget().getName(), trackRequest.getConnectionStartTimestamp(), true, 0)
                            .build();
                    ((ReadStoreHoursRequestImpl) currentRequest).stage = 0;
                    trackRequest.setStage(30);
                    processTrackRequest();
                    return;
                }
                trackRequest.setStage(18);
                processTrackRequest();
                return;
            case 30:
                // Stage 30: once the nested read reaches stage 5, the track request is restored
                // and the marketing mode read (stage 18) follows if its register exists.
                if (((ReadStoreHoursRequestImpl) currentRequest).stage == 5) {
                    currentRequest = trackRequest;
                    Register register = controllerDefinition.registers.get("marketingmode");
                    if (register == null) {
                        trackRequest.setStage(19);
                        processTrackRequest();
                        return;
                    }
                    trackRequest.setStage(18);
                    readDiagnosticRegister(register.getAddress(), register.getLength());
                    return;
                }
                readDataItems();
                return;
            default:
                break;
        }
    }

    /**
     * Runs a beacon configuration read inside a track request. The nested request becomes current
     * at its stage 1, while trackRequest waits at stage 24 and relays each reply.
     */
    private void startBeaconConfigurationRead() {
        currentRequest = (RequestHeader) new SCSReadBeaconConfigurationRequestBuilder(
                trackRequest.getTarget().getName(), trackRequest.getConnectionStartTimestamp(), true, 0).build();
        ((BeaconConfigurationRequestImpl) currentRequest).setStage(1);
        trackRequest.setStage(24);
        processTrackRequest();
    }

    /**
     * Stage 5 handles the reply to this read.
     */
    private void readOemSerialNumber() {
        trackRequest.setStage(5);
        readValue(oemSerialCharacteristic, false, 1, 0, 10);
    }

    /**
     * Works out, in minutes within a week, how far the cooler's weekday-and-time clock lags local
     * wall-clock time at the moment it was read. The cooler's seconds become a UTC calendar, moved
     * onto today's local date with their hour and minute kept, then shifted by the weekday
     * difference. The gap from local millis plus the zone offset becomes days, and that times 1440
     * gives minutes: 1.5 days gives 2160.
     */
    private int calculateClockOffset() {
        long timestamp = coolerTimestamp;
        Calendar local = Calendar.getInstance(TimeZone.getDefault());
        local.setTimeInMillis(requestStartTime + timestampReadDelay);
        // Calendar fields 1, 2, 7 and 5 are YEAR, MONTH, DAY_OF_WEEK and DAY_OF_MONTH; 11 and 12
        // below are HOUR_OF_DAY and MINUTE.
        int year = local.get(1);
        int month = local.get(2);
        int dayOfWeek = local.get(7);
        int dayOfMonth = local.get(5);
        Long localMillis = local.getTimeInMillis();
        Calendar cooler = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cooler.setTimeInMillis(timestamp * 1000L);
        int coolerDayOfWeek = cooler.get(7);
        // Keeps the cooler's hour and minute but moves them onto today's local date.
        cooler.set(year, month, dayOfMonth, cooler.get(11), cooler.get(12));
        cooler.set(5, cooler.get(5) - (dayOfWeek - coolerDayOfWeek));
        float days = Math.abs((localMillis.floatValue() + local.getTimeZone().getOffset(local.getTimeInMillis())
                - Long.valueOf(cooler.getTimeInMillis()).floatValue()) / 8.64E07F);
        // A cooler value ahead of local time wraps to the previous week, so 7 minus the day gap is
        // used.
        float minutes = (cooler.getTimeInMillis() > localMillis.longValue() ? 7.0F - days : days) * 24.0F * 60.0F;
        // Values outside 0 to 10800 minutes (7.5 days) are logged but still returned.
        if (minutes < 0.0F || minutes > 10800.0F) {
            Timber.e("Time offset out of bounds:  %s", Integer.valueOf(Math.round(minutes)));
        }
        return Math.round(minutes);
    }

    /**
     * Acts only after a connect timeout or during a running request. Retries 1 and 2 reconnect
     * after 500 ms with a new 15 s timeout. Retry 3 releases the slot, marks FAILED_TO_CONNECT,
     * disconnects and reports completion through state -1.
     */
    private void retryConnection() {
        Integer.valueOf(operationStatus);
        if (operationStatus == SCSRequestStatus.FAILED_TO_CONNECT || operationStatus == SCSRequestStatus.IN_PROGRESS) {
            Integer.valueOf(++connectionRetryCount);
            if (connectionRetryCount > 2) {
                slotScheduler.releaseSlot(slotId);
                operationStatus = SCSRequestStatus.FAILED_TO_CONNECT;
                finishRequest(true);
                connectionState = -1;
                handleState();
                return;
            }
            connected = false;
            timeoutHandler.postDelayed(connectTimeoutRunnable, 15000L);
            mainHandler.postDelayed(connectRunnable, 500L);
        }
    }

    /**
     * Clears currentRequest so the keep-alive sees an idle link. A status check then runs every 5
     * s, starting 5 s from now.
     */
    private void scheduleIdleDisconnect(int seconds) {
        currentRequest = null;
        statusCheckFuture = scheduler.scheduleAtFixedRate(statusCheckRunnable, 5L, 5L, TimeUnit.SECONDS);
        statusCheckFuture.toString();
        // A negative value keeps the link alive without any scheduled disconnect.
        if (seconds > 0) {
            disconnectFuture = scheduler.schedule(new Runnable() {
                @Override
                public final void run() {
                    statusCheckFuture.toString();
                    statusCheckFuture.cancel(true);
                    disconnectDevice();
                }
            }, seconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Synchronized on the instance, like startBlockRead, which reads currentBlock.
     */
    private synchronized void setCurrentBlock(DataFrame block) {
        currentBlock = block;
        Integer.valueOf(currentBlock.address);
        Long.valueOf(currentBlock.timestamp);
    }

    /**
     * Characters 13 to 15 of the cooler name as a decimal number: ABCDEFGHIJXYZ181 gives 181.
     * Shorter names or non-digits make substring or parseInt throw.
     */
    private int getBottlerId() {
        return Integer.parseInt(scsCoolerName.substring(13, 16));
    }

    private void startAuthentication() {
        authState = 0;
        processAuthentication();
    }

    /**
     * With events requested, admin command 5 carries the cut-off timestamp and stage 10 waits for
     * the block range. Otherwise the track request finishes as a complete download.
     */
    private void readEventsAndStatsOrFinish() {
        if (trackRequest.isReadEventsAndStatsRequested()) {
            trackRequest.setStage(10);
            sendAdminRequest(5, timestampBytes());
            return;
        }
        operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
        finishRequest(false);
    }

    /**
     * Frames an admin command as [command, payload…] on reqData: command 5 with four timestamp
     * bytes becomes five bytes starting with 5. A null payload sends the command byte alone. The
     * reply is read from responseCharacteristic after its notification.
     */
    private void sendAdminRequest(int command, byte[] payload) {
        byte[] data;
        if (payload != null) {
            data = new byte[payload.length + 1];
            data[0] = (byte) command;
            int next;
            for (int i = 0; i < payload.length; i = next) {
                next = i + 1;
                data[next] = payload[i];
            }
        } else {
            data = new byte[]{(byte) command};
        }
        authRequestWritten = false;
        if (!setCharacteristicValue(reqDataCharacteristic, data)) {
            reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE,
                    contextRef.get().getString(R.string.scsc_set_reqdata_characteristic_error)));
        }
        writeValue(reqDataCharacteristic, false, 1, 0, 10);
    }

    /**
     * Requests length bytes at a flash address by writing [3, address low, address high, length]
     * to rxCharacteristic. It arms a 500 ms timer that repeats the same read, and a reply
     * notification cancels that timer through cancelTimeouts.
     */
    private void requestRead(int address, int length, boolean retry) {
        if (!retry) {
            readRetryCount = 0;
        } else {
            readRetryCount++;
            totalRetryCount++;
            contextRef.get().getString(R.string.scsc_write_charateristic_retries_message);
            Integer.valueOf(address);
            Integer.valueOf(readRetryCount);
            Integer.valueOf(totalRetryCount);
            String message;
            // The first and second timer firings for one address resend; the third ends the
            // session, as does the 51st retry over the life of this instance.
            if (readRetryCount > 2) {
                message = contextRef.get().getString(R.string.scsc_too_many_retires_reading_address_error) + address;
            } else if (totalRetryCount > 50) {
                message = contextRef.get().getString(R.string.scsc_too_many_write_rx_characteristic_retries_error);
            } else {
                message = null;
            }
            if (message != null) {
                reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE, message));
                finishRequest(true);
                return;
            }
        }
        byte[] data = new byte[4];
        data[0] = 3;
        data[1] = (byte) address;
        data[2] = (byte) (address >> 8);
        byte lengthByte = data[3] = (byte) length;
        // From protocol 18 the length moves up by two bits: address 0x12340 with length 16 gives
        // 0x40, 0x23 and 1 + 64 = 0x41.
        if (protocolVersion < 18) {
            data[3] = lengthByte;
        } else {
            // Newer protocols carry two extra address bits below the length
            data[3] = (byte) ((address >> 16 & 3) + (length << 2));
        }
        authRequestWritten = false;
        if (!setCharacteristicValue(rxCharacteristic, data)) {
            reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE, contextRef.get().getString(R.string.scsc_set_rx_characteristic_error)));
        }
        writeValue(rxCharacteristic, false, 0, 2, 0);
        // Retry timer on timeoutHandler; a reply notification removes it before it fires.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                requestRead(address, length, true);
            }
        }, 500L);
    }

    /**
     * Frame [3, address low, address high, length] on the diagnostic rx characteristic. The
     * register value comes back in the diagnostic response from byte 4.
     */
    private void readDiagnosticRegister(int address, int length) {
        byte[] data = {3, (byte) address, (byte) (address >> 8), (byte) length};
        authRequestWritten = false;
        if (!setCharacteristicValue(diagnosticRxCharacteristic, data)) {
            reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE,
                    contextRef.get().getString(R.string.scsc_set_diagnostic_rx_characteristic_value_error)));
        }
        mainHandler.post(() -> writeValue(diagnosticRxCharacteristic, false, 1, 0, 10));
    }

    /**
     * Frame [6, address low, address high, 2, value0, value1]; the value must hold at least two
     * bytes. The write is posted to the main looper, and its reply arrives as a diagnostic
     * notification.
     */
    private void writeDiagnosticRegister(int address, byte[] value) {
        byte[] data = new byte[6];
        data[0] = 6;
        data[1] = (byte) address;
        data[2] = (byte) (address >> 8);
        data[3] = 2;
        for (int i = 0; i < 2; i++) {
            data[i + 4] = value[i];
        }
        authRequestWritten = false;
        if (!setCharacteristicValue(diagnosticRxCharacteristic, data)) {
            reportError(new SCSException(SCSException.CHARACTERISTIC_WRITE_FAILURE,
                    contextRef.get().getString(R.string.scsc_set_diagnostic_rx_characteristic_write_value_error)));
        }
        mainHandler.post(() -> writeValue(diagnosticRxCharacteristic, false, 1, 0, 10));
    }

    /**
     * Starts a block's data transfer just past its 16-byte header, with a fresh 1008-byte buffer.
     */
    private synchronized void startBlockRead() {
        readAddress = currentBlock.address + 16;
        currentBlock.data = new byte[1008];
        requestRead(readAddress, 16, false);
    }

    /**
     * Moves to the following block and starts its data read. After the last block, everything is
     * parsed as a complete download.
     */
    private void readNextBlock() {
        int indexOf = blocks.indexOf(currentBlock);
        if (indexOf < blocks.size() - 1) {
            setCurrentBlock(blocks.get(indexOf + 1));
            int blockNumber = indexOf - firstBlockIndex + 2;
            int blockTotal = blocks.size() - firstBlockIndex;
            // Progress spreads from 20 to 100 over the blocks. With firstBlockIndex 0 and four
            // blocks, moving to the second gives number 2, total 4 and 2 × 80 / 5 + 20 = 52.
            progressPercent = (int) (float) (blockNumber * 80 / (blockTotal + 1) + 20);
            postEvent(SCSCoolerEventTypes.READING_BLOCK, contextRef.get().getString(R.string.scsc_reading_block) + " " + Integer.toString(blockNumber)
                    + "" + Integer.toString(blockTotal), progressPercent);
            startBlockRead();
            return;
        }
        blockReadInProgress = false;
        parseBlocks(true);
    }

    /**
     * Sets flag bit 0 through admin command 72 when it is clear, the controller revision is at
     * least 1570 and major or minor is non-zero. It returns whether a write was sent, so stage 24
     * knows whether to wait for stage 25.
     */
    private boolean updateBeaconFlags() {
        if ((beaconFlags & 1) == 0 && controllerCodeRevision >= 1570 && (beaconMinor != 0 || beaconMajor != 0)) {
            trackRequest.setStage(25);
            byte[] data = new byte[8];
            byte[] config = this.beaconConfigData;
            // The stored config is changed in place: bit 0 of its byte 1 is set, and that byte
            // leads the frame, followed by config bytes 2 to 4.
            data[0] = config[1] |= 1;
            data[1] = config[2];
            data[2] = config[3];
            data[3] = config[4];
            // -127 and 1 are the bytes 0x81 and 0x01; read low byte first, that is 385, the same
            // value as the default intervals.
            data[4] = -127;
            data[5] = 1;
            data[6] = -127;
            data[7] = 1;
            sendAdminRequest(72, data);
            return true;
        }
        return false;
    }

    private String formatConnectTime() {
        return String.format(Locale.getDefault(), "",
                Float.valueOf((connectTime - connectionStartTimestamp) / 1000.0F));
    }

    private String formatTransferTime() {
        long now = System.currentTimeMillis() + requestStartTime;
        return String.format(Locale.getDefault(), "", Float.valueOf((now - connectTime) / 1000.0F));
    }

    /**
     * Decodes the read blocks into events and statistics sets, then delivers them unless the
     * cooler clock appears to have jumped. Records are typed by the low nibble of their first
     * byte. A running timestamp starts at each block's header time and grows with type 2 deltas.
     */
    private void parseBlocks(boolean complete) {
        long start = System.currentTimeMillis() + requestStartTime;
        rawBlocks = new ArrayList<>(blocks.size());
        String connectTimeText = formatConnectTime();
        String transferTimeText = formatTransferTime();
        long timestamp = 0L;
        for (DataFrame block : blocks) {
            // Blocks changed during the read, not fully read, without data, failing the CRC or
            // dated in the future are not parsed.
            if (!block.modified && block.data != null && block.complete && !block.crcError && !block.inFuture) {
                timestamp = block.timestamp;
                int index = 0;
                boolean finished = false;
                while (true) {
                    try {
                        if (index >= block.data.length || finished) {
                            break;
                        }
                        // Two 0xFF bytes end the block's records; at offset 0 they mark the whole
                        // block as empty.
                        if ((block.data[index] & 0xff) == 255 && (block.data[index + 1] & 0xff) == 255) {
                            if (index == 0) {
                                reportError(new SCSException(SCSException.BAD_EVENT_BLOCK_FOUND, Integer.toString(block.address) + " empty"));
                            }
                            finished = true;
                            continue;
                        }
                        // The low nibble of the first byte is the record type: 0x41 gives type 1.
                        byte recordType = (byte) (block.data[index] & 0xf);
                        switch (recordType) {
                            // Type 1 is a two-byte event whose code is the whole second byte:
                            // 0x41, 0x2A is event 42. Events at or before the cut-off are skipped
                            // unless the cut-off is 0.
                            case 1:
                                {
                                    long lastTimestamp = this.lastEventsAndStatsTimestamp;
                                    if (!(timestamp <= lastTimestamp && lastTimestamp != 0L)) {
                                        CoolerEventImpl event = new CoolerEventImpl();
                                        event.setCoolerName(getSCSCoolerName());
                                        event.setTimestamp(timestamp);
                                        event.setUtcTimestamp(
                                                CommandExecutors.adjustTimestamp(requestStartTime + timestampReadDelay, coolerTimestamp, timestamp));
                                        event.setCode(block.data[index + 1] & 0xff);
                                        coolerEvents.add(event);
                                    }
                                    index += 2;
                                    continue;
                                }
                            case 2:
                                // Type 2 advances the running timestamp by the value read from the
                                // nibble pair.
                                timestamp += (long) CommandExecutors.readNibblePair(block.data, index);
                                index += 2;
                                continue;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                {
                                    // Types 3 to 6 start with a 12-bit mask; each set bit is
                                    // followed by one value byte, padded to an even count.
                                    int mask = CommandExecutors.readNibblePair(block.data, index);
                                    int bitCount = Integer.bitCount(mask);
                                    index += 2;
                                    long lastTimestamp = this.lastEventsAndStatsTimestamp;
                                    if (timestamp <= lastTimestamp && lastTimestamp != 0L) {
                                        // Skipped sets still consume their bytes: mask 0b101 skips
                                        // 2 bytes, and mask 0b111 skips 3 plus 1 pad, so 4.
                                        index += bitCount + ((bitCount & 1) != 0 ? 1 : 0);
                                        continue;
                                    }
                                    StatisticsSetImpl set = new StatisticsSetImpl();
                                    set.statistics = new ArrayList<>();
                                    set.setCoolerName(getSCSCoolerName());
                                    set.setTimestamp(timestamp);
                                    set.setUtcTimestamp(
                                            CommandExecutors.adjustTimestamp(requestStartTime + timestampReadDelay, coolerTimestamp, timestamp));
                                    statisticsSets.add(set);
                                    int bit = 1;
                                    for (int i = 0; i < 12; i++) {
                                        if ((mask & bit) > 0) {
                                            // Type 5 packs several values into some bytes: bit 1
                                            // holds three 1-bit values (codes 171 to 173), bit 2
                                            // holds four 2-bit values (174 to 177), and bit 8's
                                            // byte is skipped.
                                            if (recordType == 5) {
                                                if (bit == 1) {
                                                    StatisticDecoder first = new StatisticDecoder();
                                                    first.setCode(171);
                                                    first.decode((byte) (block.data[index] >> 2 & 1), protocolVersion);
                                                    set.statistics.add(toStatistic(first));
                                                    StatisticDecoder second = new StatisticDecoder();
                                                    second.setCode(172);
                                                    second.decode((byte) (block.data[index] >> 1 & 1), protocolVersion);
                                                    set.statistics.add(toStatistic(second));
                                                    StatisticDecoder third = new StatisticDecoder();
                                                    third.setCode(173);
                                                    third.decode((byte) (block.data[index] & 1), protocolVersion);
                                                    set.statistics.add(toStatistic(third));
                                                    index++;
                                                } else if (bit == 2) {
                                                    StatisticDecoder first = new StatisticDecoder();
                                                    first.setCode(174);
                                                    first.decode((byte) (block.data[index] >> 6 & 3), protocolVersion);
                                                    set.statistics.add(toStatistic(first));
                                                    StatisticDecoder second = new StatisticDecoder();
                                                    second.setCode(175);
                                                    second.decode((byte) (block.data[index] >> 4 & 3), protocolVersion);
                                                    set.statistics.add(toStatistic(second));
                                                    StatisticDecoder third = new StatisticDecoder();
                                                    third.setCode(176);
                                                    third.decode((byte) (block.data[index] >> 2 & 3), protocolVersion);
                                                    set.statistics.add(toStatistic(third));
                                                    StatisticDecoder fourth = new StatisticDecoder();
                                                    fourth.setCode(177);
                                                    fourth.decode((byte) (block.data[index] & 3), protocolVersion);
                                                    set.statistics.add(toStatistic(fourth));
                                                    index++;
                                                } else if (bit == 4) {
                                                    StatisticDecoder decoder = new StatisticDecoder();
                                                    decoder.setCode(178);
                                                    decoder.decode(block.data[index], protocolVersion);
                                                    set.statistics.add(toStatistic(decoder));
                                                    index++;
                                                } else if (bit == 8) {
                                                    // Bit 8's byte is consumed but not decoded.
                                                    index++;
                                                } else if (bit == 16) {
                                                    StatisticDecoder decoder = new StatisticDecoder();
                                                    decoder.setCode(180);
                                                    decoder.decode(block.data[index], protocolVersion);
                                                    set.statistics.add(toStatistic(decoder));
                                                    index++;
                                                } else if (bit == 32) {
                                                    StatisticDecoder decoder = new StatisticDecoder();
                                                    decoder.setCode(181);
                                                    decoder.decode(block.data[index], protocolVersion);
                                                    set.statistics.add(toStatistic(decoder));
                                                    index++;
                                                } else if (bit == 64) {
                                                    StatisticDecoder decoder = new StatisticDecoder();
                                                    decoder.setCode(182);
                                                    decoder.decode(block.data[index], protocolVersion);
                                                    set.statistics.add(toStatistic(decoder));
                                                    index++;
                                                } else if (bit == 128) {
                                                    StatisticDecoder decoder = new StatisticDecoder();
                                                    decoder.setCode(183);
                                                    decoder.decode(block.data[index], protocolVersion);
                                                    set.statistics.add(toStatistic(decoder));
                                                    index++;
                                                }
                                            } else {
                                                StatisticDecoder decoder = new StatisticDecoder();
                                                // Types 3, 4 and 6 take their statistic code from
                                                // their own table, by bit and protocol version.
                                                if (recordType != 3) {
                                                    if (recordType != 4) {
                                                        if (recordType == 6) {
                                                            decoder.selectCode(StatisticDecoder.RECORD_TYPE_6_CODES,
                                                                    bit, protocolVersion);
                                                        }
                                                    } else {
                                                        decoder.selectCode(StatisticDecoder.RECORD_TYPE_4_CODES, bit,
                                                                protocolVersion);
                                                    }
                                                } else {
                                                    decoder.selectCode(StatisticDecoder.RECORD_TYPE_3_CODES, bit,
                                                            protocolVersion);
                                                }
                                                decoder.decode(block.data[index], protocolVersion);
                                                index++;
                                                // Code 189's value carries into setLastValue of this
                                                // and every later set.
                                                if (decoder.getCode() == 189) {
                                                    lastStatisticValue = decoder.getValue();
                                                }
                                                set.setLastValue(lastStatisticValue);
                                                set.statistics.add(toStatistic(decoder));
                                            }
                                        }
                                        bit <<= 1;
                                    }
                                    // Values are padded to an even number of bytes
                                    if ((Integer.bitCount(mask) & 1) != 0) {
                                        index++;
                                    }
                                    continue;
                                }
                            case 7:
                                {
                                    // Type 7 is a two-byte header plus two unsigned shorts, six
                                    // bytes in all, reported as event code 1000 with data
                                    // "first,second". Skipped records still advance six bytes.
                                    index += 2;
                                    long lastTimestamp = this.lastEventsAndStatsTimestamp;
                                    if (timestamp <= lastTimestamp && lastTimestamp != 0L) {
                                        index += 4;
                                        continue;
                                    }
                                    int firstValue = CommandExecutors.readUnsignedShort(block.data, index);
                                    index += 2;
                                    int secondValue = CommandExecutors.readUnsignedShort(block.data, index);
                                    index += 2;
                                    CoolerEventImpl event = new CoolerEventImpl();
                                    event.setCoolerName(getSCSCoolerName());
                                    event.setTimestamp(timestamp);
                                    event.setUtcTimestamp(
                                            CommandExecutors.adjustTimestamp(requestStartTime + timestampReadDelay, coolerTimestamp, timestamp));
                                    event.setCode(1000);
                                    event.setData(Integer.toString(firstValue) + "," + Integer.toString(secondValue));
                                    coolerEvents.add(event);
                                    continue;
                                }
                            // An unknown record type ends parsing of this block; later blocks are
                            // still parsed.
                            default:
                                Byte.valueOf(recordType);
                                finished = true;
                                continue;
                        }
                    } catch (Exception e) {
                        // Any exception, such as reading past the end of the data, ends this block
                        // and marks an anomaly; other blocks go on.
                        reportError(new SCSException(SCSException.BAD_EVENT_BLOCK_FOUND, "exception"));
                        blockAnomalyFound = true;
                        break;
                    }
                }
            }
        }
        boolean clockAhead;
        // The clock counts as jumped when the last parsed timestamp lies more than 30 beyond
        // coolerTimestamp plus the elapsed term. Then CLOCK_RESET is reported and no events or
        // statistics are delivered.
        if (coolerTimestamp + (start - connectionStartTimestamp) + 30L < timestamp) {
            clockAhead = true;
        } else {
            clockAhead = false;
        }
        // Raw block copies, both readable and set-aside blocks, are returned just in local mode
        // and just when something looked wrong.
        if (localMode && (blockAnomalyFound || clockAhead)) {
            for (DataFrame block : blocks) {
                rawBlocks.add(toRawBlock(block));
            }
            for (DataFrame block : otherBlocks) {
                rawBlocks.add(toRawBlock(block));
            }
        }
        Long.valueOf(System.currentTimeMillis() + requestStartTime - start);
        if (clockAhead) {
            reportError(new SCSException(SCSException.CLOCK_RESET, Long.toString(coolerTimestamp) + "," + Long.toString(timestamp)));
        } else {
            // Blocks with no records past the cut-off count as no new data.
            if (coolerEvents.size() == 0 && statisticsSets.size() == 0) {
                reportNoNewData(connectTimeText, transferTimeText);
                return;
            }
            if (complete) {
                operationStatus = SCSRequestStatus.FINISHED_COMPLETE_DOWNLOAD;
            } else {
                operationStatus = SCSRequestStatus.FINISHED_INCOMPLETE_DOWNLOAD;
            }
            // The cut-off moves to the newest parsed timestamp, so the next download starts after
            // it.
            this.lastEventsAndStatsTimestamp = timestamp;
            for (SCSCoolerStatisticsSet set : statisticsSets) {
                ((StatisticsSetImpl) set).complete();
            }
            SCSCoolerEventsAndStatistics statistics = new EventsAndStatisticsImpl(getSCSCoolerName(),
                    getBottlerAssetName(), protocolVersion, statisticsSets, coolerEvents, rawBlocks,
                    this.lastEventsAndStatsTimestamp, connectTimeText, transferTimeText, complete, progressPercent);
            mainHandler.post(() -> {
                SCSCoolerCallback listener = callback;
                if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                    ((SCSTrackCoolerCallback) listener).onStatAndEventsRetrieved(statistics);
                }
            });
        }
        connectionState = -1;
        handleState();
        finishRequest(false);
    }

    /**
     * Copies a block's header fields, flags and data into the public raw block form.
     */
    private static RawBlock toRawBlock(DataFrame block) {
        RawBlockImpl rawBlock = new RawBlockImpl();
        rawBlock.setAddress(block.address);
        rawBlock.setTimestamp(block.timestamp);
        rawBlock.setStatus(block.status);
        rawBlock.setVersion(block.version);
        rawBlock.setCrc(block.crc);
        rawBlock.setCrcError(block.crcError);
        rawBlock.setData(block.data);
        rawBlock.setVerifyAfterRead(block.verifyAfterRead);
        rawBlock.setModified(block.modified);
        rawBlock.setComplete(block.complete);
        return rawBlock;
    }

    /**
     * Wraps a decoded statistic with its name, value and code.
     */
    private static SCSCoolerStatistic toStatistic(StatisticDecoder decoder) {
        return new StatisticImpl(decoder.name, decoder.getValue(), decoder.getCode());
    }

    /**
     * Delivers the unchanged lists with progress 100 twice, once as no new data and once as the
     * normal result. It sets FINISHED_NO_NEW_DATA_TO_DOWNLOAD and finishes without handleState, so
     * onSCSRequestComplete is not posted from here.
     */
    private void reportNoNewData(String connectTimeText, String transferTimeText) {
        SCSCoolerEventsAndStatistics statistics = new EventsAndStatisticsImpl(getSCSCoolerName(),
                getBottlerAssetName(), protocolVersion, statisticsSets, coolerEvents, rawBlocks,
                lastEventsAndStatsTimestamp, connectTimeText, transferTimeText, true, 100);
        mainHandler.post(() -> {
            SCSCoolerCallback listener = callback;
            if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                ((SCSTrackCoolerCallback) listener).onNoNewStatAndEventsRetrieved(statistics);
            }
        });
        getSCSCoolerName();
        operationStatus = SCSRequestStatus.FINISHED_NO_NEW_DATA_TO_DOWNLOAD;
        mainHandler.post(() -> {
            SCSCoolerCallback listener = callback;
            if (listener != null && listener instanceof SCSTrackCoolerCallback) {
                ((SCSTrackCoolerCallback) listener).onStatAndEventsRetrieved(statistics);
            }
        });
        finishRequest(false);
    }

    /**
     * Resets the dispatcher to state 0 and the timeout count, stops the keep-alive timers and
     * disconnects through BleManager. The idle disconnect calls it from the scheduler thread; the
     * method is synchronized on the instance.
     */
    private synchronized void disconnectDevice() {
        getSCSCoolerName();
        connectionState = 0;
        timeoutRetryCount = 0;
        if (statusCheckFuture != null) {
            statusCheckFuture.cancel(true);
        }
        if (disconnectFuture != null) {
            disconnectFuture.cancel(true);
        }
        disconnect();
    }

    @Override
    protected final BleManager.BleManagerGattCallback createGattCallback() {
        return gattCallback;
    }

    /**
     * A null characteristic counts as failure; callers report it but still queue the write.
     */
    private boolean setCharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        return characteristic != null && characteristic.setValue(value);
    }

    /**
     * Clears every pending message on timeoutHandler, which holds both the connect timeout and any
     * block-read retry. It does so only while connectTimeoutRunnable is set.
     */
    private void cancelTimeouts() {
        if (connectTimeoutRunnable != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Snapshots the fields gathered by the track stages. From protocol 13 the status is stored as
     * a current code, before that as a legacy code; the marketing mode is set only when it was
     * read.
     */
    private SCSCoolerInfo buildCoolerInfo() {
        CoolerInfoImpl info = new CoolerInfoImpl();
        if (protocolVersion >= 13) {
            info.setStatusCode(statusCode);
        } else {
            info.setLegacyStatusCode(statusCode);
        }
        info.setStatusText(getStatusText(statusCode));
        info.setMacAddress(getMacAddress());
        info.setMeanAmbientTemperature(meanAmbientTemperature);
        info.setMeanCompressorTemperature(meanCompressorTemperature);
        info.setBottlerAssetName(bottlerAssetName);
        info.setConnectionStartTimestamp(connectionStartTimestamp);
        info.setControllerCodeRevision(controllerCodeRevision);
        info.setDoorSensorPortConfig(doorSensorPortConfig);
        info.setConnectTime(connectTime);
        info.setHighSideCodeRevision(highSideCodeRevision);
        info.setLastEventsAndStatsTimestamp(lastEventsAndStatsTimestamp);
        info.setAuxInfo(auxInfo);
        info.setMotionSensorPortConfig(motionSensorPortConfig);
        info.setCoolerName(getSCSCoolerName());
        info.setOemSerialNumber(oemSerialNumber);
        info.setOtaCodeRevision(otaCodeRevision);
        info.setProtocolVersion(protocolVersion);
        info.setRssi(rssi);
        info.setTotalCompressorTime(totalCompressorTime);
        info.setTotalCompressorStarts(totalCompressorStarts);
        info.setTotalTimeSpentOutTemp(totalTimeSpentOutTemp);
        info.setTotalOpening(totalOpening);
        info.setTotalOperatingHours(totalOperatingHours);
        info.setTotalVoltageEvents(totalVoltageEvents);
        info.setProductId(productId);
        info.setProductRev(productRev);
        info.setReturnAirTemperature(returnAirTemperature);
        info.setTemperatureUnits(temperatureUnits);
        String mode = this.marketingMode;
        if (mode != null) {
            info.setMarketingMode(mode);
        }
        return info;
    }

    /**
     * Low 32 bits of the cut-off, low byte first: 0x01020304 becomes 4, 3, 2, 1.
     */
    private byte[] timestampBytes() {
        byte[] data = new byte[4];
        long timestamp = this.lastEventsAndStatsTimestamp;
        data[0] = (byte) (int) (timestamp & 0xffL);
        data[1] = (byte) (int) (timestamp >> 8 & 0xffL);
        data[2] = (byte) (int) (timestamp >> 16 & 0xffL);
        data[3] = (byte) (int) (timestamp >> 24 & 0xffL);
        return data;
    }

    private boolean readValue(BluetoothGattCharacteristic characteristic, boolean unused, int retries, int delay,
            int retryDelay) {
        return enqueueRead(characteristic, false, retries, delay, retryDelay);
    }

    private boolean writeValue(BluetoothGattCharacteristic characteristic, boolean unused, int retries, int delay,
            int retryDelay) {
        return enqueueWrite(characteristic, false, retries, delay, retryDelay);
    }

    /**
     * Progress is multiplied by progressScale, so 20 with scale 2 becomes 40. Elapsed is
     * milliseconds since requestStartTime.
     */
    private SCSCoolerCommunicationEvent createEvent(int eventId, String message, int progress) {
        long elapsed = System.currentTimeMillis() - requestStartTime;
        return new CommunicationEventImpl(getSCSCoolerName(), getMacAddress(), getBottlerAssetName(), eventId, message,
                false, progress * progressScale, connected, elapsed);
    }

    /**
     * The event is built when the main looper runs the post, so connected and elapsed time reflect
     * that moment, not the call.
     */
    private synchronized void postEvent(int eventId, String message, int progress) {
        Integer.valueOf(progress);
        mainHandler.post(() -> {
            SCSCoolerCallback listener = callback;
            if (listener != null) {
                listener.onCoolerEvent(createEvent(eventId, message, progress));
            }
        });
    }

    /**
     * Logs the error, then posts it to the callback as a COOLER_ERROR event. Elapsed time is taken
     * at the call, while connected is read when the post runs.
     */
    private synchronized void reportError(SCSException exception, int progress) {
        long elapsed = System.currentTimeMillis() - requestStartTime;
        Timber.e("", getSCSCoolerName(), exception.getMessage());
        mainHandler.post(() -> {
            SCSCoolerCallback listener = callback;
            if (listener != null) {
                listener.onCoolerError(new CommunicationEventImpl(getSCSCoolerName(), getMacAddress(),
                        getBottlerAssetName(), SCSCoolerEventTypes.COOLER_ERROR, exception.getMessage(), true, progress, connected, elapsed),
                        exception);
            }
        });
    }

    private synchronized void reportError(SCSException e) {
        reportError(e, 0);
    }

    /**
     * Two coolers are equal when their names match and their asset names match, null included.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && getClass() == other.getClass()) {
            CoolerImpl cooler = (CoolerImpl) other;
            if (scsCoolerName.equals(cooler.scsCoolerName)
                    && Objects.equals(bottlerAssetName, cooler.bottlerAssetName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mirrors equals. bottlerAssetName is filled at track stage 6, so an instance's hash can
        // differ before and after a track request.
        return scsCoolerName.hashCode() * 31 + Objects.hashCode(bottlerAssetName);
    }

    /**
     * Builds a resource name from the status code and looks it up: 3 gives
     * scsc_undervoltage_status, and 14 gives scsc_condensor_overtemp_status.
     */
    private String getStatusText(int status) {
        String key = "";
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        switch (status) {
                            case 14:
                                key = "scsc_CONDENSOR_OVERTEMP";
                                break;
                            case 15:
                                key = "scsc_CONDENSOR_TOO_MANY_OVERTEMP";
                                break;
                            case 16:
                                key = "scsc_OPEN_CIRCUIT";
                                break;
                            case 17:
                                key = "scsc_NTCFAIL";
                                break;
                            case 18:
                                key = "scsc_OVERCURRENT";
                                break;
                            case 19:
                                key = "scsc_REFRIGERATION_FAILURE";
                                break;
                            case 20:
                                key = "scsc_RETURNAIR_UNDERTEMP";
                                break;
                            case 21:
                                key = "scsc_COMPRESSOR_EXCESSIVE_STARTS";
                                break;
                            case 22:
                                key = "scsc_S1_OVERCURRENT";
                                break;
                            case 23:
                                key = "scsc_S2_OVERCURRENT";
                                break;
                            case 24:
                                key = "";
                                break;
                            case 25:
                                key = "scsc_HS_UPDATE_FAIL";
                                break;
                            case 26:
                                key = "";
                                break;
                            case 27:
                                key = "scsc_ALARM_OTHER_SENSOR_FAIL";
                                break;
                            case 28:
                                key = "scsc_ALARM_REFRIGERATION_FAILURE_NDT";
                                break;
                            case 29:
                                key = "scsc_ALARM_EXCESSIVE_OVER_PRESSURE";
                                break;
                            case 30:
                                key = "scsc_ALARM_TOO_MANY_SHORT_DEFROST";
                                break;
                            case 31:
                                key = "scsc_ALARM_COMPRESSOR_STALL";
                                break;
                            default:
                                break;
                        }
                    } else {
                        key = "scsc_UNDERVOLTAGE";
                    }
                } else {
                    key = "scsc_OVERVOLTAGE";
                }
            } else {
                key = "";
            }
        }
        return getStringResource((key + "_STATUS").toLowerCase());
    }

    /**
     * After an unexpected disconnect during block data reads, the blocks read so far are parsed
     * and delivered as an incomplete download.
     */
    private void finishPendingBlockRead() {
        getSCSCoolerName();
        Boolean.valueOf(blockReadInProgress);
        if (blockReadInProgress) {
            blockReadInProgress = false;
            parseBlocks(false);
        }
    }

    /**
     * Posts the disconnect notice to the main looper.
     */
    private void postDisconnected() {
        mainHandler.post(() -> notifyDisconnected());
    }

    private BluetoothGattService getServiceByUuid(String uuid) {
        return getService(UUID.fromString(uuid));
    }

    /**
     * Event id 15 carries the connected message with progress 0.
     */
    private SCSCoolerCommunicationEvent createConnectedEvent() {
        return createEvent(15, contextRef.get().getString(R.string.scsc_connected_to) + " " + scsCoolerName, 0);
    }
}
