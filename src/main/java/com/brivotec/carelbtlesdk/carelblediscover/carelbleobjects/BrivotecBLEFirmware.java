/*
 * Groups the areas of one firmware image with an area count, a hardware code and a machine type.
 * addArea builds a BrivotecBLEArea from its arguments, copies the given file triples into that
 * area's own list and appends the area to areaList, so areas keep insertion order.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import java.util.ArrayList;

import org.apache.commons.lang3.tuple.Triple;

public class BrivotecBLEFirmware
{

    private int numArea;
    private int hwCode;
    private int machineType;

    public ArrayList<BrivotecBLEArea> getAreaList() {
        return areaList;
    }

    private  ArrayList<BrivotecBLEArea> areaList;

    public BrivotecBLEFirmware(){
        areaList = new ArrayList<BrivotecBLEArea>();

    }

    /**
     * The triples go into a new list, so later changes to fileArrayList leave the area's list
     * alone, but the triples and their byte arrays are shared; a null fileArrayList throws
     * NullPointerException at the loop.
     */
    public void addArea( boolean skipFF, int numFile, int areaVal, String signature, int release, int crcType, String crcResult, ArrayList<Triple<String, Integer, byte[]> > fileArrayList){
        BrivotecBLEArea newArea = new BrivotecBLEArea();
        newArea.setSkipFF(skipFF);
        newArea.setNumFile(numFile);
        newArea.setAreaVal(areaVal);
        newArea.setSignature(signature);
        newArea.setRelease(release);
        newArea.setCrcType(crcType);
        newArea.setCrcResult(crcResult);
        for(Triple<String, Integer, byte[]> singleFile : fileArrayList){
            newArea.addFile(singleFile);
        }

        this.areaList.add(newArea);

    }

    public int getNumArea() {
        return numArea;
    }

    /**
     * Independent of areaList.size(); nothing here keeps the two equal.
     */
    public void setNumArea(int numArea) {
        this.numArea = numArea;
    }

    public int getHwCode() {
        return hwCode;
    }

    public void setHwCode(int hwCode) {
        this.hwCode = hwCode;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

}
