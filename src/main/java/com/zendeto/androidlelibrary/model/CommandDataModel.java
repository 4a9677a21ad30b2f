/*
 * Gson-mapped command record: four fields map to JSON names, and Command is transient, so Gson
 * skips it when reading and writing.
 */
package com.zendeto.androidlelibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendeto.androidlelibrary.config.Commands;

final public class CommandDataModel {

  @SerializedName("CommandId")
  @Expose
  public int CommandId;

  @SerializedName("StatusId")
  @Expose
  public int StatusId;

  @SerializedName("Title")
  @Expose
  public String Title = "";

  @SerializedName("Data")
  @Expose
  public String Data = "";

  public transient Commands Command;
}
