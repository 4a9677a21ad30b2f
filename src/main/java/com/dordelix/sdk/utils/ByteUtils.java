/*
 * Decodes one byte as an unsigned 0 to 255, or two bytes (high byte first) as unsigned 0 to 65535
 * or signed -32768 to 32767. The array overloads read index and index+1.
 */
package com.dordelix.sdk.utils;

public final class ByteUtils {

	private ByteUtils() {}

	public static int getByte(byte[] data, int index) {
		return getByte(data[index] );
	}

	public static int getShortSign(byte[] data, int startIndex) {
		return getShortSign(data[startIndex], data[startIndex + 1] );
	}

	public static int getShortUnSign(byte[] data, int startIndex) {
		return getShortUnSign(data[startIndex], data[startIndex + 1]);
	}

	public static int getByte(byte value) {
		return value & 0xFF; // for unsigned char
	}

	public static int getShortSign(byte high, byte low) {
		// The sign comes from the high byte, so 0xFF, 0xFE gives -2.
		return (high << 8) | (low & 0xFF);
	}

	public static  int getShortUnSign(byte high, byte low) {
		return ((high & 0xFF) << 8) | low & 0xFF;
	}
}
