/*
 * Describes one hub by type, latitude and longitude, and MAC address, together with the list of
 * devices attached to it.
 */
package com.zendeto.androidlelibrary.model;

import java.util.ArrayList;

public final class HubModel {

    public String type;
    public double latitude;
    public double longitude;
    public String macAddress;
    public ArrayList<DeviceInfoModel> devices;

}
