package com.ibm.eec.pit.encryption;

import com.ibm.crypto.fips.provider.IBMJCEFIPS;
import com.ibm.eec.logging.ExpressLogFactory;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for AES operations.  It provides:
 *   -- the version header that is prepended to encrypted data.
 *   -- adding and stripping the version header.
 *   -- generation of a 128 bit AES key.
 *   -- use of the AES cipher to encrypt or decrypt data using a given key.
 */
public class AesCipher
{
    /** COPYRIGHT */
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp 5724-Q63 (C) Copyright Example Corp 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$


    /** Initial part of the version string. */
    public static final String BASE_VERSION = "1.1.0.0";  //$NON-NLS-1$
    /** System property for SimpleEncryption logging */
    public static final String SIMPLE_ENCRYPTION_LOG_PROPERTIES_FILE_SYS_PROPERTY =
        "SELogProperties";  //$NON-NLS-1$



    /** Number of bytes we reserve for the prefix containing the version number */
    private static final int VERSION_LENGTH = 11;
    /** The FIPS provider, shared among the objects. */
    protected final static Provider FIPS_PROVIDER = new IBMJCEFIPS();


    //
    //  Shared logger logic
    //    The logger is created
    //      1)  from the log properties file named by the SELogProperties system property
    //          ("disable" leaves logging off; a missing file is reported on stderr),
    //      2)  else from the AZY_SELogger.properties file, if it exists,
    //      3)  else the default express logger is used,
    //      4)  else one is created from empty properties.
    /** Instance variable to hold the logger */
   protected static ExpressLogger logger = null;
   static
    {
      initLogger();
    }
    
    private static void initLogger()
   {
        final String PROPFILE_VAL;
        
        String selog_env_var = System.getProperty(SIMPLE_ENCRYPTION_LOG_PROPERTIES_FILE_SYS_PROPERTY);
        if (selog_env_var!= null)
        {
            if ( selog_env_var.equals("disable") )//$NON-NLS-1$
            {
                return;
            }
            else
            {
                File f = new File(selog_env_var);
                if ( f.exists() )
                {
                   PROPFILE_VAL= selog_env_var;
                }
                else
                {
                    // Have a value but bad path.  Write to stderr
                    System.err.println(ResourceManager.getMessage("121", selog_env_var) );  //$NON-NLS-1$
                    PROPFILE_VAL = null;
                }
            }
        }
        else
        {
            PROPFILE_VAL = null;
        }

        if ( PROPFILE_VAL!=null )
        {
            logger = ExpressLogFactory.createExpressLogger(PROPFILE_VAL);
        }
        else
        {
            File f = new File("AZY_SELogger.properties"); //$NON-NLS-1$
            if (f.exists() )
            {
                logger = ExpressLogFactory.createExpressLogger("AZY_SELogger.properties"); //$NON-NLS-1$
            }
            else
            {
                logger = ExpressLogFactory.getDefaultLogger();
                if ( logger == null )
                {
                    Properties defaultProperties = new Properties();
                    logger =
                        ExpressLogFactory.createExpressLogger(defaultProperties);
                }
            }
        }

    }



    /**
     * Helper method to add the FIPS provider as a provider to java.security.Security
     * for the JVM overall.
     */
    protected final static void addFipsProvider() 
    {
        if (Security.getProvider("com.ibm.crypto.fips.provider.IBMJCEFIPS") == null)  //$NON-NLS-1$
        {
            Security.addProvider((Provider)FIPS_PROVIDER);
        }
    }

    /**
     * Helper method to generate a 128 bit AES key.
     * @return Key
     */
     protected final Key generateKey() 
    {
        // Create the key generator
        Object keyGenerator = null;
        try
        {
            keyGenerator = KeyGenerator.getInstance("AES", FIPS_PROVIDER); //$NON-NLS-1$
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
         }

        // Generate the key
      ((KeyGenerator)keyGenerator).init(128);
        return ((KeyGenerator)keyGenerator).generateKey();
    }

    /**
     * Method to encrypt a plaintext input without adding a version string prefix.
     * @param key
     * @param plaintext
     * @return byte[]
     */
    protected final byte[] encrypt2(Key key, byte[] plaintext) 
    {
        byte[] ciphertext;

        // Encrypt
        byte[] keyBytes = key.getEncoded();
        try
        {
            ciphertext = this.doCipher(Cipher.ENCRYPT_MODE, keyBytes, plaintext);
        }
        catch (BadPaddingException bpx)
        {
            throw new RuntimeException(bpx);
        }

        return ciphertext;
    }

     /** Method to decrypt a ciphertext input. */
    protected final byte[] decrypt2(byte[] keyBytes, byte[] ciphertext) throws BadPaddingException 
    {
        byte[] cleartext;

        // Decrypt
        cleartext = doCipher(Cipher.DECRYPT_MODE, keyBytes, ciphertext);

        return cleartext;
     }


