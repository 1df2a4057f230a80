package com.ibm.eec.pit.encryption;

import com.ibm.crypto.fips.provider.AESSecretKey;
import com.ibm.crypto.provider.IBMJCE;
import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Manages a password-protected key store file. The file is locked when open so that other
 * instances of this class cannot access the same file until it is closed.
 */
public final class KeyStoreFile extends AesCipher {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2007, 2009  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by Schedule Contract with Example Corp.";

    /**
     * <code>VERSION</code> is the current version of the keystore file.
     */
    public static final String VERSION = "1.1.0.1";
    
    /**
     * The provider of the JCE services.
     */
    protected static final Provider provider = new IBMJCE();

    private KeyStore keyStore = null;
    private boolean dirty = false;
    private String filePath = null;

    private FileChannel channel = null;
    // A lock for the file when it is open.
    private FileLock lock = null;

    private transient char[] passwordDefault = null;
    private transient char[] password = null;
    
    // All file paths that are locked by this process.
    private static Set lockedPaths = new HashSet();

    // A cache of AES keys so they can be referred to by index quickly.
    private transient Map keyCache = null;

    /**
     * Constructs a key store file using the path and the derived password.
     */
    protected KeyStoreFile(String pathName, char[] password) {
        // No lock exists yet, so setFilePath and setPassword cannot throw here.
        setFilePath(pathName);
        setPassword(password);
        AesCipher.addFipsProvider();
        keyCache = new HashMap();
    }

    /**
     * Creates a new key store file if it doesn't already exist, or if overwriting is
     * requested. Writes a blank key store to the file. The file permissions are set in
     * either case.
     * 
     * @param access Sets the file permissions, or null for the default access.
     * @param overwrite True to overwrite the file if it already exists.
     * @return True if the file was written.
     */
    protected boolean createStoreFile(FileAccess access, boolean overwrite) throws IOException {
        if (getFilePath() == null || getFilePath().equals("")) {
            throw new IllegalStateException(ResourceManager.getMessage("111"));
        }

        boolean created = false;
        File file = new File(getFilePath());
        // With append false, an existing file is truncated before the blank store is written.
        if(!file.exists() || overwrite) {
            FileOutputStream fos = new FileOutputStream(file, false);

            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance("jceks", provider);
            } catch (KeyStoreException e) {
                if (SimpleEncryptionUsingKeyStore.logger != null) {
                    SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                }
                throw new RuntimeException(e);
            }

            // Use the stored password, or the derived one if none, as the integrity
            // password for the keystore.
            char[] password = getStoredPassword();
            // A store created without a stored password is protected by the derived one, which
            // load() also falls back to.
            if (password == null) {
                password = derivePassword();
            }

            try {
                keyStore.load(null, null); // It must be loaded before you can store it.
                keyStore.store(fos, password);
            } catch (KeyStoreException e) {
                if (SimpleEncryptionUsingKeyStore.logger != null) {
                    SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                }
                throw new RuntimeException(e);
            } catch (CertificateException e) {
                if (SimpleEncryptionUsingKeyStore.logger != null) {
                    SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                }
                throw new RuntimeException(e);
            } catch (NoSuchAlgorithmException e) {
                if (SimpleEncryptionUsingKeyStore.logger != null) {
                    SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                }
                throw new RuntimeException(e);
            } finally {
                fos.close();
            }

            created = true;
        }
        // Permissions are applied even when an existing file was kept.
        if (access == null) {
            access = new FileAccess();
        }
        access.setFilePermission(file);

