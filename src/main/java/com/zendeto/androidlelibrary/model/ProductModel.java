package com.zendeto.androidlelibrary.model;

/**
 * One product of a product-list reply: the quantity and the SKU id.
 */
public class ProductModel {

    private int productQuantity;
    private String SKUID;

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setSKUID(String SKUID) {
        this.SKUID = SKUID;
    }
}
