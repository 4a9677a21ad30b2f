/*
 * Receives an integer progress value, kept between 0 and 100 by this module.
 */
package com.iot.remodule;

public interface ProgressCallback {
    void onProgressUpdate(int progress);
}
