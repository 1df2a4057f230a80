package com.ibm.eec.itasca.pit;

import com.ibm.eec.pit.encryption.SimpleEncryption;

/**
 * Protects the passwords that Itasca keeps in files (input topologies, the knowledge base
 * configuration) with the encryption library's SimpleEncryption.
 */
public class PITSEHelper {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** The password the protected texts are encrypted with. */
	private static final char[] KEY = "com.ibm.eec.itasca.pit".toCharArray(); //$NON-NLS-1$

	private final SimpleEncryption encryption = new SimpleEncryption();

	/**
	 * Encrypts a text.
	 * @param plainText the text, not null
	 * @return the encrypted text, in Base64
	 */
	public String doE(String plainText) {
		try {
			return encryption.encrypt(KEY, plainText);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decrypts a text that doE made.
	 * @param encryptedText the encrypted text, may be null
	 * @return the plain text, or null for null or for a text doE did not make
	 */
	public String undoE(String encryptedText) {
		if (encryptedText == null) {
			return null;
		}
		try {
			return encryption.decrypt(KEY, encryptedText);
		} catch (Exception e) {
			return null;
		}
	}
}
