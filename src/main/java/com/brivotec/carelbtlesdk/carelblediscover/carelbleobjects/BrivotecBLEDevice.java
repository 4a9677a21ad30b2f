/*
 * Wraps one remote Bluetooth LE device and runs a request/answer protocol over its GATT
 * characteristics through a manager object. Simple settings are written straight to a
 * characteristic. Password and access commands are written and then confirmed by reading a
 * feedback characteristic. Modbus-style frames go to the TX characteristic and are answered by a
 * notification on RX, which a listener on another thread stores before waking the blocked caller.
 * Log files are fetched register by register into a shared staging buffer and decoded into header
 * objects. Firmware is flashed area by area with function 71 subcommands after a handshake that
 * moves the device to slave id 489, with semaphores and a lock keeping one exchange at a time and
 * guarding the shared reply, read answers and log buffer.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEManager;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLERWListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEReadListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import static java.lang.Thread.sleep;

/**
 * Answers reach an instance only through its two listener fields: mRWListener fills my_answer and
 * mRListener fills readAnswers. A manager must be set and the services added with addService
 * before any command, because most methods look up characteristics from the registered services
 * directly.
 */
public class BrivotecBLEDevice {
    private BluetoothDevice device;
    private BrivotecBLEManager mManager;
    /**
     * Holds the payload of the last RX notification. sendReceiveMessage sets it to null before
     * each Modbus write and reads it back after the wait, and both sides touch it only while
     * holding mutex.
     */
    private byte[] my_answer = null;
    /**
     * Monitor used only for wait/notify between sendReceiveMessage and the RX listener; it carries
     * no data of its own.
     */
    private Object lock = new Object();
    /**
     * The constructor moves this to INITIALIZED; after that it changes only through setStatus.
     */
    private int status = BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_UNINITIALIZED;

    /* Mutex in order to use the handshake mechanism combined with the waitforNotify */
    private ReentrantLock mutex = new ReentrantLock();
    /* Mutex that allows to run only a single function at a time */
    private Semaphore fun_mutex = new Semaphore(1, false);
    /* Mutex in order to access log */
    private Semaphore log_mutex = new Semaphore(1, true);
    /* Mutex that allows to run only a single log function at a time */
    private Semaphore fun_log_mutex = new Semaphore(1, false);
    /* Mutex that allows to execute only a specific read function */
    private Semaphore read_mutex = new Semaphore(1, true);

    /**
     * Log Buffer
     */
    private byte[] log_buffer;
    /**
     * Write position in log_buffer for the next read14 payload. Readers copy from index 0 and
     * decrement this once per byte taken, so after a balanced read it is back at its earlier
     * value.
     */
    private int log_buffer_offset;

    /* List of answer of specific reads */
    private ArrayList<byte[]> readAnswers = new ArrayList<>();

    /*
    * HashMap containing the list of service for this device.
    * The key is the Service UUID, with the corresponding Service Object
    * */
    private HashMap<UUID, BrivotecBLEService> map = new HashMap<>();

    /**
     * 400 bytes holds the largest read sequence here: a single read14 returns at most 50 registers
     * (100 bytes), and getCommonLogHeader appends 51 registers, or 102 bytes.
     */
    public BrivotecBLEDevice(){
        status = BrivotecBLEConstants.BRIVOTEC_BLE_OBJ_STATUS_INITIALIZED;
        log_buffer = new byte[400];
        log_buffer_offset = 0;
    }

    /**
     * Assign a manager to this device.
     * @param manager
     */
    public void setBrivotecBLEManager(BrivotecBLEManager manager){
        // Without a manager, connect, setName and the notification helpers return false, but the
        // other write and Modbus methods dereference mManager directly.
        mManager = manager;
    }

    private HashMap<UUID, BrivotecBLEService> getServiceList(){
        return map;
    }

    /**
     * Every characteristic lookup in this class goes through this map. A service that was never
     * added here cannot be reached, and only the first service registered under a UUID is kept.
     */
    public void addService(BrivotecBLEService service){
        /* If the service is not already present, it is added to the map. */
        if(!map.containsKey(service.getGattService().getUuid())){
            map.put(service.getGattService().getUuid(), service);
        }
    }

    public void setDevice(BluetoothDevice device){
        this.device = device;
    }

    public int getStatus(){
        return status;
    }

    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Listener invoked when the Remote Device sends a notification for the Service SERVICE_1, CHARACTERISTIC_RX
     * When a notification of that type is arrived, it is processed to wake up the main process.
     */
    private BrivotecBLERWListener mRWListener = new BrivotecBLERWListener() {
        // The payload is stored before notify so the woken waiter finds it. If the notification
        // comes before the waiter has called wait, the notify has no effect, but the value stays
        // in my_answer and is picked up when the wait ends by timeout.
        @Override
        public void onRXChanged(byte [] value) throws InterruptedException {
            /* Acquire mutex*/
            acquireMutex();
            my_answer = value;
            /* Release mutex */
            releaseMutex();
            synchronized (lock){
                lock.notify();
            }
        }
    };

    /**
     * Listen to read from specific functions
     */
    private BrivotecBLEReadListener mRListener = new BrivotecBLEReadListener() {
        // Each read result is appended to the list. sendReadMessage empties the list before its
        // write and then takes the oldest entry, so only reads arriving after that point can be
        // returned.
        @Override
        public void onCharacteristicRead(byte[] value) throws InterruptedException {
            acquireReadMutex();
            readAnswers.add(value);
            releaseReadMutex();
        }
    };

    /**
     * Returned so it can be registered for RX notifications; it is the only code in this class
     * that sets my_answer to a received value.
     */
    public BrivotecBLERWListener getmRWListener(){
        return mRWListener;
    }

    /**
     * Used only on the failure paths of getPartialLogFile, which then put the offset back to its
     * saved value. The replacement array is 200 bytes and zero-filled.
     */
    private void clearLogBuffer(){
        log_buffer =  new byte[200];
        log_buffer_offset = 0;
    }

    /**
     * Removes the bond with the remote device, waits until it is unbonded (up to timeout ms)
     * and then connects it through the manager.
     * @return boolean: status of the operation.
     */
    public boolean connect(int timeout) {

        // removeBond is not part of the public BluetoothDevice API, so it is looked up and invoked
        // by reflection. Any failure is only logged, and the bond-state wait below still runs.
        try {
            Method m = device.getClass().getMethod("removeBond",
                    (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("BRIVOTEC_BLE_DEMO", e.getMessage());
        }
        // Polls the bond state every 100 ms. The deadline check uses the time read before the
        // sleep, so with timeout 0 a still-bonded device still costs one sleep of about 100 ms
        // before the loop gives up.
        long timeout_timer = System.currentTimeMillis();
        while(device.getBondState() != BluetoothDevice.BOND_NONE){
            long now = System.currentTimeMillis();
            try {
                sleep(100);
            } catch (InterruptedException e){

            }
            if(now >= timeout_timer+timeout)
                break;
        }
        // The manager is asked to connect only once the bond is gone. A device still bonded at the
        // deadline returns false without contacting the manager.
        if(device.getBondState() == BluetoothDevice.BOND_NONE) {
            if (mManager != null) {
                return mManager.connect(this);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Disconnects the device. Only in the Manager. It does not call unbind()
     */
    public void disconnect(){
        /* Before disconnect, it disables the receiving of notifications */
        if(getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1) != null) {
            // Notifications are switched off remotely first and then locally. This is done only
            // when service 1 was registered, because both helpers look up its RX characteristic.
            disableRemoteRXNotif();
            disableLocalRXNotif();
        }
        if(mManager != null){
            mManager.disconnect();
        }
    }

    /**
     * Close the connection for the device
     */

    public void closeConnection(){
        // Unlike disconnect, this leaves the notification settings as they are.
        if(mManager != null){
            mManager.closeConnection();
        }
    }

    /**
     * Enables the Remote Receiving of notifications for the device.
     * @return
     */
    public boolean enableRemoteRXNotif(){
        if(mManager != null){
            // Requires service 1 with its RX characteristic to be registered; if the service is
            // absent, the lookup chain throws NullPointerException.
            return mManager.enableNotifForCharacteristic(getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX));
        }
        return false;
    }

    /**
     * Disables the Remote Receiving of notifications for the device.
     * @return
     */
    public boolean disableRemoteRXNotif(){
        if(mManager != null){
            // Same lookup and precondition as enableRemoteRXNotif; returns the manager's result,
            // or false when no manager is set.
            return mManager.disableNotifForCharacteristic(getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX));
        }
        return false;
    }

    /**
     * Enables the Local Receiving of notifications for the device.
     * @return
     */
    public boolean enableLocalRXNotif(){
        if(mManager != null){
            // Same RX characteristic as the remote variants, passed to the manager's
            // local-notification method.
            return mManager.enableLocalNotifForCharacteristic(getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX));
        }
        return false;
    }

    /**
     * Disables the local Receiving of notifications for the device.
     * @return
     */
    public boolean disableLocalRXNotif(){
        if(mManager != null){
            // Paired with enableLocalRXNotif; disconnect calls it after disableRemoteRXNotif.
            return mManager.disableLocalNotifForCharacteristic(getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX));
        }
        return false;
    }

