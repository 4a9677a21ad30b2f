/*
 * Wraps Android's callback-based BLE GATT API in blocking calls. Each public operation first
 * checks the connection. runSync then records it as the current Operation, starts the platform
 * request, and waits until one of three things happens: a matching BluetoothGattCallback method
 * calls unlockOperation, a timer thread fires, or interrupt is called. The instance registers
 * itself as the GATT callback, tracks connection state and the latest MTU and connection
 * parameters, and forwards most events to an optional second callback. Each *Async variant runs
 * the blocking call on one background executor thread and reports to a Callback, with optional
 * retries. Connection state and the current operation are guarded by a lock on the SyncGatt class
 * itself, which every instance shares.
 */
package com.zaldaro.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Passed to connectGatt as the callback, so platform GATT events arrive in the overrides at the
 * end of this class and are matched there against the operation being awaited.
 */
public class SyncGatt extends BluetoothGattCallback {

    /**
     * Inside this class these nested names shadow java.lang.Exception and
     * java.lang.InterruptedException, which is why catch blocks that need the platform types spell
     * out java.lang.
     */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        /**
         * Prefixes the message with the operation name, so every failure says which kind of call
         * produced it.
         */
        public Exception(String message, Operation.Type t) {
            super(String.format("%s - %s", t.name(), message));
        }
    }

    /**
     * Thrown by runSync after interrupt() has been requested, either before the operation starts
     * or while it is waiting.
     */
    public static class InterruptedException extends Exception {
        public InterruptedException(Operation.Type t) {
            super("Interrupted", t);
        }
    }

    /**
     * Result handler for the *Async methods; runAsync calls it from onPostExecute once per
     * attempt.
     */
    public static abstract class Callback {
        /**
         * Attempts left. runAsync decrements it before each report, so the default of 0 gives
         * exactly one attempt and a count of 3 allows at most three.
         */
        private int repeatCounter;
        private int repeatDelay;

        protected Callback() {
            this(0, 0);
        }

        /**
         * Example: Callback(3, 1000) runs the action once. After each failure for which error
         * returns true, it reruns the action 1000 ms later, until three attempts have been made.
         */
        protected Callback(int repeatCount, int repeatDelayMillis) {
            repeatCounter = repeatCount;
            repeatDelay = repeatDelayMillis;
        }

        protected int getRepeatCounter() {
            return repeatCounter;
        }

        public abstract void success(SyncGatt gatt);
        /**
         * Return true to ask for a retry. willRetry tells whether attempts remain, and once it is
         * false the return value has no effect.
         */
        public abstract boolean error(SyncGatt gatt, Exception ex, boolean willRetry);
        /**
         * Runs after success or error on every attempt, including attempts that will be retried.
         */
        public void always(SyncGatt gatt) {}
    }

    /**
     * State of one blocking call, shared by the waiting thread, the timer thread and the GATT
     * callback thread. All changes happen while holding this object's monitor, so the waiter sees
     * them after wait returns.
     */
    private static class Operation {
        enum Type {
            connect,
            changePriority,
            discoverServices,
            read,
            write,
            readDescriptor,
            writeDescriptor,
            disconnect,
            requestMtu,
        }
        /**
         * Cleared by done. After that, later completions are ignored, so the first outcome wins.
         */
        private boolean isActive = true;
        private boolean isTimedOut;
        private Type mType;
        /**
         * Characteristic or descriptor the call acts on, matched by reference identity in
         * unlockOperation; null for connection-level operations.
         */
        private Object mTarget;
        private Exception opException;

        Operation(Type type, Object target) {
            mType = type;
            mTarget = target;
        }

        /**
         * Records the outcome (null for success) and wakes the thread blocked in runSync; calls
         * after the first do nothing.
         */
        synchronized void done(Exception e) {
            if(!isActive) {
                return;
            }
            isActive = false;
            opException = e;
            notifyAll();
        }

        /**
         * Marks the operation timed out and wakes the waiter, unless it has already completed.
         */
        synchronized void timedOut() {
            if(!isActive) {
                return;
            }
            isActive = true;
            isTimedOut = true;
            notifyAll();
        }
    }

    /**
     * Body of an *Async method: a blocking call whose SyncGatt.Exception runAsync hands to the
     * Callback.
     */
    private interface ThrowableAction {
        void run() throws Exception;
    }

    /**
     * Starts a platform request. Returning false means the request was not started, and runSync
     * then fails with "start error" without waiting.
     */
    private interface Action {
        boolean run();
    }

    /**
     * Connection attempts per connect call, counting the first.
     */
    private static final int RECONNECT_TRIES = 3;
    private static final int CONNECT_FAST_FAIL = 3000; // connect errors taking at least this many millis are thrown without retry
    /**
     * One thread shared by this instance's async calls, so they run one at a time in submission
     * order.
     */
    private final Executor asyncExecutor = Executors.newSingleThreadExecutor();
    /**
     * Default for connect(); connectAsync without an explicit timeout uses OPERATION_TIMEOUT
     * instead.
     */
    private static final int CONNECTION_TIMEOUT = 30000;
    private static final int OPERATION_TIMEOUT = 15000;
    private BluetoothAdapter mAdapter;
    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private final BluetoothGattCallback mCallback;
    private final String mMacAddress;
    /**
     * Set by close so that the next connect builds a new BluetoothGatt instead of reusing the
     * closed one.
     */
    private boolean isClosed = false;
    /**
     * Updated from onConnectionStateChange. Every operation except connect and disconnect refuses
     * to start while it is false.
     */
    private boolean isConnected = false;
    /**
     * Set by interrupt and cleared nowhere in this class, so once set, every later runSync fails
     * at once and connect stops retrying.
     */
    private boolean needInterrupt = false;
    /**
     * Operation currently awaited; unlockOperation and interrupt read it to find which waiter to
     * wake.
     */
    private Operation currentOperation;
    /**
     * Holds the last value reported by onMtuChanged; it is 0 until a report arrives, like the
     * three connection parameters below, which come from onConnectionUpdated.
     */
    private int mtu;
    private int interval;
    private int latency;
    private int timeout;
    private final Context mCtx;
    private static final HashSet<String> connected = new LinkedHashSet<>();

    public SyncGatt(Context context, String macAddress) {
        this(context, macAddress, null);
    }

    public SyncGatt(Context context, String macAddress, BluetoothGattCallback callback) {
        mCallback = callback;
        mCtx = context;
        mMacAddress = macAddress;
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    private void runSync(final Operation.Type operation, final int timeout, Action action) throws Exception {
        runSync(operation, timeout, null, action);
    }

    /**
     * Takes op's monitor before the request starts, so a callback that fires immediately blocks in
     * unlockOperation until op.wait releases the lock and cannot be missed. The timer waits the
     * absolute value of timeout but at least 100 ms; for example, 0 gives 100 ms and -5000 gives
     * 5000 ms.
     */
    private void runSync(final Operation.Type operation, final int timeout,final Object target, Action action) throws Exception {
        final Operation op = new Operation(operation, target);
        Thread timeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(Math.max(Math.abs(timeout), 100));
                } catch (java.lang.InterruptedException ignore) {

                }
                // If runSync interrupts the sleep, execution still reaches timedOut, which then
                // does nothing because the operation has already finished.
                synchronized (op) {
                    op.timedOut();
                }
            }
        });

        synchronized (op) {
            try{
                synchronized (SyncGatt.class) {
                    // Published under the class-wide lock that unlockOperation and interrupt also
                    // take.
                    currentOperation = op;
                }
                // An earlier interrupt() aborts the call before any request is made.
                if (needInterrupt) {
                    op.opException = new InterruptedException(op.mType);
                    throw op.opException;
                }
                // Started before the request, so a request whose callback never comes still ends
                // once the delay passes.
                timeoutThread.start();
                if(!action.run()) {
                    throw new Exception("start error", op.mType);
                }
                // Releases the monitor until done or timedOut calls notifyAll.
                op.wait();
            } catch (java.lang.Exception e) {
                // Any failure here (a pending interrupt, a request that did not start, or an
                // exception thrown while waiting) finishes the operation. An outcome already set
                // by done is kept; other exceptions are wrapped with the operation name.
                op.isActive = false;
                if(op.opException == null) {
                    op.opException = e instanceof Exception
                            ? (Exception) e : new Exception(e.toString(), op.mType);
                }
            }
            // на случай, если упали, когда не могли начать операцию
            timeoutThread.interrupt();
        }

        // A timeout is reported even when an error was also recorded.
        if(op.isTimedOut) {
            throw new Exception("Timeout reached", op.mType);
        }
        if(op.opException != null) {
            throw op.opException;
        }
    }

    private void unlockOperation(Operation.Type operation, int status) {
        unlockOperation(operation, status, null);
    }

    /**
     * Completes the awaited operation only if its type and target (compared by reference) match
     * the event, so callbacks for other operations or other characteristic objects are ignored.
     * GATT_SUCCESS completes it without error; any other status becomes an exception, for example
     * "read - execute error - 133" for status 133.
     */
    private void unlockOperation(Operation.Type operation, int status, Object target) {
        final Operation o;
        synchronized (SyncGatt.class) {
            o = currentOperation;
        }
        if(o != null && o.mType == operation && o.mTarget == target) {
            synchronized (o) {
                if(!o.isActive) {
                    return;
                }
                o.done(status == BluetoothGatt.GATT_SUCCESS
                        ? null : (new Exception(String.format("execute error - %d", status), operation)));
            }
        }
    }

    /**
     * Runs the action on asyncExecutor. doInBackground returns the caught SyncGatt.Exception or
     * null, and onPostExecute turns that into error or success followed by always.
     */
    private void runAsync(final ThrowableAction action, final Callback cb) {
        new AsyncTask<Void, Void, Object>() {
            protected Object doInBackground(Void... params) {
                try {
                    action.run();
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }
            @Override
            protected void onPostExecute(Object o) {
                if(cb == null) {
                    return;
                }
                // Decremented even when the attempt succeeds. A default Callback goes from 0 to
                // -1, so error is told willRetry = false.
                cb.repeatCounter --;
                boolean needRetry = o instanceof Exception
                        && cb.error(SyncGatt.this, (Exception) o, cb.repeatCounter > 0);
                if(!(o instanceof Exception)) {
                    cb.success(SyncGatt.this);
                }
                cb.always(SyncGatt.this);
                // Retries only when error asked for it and attempts remain. The Handler posts the
                // rerun after repeatDelay ms; it goes through runAsync again, so the counter drops
                // once more and the retry queues on the same executor.
                if(needRetry && cb.repeatCounter > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SyncGatt.this.runAsync(action, cb);
                        }
                    }, cb.repeatDelay);
                }
            }
        }.executeOnExecutor(asyncExecutor);
    }

    public int getCurrentMtu() {
        return mtu;
    }

    public int getCurrentConnectionInterval() {
        return interval;
    }

    public int getCurrentConnectionLatency() {
        return latency;
    }

    public int getCurrentConnectionTimeout() {
        return timeout;
    }

    /**
     * Sets the interrupt flag and, if an operation is still active, finishes it with
     * InterruptedException. Both steps happen under the class-wide lock that runSync uses to
     * register operations.
     */
    public void interrupt() {
        synchronized (SyncGatt.class) {
            needInterrupt = true;
            final Operation o = currentOperation;
            if (o == null) {
                return;
            }
            synchronized (o) {
                if (!o.isActive) {
                    return;
                }
                o.done(new InterruptedException(o.mType));
            }
        }
    }

    public void connect() throws Exception {
        connect(CONNECTION_TIMEOUT);
    }

    /**
     * Obtains the adapter and remote device on first use, and creates a BluetoothGatt with
     * autoConnect false on first use or after close. It then waits for onConnectionStateChange,
     * making up to RECONNECT_TRIES attempts, and returns at once if already connected.
     */
    public void connect(int timeout) throws Exception {

        synchronized (SyncGatt.class) {
            if(isConnected) {
                return;
            }
        }

        // These checks run only while the adapter is not yet cached; later calls do not recheck
        // that Bluetooth is enabled.
        if(mAdapter == null) {
            BluetoothManager bm = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
            if(bm == null) {
                throw new Exception("Unable to obtain BluetoothManager", Operation.Type.connect);
            }
            mAdapter = bm.getAdapter();
            if(mAdapter == null) {
                throw new Exception("Unable to obtain BluetoothAdapter", Operation.Type.connect);
            }
            if(!mAdapter.isEnabled()) {
                throw new Exception("Bluetooth is switched off", Operation.Type.connect);
            }
        }

        if(mDevice == null) {
            mDevice = mAdapter.getRemoteDevice(mMacAddress);
        }

        // connectGatt starts connecting by itself; the loop below then calls connect() on that
        // object and waits for the state callback.
        if(mGatt == null || isClosed) {
            mGatt = mDevice.connectGatt(mCtx, false, this);
            isClosed = false;
        }

        for(int tries = RECONNECT_TRIES; tries > 0; ) {
            long time = System.currentTimeMillis();
            try{
                runSync(Operation.Type.connect, timeout, new Action() {
                    public boolean run() {
                        return mGatt.connect();
                    }
                });
            } catch (java.lang.Exception e) {
                // A pending interrupt ends retrying immediately.
                if(needInterrupt) {
                    throw e;
                }
                tries--;
                time = System.currentTimeMillis() - time;
                // Only quick failures are retried. With the default 30000 ms timeout, a failure
                // after 800 ms with attempts left sleeps and retries, while a failure after 3000
                // ms or more, or the third failure, is rethrown.
                if(time > timeout || time >= CONNECT_FAST_FAIL || tries == 0) {
                    throw e;
                }
                try{
                    // Random pause of 500 to 1500 ms between attempts.
                    Thread.sleep(500 + new Random().nextInt(1001));
                }catch (java.lang.InterruptedException err) {
                    err.printStackTrace();
                }
                continue;
            }
            // Reached only when runSync returned normally, meaning the connect completed without
            // error.
            break;
        }
    }

    public void connectAsync(final Callback callback) {
        connectAsync(callback, OPERATION_TIMEOUT);
    }

    public void connectAsync(final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                connect(timeout);
            }
        };
        runAsync(action, callback);
    }

    /**
     * Releases the platform GATT object and marks the instance closed and disconnected, so the
     * next connect creates a fresh connection; does nothing if connect never created one.
     */
    public void close() {
        if(mGatt != null) {
            isClosed = true;
            synchronized (SyncGatt.class) {
                isConnected = false;
            }
            mGatt.close();
        }
    }

    /**
     * Not guarded by isConnected. It waits for onConnectionStateChange to report
     * STATE_DISCONNECTED, and because the platform disconnect returns void, the request always
     * counts as started.
     */
    public void disconnect() throws Exception {
        runSync(Operation.Type.disconnect, OPERATION_TIMEOUT, new Action() {
                public boolean run() {
                    mGatt.disconnect();
                    return true;
                }
            });
    }

    public void disconnectAsync(final Callback callback) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                disconnect();
            }
        };
        runAsync(action, callback);
    }

    public void requestConnectionPriority(final int connectionPriority) throws Exception {
        requestConnectionPriority(connectionPriority, OPERATION_TIMEOUT);
    }

    /**
     * Completes when onConnectionUpdated reports; afterwards the new interval, latency and timeout
     * are readable through the getters.
     */
    public void requestConnectionPriority(final int connectionPriority, final int timeout) throws Exception {

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.changePriority);
            }
        }

        runSync(Operation.Type.changePriority, timeout, new Action() {
            public boolean run() {
                return mGatt.requestConnectionPriority(connectionPriority);
            }
        });
    }

    public void requestConnectionPriorityAsync(final int connectionPriority, Callback callback) {
        requestConnectionPriorityAsync(connectionPriority, callback, OPERATION_TIMEOUT);
    }

    public void requestConnectionPriorityAsync(final int connectionPriority, final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception{
                requestConnectionPriority(connectionPriority, timeout);
            }
        };
        runAsync(action, callback);
    }

    public void requestMtu(final int mtu) throws Exception {
        requestMtu(mtu, OPERATION_TIMEOUT);
    }

    /**
     * On success, onMtuChanged has already stored the negotiated value, so getCurrentMtu returns
     * it.
     */
    public void requestMtu(final int mtu, final int timeout) throws Exception {

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.requestMtu);
            }
        }

        runSync(Operation.Type.requestMtu, timeout, new Action() {
            public boolean run() {
                return mGatt.requestMtu(mtu);
            }
        });
    }

    public void requestMtuAsync(final int mtu, Callback callback) {
        requestMtuAsync(mtu, callback, OPERATION_TIMEOUT);
    }

    public void requestMtuAsync(final int mtu, final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                requestMtu(mtu, timeout);
            }
        };
        runAsync(action, callback);
    }

    public void discoverServices() throws Exception {
        discoverServices(OPERATION_TIMEOUT);
    }

    /**
     * On success, the discovered services are available through getGatt().
     */
    public void discoverServices(final int timeout) throws Exception {

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.discoverServices);
            }
        }

        runSync(Operation.Type.discoverServices, timeout, new Action() {
            public boolean run() {
                return mGatt.discoverServices();
            }
        });
    }

    public void discoverServicesAsync(Callback callback) {
        discoverServicesAsync(callback, OPERATION_TIMEOUT);
    }

    public void discoverServicesAsync(final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                discoverServices(timeout);
            }
        };
        runAsync(action, callback);
    }

    public void readCharacteristic(final BluetoothGattCharacteristic characteristic) throws Exception {
        readCharacteristic(characteristic, OPERATION_TIMEOUT);
    }

    /**
     * Completion is matched to this exact characteristic object; the platform's
     * onCharacteristicRead for it ends the wait and is also forwarded to mCallback.
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic, final int timeout) throws Exception {

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.read);
            }
        }

        runSync(Operation.Type.read, timeout, characteristic, new Action() {
            public boolean run() {
                return mGatt.readCharacteristic(characteristic);
            }
        });
    }

    public void readCharacteristicAsync(final BluetoothGattCharacteristic characteristic, Callback callback) {
        readCharacteristicAsync(characteristic, callback, OPERATION_TIMEOUT);
    }

    public void readCharacteristicAsync(final BluetoothGattCharacteristic characteristic, final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                readCharacteristic(characteristic, timeout);
            }
        };
        runAsync(action, callback);
    }

    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic) throws Exception {
        writeCharacteristic(characteristic, OPERATION_TIMEOUT);
    }

    /**
     * The value to send must already be set on the characteristic. Success means
     * onCharacteristicWrite reported GATT_SUCCESS for the same object.
     */
    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final int timeout) throws Exception {

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.write);
            }
        }

        runSync(Operation.Type.write, timeout, characteristic, new Action() {
            public boolean run() {
                return mGatt.writeCharacteristic(characteristic);
            }
        });
    }

    public void writeCharacteristicAsync(final BluetoothGattCharacteristic characteristic, Callback callback) {
        writeCharacteristicAsync(characteristic, callback, OPERATION_TIMEOUT);
    }

    public void writeCharacteristicAsync(final BluetoothGattCharacteristic characteristic, final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                writeCharacteristic(characteristic, timeout);
            }
        };
        runAsync(action, callback);
    }

    public synchronized void readDescriptor(BluetoothGattDescriptor descriptor) throws Exception {
        readDescriptor(descriptor, OPERATION_TIMEOUT);
    }

    /**
     * Completes when onDescriptorRead reports for this same descriptor object.
     */
    public void readDescriptor(final BluetoothGattDescriptor descriptor, final int timeout) throws Exception{

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.readDescriptor);
            }
        }

        runSync(Operation.Type.readDescriptor, timeout, descriptor, new Action() {
            public boolean run() {
                return mGatt.readDescriptor(descriptor);
            }
        });
    }

    public void readDescriptorAsync(final BluetoothGattDescriptor descriptor, Callback callback) {
        readDescriptorAsync(descriptor, callback, OPERATION_TIMEOUT);
    }

    public void readDescriptorAsync(final BluetoothGattDescriptor descriptor, final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                readDescriptor(descriptor, timeout);
            }
        };
        runAsync(action, callback);
    }

    public void writeDescriptor(BluetoothGattDescriptor descriptor) throws Exception {
        writeDescriptor(descriptor, OPERATION_TIMEOUT);
    }

    /**
     * Completes when onDescriptorWrite reports for this same descriptor object; the value must
     * already be set on the descriptor.
     */
    public void writeDescriptor(final BluetoothGattDescriptor descriptor, final int timeout) throws Exception{

        synchronized (SyncGatt.class) {
            if(!isConnected) {
                throw new Exception("Not connected", Operation.Type.writeDescriptor);
            }
        }


        runSync(Operation.Type.writeDescriptor, timeout, descriptor, new Action() {
            public boolean run() {
                return mGatt.writeDescriptor(descriptor);
            }
        });
    }

    public void writeDescriptorAsync(final BluetoothGattDescriptor descriptor, Callback callback) {
        writeDescriptorAsync(descriptor, callback, OPERATION_TIMEOUT);
    }

    public void writeDescriptorAsync(final BluetoothGattDescriptor descriptor, final Callback callback, final int timeout) {
        ThrowableAction action = new ThrowableAction() {
            @Override
            public void run() throws Exception {
                writeDescriptor(descriptor, timeout);
            }
        };
        runAsync(action, callback);
    }


    /**
     * Updates isConnected before waking waiters, so code resumed by a successful connect already
     * sees the flag set. A disconnect wakes either a pending connect or a pending disconnect, and
     * status decides the result; for example, status 133 fails a waiting connect with "connect -
     * execute error - 133".
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        synchronized (SyncGatt.class) {
            this.isConnected = newState == BluetoothProfile.STATE_CONNECTED;
        }
        if(newState == BluetoothProfile.STATE_CONNECTED) {

            unlockOperation(Operation.Type.connect, status);

        }
        else if(newState == BluetoothProfile.STATE_DISCONNECTED){
            unlockOperation(Operation.Type.connect, status);
            unlockOperation(Operation.Type.disconnect, status);
        }
        if (mCallback != null) {
            mCallback.onConnectionStateChange(gatt, status, newState);
        }
    }

    /**
     * Stores the new connection parameters and ends a pending priority request; this event is not
     * forwarded to mCallback.
     */
    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
        this.interval = interval;
        this.latency = latency;
        this.timeout = timeout;

        unlockOperation(Operation.Type.changePriority, status);
    }

    /**
     * Stores the MTU before waking the waiter, so getCurrentMtu is current when requestMtu
     * returns.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        this.mtu = mtu;
        unlockOperation(Operation.Type.requestMtu, status);
        if (mCallback != null) {
            mCallback.onMtuChanged(gatt, mtu, status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        unlockOperation(Operation.Type.discoverServices, status);
        if (mCallback != null) {
            mCallback.onServicesDiscovered(gatt, status);
        }
    }

    /**
     * Like the other data callbacks, it wakes the matching waiter first and then forwards the
     * event unchanged to mCallback if one was given.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        unlockOperation(Operation.Type.read, status, characteristic);
        if (mCallback != null) {
            mCallback.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic,
                                      int status) {
        unlockOperation(Operation.Type.write, status, characteristic);
        if (mCallback != null) {
            mCallback.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        unlockOperation(Operation.Type.writeDescriptor, status, descriptor);
        if (mCallback != null) {
            mCallback.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        unlockOperation(Operation.Type.readDescriptor, status, descriptor);
        if (mCallback != null) {
            mCallback.onDescriptorRead(gatt, descriptor, status);
        }
    }

    /**
     * Notifications are not tied to any operation, so they are only forwarded.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        if (mCallback != null) {
            mCallback.onCharacteristicChanged(gatt, characteristic);
        }
    }

}