        return created;
    }

    /**
     * Changes the password for this key store.
     */
    protected void changePassword(char[] newPassword) {
        // The switch is forced because the store is normally held locked. Marking the store dirty
        // makes the next save() rewrite the file under the new password.
        storePassword(newPassword, true);
        setDirty(true);
    }

    /**
     * Gets the file path for this key store.
     */
    protected String getFilePath() {
        return filePath;
    }

    /**
     * Sets the file path for this key store.
     */
    protected void setFilePath(String pathName) {
        // unlock() recomputes the absolute path from filePath to remove it from lockedPaths, so
        // the path must stay fixed while the file is locked.
        if (isLocked() == true) {
            String message = ResourceManager.getMessage("112");
            throw new IllegalStateException(message);
        }

        filePath = pathName;
    }

    /**
     * Erase the password and keys.
     */
    protected void wipe() {
        setDefaultPassword(null);
        setPassword((char[]) null);
        // Zeroize all keys.
        for (Iterator i = keyCache.values().iterator(); i.hasNext();) {
           // Cached keys are cast to AESSecretKey, so the cache must hold only keys of that type.
           AESSecretKey key = (AESSecretKey) i.next(); 
           key.zeroize();
        }
        keyCache.clear();       
    }

    /**
     * Gets password to secure the key store file.
     */
    private char[] getEffectivePassword() {
        if (getStoredPassword() != null) {
            return getStoredPassword();
        }
        else {
            return derivePassword();
        }
    }

    /**
     * Sets the password to secure the key store file.
     */
    protected void setPassword(char[] password) {
        storePassword(password, false);
    }

    /**
     * Flush the key store to disk.
     */
    protected void save() throws IOException {
        // A clean store is not rewritten, but the lock is still released and secrets are wiped,
        // just as after a write.
        if (isDirty() == false) {
            unlock();
            return;
        }
        KeyStore keyStore = load();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            keyStore.store(bos, getEffectivePassword());
        } catch (KeyStoreException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        } catch (CertificateException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        }

        byte[] ksContents = bos.toByteArray();
        bos.close();

        ByteBuffer wrapper = ByteBuffer.wrap(ksContents);
        // The channel exists only while load() holds the lock, and it does here because load() was
        // just called. Writing from position 0 and then truncating at the end of the new bytes
        // drops any old tail when the new store is shorter than the file.
        channel = channel.position(0);
        channel.write(wrapper);
        channel.truncate(channel.position());
        setDirty(false);
        // Every save ends by releasing the lock, and unlock() wipes the stored and derived
        // passwords and zeroizes the cached keys. A caller must set the password again before the
        // next load.
        unlock();
    }

    /**
     * Loads a key store and locks it.
     * 
     * @return The key store, or null if the file does not exist.
     */
    protected KeyStore load() throws IOException {
        // While locked, the store from the earlier load() is returned with any unsaved edits, and
        // the file is not reread.
        if (isLocked() == true) {
            return keyStore;
        }
 
        String filePath = getFilePath();
        File file = new File(filePath);
        // This returns null without taking a lock when the file is missing. Callers that go on to
        // use the store need the file created first.
        if (!file.exists()) {
            return null;
        }

        // Lock the key store exclusively. Must use RandomAccess reader to get exclusive
        // lock, FileInputStream only gets shared locks.
        lockFile(file);

        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("jceks", provider);
        } catch (KeyStoreException e) {
            unlock();
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        }

        // Read the file.
        ByteBuffer buffer = ByteBuffer.allocate((int) file.length());
        channel.read(buffer);
        byte[] bytes = buffer.array();
        ByteArrayInputStream fis = new ByteArrayInputStream(bytes);

        // This uses the stored password if set, else the derived one. It must match the password
        // used when the file was written.
        char[] password = getEffectivePassword();
        try {
            keyStore.load(fis, password);
        } catch (CertificateException e) {
            unlock();
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            unlock();
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        } catch (IOException e) {
            // Each failure releases the lock before rethrowing, so a failed load never leaves the
            // path blocked for other instances. Because unlock() calls wipe(), the passwords are
            // lost too.
            unlock();
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw e;
        } finally {
            fis.close();
        }

        this.keyStore = keyStore;
        return this.keyStore;
    }

    protected boolean isLocked() {
        if(lock != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks if a password and path match.
     * @return True if they do.
     */
    protected boolean matchesCredentials(String path, char[] password) {
        // A null path and an empty path count as the same path.
        if (path == null) {
            path = ""; //$NON-NLS-1$
        }

        String thisPath = getFilePath();
        if (thisPath == null) {
            thisPath = ""; //$NON-NLS-1$
        }

        if(!path.equals(thisPath)) {
            return false;
        }

        // Two null passwords also match.
        if (Arrays.equals(password, getStoredPassword())) {
            return true;
        }

        return false;
    }

    /**
     * Locks the key store file for exclusive use.
     * @param file The file to lock.
     */
    private void lockFile(File file) throws IOException {
        if (isLocked() == true) {
            return;
        }

        String absPath = file.getAbsolutePath();
        // lockedPaths covers instances in this JVM. A second channel.lock() on the same file from
        // one process throws OverlappingFileLockException instead of blocking, so threads first
        // wait on the shared set.
        synchronized (lockedPaths) {
            // Wait for the lock to be released if this file is already
            // locked by this process.
            while (lockedPaths.contains(absPath)) {
                try {
                    lockedPaths.wait();
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait; the loop rechecks the set.
                    continue;
                }
            }

            // The following lock is actually only used if the file is locked by another
            // process since we have held the local lock.
            channel = new RandomAccessFile(file, "rw").getChannel();
            // channel.lock() blocks while another process holds the file. The overlap case is
            // retried every 500 ms. The path is recorded only after the lock is obtained.
            while (lock == null) {
                try {
                    lock = channel.lock();
                    lockedPaths.add(absPath);
                } catch (OverlappingFileLockException e) {
                    try {
                        lockedPaths.wait(500);
                    } catch (InterruptedException e2) {
                        continue;
                    }
                }
            }
        }
        
    }

    /**
     * Unlocks the key store file.
     */
    private void unlock() {
        if (isLocked() == false) {
            return;
        }

        synchronized (lockedPaths) {
            try {
                lock.release();
            } catch (IOException e) {
                if (SimpleEncryptionUsingKeyStore.logger != null) {
                    SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                }
            }
            // This is rebuilt from filePath to match the entry lockFile added, which is why
            // setFilePath refuses changes while locked.
            String absPath = (new File(filePath)).getAbsolutePath();
            lockedPaths.remove(absPath);
            // All waiting threads are woken, and each rechecks whether its own path is free.
            lockedPaths.notifyAll();
            try {
                channel.close();
            } catch (IOException e) {
                if (SimpleEncryptionUsingKeyStore.logger != null) {
                    SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                }
            }
        }

        // The lock is cleared before wipe() runs because wipe() calls setPassword(null), and
        // storePassword refuses a password that differs from the effective one while isLocked() is
        // true. Reversing this order would throw instead of wiping.
        lock = null;
        channel = null;
        keyStore = null;
        // Wipe any remaining passwords or keys.
        wipe();
    }

    /**
     * Gets the key entry in a key store file by index.
     * 
     * @param indexPassword
     *            An arbitrary password given to address the location of the
     *            key.
     * @return The key retrieved or null if none.
     * @throws KeyStoreException
     */
    protected Key getKey(char[] indexPassword) throws UnrecoverableKeyException, IOException, KeyStoreException {

        String alias = aliasFor(indexPassword);

        // First check the cache.
        Key key = (Key) keyCache.get(alias);
        // The cache is checked before load(), so a cached key is returned without taking the file
        // lock.
        if (key != null) {
            return key;
        }

        // Load the key store.
        KeyStore keyStore = load();
        if (keyStore == null) {
            String message = ResourceManager.getMessage("103", getFilePath());
            throw new FileNotFoundException(message);
        }

        // Read and cache the key.
        try {
            key = keyStore.getKey(alias, indexPassword);            
        } catch (NoSuchAlgorithmException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        }
        // KeyStore.getKey gives null for an absent alias, and null is never cached.
        if (key != null) {
            keyCache.put(alias, key);
        }

        return key;
    }

    /**
     * Obtains the key entry in a key store file by index. Create it if it
     * doesn't exist.
     */
    protected Key getOrCreateKey(char[] indexPassword) throws IOException {

        String alias = aliasFor(indexPassword);

        // First check the cache.
        Key key = (Key) keyCache.get(alias);
        if (key != null) {
            return key;
        }

        // Load the key store.
        KeyStore keyStore = load();

        // Read and cache the key.
        try {
            if (keyStore.containsAlias(alias)) {
                try {
                    key = keyStore.getKey(alias, indexPassword);
                    keyCache.put(alias, key);
                    return key;
                } catch (NoSuchAlgorithmException e) {
                    if (SimpleEncryptionUsingKeyStore.logger != null) {
                        SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                    }
                    throw new RuntimeException(e);
                } catch (UnrecoverableKeyException e) {
                    if (SimpleEncryptionUsingKeyStore.logger != null) {
                        SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
                    }
                    throw new RuntimeException(e);
                }
            }
        } catch (KeyStoreException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        }

        // Generate a new key.
        key = generateKey();
        try {
            // The new key is protected by the index password itself. The dirty flag makes save()
            // persist it.
            keyStore.setKeyEntry(alias, key, indexPassword, null);
        } catch (KeyStoreException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        }
        setDirty(true);
        keyCache.put(alias, key);
        return key;
    }

    /**
     * Deletes a key entry in a key store file by index. Does nothing if it
     * doesn't exist.
     * 
     * @param indexPassword
     *            An arbitrary password used to determine the location of a
     *            key entry.
     */
    protected void deleteKey(char[] indexPassword) throws IOException {
        String alias = aliasFor(indexPassword);
        // The cache entry is dropped first so no cached copy outlives the deletion.
        keyCache.remove(alias);

        KeyStore keyStore = load();

        try {
            if (keyStore.containsAlias(alias)) {
                AESSecretKey key = null;
                try {
                    // Retrieval may fail, for example under a different index password. The entry
                    // is still deleted, but only a retrieved key can be zeroized.
                    key = (AESSecretKey) keyStore.getKey(alias, indexPassword);;
                } catch (Exception e) {
                    // the key is only wiped if it can be retrieved
                }
                keyStore.deleteEntry(alias);
                setDirty(true);

                // Wipe the previous copy of the key.
                if(key != null) {
                    key.zeroize();
                }
            }
        } catch (KeyStoreException e) {
            if (SimpleEncryptionUsingKeyStore.logger != null) {
                SimpleEncryptionUsingKeyStore.logger.exception(this.getClass().getName(), null, e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Supplies the integrity password to the password file object. The password file
     * object can then be used to check and restore the integrity.
     */
    protected void supplyPasswordTo(PasswordFile passwordFile) {
        // Only the stored password is passed, or null if none was set, never the derived one.
        passwordFile.setIntegrityPassword(getStoredPassword());
    }

    /**
     * Obtains a file-system safe alias name which is a hash of the given index
     * password.
     * 
     * @param indexPassword
     *            The arbitrary word used to generate the alias.
     * @return Alias string.
     */

    private String aliasFor(char[] indexPassword) throws UnsupportedEncodingException {
        // Hash the password, then hash it again salted with the first 8 bytes
        // of the first hash, to form the alias name for the key.

        byte[] pwdUtf8Bytes = Utf8Codec.encodeUtf8(indexPassword);
        MessageDigest shaCrypt = SimpleHash.getDigest();

        // The alias is Base64 of H(first 8 bytes of H(p) followed by p), where p is the UTF-8
        // bytes of the index password. The same index password always yields the same alias, which
        // is also the keyCache key.
        byte[] stage1 = shaCrypt.digest(pwdUtf8Bytes);
        byte[] stage2a = new byte[8];
        System.arraycopy(stage1, 0, stage2a, 0, 8);
        shaCrypt.reset();
        shaCrypt.update(stage2a);
        byte[] stage2b = shaCrypt.digest(pwdUtf8Bytes);

        // The intermediate bytes are zeroed, and only the final digest leaves as Base64 text.
        clearBytes(pwdUtf8Bytes);
        clearBytes(stage1);
        clearBytes(stage2a);

        // Convert to base 64.
        return Base64Helper.convertToBase64(stage2b);
    }

    /**
     * Store the password in private memory.
     * 
     * @param password
     *            The password to store.
     * @param forceSwitch
     *            True to set the password if the file is locked.
     */
    private void storePassword(char[] password, boolean forceSwitch) {
        // You cannot change the password if the file is locked and in use unless forced. 
        if (forceSwitch == false && isLocked() == true && Arrays.equals(getEffectivePassword(), password) == false) {
            // While locked, only the password already in effect may be set again. changePassword
            // is the only path here that forces a switch.
            String message = ResourceManager.getMessage("114");
            throw new IllegalStateException(message);
        }
        this.password = password;
    }

    /**
     * Get the key store file password.
     * 
     * @return The password, possibly null.
     */
    private char[] getStoredPassword() {
        return password;
    }

    /**
     * Derive a password.
     */
    private char[] derivePassword() {
        // The derived password is computed once and kept until wipe() clears it. It depends only
        // on a fixed string, so every file without a stored password gets the same one.
        if (getDefaultPassword() != null) {
            return getDefaultPassword();
        }
        
        String pwdBase64 = "jc3ks4s3ks";

        byte[] pwdBase64Bytes = null;
        try {
            pwdBase64Bytes = pwdBase64.getBytes("UTF8");
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException(e1);
        }
        
        MessageDigest shaCrypt = SimpleHash.getDigest();
        byte[] stage1 = shaCrypt.digest(pwdBase64Bytes);
        byte[] stage2a = new byte[8];
        System.arraycopy(stage1, 0, stage2a, 0, 8);
        shaCrypt.reset();
        shaCrypt.update(stage2a);
        byte[] stage2b = shaCrypt.digest(pwdBase64Bytes);
                
        // Finally convert to base 64.
        byte[] pwdBase64Bytes2 = Base64Helper.convertToBase64(stage2b).getBytes();
        
        clearBytes(pwdBase64Bytes); // wipe
        clearBytes(stage1); // wipe
        clearBytes(stage2a); // wipe
        clearBytes(stage2b); // wipe
       
        char[] password = null;
        try {
            password = Utf8Codec.decodeUtf8(pwdBase64Bytes2); // Again will need to wipe.
        } finally {
            clearBytes(pwdBase64Bytes2); // wipe
        }
        // setDefaultPassword zeroes any previous default before keeping this one.
        setDefaultPassword(password);
        return password;
    }

    /**
     * @return the default password.
     */
    private char[] getDefaultPassword() {
        return passwordDefault;
    }

    /**
     * @param defaultPassword The default password to set.
     */
    private void setDefaultPassword(char[] defaultPassword) {
        if (this.passwordDefault != null) {
            clearChars(this.passwordDefault); // wipe existing value
        }
        this.passwordDefault = defaultPassword;
    }

    /**
     * @return the dirty
     */
    private boolean isDirty() {
        return dirty;
    }

    /**
     * @param dirty
     *            the dirty to set
     */
    private void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