    /** Clear a character buffer that holds a password.

        @param stuff character array to set to blanks
    */
    protected static final void clearChars(char[] stuff)
    {
        Arrays.fill(stuff, ' ');
    }

    /** Clear a byte buffer that holds probably-sensitive data.

        @param resp byte array to set to zero
    */
    protected static final void clearBytes(byte[] resp)
    {
        Arrays.fill(resp, (byte)0);
    }
    
    /**
     * Method to add version prefix to serialized, encrypted data.
     * @param versionWoPrefix
     * @param serializiedBytes 
     * @return byte[] byte array representing the version string and the encrypted data
     */
    protected final static byte[] withVersionHeader(String versionWoPrefix, byte[] serializiedBytes) 
    {
        // Prepare header, right-aligning "version string" and padding with blanks
        int versionPrefixLength = VERSION_LENGTH - versionWoPrefix.length();
        StringBuffer headerBuffer = new StringBuffer(VERSION_LENGTH);
        for (int b=0; b<versionPrefixLength; b++)
        {
            headerBuffer.append(' ');
        }
        headerBuffer.append(versionWoPrefix);
        
        byte[] headerBytes;
        try
        {
            headerBytes = headerBuffer.toString().getBytes("UTF8");  //$NON-NLS-1$
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new RuntimeException(uee);
        }

        byte[] versionCipherBytes =
            new byte[VERSION_LENGTH + serializiedBytes.length];

        System.arraycopy(
            headerBytes,
            0,
            versionCipherBytes,
            0,
            VERSION_LENGTH);
        System.arraycopy(
            serializiedBytes,
            0,
            versionCipherBytes,
            VERSION_LENGTH,
            serializiedBytes.length);
        return versionCipherBytes;
    }

    /**
     * Method to return the version string embedded in a Base64 encoded object.
     * The returned string is whatever the header holds; it is not checked.
     * @param encryptedVersionedObject 
     * @return String the trimmed version string
     */
    public final static String extractVersionString(String encryptedVersionedObject) 
    {
        byte[] versionedBytes =
            Base64Helper.convertFromBase64(encryptedVersionedObject);
        return extractVersionString(versionedBytes);
    }

    /**
     * Method to return the version string embedded in an object.
     * The returned string is whatever the header holds; it is not checked.
     * @param encryptedVersionedObject 
     * @return String the trimmed version string
     */
    public final static String extractVersionString(byte[] encryptedVersionedObject) 
    {
        // Get the first bytes that contain the version string prefix
            byte[] versionCiphertext = new byte[VERSION_LENGTH];
            System.arraycopy(
                encryptedVersionedObject,
                0,
                versionCiphertext,
                0,
                VERSION_LENGTH);

            try
            {
                return new String(versionCiphertext, "UTF8").trim(); //$NON-NLS-1$
            }
            catch (UnsupportedEncodingException e1)
            {
                throw new RuntimeException(e1);
            }
    }
    /**
     * Method to strip the version prefix from serialized, encrypted data
     * @param versionCipherBytes encrypted bytes prefixed by a version string
     * @return byte[] byte array of the encrypted data without the version header
     */
    protected final static byte[] stripVersionHeader(byte[] versionCipherBytes) 
    {
        // Get the last bytes that contains the encrypted object
        byte[] cipherBytes =
            new byte[versionCipherBytes.length - VERSION_LENGTH];
        System.arraycopy(
            versionCipherBytes,
            VERSION_LENGTH,
            cipherBytes,
            0,
            cipherBytes.length);

        return cipherBytes;
    }

    
    /**
     * Simple utility method to perform encryption and decryption.
     * @param cipherMode one of Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE
     * @param keyBytes byte array containing raw bytes of the key to use for the operation
     * @param inbuff input to the operation--either plaintext to encrypt or ciphertext to decrypt
     * @throws BadPaddingException
     * @return byte[] output of the operation
     */
    private final byte[] doCipher(
        int cipherMode,
        byte[] keyBytes,
        byte[] inbuff)  throws BadPaddingException
    {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");  //$NON-NLS-1$
        
        // Get the cipher
        Object cipherObject = null; 
        try
        {
            cipherObject = Cipher.getInstance("AES/ECB/PKCS5Padding", FIPS_PROVIDER ); //$NON-NLS-1$
        }
        catch (NoSuchAlgorithmException nsax)
        {
            throw new RuntimeException(nsax);
        }
        catch (NoSuchPaddingException e)
        {
            throw new RuntimeException(e);
        }

        // Init the cipher in the mode that was desired
        try
        {
            ((Cipher)cipherObject).init(cipherMode, keySpec);
        }
        catch (InvalidKeyException e)
        {
            throw new RuntimeException(e);
        }

        // Apply the cipher to the input
        byte[] outbuff;
        try
        {
            outbuff = ((Cipher)cipherObject).doFinal(inbuff);
        }
        catch (IllegalBlockSizeException e)
        {
            throw new RuntimeException(e);
        }
            
        return outbuff;
    }

}
