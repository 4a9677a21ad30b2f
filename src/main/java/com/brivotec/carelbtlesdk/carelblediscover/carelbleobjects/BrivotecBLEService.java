/*
 * Collects the characteristics of one GATT service in a HashMap keyed by each characteristic's
 * UUID, next to the Android BluetoothGattService they belong to, which is set separately.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothGattService;

import java.util.HashMap;
import java.util.UUID;

public class BrivotecBLEService
{

    private HashMap<UUID, BrivotecBLECharacteristic> map;

    private BluetoothGattService gattService;

    public BrivotecBLEService(){
        map = new HashMap<>();
    }

    public HashMap<UUID, BrivotecBLECharacteristic> getCharacteristics() {
        return map;
    }

    /**
     * The first characteristic stored for a UUID wins; later ones with the same UUID are ignored,
     * not swapped in.
     */
    public void addCharacteristic(BrivotecBLECharacteristic characteristic) {
        if (!map.containsKey(characteristic.getCharacteristic().getUuid())) map.put(characteristic.getCharacteristic().getUuid(), characteristic);
    }

    public BluetoothGattService getGattService() {
        return gattService;
    }

    public void setGattService(BluetoothGattService gattService) {
        this.gattService = gattService;
    }

}
