/*
 * Encodes byte arrays as standard padded Base64 text using the alphabet table. Each 3 input bytes
 * become 4 characters, and a final 1 or 2 bytes are padded out with '='.
 */
package com.ralvalor.transliteration_offline;

/**
 * The Class Base64Encoder is used for Base64 encoding of byte arrays.
 */
final class Base64Encoder {
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();
	private static final int[] decodeTable = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			decodeTable[i] = -1;
		}
		for (int i = 0, imax = alphabet.length; i < imax; i++) {
			decodeTable[alphabet[i]] = i;
		}
		decodeTable['='] = 0;
	}

	public static final String encode(byte[] data) {
		return new String(encodeChars(data, false));
	}

	private static char[] encodeChars(byte[] data, boolean wrap) {
		// Null data is treated like an empty array and encodes to an empty string.
		int dataLength = (data != null) ? data.length : 0;
		char[] chars = null;

		if (dataLength != 0) {
			int tripleBytes = (dataLength / 3) * 3;
			// Output length rounds the byte count up to whole groups of 3, at 4 characters per
			// group: 5 bytes give tripleBytes 3 and ((4/3)+1)<<2 = 8 characters.
			int outputLength = (((dataLength - 1) / 3) + 1) << 2;

			chars = new char[outputLength];
			int index = 0;

			for (int i = 0; i < tripleBytes;) {
				int byte1 = (data[i++] & 0xff);
				int byte2 = (data[i++] & 0xff);
				int byte3 = (data[i++] & 0xff);
				int tmp = (byte1 << 16) | (byte2 << 8) | byte3;

				chars[index++] = alphabet[(tmp >>> 18) & 0x3f];
				chars[index++] = alphabet[(tmp >>> 12) & 0x3f];
				chars[index++] = alphabet[(tmp >>> 6) & 0x3f];
				chars[index++] = alphabet[tmp & 0x3f];

			}

			int byteRem = dataLength - tripleBytes;
			if (byteRem > 0) {
				// The 1 or 2 leftover bytes are packed into 18 bits, the first shifted left by 10
				// and the second by 2, then read as three 6-bit indexes. For example, a single
				// 0xff gives bits 0x3FC00, indexes 63 and 48, and the output "/w==".
				int bits = (data[tripleBytes] & 0xff);
				bits = bits << 10;
				if (byteRem == 2) {
					int lastByte = (data[dataLength - 1] & 0xff);
					lastByte = lastByte << 2;
					bits = bits | lastByte;
				}

				chars[outputLength - 4] = alphabet[bits >> 12];
				chars[outputLength - 3] = alphabet[((bits >>> 6) & 0x3f)];
				chars[outputLength - 2] = (byteRem == 2) ? alphabet[bits & 0x3f]
						: '=';
				chars[outputLength - 1] = '=';

			}

		} else {
			chars = new char[0];
		}
		return chars;

	}

}
