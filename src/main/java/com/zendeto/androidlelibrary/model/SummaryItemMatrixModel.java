/*
 * Holds one matrix slot: its position, product, capacity and refill amount.
 */
package com.zendeto.androidlelibrary.model;

public final class SummaryItemMatrixModel {
    public int Id;
    public String Position;
    public String Product;
    public int Capacity;
    public int Refill;
}
