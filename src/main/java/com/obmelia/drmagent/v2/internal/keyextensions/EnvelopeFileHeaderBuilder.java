/*
 * Serializes a wrapped DRM header into a byte array and checks whether a byte array starts with
 * the fixed four-byte signature. The builder writes, in order: the signature, two size fields, a
 * 24-byte IV, a license section carrying the raw header, and a trailing section of 40 zero bytes.
 */
package com.obmelia.drmagent.v2.internal.keyextensions;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class EnvelopeFileHeaderBuilder {

	private static String TAG = "EnvelopeFileHeaderBuilder";
	public static byte[] headerSignature = { (byte) 0x50, (byte) 0x52, (byte) 0x45, (byte) 0x07};


	public static boolean hasInvalidSignature(byte[] source) {
		// The source must hold at least four bytes, or indexing throws.
		boolean isValid = (source[0] == headerSignature[0]) && (source[1] == headerSignature[1]) && (source[2] == headerSignature[2]) && (source[3] == headerSignature[3]);
		return !isValid;
	}

	public static byte[] buildEnvelopeHeader(byte[] rawPlayReadyHeader, byte[] iv) throws Exception{
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		DataOutputStream outStr = new DataOutputStream(outBytes);

		// For a 100-byte raw header this gives 100 + 8 + 96 = 204.
		int totalSize = rawPlayReadyHeader.length + 8 +  96;

		outStr.write(headerSignature);
		DRMUtilities.writeIntLittleEndian(outStr, totalSize);
		DRMUtilities.writeIntLittleEndian(outStr, totalSize + 4);
		DRMUtilities.writeUnsignedShort(outStr, 2);
		DRMUtilities.writeUnsignedShort(outStr, 1);
		DRMUtilities.writeIntLittleEndian(outStr, 2);

		// the IV is always written as 24 bytes, truncated or zero padded
		if ( iv.length != 24 ) {
			byte[] our_iv = new byte[24];
			// A 16-byte IV is copied and followed by 8 zero bytes.
			System.arraycopy( iv, 0, our_iv, 0, Math.min(iv.length, 24) );
			iv = our_iv;
		}
		outStr.write(iv);

		//License-Atom
		DRMUtilities.writeUnsignedShort(outStr, 0);
		// For a 100-byte raw header this is 154.
		DRMUtilities.writeIntLittleEndian(outStr, rawPlayReadyHeader.length + 6 + 48);
		DRMUtilities.writeIntLittleEndian(outStr, rawPlayReadyHeader.length + 6 + 48);
		DRMUtilities.writeUnsignedShort(outStr, 2);
		DRMUtilities.writeUnsignedShort(outStr, 1);
		DRMUtilities.writeUnsignedShort(outStr, rawPlayReadyHeader.length);
		outStr.write(rawPlayReadyHeader);

		//metering-atom
		DRMUtilities.writeUnsignedShort(outStr, 3);
		DRMUtilities.writeUnsignedShort(outStr, 40);
		byte[] zeros = new byte[40];
		outStr.write(zeros);
		// DataOutputStream.writeInt is big-endian, unlike the little-endian helper used above.
		outStr.writeInt(0);

		outStr.flush();
		outStr.close();
		byte[] ret = outBytes.toByteArray();

		return ret;
	}

}
