package com.zendeto.androidlelibrary.sqlite;

/**
 * One row of the QC overview count query: the number of QC records with one error type (status,
 * 0 meaning OK).
 */
public class FrigoQCOverviewChildModel {

    private int count;
    private int status;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
