package com.iot.codescanner;

/**
 * Focus behaviour asked of the scanner camera: SAFE focuses at intervals, CONTINUOUS keeps
 * focusing.
 */
public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
