/*
 * Stand-in for the AES key class of IBM's JCE FIPS provider, found only on IBM's JDK. It claims no
 * FIPS certification: it is a plain AES key whose bytes can be cleared.
 */
package com.ibm.crypto.fips.provider;

import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * An AES key in raw format.
 */
public class AESSecretKey implements SecretKey {

    private static final long serialVersionUID = 1L;

    private final byte[] key;

    public AESSecretKey(byte[] key) {
        this.key = key.clone();
    }

    public String getAlgorithm() {
        return "AES";
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return key.clone();
    }

    /** Clears the key bytes. */
    public void zeroize() {
        Arrays.fill(key, (byte) 0);
    }
}
