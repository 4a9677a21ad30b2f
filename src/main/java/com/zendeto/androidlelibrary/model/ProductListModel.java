/*
 * Maps one transaction to the JSON keys TransactionID, TotalProductsLifted and ProductList: a
 * transaction id, a count of products lifted and a list of product models.
 */
package com.zendeto.androidlelibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListModel {

    @Expose
    @SerializedName("TransactionID")
    private String TransactionID;
    /**
     * This is a primitive int, so it reads 0 whenever the JSON omits it, and an absent value
     * cannot be told apart from a real 0.
     */
    @Expose
    @SerializedName("TotalProductsLifted")
    private int TotalProductsLifted;
    /**
     * This starts as an empty list, so getProductList returns a usable list on a new object.
     * setProductList can still replace it with null, because it stores whatever it is given.
     */
    @Expose
    @SerializedName("ProductList")
    private ArrayList<ProductModel> productList = new ArrayList<>();

    /**
     *
     * @return
     * The TransactionID
     */
    public String getTransactionID() {
        return TransactionID;
    }

    /**
     *
     * @param TransactionID
     * The TransactionID
     */
    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
    }

    /**
     *
     * @return
     * The TotalProductsLifted
     */
    public int getTotalProductsLifted() {
        return TotalProductsLifted;
    }

    /**
     *
     * @param TotalProductsLifted
     * The TotalProductsLifted
     */
    public void setTotalProductsLifted(int TotalProductsLifted) {
        this.TotalProductsLifted = TotalProductsLifted;
    }

    /**
     *
     * @return
     * The productList
     */
    public ArrayList<ProductModel> getProductList() {
        // This returns the live list, so a caller's additions or removals change this model
        // directly.
        return productList;
    }

    /**
     *
     * @param productList
     * The ProductList
     */
    public void setProductList(ArrayList<ProductModel> productList) {
        this.productList = productList;
    }

}
