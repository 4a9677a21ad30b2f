/*
 * Holds a list of locations with a record count that nothing here ties to the list size.
 */
package com.zendeto.androidlelibrary.model;

import java.util.List;

public final class LocationListModel {
    public int recordCount;
    public List<LocationItem> records;
}
