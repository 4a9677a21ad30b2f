package com.zendeto.androidlelibrary.model;

/**
 * One parameter of a Sollatek parameter reply: its key and value.
 */
public class SollatekKeyValueModel {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
