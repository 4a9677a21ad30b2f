/*
 * Drives one Bluetooth LE GATT connection and runs its reads, writes and notification setup one at
 * a time. connect opens the link with a fresh callback object. About 250 ms after the link comes
 * up, that callback starts service discovery and checks for the required services. It then drains
 * a subclass-supplied init queue before any request added through enqueueRead or enqueueWrite.
 * While the ready flag is true no further request is sent, so at most one GATT operation is
 * outstanding. A request that fails to start is retried up to its limit; after that the queues are
 * cleared and an error hook is called.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

import timber.log.Timber;

/**
 * Subclasses supply the callback through createGattCallback and the setup requests through
 * initGatt. All per-connection queue state lives in that callback.
 */
abstract class BleManager {
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902). Writing
     * ENABLE_NOTIFICATION_VALUE to it turns on notifications at the remote device.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Written both from caller threads and from the GATT callbacks, which Android delivers on its
     * own thread, hence volatile.
     */
    private volatile boolean connected;
    private boolean connecting;
    private volatile BluetoothGatt gatt;
    private final Handler handler;
    final WeakReference<Context> contextRef;
    private final Object lock = new Object();
    /**
     * Set to 1 while connecting, 2 once connected, 3 after a disconnect request and 0 after a drop
     * or reset.
     */
    private volatile int state = 0;
    /**
     * Counts drops seen while still connecting and is cleared on a successful connection. connect
     * closes and reopens the GATT only while this is positive.
     */
    private int reconnectAttempts = 0;
    private final int maxConnectRetries = 2;
    /**
     * Retries spent on the current failing request, shared by both queues. While it is above 0,
     * dispatch waits the request's retryDelay instead of its delay.
     */
    private int retryCount = 0;
    private boolean disconnectRequested = false;
    private volatile BleManagerGattCallback gattCallback = null;
    private volatile BluetoothDevice device = null;

    /**
     * Called on each fresh connectGatt. The result is stored in gattCallback, which enqueue needs,
     * so enqueue refuses requests before the first connect.
     */
    protected abstract BleManagerGattCallback createGattCallback();

    /**
     * Holds the context only weakly; if it has been collected, connectGatt receives null. The
     * no-argument Handler binds to the calling thread's Looper, so this must be constructed on a
     * thread that has one.
     */
    BleManager(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.handler = new Handler();
    }

    /**
     * Per-connection callback. It owns both request queues and always drains initQueue before
     * requestQueue.
     */
    protected abstract class BleManagerGattCallback extends BluetoothGattCallback {
        /**
         * Null outside the setup phase. It is set at service discovery and nulled when it runs
         * empty or the link drops.
         */
        private Deque<Request> initQueue;
        /**
         * True from service discovery until the init queue empties. It decides which queue a
         * retried request is pushed back onto.
         */
        private boolean initialized;
        private BleManager manager;
        private final Deque<Request> requestQueue = new LinkedList<>();
        /**
         * While true, processNextRequest does nothing. It starts true so nothing runs before
         * discovery. It is set true when a request is sent and cleared by each completion
         * callback, success or not, before the next dispatch.
         */
        private volatile boolean ready = true;

        /**
         * Returns the setup requests to run after discovery; null is treated as an empty queue.
         */
        protected abstract Deque<Request> initGatt(BluetoothGatt bluetoothGatt);

        /**
         * Returning false ends discovery in a disconnect, with no requests run.
         */
        protected abstract boolean isRequiredServiceSupported(BluetoothGatt bluetoothGatt);

        protected abstract void onCharacteristicError(BluetoothDevice device, int errorType, BluetoothGattCharacteristic characteristic);

        protected abstract void onDescriptorError(BluetoothDevice device, int errorType, BluetoothGattDescriptor descriptor);

        /**
         * Called with false after an established link drops, once the manager has been reset.
         */
        protected abstract void onDeviceDisconnected(boolean byRequest);

        /**
         * Here the first int marks the phase: 0 for connection state, 1 for service discovery, and
         * 2 for a request that found no GATT.
         */
        protected abstract void onError(BluetoothDevice device, int errorType, int status);

        protected void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        }

        void onDescriptorWriteCompleted() {
        }

        /**
         * Runs before the next request is dispatched, so the characteristic still holds the value
         * just read.
         */
        void onReadCompleted(BluetoothGattCharacteristic characteristic) {
        }

        /**
         * Runs once, when the init queue empties and before the first request from requestQueue is
         * sent.
         */
        void onReset() {
        }

        void onWriteCompleted() {
        }

        /**
         * Binds to the enclosing manager; every change below goes through this.manager, which is
         * the same object as BleManager.this.
         */
        protected BleManagerGattCallback() {
            this.manager = BleManager.this;
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            BleManager.this.device.getName();
            Integer.toString(status);
            Integer.toString(newState);
            Thread.currentThread().getName();
            // Status 0 (success) with newState 2 (connected) clears the reconnect counter. Service
            // discovery is then posted 250 ms later through the handler rather than run inside
            // this callback.
            if (status == 0 && newState == 2) {
                gatt.getDevice().getAddress();
                this.manager.reconnectAttempts = 0;
                this.manager.connected = true;
                this.manager.state = 2;
                BleManager.this.handler.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        gatt.discoverServices();
                    }
                }, 250L);
            } else if (newState == 0) {
                if (status != 0) {
                    Integer.toHexString(status);
                }
                // On disconnect both queues are dropped and dispatch is blocked, so no request
                // from the old link is sent on a later one.
                synchronized (this) {
                    this.ready = true;
                    this.initQueue = null;
                    this.requestQueue.clear();
                }
                // Read before the reset so that the drop of a working link is reported through
                // onDeviceDisconnected and not also as an error below.
                boolean notifyDisconnected = this.manager.connected;
                if (this.manager.connected) {
                    BluetoothDevice device = gatt.getDevice();
                    this.manager.connected = false;
                    this.manager.state = 0;
                    device.getName();
                    this.manager.reset();
                    onDeviceDisconnected(false);
                }
                // A drop while still connecting counts as a failed attempt. The first and second
                // such drops reconnect. On the third, reconnectAttempts is 3, so control falls
                // through to onError when status is nonzero.
                if (this.manager.connecting) {
                    this.manager.reconnectAttempts++;
                    if (this.manager.reconnectAttempts <= 2) {
                        this.manager.connect(gatt.getDevice());
                        return;
                    }
                }
                // A clean disconnect (status 0), or one already reported as a lost link, raises no
                // error.
                if (notifyDisconnected || status == 0) {
                    return;
                }
                onError(gatt.getDevice(), 0, status);
            } else {
                // Any other state change, such as newState 2 with a failing status, is reported as
                // an error in phase 0.
                if (status != 0) {
                    Integer.toHexString(status);
                }
                onError(gatt.getDevice(), 0, status);
            }
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Thread.currentThread().getName();
            // On success the init queue becomes current and dispatch is unblocked. The 500 ms
            // sleep holds this callback before the first setup request is sent.
            if (status == 0) {
                if (!isRequiredServiceSupported(gatt)) {
                    this.manager.disconnect();
                    return;
                }
                this.initialized = true;
                Deque<Request> queue = initGatt(gatt);
                this.initQueue = queue == null ? new LinkedList<>() : queue;
                this.ready = false;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Timber.e(e);
                }
                processNextRequest();
                return;
            }
            // A failed discovery is reported in phase 1 with the GATT status, and dispatch stays
            // blocked.
            onError(gatt.getDevice(), 1, status);
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Any completion clears the busy flag and sends the next request. Status 5 is reported
            // as a characteristic error with code 1, marking a write.
            if (status == 0) {
                onWriteCompleted();
            } else if (status == 5) {
                onCharacteristicError(gatt.getDevice(), 1, characteristic);
            }
            this.ready = false;
            processNextRequest();
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Same as the write path, but the error uses code 0 to mark a read.
            if (status == 0) {
                onReadCompleted(characteristic);
            } else if (status == 5) {
                onCharacteristicError(gatt.getDevice(), 0, characteristic);
            }
            this.ready = false;
            processNextRequest();
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Thread.currentThread().getName();
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Thread.currentThread().getName();
            // Same flow for descriptor writes; status 5 is reported as descriptor error 1.
            if (status == 0) {
                onDescriptorWriteCompleted();
            } else if (status == 5) {
                onDescriptorError(gatt.getDevice(), 1, descriptor);
            }
            this.ready = false;
            processNextRequest();
        }

        /**
         * Takes the next request, init queue first, and tries to start it on the GATT. The
         * resulting code decides what happens next: wait for a callback on 0, retry or give up on
         * 5, or abort on 1 to 4. Any delay sleeps on the calling thread before the request starts.
         */
        private synchronized void processNextRequest() {
            Request request;
            if (this.ready) {
                return;
            }
            int i = 1;
            Deque<Request> deque = this.initQueue;
            if (deque != null) {
                request = deque.poll();
            } else {
                request = null;
            }
            // When the init queue is exhausted, the setup phase ends exactly once: initQueue goes
            // null, onReset fires, and requestQueue takes over. If requestQueue is also empty,
            // ready stays false, so the next enqueue dispatches at once.
            if (request == null) {
                if (this.initialized) {
                    this.initQueue = null;
                    this.initialized = false;
                    onReset();
                }
                request = this.requestQueue.poll();
                if (request == null) {
                    return;
                }
            }
            // Blocks further dispatch until this request's completion callback, or the failure
            // handling below, clears it.
            this.ready = true;
            // Example: with delay 100 and retryDelay 300, the first send waits 100 ms and each
            // retry waits 300 ms, because retryCount is above 0 during retries.
            if (this.manager.retryCount > 0) {
                if (request.retryDelay > 0) {
                    try {
                        request.toString();
                        Thread.sleep(request.retryDelay);
                    } catch (InterruptedException e) {
                        Timber.e(e);
                    }
                }
            } else if (request.delay > 0) {
                try {
                    Thread.sleep(request.delay);
                } catch (InterruptedException e) {
                    Timber.e(e);
                }
            }
            // Result codes: 0 started, 1 no GATT, 2 no characteristic, 3 no descriptor,
            // 4 property not supported, 5 request failed
            if (request.type == Request.RequestType.READ_CHARACTERISTIC) {
                // Read needs a GATT, a characteristic and the read property bit (0x02).
                BluetoothGatt gatt = this.manager.gatt;
                BluetoothGattCharacteristic characteristic = request.characteristic;
                if (gatt == null) {
                    i = 1;
                } else if (characteristic == null) {
                    i = 2;
                } else if ((characteristic.getProperties() & 2) == 0) {
                    i = 4;
                } else if (!gatt.readCharacteristic(characteristic)) {
                    i = 5;
                } else {
                    i = 0;
                }
            } else if (request.type == Request.RequestType.WRITE_CHARACTERISTIC) {
                // The value and write type are set on the characteristic before sending. The
                // characteristic must then have a write bit: 0x04 for no-response or 0x08 for
                // write with response.
                BluetoothGattCharacteristic characteristic = request.characteristic;
                characteristic.setValue(request.value);
                characteristic.setWriteType(request.writeType);
                BluetoothGatt gatt = this.manager.gatt;
                if (gatt == null) {
                    i = 1;
                } else if (characteristic == null) {
                    i = 2;
                } else if ((characteristic.getProperties() & 12) == 0) {
                    i = 4;
                } else if (!gatt.writeCharacteristic(characteristic)) {
                    i = 5;
                } else {
                    i = 0;
                }
            } else if (request.type == Request.RequestType.READ_DESCRIPTOR) {
                // A descriptor read has no property check.
                BluetoothGatt gatt = this.manager.gatt;
                BluetoothGattDescriptor descriptor = request.descriptor;
                if (gatt == null) {
                    i = 1;
                } else if (descriptor == null) {
                    i = 3;
                } else if (!gatt.readDescriptor(descriptor)) {
                    i = 5;
                } else {
                    i = 0;
                }
            } else if (request.type == Request.RequestType.WRITE_DESCRIPTOR) {
                // A descriptor write goes through writeDescriptor, which returns the same result
                // codes.
                BluetoothGattDescriptor descriptor = request.descriptor;
                descriptor.setValue(request.value);
                if (this.manager.gatt == null) {
                    i = 1;
                } else if (descriptor == null) {
                    i = 3;
                } else {
                    i = this.manager.writeDescriptor(descriptor);
                }
            } else if (request.type == Request.RequestType.ENABLE_NOTIFICATION) {
                // Needs the notify bit (0x10). Local delivery is turned on first, then
                // ENABLE_NOTIFICATION_VALUE is written to the 0x2902 descriptor; a characteristic
                // without that descriptor gives code 3.
                BluetoothGatt gatt = this.manager.gatt;
                BluetoothGattCharacteristic characteristic = request.characteristic;
                if (gatt == null) {
                    i = 1;
                } else if (characteristic == null) {
                    i = 2;
                } else if ((characteristic.getProperties() & 16) == 0) {
                    i = 4;
                } else {
                    characteristic.getUuid();
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleManager.CLIENT_CONFIG_UUID);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        characteristic.getUuid();
                        i = this.manager.writeDescriptor(descriptor);
                    } else {
                        i = 3;
                    }
                }
            } else {
                // Unknown types, including 6 and 7, count as a failed start.
                i = 5;
            }
            // Code 0 leaves ready true and waits for the callback. Code 5 retries or gives up, and
            // codes 1 to 4 clear both queues and report an error.
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                // The same request goes back to the front of the queue it came
                                // from and is dispatched again at once. Example: maxRetries 2
                                // allows three attempts, since retryCount goes 0, 1, 2 and the
                                // check 2 < 2 fails.
                                if (this.manager.retryCount < request.maxRetries) {
                                    BleManager.this.retryCount++;
                                    if (this.initialized) {
                                        this.initQueue.addFirst(request);
                                    } else {
                                        this.requestQueue.addFirst(request);
                                    }
                                    this.ready = false;
                                    processNextRequest();
                                    return;
                                }
                                // Retries are exhausted, so the counter resets. With
                                // continueOnError the request is dropped and the next one runs.
                                // Otherwise both queues are cleared, and type 2 reports error code
                                // 0 while type 1 reports error code 1.
                                this.manager.retryCount = 0;
                                this.ready = false;
                                if (request.continueOnError) {
                                    processNextRequest();
                                    return;
                                }
                                this.requestQueue.clear();
                                Deque<Request> initRequests = this.initQueue;
                                if (initRequests != null) {
                                    initRequests.clear();
                                }
                                if (request.characteristic != null) {
                                    if (request.type == Request.RequestType.READ_CHARACTERISTIC) {
                                        onCharacteristicError(this.manager.device, 0, request.characteristic);
                                        return;
                                    }
                                    if (request.type == Request.RequestType.WRITE_CHARACTERISTIC) {
                                        onCharacteristicError(this.manager.device, 1, request.characteristic);
                                        return;
                                    }
                                    return;
                                } else if (request.descriptor == null) {
                                    return;
                                } else {
                                    if (request.type == Request.RequestType.READ_DESCRIPTOR) {
                                        onDescriptorError(this.manager.device, 0, request.descriptor);
                                        return;
                                    }
                                    if (request.type == Request.RequestType.WRITE_DESCRIPTOR) {
                                        onDescriptorError(this.manager.device, 1, request.descriptor);
                                        return;
                                    }
                                    return;
                                }
                            }
                            this.manager.retryCount = 0;
                            return;
                        }
                        // Code 4 (property missing) is reported as characteristic error 3.
                        this.ready = false;
                        this.requestQueue.clear();
                        Deque<Request> initRequests = this.initQueue;
                        if (initRequests != null) {
                            initRequests.clear();
                        }
                        onCharacteristicError(this.manager.device, 3, request.characteristic);
                        return;
                    }
                    // Code 3 (no descriptor) is reported as descriptor error 2.
                    this.ready = false;
                    this.requestQueue.clear();
                    Deque<Request> initRequests = this.initQueue;
                    if (initRequests != null) {
                        initRequests.clear();
                    }
                    onDescriptorError(this.manager.device, 2, request.descriptor);
                    return;
                }
                // Code 2 (no characteristic) is reported as characteristic error 2, with the
                // characteristic argument null.
                this.ready = false;
                this.requestQueue.clear();
                Deque<Request> initRequests = this.initQueue;
                if (initRequests != null) {
                    initRequests.clear();
                }
                onCharacteristicError(this.manager.device, 2, request.characteristic);
                return;
            }
            // Code 1 (no GATT) is reported through onError as phase 2 with status 257.
            this.ready = false;
            this.requestQueue.clear();
            Deque<Request> initRequests = this.initQueue;
            if (initRequests != null) {
                initRequests.clear();
            }
            onError(this.manager.device, 2, 257);
        }
    }

    /**
     * Returns at once if already connected. With an existing GATT and no failed attempts, it
     * reconnects the same GATT and clears connecting, so a drop there is not retried. After a
     * failed attempt it closes the old GATT, waits 500 ms and opens a new one.
     */
    final void connect(BluetoothDevice device) {
        device.getName();
        Thread.currentThread().getName();
        if (this.connected) {
            return;
        }
        synchronized (this.lock) {
            if (this.gatt != null) {
                if (this.reconnectAttempts > 0) {
                    this.gatt.close();
                    this.gatt = null;
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                    }
                } else {
                    this.connecting = false;
                    this.state = 1;
                    this.gatt.connect();
                    return;
                }
            }
        }
        // autoConnect false makes a direct connection attempt. The fresh callback replaces
        // gattCallback, and with it any queued requests.
        this.connecting = true;
        this.device = device;
        this.state = 1;
        this.gatt = device.connectGatt(this.contextRef.get(), false, this.gattCallback = createGattCallback());
    }

    /**
     * Clears connecting first, so the resulting drop is not taken as a failed attempt and retried.
     * Returns false when not connected or when no GATT exists. Otherwise the disconnect completes
     * later in onConnectionStateChange.
     */
    final boolean disconnect() {
        this.disconnectRequested = true;
        this.connecting = false;
        if (this.connected && this.gatt != null) {
            this.state = 3;
            this.gatt.disconnect();
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Runs under the same lock that connect uses to check gatt. After the callback is nulled,
     * enqueue returns false until the next connect.
     */
    final void reset() {
        synchronized (this.lock) {
            if (this.gatt != null) {
                this.gatt.close();
                this.gatt = null;
            }
            this.connected = false;
            this.connecting = false;
            this.state = 0;
            this.gattCallback = null;
            this.device = null;
        }
    }

    /**
     * Null when no GATT is open. Otherwise the service must have been found by discovery, so call
     * this after onServicesDiscovered.
     */
    final BluetoothGattService getService(UUID uuid) {
        if (this.gatt != null) {
            return this.gatt.getService(uuid);
        }
        return null;
    }

    /**
     * Returns false when no callback exists.
     */
    final boolean enqueueRead(BluetoothGattCharacteristic characteristic, boolean continueOnError, int maxRetries, int delay, int retryDelay) {
        return enqueue(Request.newReadRequest(characteristic, continueOnError, maxRetries, delay, retryDelay));
    }

    /**
     * The request copies the characteristic's current value, so later changes to that array before
     * dispatch do not reach it. A null characteristic returns false.
     */
    final boolean enqueueWrite(BluetoothGattCharacteristic characteristic, boolean continueOnError, int maxRetries, int delay, int retryDelay) {
        if (characteristic != null) {
            return enqueue(Request.newCharacteristicWriteRequest(characteristic, characteristic.getValue(), continueOnError, maxRetries, delay, retryDelay));
        }
        return false;
    }

    /**
     * Temporarily sets the parent characteristic's write type to 2 (WRITE_TYPE_DEFAULT) around the
     * descriptor write, then restores the old type. Returns 0 or 5, like the checks in
     * processNextRequest.
     */
    private int writeDescriptor(BluetoothGattDescriptor descriptor) {
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            return 1;
        }
        if (descriptor == null) {
            return 3;
        }
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        int writeType = characteristic.getWriteType();
        characteristic.setWriteType(2);
        boolean writeDescriptor = gatt.writeDescriptor(descriptor);
        characteristic.setWriteType(writeType);
        if (writeDescriptor) {
            return 0;
        }
        return 5;
    }

    /**
     * Always appends to requestQueue, never to the init queue, and tries to dispatch at once.
     * Returns false when no connection attempt has created a callback.
     */
    private boolean enqueue(Request request) {
        BleManagerGattCallback callback = this.gattCallback;
        if (callback != null) {
            synchronized (callback) {
                callback.requestQueue.add(request);
                callback.processNextRequest();
            }
            return true;
        }
        return false;
    }

    /**
     * Holds one GATT operation together with its retry policy; type picks the branch in
     * processNextRequest.
     */
    public static final class Request {
        private final BluetoothGattCharacteristic characteristic;
        private final boolean continueOnError;
        private final BluetoothGattDescriptor descriptor;
        private final int delay;
        private final int maxRetries;
        private final int retryDelay;
        private final int type;
        private final byte[] value;
        private final int writeType;

        /**
         * Type codes are matched in processNextRequest; 6 and 7 have no branch there.
         * values() returns a copy, so callers cannot change VALUES.
         */
        static final class RequestType {
            public static final int ENABLE_NOTIFICATION = 5;
            public static final int READ_CHARACTERISTIC = 2;
            public static final int READ_DESCRIPTOR = 4;
            public static final int WRITE_CHARACTERISTIC = 1;
            public static final int WRITE_DESCRIPTOR = 3;
            private static int RESERVED_SIX = 6;
            private static int RESERVED_SEVEN = 7;
            private static final int[] VALUES = {1, 2, 3, 4, 5, 6, 7};

            public static int[] values() {
                return VALUES.clone();
            }
        }

        /**
         * Used for enable-notification requests: no value, no retries and no delays.
         */
        private Request(int type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
            this.descriptor = null;
            this.value = null;
            this.writeType = 0;
            this.continueOnError = false;
            this.maxRetries = 0;
            this.delay = 0;
            this.retryDelay = 0;
        }

        private Request(int type, BluetoothGattCharacteristic characteristic, boolean continueOnError, int maxRetries, int delay, int retryDelay) {
            this.type = type;
            this.characteristic = characteristic;
            this.descriptor = null;
            this.value = null;
            this.writeType = 0;
            this.continueOnError = continueOnError;
            this.maxRetries = maxRetries;
            this.delay = delay;
            this.retryDelay = retryDelay;
        }

        /**
         * The value is copied, so later changes to the caller's array do not reach the request.
         */
        private Request(int type, BluetoothGattCharacteristic characteristic, int writeType, byte[] value, int offset, int count, boolean continueOnError, int maxRetries, int delay, int retryDelay) {
            this.type = type;
            this.characteristic = characteristic;
            this.descriptor = null;
            this.value = copyBytes(value, 0, count);
            this.writeType = writeType;
            this.continueOnError = continueOnError;
            this.maxRetries = maxRetries;
            this.delay = delay;
            this.retryDelay = retryDelay;
        }

        /**
         * A descriptor write has its write type fixed at 2 and no retries or delays.
         */
        private Request(int type, BluetoothGattDescriptor descriptor, byte[] value, int offset, int count) {
            this.type = type;
            this.characteristic = null;
            this.descriptor = descriptor;
            this.value = copyBytes(value, offset, count);
            this.writeType = 2;
            this.continueOnError = false;
            this.maxRetries = 0;
            this.delay = 0;
            this.retryDelay = 0;
        }

        /**
         * Returns null for null data or for an offset past the end; otherwise it copies at most
         * size bytes. Example: 5 bytes, offset 2 and size 10 give a 3-byte copy, while an offset
         * equal to the length gives an empty array.
         */
        private static byte[] copyBytes(byte[] data, int offset, int size) {
            if (data == null || offset > data.length) {
                return null;
            }
            int minSize = Math.min(data.length - offset, size);
            byte[] copy = new byte[minSize];
            System.arraycopy(data, offset, copy, 0, minSize);
            return copy;
        }

        static Request newReadRequest(BluetoothGattCharacteristic characteristic, boolean continueOnError, int maxRetries, int delay, int retryDelay) {
            return new Request(RequestType.READ_CHARACTERISTIC, characteristic, continueOnError, maxRetries, delay, retryDelay);
        }

        /**
         * Reads the characteristic's write type, so characteristic must be non-null. A null value
         * gives the request a null value.
         */
        static Request newCharacteristicWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value, boolean continueOnError, int maxRetries, int delay, int retryDelay) {
            return new Request(RequestType.WRITE_CHARACTERISTIC, characteristic, characteristic.getWriteType(), value, 0, value != null ? value.length : 0, continueOnError, maxRetries, delay, retryDelay);
        }

        public static Request newWriteRequest(BluetoothGattDescriptor descriptor, byte[] value, int offset, int length) {
            return new Request(RequestType.WRITE_DESCRIPTOR, descriptor, value, offset, length);
        }

        static Request newEnableNotificationRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(RequestType.ENABLE_NOTIFICATION, characteristic);
        }
    }
}
