/*
 * Parses the fixed header at the front of image data when Utils.IsMatch finds headerPattern at
 * offset 0. The header holds five little-endian 32-bit values and an 18-byte serial, followed by
 * camera settings records until one fails its header check. Optional raw-image dimensions follow
 * only after exactly two records. Without a match every field stays at its default and
 * cameraSettings remains null.
 */
package com.zendeto.androidlelibrary.reader;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Utils;

import java.io.IOException;
import java.util.ArrayList;

public final class ImageHeader {
  private static final String TAG = ImageHeader.class.getName();
  byte[] headerPattern = new byte[]{};
  byte[] patternToSearch = new byte[]{};
  public boolean hasHeader;
  public int headerSize = 0;
  public boolean hasExtraData;
  public long image1size;
  public long image2size;
  public long errorCode;
  public long flashSequence;
  public long captureTime;
  public String deviceSerial;
  public CameraSettings[] cameraSettings;
  public boolean IsRawImage;
  public int RawImageWidth;
  public int RawImageHeight;


  public ImageHeader(byte[] imagedata) {
    hasHeader = Utils.IsMatch(imagedata, 0, headerPattern);
    ArrayList<CameraSettings> settings = new ArrayList<>();

    if (hasHeader) {
      BinaryReader bb = null;

      try {
        bb = new BinaryReader(imagedata);
        // The first four bytes are skipped before the sizes.
        bb.readUInt();
        image1size = bb.readUInt();
        image2size = bb.readUInt();
        errorCode = bb.readUInt();
        flashSequence = bb.readUInt();
        captureTime = bb.readUInt();
        try {
          // The serial is decoded with the platform default charset; on failure deviceSerial stays
          // null and reading goes on.
          deviceSerial = bb.readString(18);
        } catch (IOException ex) {
          MyBugfender.Log.e(TAG, ex);
        }
        bb.readWord();
        CameraSettings cameraSetting;
        // The loop also ends at the end of the data, since read() then gives -1 and the pattern
        // check cannot pass.
        while (true) {
          cameraSetting = new CameraSettings();
          if (cameraSetting.read(bb)) {
            settings.add(cameraSetting);

          } else {

            // The failed record check has already used four bytes, so the magic word read below
            // starts after them.
            if (settings.size() == 2) {
              /*
               * Read two more fields now for RAW support
               * Magic word - [4 bytes]
               * version - [ 0x02 for raw images]
               * image width  - [2 bytes]
               * image height - [2 bytes]
               */

              try {
                bb.readString(4); //Read magic word
                byte version = (byte) bb.read(); // Read version

                IsRawImage = version == (byte) 0x02;

                // The byte after the version is skipped, then width and height are read as
                // little-endian 16-bit words.
                if (IsRawImage){
                  bb.read();
                  RawImageWidth = bb.readWord();
                  RawImageHeight = bb.readWord();
                }
              } catch (IOException ex) {
                MyBugfender.Log.e(TAG, ex);
              }
            }

            // The header is taken as 512 bytes whatever amount was actually read.
            headerSize = 512;
            break;
          }
        }

      } finally {
        if (bb != null) {
          try {
            bb.close();
          } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
          }
        }
      }

      cameraSettings = settings.toArray(new CameraSettings[settings.size()]);
    }
  }
}
