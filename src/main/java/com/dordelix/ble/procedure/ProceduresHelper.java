/*
 * Static decoders that turn raw response bytes into unsigned integers; each one throws a
 * PROCEDURE_ERROR DordelixBleError when the array is empty, and the multi-value form also throws
 * when the length is odd.
 */
package com.dordelix.ble.procedure;

import com.dordelix.sdk.exception.DordelixBleError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProceduresHelper {

    /**
     * Reads only the first two bytes, little-endian: {0x34,0x12} gives 0x1234, which is 4660. The
     * & 0xFFFF mask undoes sign extension, so 0xFFFF reads as 65535, not -1.
     */
    public static int getUnsignedShortValue(byte[] arrayResponse) throws DordelixBleError {
        ByteBuffer buff = ByteBuffer.wrap(arrayResponse);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        if(buff.limit() > 0)
            return buff.getShort(0) & 0xFFFF;
        else
           throw new DordelixBleError(DordelixBleError.DordelixBleErrorType.PROCEDURE_ERROR);
    }

    public static int[] getUnsignedShortValues(byte[] arrayResponse) throws DordelixBleError {
        ByteBuffer buff = ByteBuffer.wrap(arrayResponse);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        // Needs a non-empty, even length. Example: 4 bytes give two values, read in sequence from
        // position 0 as relative getShort calls advance the buffer.
        if(buff.limit() > 0 && buff.limit() % 2 == 0) {
            int nSize = buff.limit()/2;
            int[] data = new int[nSize];
            for(int n=0; n<nSize; n++)
                data[n] = buff.getShort() & 0xFFFF;

            return data;
        }
        else
            throw new DordelixBleError(DordelixBleError.DordelixBleErrorType.PROCEDURE_ERROR);
    }

    public static int getUnsignedByteValue(byte[] arrayResponse) throws DordelixBleError {
        ByteBuffer buff = ByteBuffer.wrap(arrayResponse);
        // A single byte needs no byte order; the & 0xFF mask maps 0x80 to 128 instead of -128.
        if(buff.limit() > 0)
            return buff.get(0) & 0xFF;
        else
           throw new DordelixBleError(DordelixBleError.DordelixBleErrorType.PROCEDURE_ERROR);
    }
}
