/*
 * Builds the SmartCooler folder path under external storage once, when the class is first loaded.
 */
package com.melretia.main;

import android.os.Environment;

import java.io.File;

public class Constants {
  public static final String BASE_FOLDER_NAME = "SmartCooler";

  public static final File BASE_FOLDER = new File(Environment.getExternalStorageDirectory().toString() + File.separator + BASE_FOLDER_NAME);

}