    /**
     * Bond the remote device.
     */
    public void bind(){
        // The boolean returned by createBond is discarded, so a bonding request that fails to
        // start goes unnoticed here.
        device.createBond();
    }

    /**
     * Unbind the device by removing its bond.
     */
    public void unbind(){
        // Same reflective removeBond call as in connect, but without waiting for the bond state to
        // change.
        try {
            Method m = device.getClass().getMethod("removeBond",
                    (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("BRIVOTEC_BLE_DEMO", e.getMessage());
        }
    }

    /**
     * Returns the MAC Address of the remote device
     * @return String: MAC address
     */
    public String getAddress(){
        return device.getAddress().trim();
    }


    /**
     * Returns the name of the remote device
     * @return
     */
    public String getName(){
        return device.getName();
    }

    /**
     * This function tries to set the name of the remote device.
     * @param name
     * @return
     */
    public Pair<Integer, Void> setName(String name){
        /* Name format is handled in the Util function. */
        if(mManager != null && mManager.writeBuffer(BrivotecBLEUtils.formatName(name), getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_SET_NAME))){
            // OK means only that the manager accepted the write to the SET_NAME characteristic of
            // service 2; no answer from the device is awaited, and the Pair's second is null on
            // both paths.
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETNAME_OK, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETNAME_KO, null);
        }
    }

