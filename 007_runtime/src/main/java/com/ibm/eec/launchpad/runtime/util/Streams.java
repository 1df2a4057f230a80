/*
 * Static helpers that drain an InputStream into a byte array of fixed length, a byte array of any
 * length or a StringBuffer, reading 4096 bytes or chars at a time. Each closes the stream it is
 * given once reading succeeds, and two of them also close it when reading fails.
 */
package com.ibm.eec.launchpad.runtime.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Streams {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public Streams() {
	}

	public static byte[] read(InputStream is, int n) throws IOException {
		final DataInputStream in = new DataInputStream(is);
		byte[] b = new byte[n];
		// readFully blocks until exactly n bytes have arrived and throws EOFException if the
		// stream ends first.
		in.readFully(b);
		in.close();
		return b;
	}

	public static byte[] read(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
		final byte[] b = new byte[4096];
		int n;
		try {
			// Copies chunk by chunk until read returns -1; the finally closes the stream even when
			// a read throws.
			while ((n = in.read(b, 0, b.length)) > -1) {
				out.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	public static void read(InputStream in, StringBuffer s) throws IOException {
		// Bytes are decoded with the platform default charset.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		final char[] c = new char[4096];
		int n;
		while ((n = reader.read(c, 0, c.length)) > -1) {
			s.append(c, 0, n);
		}
		in.close();
		reader.close();
	}

	public static void read(InputStream in, String charEncoding, StringBuffer s)
			throws IOException {
		try {
			// A null charEncoding uses the platform default charset; an unknown name throws
			// UnsupportedEncodingException, and the finally still closes the stream.
			final BufferedReader reader = new BufferedReader(charEncoding == null ? new InputStreamReader(in)
					: new InputStreamReader(in, charEncoding));
			final char[] c = new char[4096];
			int n;
			while ((n = reader.read(c, 0, c.length)) > -1) {
				s.append(c, 0, n);
			}
			reader.close();
		} finally {
			in.close();
		}
	}

}
