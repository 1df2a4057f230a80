/*
 * Exercises the encryption library's public classes only through their results. It covers
 * password-based encryption with SimpleEncryption and its cached-password mode, salted hashes from
 * SimpleHash, the key-store session of SimpleEncryptionUsingKeyStore, and file permissions set by
 * FileAccess. Each test builds its own objects, and the key-store test keeps its files in the
 * JUnit temporary folder, so the tests share no state. Error cases are checked by exception type
 * and, where the wording is fixed, by exact message text.
 */
package com.ibm.eec.pit.encryption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.InvalidParameterException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionTest {

    /**
     * JUnit creates a fresh temporary folder for each test and deletes it afterwards; only the
     * key-store and permission tests use it.
     */
    @TempDir
    Path dir;

    @Test
    void passwordEncryptionRoundTripsAndRefusesWrongPassword() throws Exception {
        SimpleEncryption enc = new SimpleEncryption();
        // The non-ASCII letter checks that characters beyond ASCII survive the round trip.
        String secret = enc.encrypt("pw1".toCharArray(), "hello wörld");
        assertNotEquals("hello wörld", secret);
        assertEquals("hello wörld", enc.decrypt("pw1".toCharArray(), secret));
        // The byte-array overloads must round-trip raw bytes the same way the string overloads
        // round-trip text.
        assertArrayEquals(new byte[] {1, 2, 3},
            enc.decrypt("pw1".toCharArray(), enc.encrypt("pw1".toCharArray(), new byte[] {1, 2, 3})));

        UnrecoverableKeyException wrong = assertThrows(UnrecoverableKeyException.class,
            () -> enc.decrypt("other".toCharArray(), secret));
        assertEquals("The password is not correct.", wrong.getMessage());
        IllegalArgumentException nul = assertThrows(IllegalArgumentException.class,
            () -> enc.encrypt(null, "x"));
        assertTrue(nul.getMessage().contains("password"), nul.getMessage());
        // Text that is not valid Base64 is refused with an IllegalArgumentException whose message
        // names Base64.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> enc.decrypt("pw1".toCharArray(), "%%%"))
            .getMessage().contains("Base64"));
    }

    @Test
    void fastMethodsUseTheCachedPassword() throws Exception {
        // With true, the fast methods have no password until an encrypt or decrypt call supplies
        // one, so the first fastEncrypt throws IllegalStateException.
        SimpleEncryption enc = new SimpleEncryption(true);
        assertThrows(IllegalStateException.class, () -> enc.fastEncrypt("x"));
        String secret = enc.encrypt("cached".toCharArray(), "first");
        assertEquals("first", enc.fastDecrypt(secret));
        assertEquals("second", enc.decrypt("cached".toCharArray(), enc.fastEncrypt("second")));

        // a caller that clears its password after encrypt or decrypt leaves the cached copy intact
        char[] password = "cleared".toCharArray();
        String third = enc.encrypt(password, "third");
        Arrays.fill(password, ' ');
        assertEquals("third", enc.decrypt("cleared".toCharArray(), enc.fastEncrypt("third")));
        password = "cleared".toCharArray();
        // A decrypt call also supplies the cached password, so the same clearing check is repeated
        // after decrypt.
        enc.decrypt(password, third);
        Arrays.fill(password, ' ');
        assertEquals("third", enc.decrypt("cleared".toCharArray(), enc.fastEncrypt("third")));
    }

    @Test
    void saltedHashMatchesOnlyItsText() throws Exception {
        String hash = SimpleHash.generateHashValue("text");
        // The two hashes of one text must differ, as each is salted; the third argument is only
        // the failure message.
        assertNotEquals(hash, SimpleHash.generateHashValue("text"), "salted");
        assertTrue(SimpleHash.compareHashValues("text", hash));
        // Comparison is case-sensitive: a single changed letter fails.
        assertFalse(SimpleHash.compareHashValues("texT", hash));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> SimpleHash.compareHashValues("t", "!!"))
            .getMessage().contains("Base64"));
    }

    /**
     * Each class recognises data made by the other and refuses it with InvalidParameterException
     * naming the class that made it.
     */
    @Test
    void dataOfAnotherClassIsRefused() throws Exception {
        String encrypted = new SimpleEncryption().encrypt("pw".toCharArray(), "x");
        InvalidParameterException e = assertThrows(InvalidParameterException.class,
            () -> SimpleHash.compareHashValues("x", encrypted));
        assertEquals("The data was made by SimpleEncryption and cannot be used by SimpleHash.", e.getMessage());
        String hash = SimpleHash.generateHashValue("x");
        e = assertThrows(InvalidParameterException.class, () -> new SimpleEncryption().decrypt("pw".toCharArray(), hash));
        assertTrue(e.getMessage().contains("SimpleHash"), e.getMessage());
    }

    @Test
    void keyStoreSessionEncryptsByPasswordAndAlias() throws Exception {
        String ks = dir.resolve("keys.jceks").toString();
        String pf = dir.resolve("passwords.properties").toString();
        SimpleEncryptionUsingKeyStore enc = new SimpleEncryptionUsingKeyStore(ks, "storepw".toCharArray(), pf);
        // setupSimpleEncryptionFiles must create both the key store and the password file and
        // report success with true.
        assertTrue(enc.setupSimpleEncryptionFiles(new FileAccess()));
        assertTrue(new File(ks).exists() && new File(pf).exists());

        // Encryption needs an open session, while addPassword is called here outside one.
        assertThrows(IllegalStateException.class, () -> enc.encrypt("p".toCharArray(), "x"),
            "There is no session: call beginSession() first.");
        enc.addPassword("db", "dbSecret".toCharArray(), null);

        enc.beginSession();
        String byPassword = enc.encrypt("p1".toCharArray(), "one");
        // autoEncrypt takes the password stored under an alias, so the caller never handles it;
        // decrypting under an unknown alias must fail.
        String byAlias = enc.autoEncrypt("db", "two");
        assertEquals("two", enc.autoDecrypt("db", byAlias));
        assertThrows(Exception.class, () -> enc.autoDecrypt("nobody", byAlias));
        enc.endSession();

        // a new object on the same files, after a change of key store password
        SimpleEncryptionUsingKeyStore again = new SimpleEncryptionUsingKeyStore(ks, "storepw".toCharArray(), pf);
        // Changing the key store password must keep existing entries, so a third object opened
        // with the new password still decrypts data made before the change.
        again.changeKeyStorePassword("newpw".toCharArray());
        SimpleEncryptionUsingKeyStore third = new SimpleEncryptionUsingKeyStore(ks, "newpw".toCharArray(), pf);
        third.beginSession();
        assertEquals("one", third.decrypt("p1".toCharArray(), byPassword));
        assertEquals("two", third.autoDecrypt("db", byAlias));
        third.endSession();

        // After removePassword the alias is gone, which gives UnrecoverableKeyException inside a
        // session; after endSession the same call fails first on the missing session.
        third.removePassword("db");
        third.beginSession();
        assertThrows(UnrecoverableKeyException.class, () -> third.autoEncrypt("db", "x"));
        third.endSession();
        IllegalStateException out = assertThrows(IllegalStateException.class, () -> third.autoEncrypt("db", "x"));
        assertEquals("There is no session: call beginSession() first.", out.getMessage());
    }

    @Test
    void fileAccessSetsPermissions() throws Exception {
        File f = Files.createFile(dir.resolve("secret.txt")).toFile();
        FileAccess access = new FileAccess();
        access.setUserAccess(System.getProperty("user.name"), true, true);
        access.setFilePermission(f);
        // Read and write for the current user only yields owner rw and nothing for group and
        // others; this check needs a POSIX file system.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
    }
}
