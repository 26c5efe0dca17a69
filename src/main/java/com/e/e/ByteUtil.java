/*
 * Static helpers convert between little-endian byte arrays and ints, and decode strings from
 * bytes. extractValue pulls an integer field out of a packet by copying it and handing it to the
 * matching reader. The readers always start at index 0 of the array they receive, so callers pass
 * a buffer that begins at the field.
 */
package com.e.e;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class ByteUtil {

	Random random = new Random();

	/**
	 * Example: bytes {0x01, 0x02, 0x00, 0x00} give 0x0201 = 513; the buffer needs at least 4
	 * bytes.
	 */
	public static int readIntLE(byte[] buffer) {

		int intValue = 0;
		for (int i = 0; i < 4; i++) {
			intValue += (buffer[i] & 0xFF) << (8 * i);
		}
		return intValue;

	}

	public static byte[] intToBytesLE(int integer) {
		byte[] buffer = new byte[4];
		buffer[3] = (byte) (integer >> 24 & 0xFF);
		buffer[2] = (byte) (integer >> 16 & 0xFF);
		buffer[1] = (byte) (integer >> 8 & 0xFF);
		buffer[0] = (byte) (integer & 0xFF);
		return buffer;

	}

	public static byte[] shortToBytesLE(int integer) {
		
		byte[] buffer = new byte[2];
		buffer[1] = (byte) (integer >> 8 & 0xFF);
		buffer[0] = (byte) (integer & 0xFF);
		return buffer;

	}

	public static String bytesToUtf8(byte[] value) {
		String result = "";
		try {
			result = new String(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Reads 12 bytes from offsets 4 to 15 and maps each byte to one char, so the buffer needs at
	 * least 16 bytes.
	 */
	public static String readAsciiString(byte[] buffer) {

		String result = "";

		for (int index = 0; index < 12; index++) {

			result += (char) buffer[index + 4];

		}
		return result;
	}

	public static int readShortLE(byte[] buffer) {

		int intValue = 0;
		for (int i = 0; i < 2; i++) {
			intValue += (buffer[i] & 0xFF) << (8 * i);
		}
		return intValue;

	}

	public static int readUInt16LE(byte[] buffer) {

		int result = 0;

		for (int index = 0; index < 2; index++) {
			result += (buffer[index] & 0xFF) << (8 * index);
		}

		return result;

	}

	/**
	 * The range [startIndex, endIndex) is copied into an array of tagLength, so endIndex -
	 * startIndex must not exceed tagLength. Only the type "int" with length 1, 2 or 4 yields a
	 * value; any other case returns null. For a 1-byte 0xFF, the signed -1 becomes 256 - 1 = 255.
	 */
	public final static Object extractValue(int tagLength, int startIndex, int endIndex, String valueType, byte[] data) {
		byte[] valueArray = new byte[tagLength];
		for (int n = startIndex; n < endIndex; n++) {
			valueArray[n - startIndex] = data[n];
		}
		Object value = null;

		if (valueType.equals("int") && tagLength == 4) {
			value = ByteUtil.readIntLE(valueArray);
		} else if (valueType.equals("int") && tagLength == 2) {
			value = ByteUtil.readShortLE(valueArray);
		} else if (valueType.equals("int") && tagLength == 1) {
			int intValue = valueArray[0];
			if (intValue < 0) {
				intValue = 256 + intValue;
			}
			value = intValue;
		}
		return value;
	}

	/**
	 * Returns a value from lowerBound to upperBound inclusive; the modulus is the size of that
	 * range.
	 */
	public int randomInRange(int lowerBound, int upperBound) {
		return Math.abs(random.nextInt() % (upperBound - lowerBound + 1)) + lowerBound;
	}
}
