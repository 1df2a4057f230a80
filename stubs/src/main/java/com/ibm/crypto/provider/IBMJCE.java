/*
 * Stand-in for IBM's JCE provider, found only on IBM's JDK. Every service hands on to the JDK's own
 * providers under the names the project asks for: AES keys (as AESSecretKey) and cipher,
 * SecureRandom "IBMSecureRandom", MessageDigest "SHA2" (SHA-256), the "jceks" key store (giving
 * its secret keys back as AESSecretKey) and PBEWithSHAAnd128BitRC4 (the JDK's PBEWithSHA1AndRC4_128).
 */
package com.ibm.crypto.provider;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

import com.ibm.crypto.fips.provider.AESSecretKey;

/**
 * The provider named IBMJCE.
 */
public class IBMJCE extends Provider {

    private static final long serialVersionUID = 1L;

    private static final String PBE = "PBEWithSHA1AndRC4_128";

    public IBMJCE() {
        this("IBMJCE");
    }

    protected IBMJCE(String name) {
        super(name, "1.0", "Stand-in handing on to the JDK's providers");
        service("KeyGenerator", "AES", () -> new AesKeyGenerator());
        service("Cipher", "AES/ECB/PKCS5Padding", () -> new Delegate(Cipher.getInstance("AES/ECB/PKCS5Padding")));
        service("Cipher", "PBEWithSHAAnd128BitRC4", () -> new Delegate(Cipher.getInstance(PBE)));
        service("SecretKeyFactory", "PBEWithSHAAnd128BitRC4", () -> new PbeKeyFactory(SecretKeyFactory.getInstance(PBE)));
        service("SecureRandom", "IBMSecureRandom", () -> new Random());
        service("MessageDigest", "SHA2", () -> new Digest(MessageDigest.getInstance("SHA-256")));
        service("KeyStore", "jceks", () -> new Store(KeyStore.getInstance("JCEKS")));
    }

    private interface Factory {
        Object create() throws GeneralSecurityException;
    }

    private void service(String type, String algorithm, Factory factory) {
        putService(new Service(this, type, algorithm, getClass().getName() + "$" + type, null, null) {
            public Object newInstance(Object parameter) throws java.security.NoSuchAlgorithmException {
                try {
                    return factory.create();
                } catch (GeneralSecurityException e) {
                    throw new java.security.NoSuchAlgorithmException(e);
                }
            }
        });
    }

    static class AesKeyGenerator extends KeyGeneratorSpi {
        private SecureRandom random = new SecureRandom();
        private int bits = 128;

        protected void engineInit(SecureRandom r) {
            if (r != null) random = r;
        }

        protected void engineInit(AlgorithmParameterSpec params, SecureRandom r) {
            engineInit(r);
        }

        protected void engineInit(int keysize, SecureRandom r) {
            bits = keysize;
            engineInit(r);
        }

        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            return new AESSecretKey(bytes);
        }
    }

    static class Delegate extends CipherSpi {
        private final Cipher cipher;

        Delegate(Cipher cipher) {
            this.cipher = cipher;
        }

        protected void engineSetMode(String mode) {
        }

        protected void engineSetPadding(String padding) {
        }

        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        protected void engineInit(int mode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(mode, key, random);
        }

        protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            cipher.init(mode, key, params, random);
        }

        protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            cipher.init(mode, key, params, random);
        }

        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return cipher.update(input, offset, len);
        }

        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, len, output, outOffset);
        }

        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }

        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
                javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outOffset);
        }
    }

    static class PbeKeyFactory extends SecretKeyFactorySpi {
        private final SecretKeyFactory factory;

        PbeKeyFactory(SecretKeyFactory factory) {
            this.factory = factory;
        }

        protected SecretKey engineGenerateSecret(KeySpec spec) throws java.security.spec.InvalidKeySpecException {
            return factory.generateSecret(spec);
        }

        protected KeySpec engineGetKeySpec(SecretKey key, Class<?> spec) throws java.security.spec.InvalidKeySpecException {
            return factory.getKeySpec(key, spec);
        }

        protected SecretKey engineTranslateKey(SecretKey key) throws java.security.InvalidKeyException {
            return factory.translateKey(key);
        }
    }

    static class Random extends SecureRandomSpi {
        private static final long serialVersionUID = 1L;
        private final SecureRandom random = new SecureRandom();

        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }

    static class Digest extends MessageDigestSpi {
        private final MessageDigest digest;

        Digest(MessageDigest digest) {
            this.digest = digest;
        }

        protected void engineUpdate(byte input) {
            digest.update(input);
        }

        protected void engineUpdate(byte[] input, int offset, int len) {
            digest.update(input, offset, len);
        }

        protected void engineUpdate(ByteBuffer input) {
            digest.update(input);
        }

        protected byte[] engineDigest() {
            return digest.digest();
        }

        protected void engineReset() {
            digest.reset();
        }
    }

    /** Stores secret keys as plain AES keys and gives them back as AESSecretKey. */
    static class Store extends KeyStoreSpi {
        private final KeyStore store;

        Store(KeyStore store) {
            this.store = store;
        }

        public Key engineGetKey(String alias, char[] password) throws java.security.NoSuchAlgorithmException,
                java.security.UnrecoverableKeyException {
            try {
                Key key = store.getKey(alias, password);
                return key instanceof SecretKey ? new AESSecretKey(key.getEncoded()) : key;
            } catch (java.security.KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws java.security.KeyStoreException {
            store.setKeyEntry(alias, key instanceof SecretKey ? new SecretKeySpec(key.getEncoded(), key.getAlgorithm()) : key,
                password, chain);
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws java.security.KeyStoreException {
            store.setKeyEntry(alias, key, chain);
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return call(() -> store.getCertificateChain(alias));
        }

        public Certificate engineGetCertificate(String alias) {
            return call(() -> store.getCertificate(alias));
        }

        public Date engineGetCreationDate(String alias) {
            return call(() -> store.getCreationDate(alias));
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) throws java.security.KeyStoreException {
            store.setCertificateEntry(alias, cert);
        }

        public void engineDeleteEntry(String alias) throws java.security.KeyStoreException {
            store.deleteEntry(alias);
        }

        public Enumeration<String> engineAliases() {
            return call(() -> store.aliases());
        }

        public boolean engineContainsAlias(String alias) {
            return call(() -> store.containsAlias(alias));
        }

        public int engineSize() {
            return call(() -> store.size());
        }

        public boolean engineIsKeyEntry(String alias) {
            return call(() -> store.isKeyEntry(alias));
        }

        public boolean engineIsCertificateEntry(String alias) {
            return call(() -> store.isCertificateEntry(alias));
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return call(() -> store.getCertificateAlias(cert));
        }

        public void engineStore(OutputStream stream, char[] password) throws java.io.IOException,
                java.security.NoSuchAlgorithmException, java.security.cert.CertificateException {
            try {
                store.store(stream, password);
            } catch (java.security.KeyStoreException e) {
                throw new java.io.IOException(e);
            }
        }

        public void engineLoad(InputStream stream, char[] password) throws java.io.IOException,
                java.security.NoSuchAlgorithmException, java.security.cert.CertificateException {
            store.load(stream, password);
        }

        private interface Call<T> {
            T run() throws java.security.KeyStoreException;
        }

        private static <T> T call(Call<T> c) {
            try {
                return c.run();
            } catch (java.security.KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
