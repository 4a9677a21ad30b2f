/*
 * Maps a command text and a command status string to the JSON names CommandText and CommandStatus.
 * Both fields are public and also have accessors, so callers can use either.
 */
package com.zendeto.androidlelibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class InstallationCommandDataModel {

    @Expose
    @SerializedName("CommandText")
    public String CommandText;

    /**
     * @return The CommandText
     */
    public String getCommandText() {
        return CommandText;
    }

    /**
     * @param commandText The CommandText
     */
    public void setCommandText(String commandText) {
        this.CommandText = commandText;
    }

    @Expose
    @SerializedName("CommandStatus")
    public String CommandStatus;

    /**
     * @return The CommandStatus
     */
    public String getCommandStatus() {
        return CommandStatus;
    }

    /**
     * @param commandStatus The CommandStatus
     */
    public void setCommandStatus(String commandStatus) {
        this.CommandStatus = commandStatus;
    }
}
