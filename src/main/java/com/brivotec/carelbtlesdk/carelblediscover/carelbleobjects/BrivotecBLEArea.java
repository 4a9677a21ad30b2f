/*
 * Describes one area through plain fields filled by setters: a file count, an area value, a
 * signature, a release number, a CRC type and CRC result string, a skipFF flag, and an ordered
 * list of files, each a triple of String, Integer and byte array. BrivotecBLEFirmware.addArea
 * creates and fills instances. Nothing links the stored count to the list, so the caller must set
 * both.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import java.util.ArrayList;

import org.apache.commons.lang3.tuple.Triple;

public class BrivotecBLEArea
{

    private int numFile;
    private int areaVal;
    private String signature;
    private int release;
    private int crcType;
    private String crcResult;

    public boolean isSkipFF()
    {
        return skipFF;
    }

    public void setSkipFF(boolean skipFF)
    {
        this.skipFF = skipFF;
    }

    private boolean skipFF;

    /**
     * Created in the constructor, so it is never null; addFile appends in call order and keeps
     * duplicates.
     */
    private ArrayList<Triple<String, Integer, byte[]> > fileList;

    public BrivotecBLEArea(){
        fileList = new ArrayList<>();
    }

    public int getNumFile() {
        return numFile;
    }

    public void setNumFile(int numFile) {
        this.numFile = numFile;
    }

    public int getAreaVal() {
        return areaVal;
    }

    public void setAreaVal(int areaVal) {
        this.areaVal = areaVal;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public int getCrcType() {
        return crcType;
    }

    public void setCrcType(int crcType) {
        this.crcType = crcType;
    }

    public String getCrcResult() {
        return crcResult;
    }

    public void setCrcResult(String crcResult) {
        this.crcResult = crcResult;
    }

    /**
     * Returns the list itself rather than a copy, so edits by the caller change this area.
     */
    public ArrayList<Triple<String, Integer, byte[]>> getFileList() {
        return fileList;
    }
    public void addFile(Triple<String, Integer, byte[]> newFile){
        this.fileList.add(newFile);
    }



}
