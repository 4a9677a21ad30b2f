/*
 * Holds one stock line: product id, names, a foreign-product flag, quantity and chart color.
 */
package com.zendeto.androidlelibrary.model;

public final class StockDetailModel {
    public int ProductId;
    public String Name;
    public String ProductName;
    public Boolean IsForeignProduct;
    public int Qty;
    public String GraphColor;
}
