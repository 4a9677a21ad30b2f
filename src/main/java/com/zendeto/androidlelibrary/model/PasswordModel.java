/*
 * Carries five password group strings between Android components as a Parcelable. writeToParcel
 * writes the groups in the order one to five, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Parcel strings carry no names, so the two methods must stay
 * in step: reordering either one would silently swap groups.
 */
package com.zendeto.androidlelibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PasswordModel implements Parcelable {

    private String passwordGroupOne;
    private String passwordGroupTwo;
    private String passwordGroupThree;
    private String passwordGroupFour;
    private String passwordGroupFive;

    /**
     * This leaves all five groups null. Parcel writes a null string and reads it back as null, so
     * empty groups survive the round trip.
     */
    public PasswordModel() {
    }

    /**
     * Strings are read by position, so a new field must be added at the same place here and in
     * writeToParcel.
     */
    protected PasswordModel(Parcel parcel) {
        passwordGroupOne = parcel.readString();
        passwordGroupTwo = parcel.readString();
        passwordGroupThree = parcel.readString();
        passwordGroupFour = parcel.readString();
        passwordGroupFive = parcel.readString();
    }


    public String getPasswordGroupOne() {
        return passwordGroupOne;
    }

    public void setPasswordGroupOne(String passwordGroupOne) {
        this.passwordGroupOne = passwordGroupOne;
    }

    public String getPasswordGroupTwo() {
        return passwordGroupTwo;
    }

    public void setPasswordGroupTwo(String passwordGroupTwo) {
        this.passwordGroupTwo = passwordGroupTwo;
    }


    public String getPasswordGroupThree() {
        return passwordGroupThree;
    }

    public void setPasswordGroupThree(String passwordGroupThree) {
        this.passwordGroupThree = passwordGroupThree;
    }


    public String getPasswordGroupFour() {
        return passwordGroupFour;
    }

    public void setPasswordGroupFour(String passwordGroupFour) {
        this.passwordGroupFour = passwordGroupFour;
    }


    public String getPasswordGroupFive() {
        return passwordGroupFive;
    }

    public void setPasswordGroupFive(String passwordGroupFive) {
        this.passwordGroupFive = passwordGroupFive;
    }

    @Override
    public int describeContents() {
        // This returns 0 because nothing special, such as a file descriptor, is written into the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(passwordGroupOne);
        parcel.writeString(passwordGroupTwo);
        parcel.writeString(passwordGroupThree);
        parcel.writeString(passwordGroupFour);

        parcel.writeString(passwordGroupFive);
    }

    /**
     * Android finds this public static field by name to rebuild instances. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<PasswordModel> CREATOR = new Creator<PasswordModel>() {
        @Override
        public PasswordModel createFromParcel(Parcel in) {
            return new PasswordModel(in);
        }

        @Override
        public PasswordModel[] newArray(int size) {
            return new PasswordModel[size];
        }
    };
}
