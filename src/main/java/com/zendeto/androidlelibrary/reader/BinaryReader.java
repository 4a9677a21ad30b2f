package com.zendeto.androidlelibrary.reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class is improved byte array input stream to read different types of data from byte array.
 *
 * This class read input byte array according to the byte order like little endian and big endian. This class also provide many methods to read data from byte stream
 * like int16,int32,double,long etc.
 *
 */

public final class BinaryReader extends ByteArrayInputStream {
    public BinaryReader(byte[] buffer) {
        super(buffer);
    }

    /**
     * Read one byte from the stream. If the stream was determined to be at the
     * end of its data then it returns (byte)0.
     *
     * @return the actual byte or (byte)0.
     */
    public synchronized byte readByte() {
        if (pos < count)
            return buf[pos++];
        else
            return (byte) 0;
    }

    /**
     * for read one byte of data and return it as signed value
     *
     * @return
     */

    public int readShort() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) read());
        return byteBuffer.get(0);
    }

    /**
     * for read two bytes of data and return little endian int16 value
     *
     * @return
     */

    public int readTwoByteShort() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) read());
        byteBuffer.put((byte) read());
        return byteBuffer.getShort(0);
    }

    /**
     * for read two bytes of data and return big endian int16 value
     *
     * @return
     */

    public int readTwoByteShortBig() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.put((byte) read());
        byteBuffer.put((byte) read());
        return byteBuffer.getShort(0);
    }

    /**
     * for read one byte of data and return it as signed value
     *
     * @return
     */
    public int readUnsignedByte() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(1);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) read());
        return byteBuffer.get(0);
    }
    /**
     * Reads the specified amount of bytes. If the end of the stream
     * is found and there are not enough bytes to comply with the request, the
     * rest will be zeroes
     */

    public byte[] readByteArray(int length) throws IOException {
        byte[] values = new byte[length];
        read(values);
        return values;
    }

    public float readTwoByteFloat() {
        int first = read();
        int second = read();
        return first + second * 256;
    }

    public int readWord() {
        int first = read();
        int second = read();
        return first + second * 256;
    }

    public int readThreeBytes() {
        int first = read();
        int second = read();
        int third = read();
        return first + second * 256 + third * 256 * 256;
    }

    /**
     * for read two bytes of data and return int16 value with respect to byte order like little endian and big endian.
     * @param byteOrder
     * @return
     */
    public int readWordWithByteOrder(ByteOrder byteOrder) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(byteOrder);
        byteBuffer.put((byte) read());
        byteBuffer.put((byte) read());
        return byteBuffer.getShort(0);
    }


    /**
     * for read four bytes of data into a buffer with the given byte order and return the bytes remaining in it.
     * @param byteOrder
     * @return
     */
    public byte[] readByteArrayWithByteOrder(ByteOrder byteOrder) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(byteOrder);
        byteBuffer.put((byte) read());
        byteBuffer.put((byte) read());
        byteBuffer.put((byte) read());
        byteBuffer.put((byte) read());
        byteBuffer.flip();
        byte[] arr = new byte[byteBuffer.remaining()];
        byteBuffer.get(arr);
        return arr;
    }

    public int readWordReverse() {
        int first = read();
        int second = read();
        return first * 256 + second;
    }

    public String readHex(int length) {
        byte[] values = new byte[length];
        read(values, 0, length);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append(String.format("", values[i]));
        }
        return stringBuffer.toString();
    }

    public String readByteSizedString() throws IOException {
        int len = read();
        return readString(len);
    }

    public String readString(int len) throws IOException {
        byte[] values = new byte[len];
        read(values);
        return new String(values);
    }


    public long readUInt() {
        int first = read();
        int second = read();
        int third = read();
        int fourth = read();
        return first + second * 256 + third * 256 * 256 + fourth * 256 * 256 * 256;
    }


    public double readDouble() throws IOException {
        byte[] data = new byte[8];
        this.read(data);
        byte[] reDouble = new byte[8];
        for (int i = 0; i <= 7; i++)
            reDouble[i] = data[8 - (i + 1)];

        return ByteBuffer.wrap(reDouble).getDouble();
    }

    public long readLong() throws IOException {
        byte[] data = new byte[8];
        this.read(data);
        byte[] reLong = new byte[8];
        for (int i = 0; i <= 7; i++)
            reLong[i] = data[8 - (i + 1)];

        return ByteBuffer.wrap(reLong).getLong();
    }

    public int readInt32LE() {
        return (read() & 0xFF) | ((read() & 0xFF) << 8) |
                ((read() & 0xFF) << 16) | ((read() & 0xFF) << 24);
    }

    public int readInt32BE() {
        return (read() & 0xFF) | ((read() & 0xFF) << 8) |
                ((read() & 0xFF) << 16) | ((read() & 0xFF) << 24);
    }

    public long getPosition() {
        return pos;
    }

    public static Boolean isBitSet(byte b, int bit) {
        return (b & (1 << bit)) != 0;
    }

    public static Boolean errorInfoBitSet(int b, int bit) {
        return (b >> bit) % 2 != 0;
    }

    public static void writeUInt16(ByteArrayOutputStream buffer, int value) throws IOException {
        buffer.write(toUshortLe(value));
    }

    public static void writeUInt32(ByteArrayOutputStream buffer, long value) throws IOException {
        buffer.write(new byte[]{
                (byte) value,
                (byte) (value >>> 8),
                (byte) (value >>> 16),
                (byte) (value >>> 24)
        });
    }

    public static void writeString(ByteArrayOutputStream buffer, String value) throws IOException {
        byte data[] = value == null ? new byte[0] : value.getBytes();
        BinaryReader.writeUInt16(buffer, data.length);
        if (data.length > 0)
            buffer.write(data);
    }

    public static void writeDouble(ByteArrayOutputStream buffer, Double val) throws IOException {
        long value = Double.doubleToLongBits(val);
        writeUInt32(buffer, value);
        writeUInt32(buffer, value >>> 32);
    }

    public static void writeUInt16Order(ByteArrayOutputStream buffer, int value) throws IOException {
        byte[] b = ByteBuffer.allocate(2).put((byte) ((value >> 8) & 0xff)).put((byte) (value & 0xff)).array();
        buffer.write(b);
    }

    public static byte[] toUshortLe(int val) {
        final byte[] result = new byte[2];
        result[0] = (byte) (val & 0x00FF);
        result[1] = (byte) ((val >> 8) & 0x00FF);
        return result;
    }
}
