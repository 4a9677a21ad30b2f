package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Sollatek controller reading decoded from one advertisement. Only the slot of the device's
 * own controller type is set; the others stay null.
 */
public class SollatekDeviceModel implements Parcelable {

    private SollatekGBR1 sollatekGBR1 = null;
    private SollatekGBR3 sollatekGBR3 = null;
    private SollatekGBR4 sollatekGBR4 = null;
    private SollatekFFMB sollatekFFMB = null;
    private SollatekFFM2BB sollatekFFM2BB = null;
    private SollatekFFM4BB sollatekFFM4BB = null;
    private SollatekFFX sollatekFFX = null;
    private SollatekFFXV2 sollatekFFXV2 = null;
    private SollatekFFXY sollatekFFXY = null;
    private SollatekFFXYV2 sollatekFFXYV2 = null;
    private SollatekJEA sollatekJEA = null;
    private SollatekGMC4 sollatekGMC4 = null;
    private SollatekGMC4V2 sollatekGMC4V2 = null;
    private SollatekFDE sollatekFDE = null;
    private SollatekFDEx2V2 sollatekFDEx2V2 = null;
    private SollatekFDEx3 sollatekFDEx3 = null;
    private SollatekFCAx3BB sollatekFCAx3BB = null;

    public SollatekDeviceModel() {
    }

    protected SollatekDeviceModel(Parcel in) {
        sollatekGBR1 = in.readParcelable(SollatekGBR1.class.getClassLoader());
        sollatekGBR3 = in.readParcelable(SollatekGBR3.class.getClassLoader());
        sollatekGBR4 = in.readParcelable(SollatekGBR4.class.getClassLoader());
        sollatekFFMB = in.readParcelable(SollatekFFMB.class.getClassLoader());
        sollatekFFM2BB = in.readParcelable(SollatekFFM2BB.class.getClassLoader());
        sollatekFFM4BB = in.readParcelable(SollatekFFM4BB.class.getClassLoader());
        sollatekFFX = in.readParcelable(SollatekFFX.class.getClassLoader());
        sollatekFFXV2 = in.readParcelable(SollatekFFXV2.class.getClassLoader());
        sollatekFFXY = in.readParcelable(SollatekFFXY.class.getClassLoader());
        sollatekFFXYV2 = in.readParcelable(SollatekFFXYV2.class.getClassLoader());
        sollatekJEA = in.readParcelable(SollatekJEA.class.getClassLoader());
        sollatekGMC4 = in.readParcelable(SollatekGMC4.class.getClassLoader());
        sollatekGMC4V2 = in.readParcelable(SollatekGMC4V2.class.getClassLoader());
        sollatekFDE = in.readParcelable(SollatekFDE.class.getClassLoader());
        sollatekFDEx2V2 = in.readParcelable(SollatekFDEx2V2.class.getClassLoader());
        sollatekFDEx3 = in.readParcelable(SollatekFDEx3.class.getClassLoader());
        sollatekFCAx3BB = in.readParcelable(SollatekFCAx3BB.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sollatekGBR1, flags);
        dest.writeParcelable(sollatekGBR3, flags);
        dest.writeParcelable(sollatekGBR4, flags);
        dest.writeParcelable(sollatekFFMB, flags);
        dest.writeParcelable(sollatekFFM2BB, flags);
        dest.writeParcelable(sollatekFFM4BB, flags);
        dest.writeParcelable(sollatekFFX, flags);
        dest.writeParcelable(sollatekFFXV2, flags);
        dest.writeParcelable(sollatekFFXY, flags);
        dest.writeParcelable(sollatekFFXYV2, flags);
        dest.writeParcelable(sollatekJEA, flags);
        dest.writeParcelable(sollatekGMC4, flags);
        dest.writeParcelable(sollatekGMC4V2, flags);
        dest.writeParcelable(sollatekFDE, flags);
        dest.writeParcelable(sollatekFDEx2V2, flags);
        dest.writeParcelable(sollatekFDEx3, flags);
        dest.writeParcelable(sollatekFCAx3BB, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SollatekDeviceModel> CREATOR = new Creator<SollatekDeviceModel>() {
        @Override
        public SollatekDeviceModel createFromParcel(Parcel in) {
            return new SollatekDeviceModel(in);
        }

        @Override
        public SollatekDeviceModel[] newArray(int size) {
            return new SollatekDeviceModel[size];
        }
    };

    public void setSollatekGBR1(SollatekGBR1 sollatekGBR1) {
        this.sollatekGBR1 = sollatekGBR1;
    }

    public void setSollatekGBR3(SollatekGBR3 sollatekGBR3) {
        this.sollatekGBR3 = sollatekGBR3;
    }

    public void setSollatekGBR4(SollatekGBR4 sollatekGBR4) {
        this.sollatekGBR4 = sollatekGBR4;
    }

    public void setSollatekFFMB(SollatekFFMB sollatekFFMB) {
        this.sollatekFFMB = sollatekFFMB;
    }

    public void setSollatekFFM2BB(SollatekFFM2BB sollatekFFM2BB) {
        this.sollatekFFM2BB = sollatekFFM2BB;
    }

    public void setSollatekFFM4BB(SollatekFFM4BB sollatekFFM4BB) {
        this.sollatekFFM4BB = sollatekFFM4BB;
    }

    public void setSollatekFFX(SollatekFFX sollatekFFX) {
        this.sollatekFFX = sollatekFFX;
    }

    public void setSollatekFFXV2(SollatekFFXV2 sollatekFFXV2) {
        this.sollatekFFXV2 = sollatekFFXV2;
    }

    public void setSollatekFFXY(SollatekFFXY sollatekFFXY) {
        this.sollatekFFXY = sollatekFFXY;
    }

    public void setSollatekFFXYV2(SollatekFFXYV2 sollatekFFXYV2) {
        this.sollatekFFXYV2 = sollatekFFXYV2;
    }

    public void setSollatekJEA(SollatekJEA sollatekJEA) {
        this.sollatekJEA = sollatekJEA;
    }

    public void setSollatekGMC4(SollatekGMC4 sollatekGMC4) {
        this.sollatekGMC4 = sollatekGMC4;
    }

    public void setSollatekGMC4V2(SollatekGMC4V2 sollatekGMC4V2) {
        this.sollatekGMC4V2 = sollatekGMC4V2;
    }

    public void setSollatekFDE(SollatekFDE sollatekFDE) {
        this.sollatekFDE = sollatekFDE;
    }

    public void setSollatekFDEx2V2(SollatekFDEx2V2 sollatekFDEx2V2) {
        this.sollatekFDEx2V2 = sollatekFDEx2V2;
    }

    public void setSollatekFDEx3(SollatekFDEx3 sollatekFDEx3) {
        this.sollatekFDEx3 = sollatekFDEx3;
    }

    public void setSollatekFCAx3BB(SollatekFCAx3BB sollatekFCAx3BB) {
        this.sollatekFCAx3BB = sollatekFCAx3BB;
    }
}