    /**
     * This function tries to set the password of the remote device.
     * @param new_password
     * @return
     * @throws InterruptedException
     */
    public Pair<Integer, Void> setPassword(String new_password, long timeout) throws InterruptedException {
        /* Firstly checks if the handles for the characteristics are actually alive */
        BrivotecBLECharacteristic write_handle = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD);
        // Only the write characteristic is tested. Service 2 must already be registered, otherwise
        // the lookup above throws NullPointerException before this check.
        if(write_handle == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETPASSWORD_KO, null);
        }
        // The function semaphore is held for the whole write-then-read exchange so no Modbus
        // exchange runs in between. sendReadMessage handles interruption itself, so the release
        // below follows once it returns.
        acquireFunMutex();
        /* Sends the message and waits for a response by the remote device */
        byte[] response = sendReadMessage(write_handle, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD), new_password.getBytes(), timeout);

        /* Returns the value in response to the SET PW command */
        /* De-acquire Mutex */
        releaseFunMutex();
        // Null means no read answer arrived before the deadline, or the wait was interrupted. A
        // non-empty answer whose first byte is 1 is success; anything else, including an empty
        // array, is KO.
        if(response == null){
            Log.i("BRIVOTEC_BLE_DEMO","Timeout reached while waiting for an answer for device "+device.getAddress());
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        } else {
            if (response.length > 0 && response[0] == 0x01) {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETPASSWORD_OK, null);
            } else {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETPASSWORD_KO, null);
            }
        }
    }

    /**
     * This function tries to set a new password.
     * @param new_password
     * @return
     * @throws InterruptedException
     */
    public Pair<Integer, Void> setNewPassword(String new_password, long timeout) throws InterruptedException {
        // Same protocol as setPassword, but on the new-password write and feedback characteristics
        // and with its own OK and KO codes.
        BrivotecBLECharacteristic write_handle = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD);
        if(write_handle == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETNEWPASSWORD_KO, null);
        }
        /* Acquire Mutex */
        acquireFunMutex();
        /* Sends the message and waits for a response by the remote device */
        byte[] response = sendReadMessage(write_handle, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD), new_password.getBytes(), timeout);
        /* De-Acquire Mutex */
        releaseFunMutex();
        if(response == null){
            Log.i("BRIVOTEC_BLE_DEMO","Timeout reached while waiting for an answer for device "+device.getAddress());
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        } else {
            if (response.length > 0 && response[0] == 0x01) {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETNEWPASSWORD_OK, null);
            } else {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETNEWPASSWORD_KO, null);
            }
        }
    }

    /**
     * This function tries to set a new instance.
     * @param instance
     * @return
     */
    public Pair<Integer, Void> setInstance(Long instance){
        // Returns 1070 when the manager accepts the write and 1071 otherwise, including when the
        // characteristic is missing.
        BrivotecBLECharacteristic write_handle = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE);
        if(write_handle == null){
            return new Pair<>(1071, null);
        }
        /* Forms the value to send */
        byte[] value = new byte[6];
        // Packs the low 48 bits big-endian, most significant byte first: instance 0x0102030405
        // gives 00 01 02 03 04 05. Bits above 47 are dropped, and a null instance throws on
        // unboxing.
        value[0] = (byte)(instance>>40);
        value[1] = (byte)(instance>>32);
        value[2] = (byte)(instance>>24);
        value[3] = (byte)(instance>>16);
        value[4] = (byte)(instance>>8);
        value[5] = (byte)(instance>>0);

        /* Writes instance */
        if(mManager.writeBuffer(value, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE))){
            return new Pair<>(1070, null);
        } else {
            return new Pair<>(1071, null);
        }
    }

    /**
     * This function tries to set a new major and minor.
     * @param major
     * @param minor
     * @return
     */
    public Pair<Integer, Void> setMajorMinor(Long major, Long minor){
        // Returns the named SETMAJMIN codes, unlike the neighbouring setters that return 1070 and
        // 1071.
        BrivotecBLECharacteristic write_handle = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN);
        if(write_handle == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETMAJMIN_KO, null);
        }
        /* Forms the value to send */
        byte[] value = new byte[4];
        // Each value keeps only its low 16 bits, high byte first: major 258 and minor 1 give 01 02
        // 00 01.
        value[0] = (byte)(major>>8);
        value[1] = (byte)(major>>0);
        value[2] = (byte)(minor>>8);
        value[3] = (byte)(minor>>0);

        /* Writes major and minor */
        if(mManager.writeBuffer(value, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN))){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETMAJMIN_OK, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETMAJMIN_KO, null);
        }
    }

    /**
     * This function tries to set a Namespace.
     * @param namespace
     * @return
     */
    public Pair<Integer, Void> setNameSpace(byte[] namespace){
        // Returns 1071 for a missing characteristic, a null or wrong-length namespace, or a
        // refused write; returns 1070 only when the write is accepted.
        BrivotecBLECharacteristic write_handle = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE);
        if(write_handle == null){
            return new Pair<>(1071, null);
        }

        if(namespace == null){
            return new Pair<>(1071, null);
        }

        // Exactly 10 bytes are required, and nothing is written otherwise; the array is sent as
        // given.
        if(namespace.length != 10){
            return new Pair<>(1071, null);
        }

        /* Writes namespace */
        if(mManager.writeBuffer(namespace, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE))){
            return new Pair<>(1070, null);
        } else {
            return new Pair<>(1071, null);
        }
    }

    /**
     * This function tries to set the proximity UUID.
     * @param proxUuid
     * @return
     */
    public Pair<Integer, Void> setNameProxUuid(String proxUuid){
        // The string goes through Utils.hexToBytes and the resulting bytes are written with no
        // length check here; only the write's acceptance decides between 1070 and 1071.
        BrivotecBLECharacteristic write_handle = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID);
        if(write_handle == null){
            return new Pair<>(1071, null);
        }

        /* Writes PROX UID*/
        if(mManager.writeBuffer(Utils.hexToBytes(proxUuid), getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID))){
            return new Pair<>(1070, null);
        } else {
            return new Pair<>(1071, null);
        }
    }

    /**
     * This function tries to enable some operations on the device.
     * @param access
     * @return
     */
    public Pair<Integer, Void> enableOperations(BrivotecDeviceAccess access){
        // Maps the access kind to its token bytes through BrivotecBLEConstants and waits up to
        // 1000 ms for the feedback.
        return enableOperations(BrivotecBLEConstants.getAccessToken(access), 1000);
    }

    /**
     * This function tries to enable some operations on the device.
     * @param acc_type
     * @param timeout
     * @return
     */
    private Pair<Integer, Void> enableOperations(byte[] acc_type, int timeout){
        // Writes the token to the local-key characteristic and reads the answer from the
        // feedback-key characteristic, both in service 2.
        byte[] response = sendReadMessage(getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY), getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_FEEDBACK_KEY), acc_type, timeout);
        if(response == null){
            Log.i("BRIVOTEC_BLE_DEMO","Timeout reached while waiting for an answer for device "+device.getAddress());
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        // A first byte of 1 means the operations were enabled; an empty answer counts as KO.
        if(response.length > 0 && response[0] == 0x01){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETENABLEOP_OK, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_SETENABLEOP_KO, null);
        }
    }

    /**
     * This function sends a message on the write characteristic and
     * waits for a reply on the feedback characteristic.
     * @param write
     * @param feedback
     * @param message
     * @param timeout
     * @return
     */
    private byte[] sendReadMessage(BrivotecBLECharacteristic write, BrivotecBLECharacteristic feedback, byte[] message, long timeout){
        // The result of the write is not checked; success is judged only by whether a read answer
        // appears in readAnswers.
        byte[] resp = null;
        try {
            acquireReadMutex();
            // Emptying the list first keeps a read answer left over from an earlier exchange from
            // being taken as this one's reply.
            readAnswers.clear();
            releaseReadMutex();
            /* Writes the value */
            mManager.writeBuffer(message, write);
            sleep(100);
            /* Reads the feedback characteristic */
            mManager.readBuffer(feedback);
            // The deadline is counted from the start of polling, after the write, the 100 ms pause
            // and the read request. Each round checks the list, then sleeps 100 ms, so timeout
            // 1000 gives about 11 checks.
            long endtime = System.currentTimeMillis();
            do {
                acquireReadMutex();
                if(readAnswers.size()>0){
                    resp = readAnswers.remove(0);
                }
                releaseReadMutex();
                if(resp != null)
                    break;
                long now = System.currentTimeMillis();
                sleep(100);
                if(now >= endtime+timeout)      // On timeout, resp is still null.
                    break;
            }while(true);
        } catch (InterruptedException e){
            // Interruption ends the wait with whatever resp holds, null if nothing came, and sets
            // the thread's interrupt flag again for the caller.
            Thread.currentThread().interrupt();
        }
        return resp;
    }

    /**
     * This function performs a MODBUS Function 1 (read coil status)
     * @param start_address
     * @param number_ofcoils
     * @param timeout
     * @return
     * @throws InterruptedException
     */
    public Pair<Integer, byte[]> read01(int start_address, int number_ofcoils, long timeout) throws InterruptedException {
        // The function semaphore is taken here. exchange releases it in its finally block, or the
        // code below releases it if the frame is too long, so every exit after this line goes
        // through one of the two.
        acquireFunMutex();
        byte[] st_add = new byte[2];
        byte[] words = new byte[2];

        // Address and count are sent as two bytes each, big-endian, keeping only the low 16 bits:
        // start 10000 becomes 27 10, and 70000 wraps to 11 70.
        st_add[1] = (byte)(start_address & 0xFF);
        st_add[0] = (byte)((start_address >> 8) & 0xFF);
        words[1] = (byte)(number_ofcoils & 0xFF);
        words[0] = (byte)((number_ofcoils >> 8) & 0xFF);
        byte[] mesg = BrivotecBLEUtils.formatModbusRead01(st_add, words, (byte) 1);
        if(mesg.length > 20){
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }
        // exchange returns null when no answer came. Otherwise the parser's first tells whether
        // the answer was accepted, and second holds the payload handed back to the caller.
        Pair<Boolean, byte[]> cb = exchange(mesg, timeout, BrivotecBLEUtils::parseReadCoilStatus);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ01_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ01_OK, cb.second);
        }
    }

    /**
     * This function performs a MODBUS Function 3 (read holding registers)
     * @param start_address
     * @param number_ofwords
     * @param timeout (in ms)
     * @return
     */
    public Pair<Integer, byte[]> read03(int start_address, int number_ofwords, long timeout) throws InterruptedException {
        // Same steps as read01, with function code 3 and the holding-register parser.
        acquireFunMutex();
        byte[] st_add = new byte[2];
        byte[] words = new byte[2];

        st_add[1] = (byte)(start_address & 0xFF);
        st_add[0] = (byte)((start_address >> 8) & 0xFF);
        words[1] = (byte)(number_ofwords & 0xFF);
        words[0] = (byte)((number_ofwords >> 8) & 0xFF);
        byte[] mesg = BrivotecBLEUtils.formatModbusRead03(st_add, words, (byte) 3);
        if(mesg.length > 20){
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }
        Pair<Boolean, byte[]> cb = exchange(mesg, timeout, BrivotecBLEUtils::parseReadHoldingRegister);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ03_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK, cb.second);
        }
    }

    /**
     * This function performs a MODBUS Function 4 (read input registers)
     * @param start_address
     * @param number_ofwords
     * @param timeout (in ms)
     * @return
     * @throws InterruptedException
     */
    public Pair<Integer, byte[]> read04(int start_address, int number_ofwords, long timeout) throws InterruptedException {
        // Same steps as read01, with function code 4 and the input-register parser.
        acquireFunMutex();
        byte[] st_add = new byte[2];
        byte[] words = new byte[2];

        st_add[1] = (byte)(start_address & 0xFF);
        st_add[0] = (byte)((start_address >> 8) & 0xFF);
        words[1] = (byte)(number_ofwords & 0xFF);
        words[0] = (byte)((number_ofwords >> 8) & 0xFF);
        byte[] mesg = BrivotecBLEUtils.formatModbusRead04(st_add, words, (byte) 4);
        if(mesg.length > 20){
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }
        Pair<Boolean, byte[]> cb = exchange(mesg, timeout, BrivotecBLEUtils::parseReadInputRegister);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ04_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ04_OK, cb.second);
        }
    }

    /**
     * This function performs a WRITE 16
     * @param start_address
     * @param data
     * @param timeout
     * @return
     * @throws InterruptedException
     */
    public Pair<Integer, byte[]> write16(int start_address, byte[] data, int timeout) throws InterruptedException {
        // Write frames may be up to 89 bytes before the size check throws; that check releases the
        // function semaphore first.
        acquireFunMutex();
        byte[] st_add = new byte[2];

        st_add[1] = (byte)(start_address & 0xFF);
        st_add[0] = (byte)((start_address >> 8) & 0xFF);

        byte[] mesg = BrivotecBLEUtils.formatModbusWrite16(st_add, data, (byte) 16);
        if(mesg.length > 89){
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }
        Pair<Boolean, byte[]> cb = exchange(mesg, timeout, BrivotecBLEUtils::parseWriteMultipleRegisters);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_KO, null);
        } else {
            /* Checks if the number of words is as expected. */
            int words;
            // The device echoes the number of registers written. The expected count is data.length
            // rounded up to whole 16-bit words, so 5 bytes expect 3 and 4 bytes expect 2.
            if(data.length % 2 > 0){
                words = (data.length/2) + 1;
            } else {
                words = data.length/2;
            }
            if(!hasBytes(cb.second, 2)){
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_KO, null);
            }
            // The first two answer bytes are read big-endian, which is ByteBuffer's default order;
            // an answer shorter than 2 bytes is KO.
            short w = ByteBuffer.wrap(cb.second).getShort();
            if(w == words){
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_OK, cb.second);
            } else {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE16_KO, null);
            }
        }
    }

    /**
     * This function performs a WRITE 05
     * @param start_address
     * @param status
     * @param timeout
     * @return
     * @throws InterruptedException
     */
    public Pair<Integer, byte[]> write05(int start_address, boolean status, int timeout) throws InterruptedException {
        acquireFunMutex();
        byte[] st_add = new byte[2];

        st_add[1] = (byte)(start_address & 0xFF);
        st_add[0] = (byte)((start_address >> 8) & 0xFF);

        // Follows the Modbus single-coil convention: FF 00 switches the coil on and 00 00 switches
        // it off.
        byte[] to_send = new byte[2];
        if(status){
            to_send[0] = (byte)0xff;
            to_send[1] = 0x00;
        } else {
            to_send[0] = 0x00;
            to_send[1] = 0x00;
        }

        byte[] mesg = BrivotecBLEUtils.formatModbusWrite05(st_add, to_send, (byte) 5);
        if(mesg.length > 89){
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }
        // The answer goes through the write-multiple-registers parser, and its first two bytes are
        // then compared with the value that was sent.
        Pair<Boolean, byte[]> cb = exchange(mesg, timeout, BrivotecBLEUtils::parseWriteMultipleRegisters);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE05_KO, null);
        } else {
            /* Checks if the written value is as expected. */
            if(!hasBytes(cb.second, 2)){
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE05_KO, null);
            }
            short w = ByteBuffer.wrap(cb.second).getShort();
            // FF 00 read as a signed big-endian short is -256, so on expects -256 and off expects
            // 0.
            if((status && w == -256)||(!status && w == 0)){
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE05_OK, cb.second);
            } else {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE05_KO, null);
            }
        }
    }

    /**
     * Performs the write 71 command with the given function and subfunction only.
     * @param function
     * @param subfunction
     * @param timeout
     * @return
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, int timeout) throws InterruptedException {
        // Each write71 overload acquires the function semaphore, places its arguments in a
        // different set of formatModbusWrite71 slots with null in the rest, and maps the parsed
        // answer to the WRITE71 codes. This one sends only function and subfunction; it is used
        // for remain-in-bootload, protocol capability, request to send, control check and stop
        // data.
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, null, null, null, null, null, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * parameter goes in the seventh slot; flashFirmware passes the two-byte area value here for
     * select area and release.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte[] parameter, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, parameter, null, null, null, null, null, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * value goes in the twelfth slot; the reboot with subfunction 0x0A uses this overload, with
     * value 1 in handShake and 0 in flashFirmware.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte value, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, null, null, null, null, value, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * address, value and data go in slots eight to ten; flashFirmware sends every firmware chunk
     * through this overload.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte[] address, byte value, byte[] data, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, address, value, data, null, null, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * address and value go in slots eight and nine, with no data.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte[] address, byte value, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, address, value, null, null, null, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * value goes in slot nine and values in slot eleven.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte value, byte[] values, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, null, value, null, values, null, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * parameter and the three single bytes fill slots three to six.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte[] parameter, byte first, byte second, byte third, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, parameter, first, second, third, null, null, null, null, null, null, null, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * values goes in slot thirteen and value in slot nine; placing the array second in the
     * parameter list keeps this signature distinct from the byte, byte, byte, byte[] overload.
     */
    private Pair<Integer, byte[]> write71(byte function, byte[] values, byte subfunction, byte value, int timeout) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, null, value, null, null, null, values, null), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * value goes in the fourteenth and last slot. The boolean only keeps this signature distinct
     * from the (byte, byte, byte, int) overload and is never read.
     */
    private Pair<Integer, byte[]> write71(byte function, byte subfunction, byte value, int timeout, boolean last) throws InterruptedException {
        acquireFunMutex();
        Pair<Boolean, byte[]> cb = exchange(BrivotecBLEUtils.formatModbusWrite71(function, subfunction, null, null, null, null, null, null, null, null, null, null, null, value), timeout, BrivotecBLEUtils::parseWrite71);
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_KO, null);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK, cb.second);
        }
    }

    /**
     * Returns 9 when no answer arrives, 142 when the parser rejects the answer, and 141 with the
     * payload when it is accepted; handShake and getDeviceInfo test for 141.
     */
    private Pair<Integer, byte[]> read17(int timeout) throws InterruptedException {
        acquireFunMutex();
        byte[] mesg = BrivotecBLEUtils.formatModbusRead17((byte) 17);
        Pair<Boolean, byte[]> cb = exchange(mesg, timeout, BrivotecBLEUtils::parseReportServerId);
        if(cb == null){
            return new Pair<>(9, null);
        }
        if(!cb.first){
            return new Pair<>(142, null);
        } else {
            return new Pair<>(141, cb.second);
        }
    }

    /* Parses the answer to one Modbus function */
    private interface AnswerParser {
        /**
         * Lets exchange take the BrivotecBLEUtils parse methods as method references; first is
         * whether the answer was accepted, second is the payload.
         */
        Pair<Boolean, byte[]> parse(byte[] response);
    }

    /**
     * Sends the message and parses its answer, then releases the function mutex, also when no
     * answer comes in time or either step throws.
     * @return the parsed answer, or null when no answer came in time
     */
    private Pair<Boolean, byte[]> exchange(byte[] mesg, long timeout, AnswerParser parser) throws InterruptedException {
        // The caller must already hold fun_mutex, because exchange owns its release. A caller that
        // acquires it and then fails before reaching exchange has to release it itself.
        try {
            byte[] response = sendReceiveMessage(mesg, timeout);
            if(response == null){
                Log.i("BRIVOTEC_BLE_DEMO","Timeout reached while waiting for an answer for device "+device.getAddress());
                return null;
            }
            return parser.parse(response);
        } finally {
            releaseFunMutex();
        }
    }

    /**
     * my_answer is cleared first so an answer from an earlier exchange is not returned for this
     * one.
     */
    private byte[] sendReceiveMessage(byte[] mesg, long timeout) throws InterruptedException {
        /* Acquires Mutex */
        acquireMutex();
        my_answer = null;
        /* Releases mutex */
        releaseMutex();
        byte[] resp = null;
        long now = System.currentTimeMillis();
        // Sends on the TX characteristic of service 1. A refused write returns null at once
        // without waiting, which callers report as a timeout.
        if(mManager.writeBuffer(mesg, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX)) == false){
            Log.i("BRIVOTEC_BLE_DEMO","Write failed for device "+device.getAddress());
            return null;
        } else {
            /* Waits for Notify mechanism to return */
            synchronized (lock){
                // Waits for the RX listener's notify or for the timeout. Object.wait(0) has no
                // time limit, so timeout 0 blocks until a notification arrives; a wake-up with no
                // answer stored still returns null.
                lock.wait(timeout);
            }
        }
        Log.i("BRIVOTEC_BLE_DEMO:wakelock", "Message took "+(System.currentTimeMillis() - now) + " ms");
        acquireMutex();
        if(my_answer != null){
            resp = my_answer;
        }
        releaseMutex();
        return resp;
    }

    /**
     * The progress text goes to the listener and to Utils.addToFile before any semaphore is taken.
     */
    private Pair<Integer, byte[]> read14(BrivotecBLEStatusListener listener, int file, int record, int dlen, int timeout) throws InterruptedException {
        String mes = "File: "+file+" Record Number: "+record+" Record Size: "+dlen;
        listener.onProgressUpdate(false, mes);
        Utils.addToFile(mes);
        // Takes the function semaphore, released by exchange, and the log-function semaphore,
        // released in the finally below, so only one file-record read runs at a time.
        acquireFunMutex();
        acquireLogFunMutex();
        byte[] file_n = new byte[2];
        byte[] record_n = new byte[2];
        byte[] data_len = new byte[2];
        byte[] sub_req = new byte[1];

        // Builds a Modbus function 20 sub-request: reference type 6, then file number, record
        // number and record length, each two bytes big-endian. The length counts 16-bit registers,
        // so dlen 50 returns 100 bytes.
        sub_req[0] = 0x06;
        file_n[1] = (byte)(file & 0xFF);
        file_n[0] = (byte)((file >> 8) & 0xFF);
        record_n[1] = (byte)(record & 0xFF);
        record_n[0] = (byte)((record >> 8) & 0xFF);
        data_len[1] = (byte)(dlen & 0xFF);
        data_len[0] = (byte)((dlen >> 8) & 0xFF);

        byte[] mesg = BrivotecBLEUtils.formatModbusRead14(sub_req, file_n, record_n, data_len, (byte) 20);
        Utils.addToFile("Request: "+BrivotecBLEUtils.bytesToHex(mesg));
        // Both semaphores are released before the throw, and the listener is told of the error
        // first.
        if(mesg.length > 20){
            releaseLogFunMutex();
            releaseFunMutex();
            listener.onProgressUpdate(true, "Maximum size for the package is 20 bytes");
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }
        Pair<Boolean, byte[]> cb;
        try {
            cb = exchange(mesg, timeout, BrivotecBLEUtils::parseReadFileRecord);
        } finally {
            releaseLogFunMutex();
        }
        if(cb == null){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_TIMEOUT_REACHED, null);
        }
        if(!cb.first){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ14_KO, null);
        } else {
            /* Copies the data into the Log */
            acquireLogMutex();
            for(int i=0;i<cb.second.length;i++){
                if(log_buffer.length > (i+log_buffer_offset))
                    log_buffer[i+log_buffer_offset] = cb.second[i];
            }
            log_buffer_offset += cb.second.length;
            releaseLogMutex();
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK, null);
        }
    }

    /**
     * Reads one holding register at 10000 and formats byte 1, then B, then byte 0 as signed
     * decimals. Answer bytes 02 05 give 5B2, and a byte of 0x80 would print as -128.
     */
    public Pair<Integer, String> getPjversion(int timeout) throws InterruptedException {
        Pair<Integer, byte[]> pair = read03(10000, 1, timeout);
        if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK && hasBytes(pair.second, 2)){
            Byte high = pair.second[1], low = pair.second[0];
            String version = high.toString()+"B"+low.toString();
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETPJVERSION_OK, version);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETPJVERSION_KO, null);
        }
    }

    /**
     * Returns the raw two bytes of holding register 10034 without decoding them.
     */
    public Pair<Integer, byte[]> getRTCFail(int timeout) throws InterruptedException {
        Pair<Integer, byte[]> pair = read03(10034, 1, timeout);
        if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ03_OK){
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETRTCFAIL_OK, pair.second);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETRTCFAIL_KO, null);
        }
    }

    /**
     * Reads 8 registers (16 bytes) of file 1000 starting at register record/2, then takes bytes 3
     * and 4 little-endian: 0x10 and 0x02 give 0x0210, or 528. The copy starts at index 0, so it
     * sees this read only when the offset was 0 beforehand.
     */
    public Pair<Integer, Integer> getLogNumber(BrivotecBLEStatusListener listener, int record, int timeout) throws InterruptedException {
        Pair<Integer, byte[]> pair = read14(listener, 1000, record/2, 8, timeout);
        if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
            byte[] log_data = new byte[16];
            acquireLogMutex();
            // Each copied byte steps the offset back, undoing the 16 bytes read14 added.
            for(int i=0;i<16;i++) {
                log_data[i] = log_buffer[i];
                log_buffer_offset--;
            }
            releaseLogMutex();
            Integer log_number = ((log_data[4] & 0xFF) << 8) | (log_data[3] & 0xFF);
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, log_number);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
        }
    }

    /**
     * Reads the first 20 registers of file 1000 (40 bytes) and runs crc16CCITT over all of them.
     */
    public Pair<Integer, Boolean> checkCompressionHeader(BrivotecBLEStatusListener listener, int timeout) throws InterruptedException {
        Pair<Integer, byte[]> pair = read14(listener, 1000, 0, 20, timeout);
        if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
            byte[] log_data = new byte[40];
            acquireLogMutex();
            for(int i=0;i<40;i++) {
                log_data[i] = log_buffer[i];
                log_buffer_offset--;
            }
            releaseLogMutex();
            byte[] crc = BrivotecBLEUtils.crc16CCITT(log_data, 40);
            // Both outcomes return GETLOGS_OK, so the boolean carries the result of the check:
            // true only when both CRC bytes come out zero.
            if(crc[0] == 0x00 && crc[1] == 0x00){
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, true);
            } else {
                return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, false);
            }
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
        }
    }

    /**
     * record_number is a byte position: the register index is half of it. An odd position is
     * rounded down and the copy is shifted by one byte, so position 7 reads from register 3 (byte
     * 6) and copies from buffer index 1, which is byte 7.
     */
    public Pair<Integer, BrivotecBLELogHeader> getCommonLogHeader(BrivotecBLEStatusListener listener, int file_number, int record_number, int timeout) throws InterruptedException {
        boolean is_shift = false;
        if(record_number % 2 == 1){
            record_number -= 1;
            is_shift = true;
        }
        /* Saves previous offset */
        int old_offset = log_buffer_offset;
        // Reads 50 registers and then one more, 102 bytes in all, with the second read appended
        // behind the first in log_buffer. Only 22 bytes, starting at index 0 or 1, are decoded.
        Pair<Integer, byte[]> pair_2started = read14(listener, file_number, record_number/2, 50, timeout);
        Pair<Integer, byte[]> pair_last = read14(listener, file_number, 50+record_number/2, 1, timeout);


        if(pair_2started.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK && pair_last.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
            byte[] log_data = new byte[22];
            acquireLogMutex();
            if(is_shift)
                System.arraycopy(log_buffer, 1, log_data, 0, 22);
            else
                System.arraycopy(log_buffer, 0, log_data, 0, 22);
            // The offset is set back to its saved value in one step instead of per byte.
            this.log_buffer_offset = old_offset;
            releaseLogMutex();
            BrivotecBLELogHeader brivotec_ble_log_header = new BrivotecBLELogHeader();
            // The header fields are little-endian: type at byte 8, version at 9, header size at
            // 10–11, log id at 12–13, sample count at 14–17 and sample length at 18–21. The top
            // byte needs no mask because shifting the sign-extended value left by 24 pushes the
            // extension bits out.
            brivotec_ble_log_header.setType(log_data[8]&0xFF);
            brivotec_ble_log_header.setVersion(log_data[9]&0xFF);
            brivotec_ble_log_header.setHeader_size(((log_data[11]&0xFF)<<8) | (log_data[10]&0xFF));
            brivotec_ble_log_header.setLog_id(((log_data[13]&0xFF)<<8) | (log_data[12]&0xFF));
            brivotec_ble_log_header.setSamples_count((log_data[17]<<24) | ((log_data[16]&0xFF)<<16) | ((log_data[15]&0xFF)<<8) | (log_data[14]&0xFF));
            brivotec_ble_log_header.setSample_length((log_data[21]<<24) | ((log_data[20]&0xFF)<<16) | ((log_data[19]&0xFF)<<8) | (log_data[18]&0xFF));
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, brivotec_ble_log_header);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
        }
    }

    /**
     * Reads 48 bytes from byte position record_number through getPartialLogFile, which handles odd
     * positions and file boundaries.
     */
    public Pair<Integer, BrivotecBLELogHeader> getPeriodicLogHeader(BrivotecBLEStatusListener listener, int file_number, int record_number, int timeout) throws InterruptedException {
        Pair<Integer, BrivotecBLELog> pair = getPartialLogFile(listener, file_number, record_number, 48, timeout);
        if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK){
            BrivotecBLELogHeader brivotec_ble_log_header = new BrivotecBLELogHeader();
            long cuid = 0;
            // The CUID is the first 8 bytes little-endian, built from byte 7 down to byte 0: bytes
            // 01 00 00 00 00 00 00 00 give 1.
            for(int i=7;i>=0;i--){
                cuid = (cuid<<8) + (pair.second.getLog()[i]&0xFF);
            }
            brivotec_ble_log_header.setCUID(cuid);
            brivotec_ble_log_header.setType(pair.second.getLog()[8]&0xFF);
            brivotec_ble_log_header.setVersion(pair.second.getLog()[9]&0xFF);
            brivotec_ble_log_header.setHeader_size(((pair.second.getLog()[11]&0xFF)<<8) | (pair.second.getLog()[10]&0xFF));
            brivotec_ble_log_header.setLog_id(((pair.second.getLog()[13]&0xFF)<<8) | (pair.second.getLog()[12]&0xFF));
            brivotec_ble_log_header.setSamples_count((pair.second.getLog()[17]<<24) | ((pair.second.getLog()[16]&0xFF)<<16) | ((pair.second.getLog()[15]&0xFF)<<8) | (pair.second.getLog()[14]&0xFF));
            brivotec_ble_log_header.setSample_length((pair.second.getLog()[21]<<24) | ((pair.second.getLog()[20]&0xFF)<<16) | ((pair.second.getLog()[19]&0xFF)<<8) | (pair.second.getLog()[18]&0xFF));
            // Besides the common fields, this layout has current samples at 22–25, last sample
            // index at 26–29, sample time at 30–33, start and last UTC timestamps at 34–37 and
            // 38–41, spare at 42–45 and a 16-bit CRC at 46–47, all little-endian.
            brivotec_ble_log_header.setCurrent_samples((pair.second.getLog()[25]<<24) | ((pair.second.getLog()[24]&0xFF)<<16) | ((pair.second.getLog()[23]&0xFF)<<8) | (pair.second.getLog()[22]&0xFF));
            brivotec_ble_log_header.setLast_sample_index((pair.second.getLog()[29]<<24) | ((pair.second.getLog()[28]&0xFF)<<16) | ((pair.second.getLog()[27]&0xFF)<<8) | (pair.second.getLog()[26]&0xFF));
            brivotec_ble_log_header.setSample_time((pair.second.getLog()[33]<<24) | ((pair.second.getLog()[32]&0xFF)<<16) | ((pair.second.getLog()[31]&0xFF)<<8) | (pair.second.getLog()[30]&0xFF));
            brivotec_ble_log_header.setUtc_start_log_timestamp((pair.second.getLog()[37]<<24) | ((pair.second.getLog()[36]&0xFF)<<16) | ((pair.second.getLog()[35]&0xFF)<<8) | (pair.second.getLog()[34]&0xFF));
            brivotec_ble_log_header.setUtc_last_log_timestamp((pair.second.getLog()[41]<<24) | ((pair.second.getLog()[40]&0xFF)<<16) | ((pair.second.getLog()[39]&0xFF)<<8) | (pair.second.getLog()[38]&0xFF));
            brivotec_ble_log_header.setSpare_bytes((pair.second.getLog()[45]<<24) | ((pair.second.getLog()[44]&0xFF)<<16) | ((pair.second.getLog()[43]&0xFF)<<8) | (pair.second.getLog()[42]&0xFF));
            brivotec_ble_log_header.setCrc(((pair.second.getLog()[47]&0xFF)<<8) | (pair.second.getLog()[46]&0xFF));

            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, brivotec_ble_log_header);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
        }
    }

    /**
     * Same 48-byte read and common fields as the periodic header, but spare sits at 30–33 and the
     * CRC at 34–35; bytes 36–47 are read but not decoded.
     */
    public Pair<Integer, BrivotecBLELogHeader> getEventLogHeader(BrivotecBLEStatusListener listener, int file_number, int record_number, int timeout) throws InterruptedException {
        Pair<Integer, BrivotecBLELog> pair = getPartialLogFile(listener, file_number, record_number, 48, timeout);
        if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK){
            BrivotecBLELogHeader brivotec_ble_log_header = new BrivotecBLELogHeader();
            long cuid = 0;
            for(int i=7;i>=0;i--){
                cuid = (cuid<<8) + (pair.second.getLog()[i]&0xFF);
            }
            brivotec_ble_log_header.setCUID(cuid);
            brivotec_ble_log_header.setType(pair.second.getLog()[8]&0xFF);
            brivotec_ble_log_header.setVersion(pair.second.getLog()[9]&0xFF);
            brivotec_ble_log_header.setHeader_size(((pair.second.getLog()[11]&0xFF)<<8) | (pair.second.getLog()[10]&0xFF));
            brivotec_ble_log_header.setLog_id(((pair.second.getLog()[13]&0xFF)<<8) | (pair.second.getLog()[12]&0xFF));
            brivotec_ble_log_header.setSamples_count((pair.second.getLog()[17]<<24) | ((pair.second.getLog()[16]&0xFF)<<16) | ((pair.second.getLog()[15]&0xFF)<<8) | (pair.second.getLog()[14]&0xFF));
            brivotec_ble_log_header.setSample_length((pair.second.getLog()[21]<<24) | ((pair.second.getLog()[20]&0xFF)<<16) | ((pair.second.getLog()[19]&0xFF)<<8) | (pair.second.getLog()[18]&0xFF));
            brivotec_ble_log_header.setCurrent_samples((pair.second.getLog()[25]<<24) | ((pair.second.getLog()[24]&0xFF)<<16) | ((pair.second.getLog()[23]&0xFF)<<8) | (pair.second.getLog()[22]&0xFF));
            brivotec_ble_log_header.setLast_sample_index((pair.second.getLog()[29]<<24) | ((pair.second.getLog()[28]&0xFF)<<16) | ((pair.second.getLog()[27]&0xFF)<<8) | (pair.second.getLog()[26]&0xFF));
            brivotec_ble_log_header.setSpare_bytes((pair.second.getLog()[33]<<24) | ((pair.second.getLog()[32]&0xFF)<<16) | ((pair.second.getLog()[31]&0xFF)<<8) | (pair.second.getLog()[30]&0xFF));
            brivotec_ble_log_header.setCrc(((pair.second.getLog()[35]&0xFF)<<8) | (pair.second.getLog()[34]&0xFF));

            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, brivotec_ble_log_header);
        } else {
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
        }
    }


    /**
     * record_number is a byte position, while the device serves 16-bit registers. The byte range
     * is therefore widened to whole registers for the reads and trimmed back to number_ofbytes at
     * the end.
     */
    public Pair<Integer, BrivotecBLELog> getPartialLogFile(BrivotecBLEStatusListener listener, int file_number, int record_number, int number_ofbytes, int timeout) throws InterruptedException {
        boolean is_shift = false;
        boolean is_last_shift = false;


        // An odd first byte sits in the second half of its register, so the returned copy has to
        // skip one byte.
        if(record_number % 2 == 1){
            is_shift = true;
        }
        // An even last byte sits in the first half of a register, so that whole register must be
        // read as well.
        if((record_number + number_ofbytes-1) % 2 == 0){
            is_last_shift = true;
        }
        /* Saves previous offset */
        int old_offset = log_buffer_offset;
        int start_record = record_number / 2;
        List<Byte> log = new ArrayList<>();
        // The number of registers is the byte count rounded up, plus one when both ends are
        // misaligned. Position 3 with 4 bytes covers bytes 3–6: two registers plus one gives
        // registers 1–3, bytes 2–7. Position 3 with 3 bytes needs just two registers, bytes 2–5.
        int req_records = number_ofbytes / 2 + number_ofbytes % 2;
        /* We calculate how many records we should actually request. */
        if(is_shift && is_last_shift){
            /* We need to ask for + 1 */
            req_records++;
        }

        // A single read14 asks for at most 50 registers, so larger requests are split into blocks
        // of 50 plus a remainder. Record numbers in a file stay below 9999, so a block that
        // reaches that limit is split between this file and the start of the next one.
        if(req_records > 50){
            /* We are asking for more than 50 records, so we divide the requests in the necessary parts */
            for(int i=0;i<(req_records / 50);i++){
                if(start_record+50 >= 9999){
                    /* We have to ask for multiple Log Files */
                    int wrec = 9999 - start_record;
                    // Example: start_record 9980 reads 19 registers here and then 31 from register
                    // 0 of the next file, and the following block starts at register 31 of that
                    // file.
                    Pair<Integer, byte[]> pair = read14(listener, file_number, start_record , wrec, timeout);
                    if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
                        acquireLogMutex();
                        // Each read is copied from index 0, and the offset is stepped back per
                        // byte, leaving it where it was before the read.
                        for(int j=0;j<wrec*2;j++) {
                            log.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                        /* The rest of the block is read from the start of the next file */
                        start_record = 50-wrec;
                        file_number += 1;
                        Pair<Integer, byte[]> pair2 = read14(listener, file_number, 0, start_record, timeout);
                        if(pair2.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
                            acquireLogMutex();
                            for(int j=0;j<start_record*2;j++) {
                                log.add(log_buffer[j]);
                                log_buffer_offset--;
                            }
                            start_record += 0;
                            releaseLogMutex();
                        } else {
                            /* Restores the old offset, clearing the log buffer */
                            clearLogBuffer();
                            log_buffer_offset = old_offset;
                            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                        }

                    } else {
                        /* Restores the old offset, clearing the log buffer */
                        clearLogBuffer();
                        log_buffer_offset = old_offset;
                        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                    }
                } else {
                    // A block that stays inside the file is read whole: 50 registers, 100 bytes.
                    Pair<Integer, byte[]> pair = read14(listener, file_number, start_record, 50, timeout);
                    if (pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK) {
                        acquireLogMutex();
                        for (int j = 0; j < 100; j++) {
                            log.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                        if (start_record+50 > 9999) {
                            /* Increase log number and reset to zero */
                            file_number += 1;
                            start_record = (start_record+50) - 9999;
                        }else {
                            start_record += 50;
                        }
                    } else {
                        /* Restores the old offset, clearing the log buffer */
                        clearLogBuffer();
                        log_buffer_offset = old_offset;
                        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                    }
                }
            }
            /* Read remaining records */
            if(req_records % 50 != 0){
                // Registers left after the full blocks: 120 registers give two blocks of 50 and a
                // remainder of 20, read the same way with a split at 9999 if needed.
                int remaining_records = req_records % 50;
                if(start_record+remaining_records > 9999){
                    /* We have to ask for multiple Log Files */
                    int wrec = 9999 - start_record;
                    Pair<Integer, byte[]> pair = read14(listener, file_number, start_record, wrec, timeout);
                    if(pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
                        acquireLogMutex();
                        for(int j=0;j<wrec*2;j++) {
                            log.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                        /* The remaining records are read from the start of the next file */
                        start_record = remaining_records-wrec;
                        // file_number is not advanced here because no further reads follow this
                        // one.
                        Pair<Integer, byte[]> pair2 = read14(listener, file_number+1, 0, start_record, timeout);
                        if(pair2.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK){
                            acquireLogMutex();
                            for(int j=0;j<start_record*2;j++) {
                                log.add(log_buffer[j]);
                                log_buffer_offset--;
                            }
                            releaseLogMutex();
                        } else {
                            /* Restores the old offset, clearing the log buffer */
                            clearLogBuffer();
                            log_buffer_offset = old_offset;
                            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                        }

                    } else {
                        /* Restores the old offset, clearing the log buffer */
                        clearLogBuffer();
                        log_buffer_offset = old_offset;
                        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                    }
                } else {
                    Pair<Integer, byte[]> pair = read14(listener, file_number, start_record, remaining_records, timeout);
                    if (pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK) {
                        acquireLogMutex();
                        for (int j = 0; j < remaining_records*2; j++) {
                            log.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    } else {
                        /* Restores the old offset, clearing the log buffer */
                        clearLogBuffer();
                        log_buffer_offset = old_offset;
                        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                    }
                }
            }

        } else {
            /* We are asking for less than the maximum records */
            if (start_record + req_records > 9999) {
                /* We have to ask for multiple Log Files */
                int wrec = 9999 - start_record;
                // Requests of up to 50 registers take one read, or two when they cross 9999, as in
                // the block case.
                Pair<Integer, byte[]> pair = read14(listener, file_number, start_record, wrec, timeout);
                if (pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK) {
                    acquireLogMutex();
                    for (int t = 0; t < wrec * 2; t++) {
                        log.add(log_buffer[t]);
                        log_buffer_offset--;
                    }
                    releaseLogMutex();
                    /* The remaining records are read from the start of the next file */
                    start_record = req_records - wrec;
                    Pair<Integer, byte[]> pair2 = read14(listener, file_number+1, 0, start_record, timeout);
                    if (pair2.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK) {
                        acquireLogMutex();
                        for (int t = 0; t < start_record * 2; t++) {
                            log.add(log_buffer[t]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    } else {
                        /* Restores the old offset, clearing the log buffer */
                        clearLogBuffer();
                        log_buffer_offset = old_offset;
                        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                    }

                } else {
                    /* Restores the old offset, clearing the log buffer */
                    clearLogBuffer();
                    log_buffer_offset = old_offset;
                    return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                }
            } else {
                Pair<Integer, byte[]> pair = read14(listener, file_number, start_record, req_records, timeout);
                if (pair.first == BrivotecBLEConstants.BRIVOTEC_BLE_READ14_OK) {
                    acquireLogMutex();
                    for (int k = 0; k < req_records * 2; k++) {
                        log.add(log_buffer[k]);
                        log_buffer_offset--;
                    }
                    releaseLogMutex();
                } else {
                    /* Restores the old offset, clearing the log buffer */
                    clearLogBuffer();
                    log_buffer_offset = old_offset;
                    return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_KO, null);
                }
            }
        }


        /* Cast the log to byte[] */
        Byte[] the_log = log.toArray(new Byte[log.size()]);
        // The collected bytes cover whole registers; the result keeps exactly number_ofbytes,
        // skipping the first byte when the start position was odd.
        BrivotecBLELog log_file = new BrivotecBLELog();
        Byte[] ret_log = new Byte[number_ofbytes];
        if(is_shift){
            System.arraycopy(the_log, 1, ret_log, 0, number_ofbytes);
        } else {
            System.arraycopy(the_log, 0, ret_log, 0, number_ofbytes);
        }

        log_file.setLog(ret_log);
        /* Restores the old offset */
        log_buffer_offset = old_offset;
        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK, log_file);
    }

    /**
     * Brings the device to slave id 489 and then waits until its control check reports ready.
     * HANDSHAKE_OK is returned only after a control-check answer of 0 ms.
     */
    public Integer handShake(BrivotecBLEStatusListener listener, int timeout) throws InterruptedException {
        Log.i("BRIVOTEC_BLE_DEMO","Report SlaveID");
        Pair<Integer, byte[]> values = read17(timeout);
        if(values.first == 141 && hasBytes(values.second, 4)){
            // The slave id is bytes 2–3 of the report, big-endian; a failed or shorter answer
            // fails the handshake at once.
            int slaveId = ((values.second[2]&0xFF)<<8) | (values.second[3]&0xFF);
            listener.updateStatus("Current SlaveID: "+slaveId);
            if(slaveId != 489){
                sleep(500);
                /* we need to switch to bootloader */
                write71((byte)0x01, (byte)0x0A, (byte)0x01, timeout);
                listener.updateStatus("Reboot to bootloader");
                // Polls the report every 100 ms plus the exchange time, until the id is 489 or 10
                // s have passed. A failed poll keeps the last id seen.
                long timeout_timer = System.currentTimeMillis();
                do {
                    values = read17(timeout);
                    if(values.first == 141 && hasBytes(values.second, 4)){
                        slaveId = ((values.second[2]&0xFF)<<8) | (values.second[3]&0xFF);
                        listener.updateStatus("Current SlaveID: "+slaveId);
                    }
                    long now = System.currentTimeMillis();
                    sleep(100);
                    if(slaveId == 489 || now >= timeout_timer+10000){
                        listener.updateStatus("- Slave Id = "+slaveId);


                        break;
                    }

                } while(true);
                if(slaveId != 489)
                    return BrivotecBLEConstants.BRIVOTEC_BLE_HANDSHAKE_KO;
            }
            Log.i("BRIVOTEC_BLE_DEMO","Remain in bootload");
            sleep(500);
            // The remain-in-bootload and first control-check writes each follow a 500 ms pause.
            write71((byte)0x01, (byte)0x00, timeout);
            listener.updateStatus("Sending Remain in bootload");
            Log.i("BRIVOTEC_BLE_DEMO","Control Check");
            sleep(500);
            Pair<Integer, byte[]> state = write71((byte)0x01, (byte)0x07, timeout);
            if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK && hasBytes(state.second, 4)){
                // The control-check answer is a big-endian 32-bit delay in ms, so 00 00 01 F4
                // means 500. The loop sleeps that long and asks again until it gets 0; a negative
                // delay, or a failed or short answer, returns KO.
                int milli_to_sleep = ((state.second[0]&0xFF)<<24) | ((state.second[1]&0xFF)<<16) | ((state.second[2]&0xFF)<<8) | ((state.second[3]&0xFF));
                listener.updateStatus("Control Check - Ready in "+milli_to_sleep+" milliseconds");

                while(milli_to_sleep != 0){
                    if(milli_to_sleep < 0)
                        return BrivotecBLEConstants.BRIVOTEC_BLE_HANDSHAKE_KO;
                    sleep(milli_to_sleep);
                    state = write71((byte) 0x01, (byte) 0x07, timeout);
                    if(state.first != BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK || !hasBytes(state.second, 4))
                        return BrivotecBLEConstants.BRIVOTEC_BLE_HANDSHAKE_KO;
                    milli_to_sleep = ((state.second[0] & 0xFF) << 24) | ((state.second[1] & 0xFF) << 16) | ((state.second[2] & 0xFF) << 8) | ((state.second[3] & 0xFF));
                    listener.updateStatus("Control Check - Ready in "+milli_to_sleep+" milliseconds");
                }
                // we are in bootloader mode
                return BrivotecBLEConstants.BRIVOTEC_BLE_HANDSHAKE_OK;
            }
        }
        return BrivotecBLEConstants.BRIVOTEC_BLE_HANDSHAKE_KO;
    }

    /**
     * Uses a fixed 2000 ms timeout. The payload is decoded by
     * BrivotecDeviceInfo.decodeReportSlaveID, and the local variable hides the device field only
     * inside this block.
     */
    public Pair<Integer, BrivotecDeviceInfo> getDeviceInfo() throws InterruptedException {
        Log.i("BRIVOTEC_BLE_DEMO","Report SlaveID Query");
        Pair<Integer, byte[]> values = read17(2000);
        if(values.first == 141){
            BrivotecDeviceInfo device = new BrivotecDeviceInfo();
            device.decodeReportSlaveID(values.second);
            return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_OK, device);
        }
        return new Pair<>(BrivotecBLEConstants.BRIVOTEC_BLE_GETDEVICEINFO_KO, null);
    }

    /**
     * Works through the areas in order. For each one it runs select, release, protocol capability,
     * request to send, control checks until ready, then every file's data in chunks, stop data and
     * reboot. A failure at any step before the data moves on to the next area without notice; a
     * failed chunk ends the whole method.
     */
    public void flashFirmware(BrivotecBLEFirmware firmware, BrivotecBLEStatusListener listener, int timeout) throws InterruptedException {
        for(int j=0;j<firmware.getNumArea();j++){
            // The area value is sent as two bytes, big-endian, keeping its low 16 bits.
            byte[] parameter = new byte[2];
            parameter[0] = (byte)(firmware.getAreaList().get(j).getAreaVal()>>8);
            parameter[1] = (byte)(firmware.getAreaList().get(j).getAreaVal());
            Log.i("BRIVOTEC_BLE_DEMO","Select Area");
            sleep(500);
            Pair<Integer, byte[]> state = write71((byte)0x01, (byte)0x02, parameter, timeout);
            if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK){
                listener.updateStatus("Selected Area: "+BrivotecBLEUtils.bytesToHex(state.second));
                // Discard the reference Signature Id
                listener.updateStatus("Skipping Signature ID");
                Log.i("BRIVOTEC_BLE_DEMO","Release for Defined Area");
                sleep(500);
                state = write71((byte)0x01, (byte)0x0B, parameter, timeout);
                if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK){
                    listener.updateStatus("Release for defined Area: "+BrivotecBLEUtils.bytesToHex(state.second));
                    Log.i("BRIVOTEC_BLE_DEMO","Protocol Capability");
                    sleep(500);
                    state = write71((byte)0x01, (byte)0x03, timeout);
                    if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK && hasBytes(state.second, 7)){
                        listener.updateStatus("Protocol Capability: "+BrivotecBLEUtils.bytesToHex(state.second));
                        // Bytes 5–6 of the capability answer, big-endian, give the chunk size for
                        // data; a value of 0 or less skips the area.
                        int ITL_data_len = (((int)state.second[5]&0xFF)<<8) | ((int)state.second[6]&0xFF);
                        if(ITL_data_len <= 0)
                            continue;
                        // Skip Configuration of Protocol
                        listener.updateStatus("Skipping Configuration of Protocol");
                        // Skip Crittografic Key
                        listener.updateStatus("Skipping Cryptografic Key");
                        Log.i("BRIVOTEC_BLE_DEMO","Request to send");
                        sleep(500);
                        state = write71((byte)0x01, (byte)0x04, timeout);
                        if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK && hasBytes(state.second, 4)){
                            // Ready delay as a big-endian 32-bit value in ms, slept before the
                            // first control check.
                            int milli_to_sleep = ((state.second[0]&0xFF)<<24) | ((state.second[1]&0xFF)<<16) | ((state.second[2]&0xFF)<<8) | ((state.second[3]&0xFF));
                            listener.updateStatus("Request to Send done - Ready in "+milli_to_sleep+" milliseconds");

                            if(milli_to_sleep > 0)
                                sleep(milli_to_sleep);
                            // cc_time starts at -1 so the loop runs at least once. It ends on a 0
                            // delay, a short answer, or 4 failed checks in a row, with each
                            // success resetting the failure count; flashing continues in every
                            // case.
                            int cc_time = -1;
                            int times_timeout = 0;
                            while(cc_time != 0){
                                Log.i("BRIVOTEC_BLE_DEMO","Control Check");
                                sleep(500);
                                state = write71((byte)0x01, (byte)0x07, timeout);
                                if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK){
                                    if(!hasBytes(state.second, 4))
                                        break;
                                    cc_time = ((state.second[0]&0xFF)<<24) | ((state.second[1]&0xFF)<<16) | ((state.second[2]&0xFF)<<8) | ((state.second[3]&0xFF));
                                    listener.updateStatus("Control Check - Ready in "+cc_time+" milliseconds");

                                    if(cc_time > 0)
                                        sleep(cc_time);
                                    times_timeout = 0;
                                } else {
                                    times_timeout++;
                                    listener.updateStatus("Control Check - Timeout "+times_timeout+"/4");
                                    if(times_timeout == 4){
                                        break;
                                    }
                                    if(cc_time > 0)
                                        sleep(cc_time);
                                }
                            }
                            // Reference Data Length
                            listener.updateStatus("Skipping Data Length");
                            for(int k=0;k<firmware.getAreaList().get(j).getFileList().size();k++){
                                byte[] file_buffer = firmware.getAreaList().get(j).getFileList().get(k).getRight();
                                int flash_address = firmware.getAreaList().get(j).getFileList().get(k).getMiddle();
                                // With ITL_data_len 128, a 1000-byte file is sent as 8 chunks at
                                // offsets 0 to 896, the last one 104 bytes long, each addressed at
                                // the file's start address plus its offset.
                                for(int i=0;i<file_buffer.length;i+=ITL_data_len){
                                    byte[] data_portion = new byte[Math.min(ITL_data_len, file_buffer.length-i)];
                                    System.arraycopy(file_buffer, i, data_portion, 0, Math.min(ITL_data_len, file_buffer.length-i));
                                    Log.i("BRIVOTEC_BLE_DEMO","Send Data");

                                    // The flash address is sent as 4 bytes big-endian,
                                    // ByteBuffer's default order, with the fixed value 100 in the
                                    // value slot.
                                    state = write71((byte)0x01, (byte)0x06, ByteBuffer.allocate(4).putInt(flash_address).array(), (byte)100, data_portion, timeout);
                                    if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK && hasBytes(state.second, 9)){
                                        flash_address += ITL_data_len;
                                        // Bytes 5–8 of the answer are a big-endian delay in ms. A
                                        // non-zero delay starts another control-check loop like
                                        // the one above, but without the 500 ms pause between
                                        // checks.
                                        int milli_to_wait =  ((state.second[5]&0xFF)<<24) | ((state.second[6]&0xFF)<<16) | ((state.second[7]&0xFF)<<8) | (state.second[8]&0xFF);
                                        // Progress is reported every 10th chunk, with the total
                                        // found by floor division: 1000 bytes in 128-byte chunks
                                        // report 0/7.
                                        if((i/ITL_data_len) % 10 == 0) {
                                            listener.updateStatus("Sent Data " + (i / ITL_data_len) + "/" + file_buffer.length / ITL_data_len + " - Ready in " + milli_to_wait + " milliseconds");
                                        }
                                        if(milli_to_wait != 0){
                                            if(milli_to_wait > 0)
                                                sleep(milli_to_wait);
                                            cc_time = -1;
                                            times_timeout = 0;
                                            while(cc_time != 0){
                                                Log.i("BRIVOTEC_BLE_DEMO","Control Check");
                                                state = write71((byte)0x01, (byte)0x07, timeout);
                                                if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK){
                                                    if(!hasBytes(state.second, 4))
                                                        break;
                                                    cc_time = ((state.second[0]&0xFF)<<24) | ((state.second[1]&0xFF)<<16) | ((state.second[2]&0xFF)<<8) | ((state.second[3]&0xFF));
                                                    if(cc_time > 0)
                                                        sleep(cc_time);
                                                    times_timeout = 0;
                                                } else {
                                                    times_timeout++;
                                                    if(times_timeout == 4){
                                                        break;
                                                    }
                                                    if(cc_time > 0)
                                                        sleep(cc_time);
                                                }
                                            }
                                        }
                                    } else {
                                        listener.updateStatus("Send Data failed");
                                        return;
                                    }

                                }
                            }
                            // Stop data and reboot are sent once per area, after its last file has
                            // been sent.
                            Log.i("BRIVOTEC_BLE_DEMO","Stop Data");
                            sleep(500);
                            state = write71((byte)0x01, (byte)0x0f, timeout);
                            if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK){
                                listener.updateStatus("Stop Data: "+BrivotecBLEUtils.bytesToHex(state.second));
                                Log.i("BRIVOTEC_BLE_DEMO","Reboot In Firmware");
                                sleep(500);
                                // The reboot uses subfunction 0x0A with value 0, where handShake
                                // used value 1.
                                state = write71((byte)0x01, (byte)0x0A, (byte)0x0, timeout);
                                if(state.first == BrivotecBLEConstants.BRIVOTEC_BLE_WRITE71_OK){
                                    listener.updateStatus("PJBLE reboot in Firmware Mode");
                                }
                            }


                        }
                    }
                }
            }
        }
    }

    /**
     * Functions to acquire and release mutex for the handshake
     * @throws InterruptedException
     */
    private void acquireMutex() throws InterruptedException{
        // Guards my_answer between sendReceiveMessage and the RX listener. Being a ReentrantLock,
        // it must be unlocked by the same thread that locked it.
        mutex.lock();
    }

    private void releaseMutex(){
        mutex.unlock();
    }

    /* Functions to acquire and release the mutex that allows a single function at a time */
    private void acquireFunMutex() throws InterruptedException{
        // A one-permit semaphore instead of a lock, so exchange can release a permit that its
        // caller acquired.
        fun_mutex.acquire();
    }

    private void releaseFunMutex(){
        fun_mutex.release();
    }

    private void acquireLogMutex() throws InterruptedException {
        // Fair one-permit semaphore guarding log_buffer and log_buffer_offset.
        log_mutex.acquire();
    }

    private void releaseLogMutex() {
        log_mutex.release();
    }

    private void acquireLogFunMutex() throws InterruptedException {
        // Keeps read14 calls one at a time around their exchange.
        fun_log_mutex.acquire();
    }

    private void releaseLogFunMutex() {
        fun_log_mutex.release();
    }


    public BrivotecBLEReadListener getmRListener() {
        return mRListener;
    }

    public void setmRListener(BrivotecBLEReadListener mRListener) {
        this.mRListener = mRListener;
    }

    private void acquireReadMutex() throws InterruptedException {
        // Fair one-permit semaphore guarding readAnswers between the read listener and
        // sendReadMessage.
        read_mutex.acquire();
    }

    private void releaseReadMutex(){
        read_mutex.release();
    }

    /**
     * Checked before every index into an answer payload; null counts as too short.
     */
    private static boolean hasBytes(byte[] data, int length){
        return data != null && data.length >= length;
    }
}
