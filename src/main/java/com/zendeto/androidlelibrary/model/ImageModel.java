/*
 * Holds the result for one cooler image: shelf, column and items-per-column layout, stock, purity
 * and foreign-product counts, verification state and times, plus per-product details and a
 * summary.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;
import java.util.List;

public final class ImageModel {

    public int CoolerImageId;
    public String PurityStatus;
    public int Shelves;
    public int ItemsPerColumn;
    public int Columns;
    public int Stock;
    public int PurityIssue;
    public int ForeignProduct;
    public int AssetPurityId;
    public int IsVerified;
    public Date VerifiedOn;
    public Date ImageDateTime;
    public List<StockDetailModel> Details;
    public List<StockDetailModel> Summary;
}
