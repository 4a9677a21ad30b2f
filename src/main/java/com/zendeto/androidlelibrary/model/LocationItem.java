/*
 * Holds one location: coordinates, street lines, city, state, country, zip and zone, client and
 * type names with their numeric ids, a key-account flag and a sales rep id.
 */
package com.zendeto.androidlelibrary.model;

public final class LocationItem {
    /**
     * These are boxed Doubles, so a missing coordinate stays null instead of reading as 0.
     */
    public Double Longitude;
    public Double Latitude;
    public String City;
    public String State;
    public String Country;
    public String Zip;
    public String Zone;
    public String Street;
    public String Street2;
    public String Street3;
    public String Client;
    public String Name;
    public String DirectionNotes;
    public String LocationType;
    public int ClientId;
    public int LocationId;
    public int RowNumber;
    public int ZoneId;
    public int CountryId;
    public int StateId;
    public int LocationTypeId;
    public boolean IsKeyAccount;
    public int SalesRepId;
}
