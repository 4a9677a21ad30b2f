/*
 * Three modes for firmware update handling: none, bootloader or application.
 */
package com.melretia.frigoglass.dfu;

public enum DFUMode {

    NONE,

    BOOTLOADER,

    APPLICATION
}
