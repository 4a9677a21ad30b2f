/*
 * Pairs a raw log payload, held as boxed Byte values, with its decoded BrivotecBLELogHeader; both
 * stay null until their setters run.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

public class BrivotecBLELog
{

    private Byte[] log;
    private BrivotecBLELogHeader header;

    public BrivotecBLELog(){ super();}

    public Byte[] getLog() {
        return log;
    }

    public void setLog(Byte[] log) {
        this.log = log;
    }

    public BrivotecBLELogHeader getHeader() {
        return header;
    }

    public void setHeader(BrivotecBLELogHeader header) {
        this.header = header;
    }

}
