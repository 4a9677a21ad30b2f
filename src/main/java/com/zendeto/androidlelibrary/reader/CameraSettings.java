/*
 * Reads one fixed 20-byte camera settings record from a BinaryReader, whose first four bytes must
 * equal headerPattern as a little-endian unsigned value.
 */
package com.zendeto.androidlelibrary.reader;

final class CameraSettings {
  private static long headerPattern = 0x1ABCDEF;

  public int contrast;
  public int brightness;
  public int saturation;
  public int quality;
  public int effects;
  public int lightMode;
  public int shutterSpeed;
  public int cameraClock;
  public int cdly;
  public int drive;
  public int extraLines;

  boolean read(BinaryReader reader) {
    // On a mismatch only those four bytes are consumed, the fields keep their previous values, and
    // false lets the caller stop reading records.
    if (reader.readUInt() != headerPattern)
      return false;

    contrast    = reader.read();
    brightness  = reader.read();
    saturation  = reader.read();
    quality     = reader.read();
    effects     = reader.read();
    lightMode   = reader.read();
    shutterSpeed = reader.readWord();
    cameraClock = reader.read();
    reader.read();
    cdly        = reader.readWord();
    drive       = reader.read();
    reader.read();
    extraLines  = reader.readWord();

    return true;
  }
}
