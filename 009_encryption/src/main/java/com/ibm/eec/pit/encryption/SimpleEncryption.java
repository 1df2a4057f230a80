package com.ibm.eec.pit.encryption;

import com.ibm.crypto.fips.provider.AESSecretKey;
import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * SimpleEncryption encrypts and decrypts both strings and byte arrays.
 * SimpleEncryption uses a single <tt>char</tt> array to encrypt and decrypt all data.
 * The algorithm used in this class implements "PBEWITHSHAAND128BITRC4" to encrypt and decrypt the data, an 
 * additional layer of protection is provided by AES-encrypting the data before using PBEWITHSHAAND128BITRC4. 
 * <p/>
 * Fast encryption is implemented in this class through a password caching mechanism.
 * If you plan to enable fast encryption, be sure to check
 * {@link #isCachingEnabled()}: this method returns <i>true</i> if fast encryption is enabled, <i>false</i> otherwise.
 * <p/>
 * The <code>SimpleEncryption</code> class encodes strings and byte arrays using a specified password, decodes 
 * strings and byte arrays using the same password.  Note that you must use the same password to encode and decode data.
 */
public final class SimpleEncryption extends AesCipher
{  
	public final static String COPYRIGHT  = "Licensed Materials - Property of Example Vendor 5724-Q63 " +
			  "(C) Copyright Example Vendor 2006, 2009  All Rights Reserved. " +
			  "US Government Users Restricted Rights - Use, duplication or disclosure " +
			  "restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	  private boolean caching = false;
	  private transient char[] cachedPassword = null;

	  public static final String VERSION = "1.2.0.0";
	  
	private  void checkVersion(String version){
		if(version.equals("1.1.0.0")){
			throw new InvalidParameterException(ResourceManager.getMessage("122", "SimpleEncryption"));			
		}else if (version.equals("1.1.0.2") || version.equals("1.2.0.1")){ // data of SimpleEncryptionUsingKeyStore
			throw new InvalidParameterException(ResourceManager.getMessage("116", new String[]{"SimpleEncryption", "SimpleEncryptionUsingKeyStore"}));
		} else if (version.equals("1.2.0.2")){ // data of SimpleHash
	        throw new InvalidParameterException(ResourceManager.getMessage("116", new String[]{"SimpleEncryption", "SimpleHash"}));  
		}
	}
  /**
   * Initializes a <b>non-caching</b> SimpleEncryption object.
   */
  public SimpleEncryption() {
    this(false);
  }
  
  /**
   * Conditionally initializes the SimpleEncryption object.
   * @param caching a boolean indicating if the password for encryption and decryption is cached to allow subsequent fast 
   * encryption through {@link #fastEncrypt(byte[])} or {@link #fastEncrypt(String)} or 
   * fast decryption through {@link #fastDecrypt(byte[])} or {@link #fastDecrypt(String)}.
   */
  public SimpleEncryption(boolean caching)
  {
    this.caching  = caching;
    addFipsProvider();
  }

  /**
   * Encrypts a string with the specified password and base64 encodes it.  No UTF8 BOM will be prepended
   * to the string before encryption.
   * @param password the password to encrypt the data.  Password cannot be null.
   * @param plainText the UTF8 string to encrypt.  Plain text cannot be null.
   * @return A base64 encoded string of encrypted data.
   * @throws UnsupportedEncodingException if the UTF8 codec is not found on the system.
   * @throws IllegalArgumentException if the password or the plain text is <code>null</code>
   */
  public String encrypt(char[] password, String plainText) throws UnsupportedEncodingException
  {
    if (password == null) {
      String message = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException(message);
    }

    if (plainText == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }

    return Base64Helper.convertToBase64(encrypt(password, plainText.getBytes("UTF8")));
  }

  /**
   * Encrypts a byte array with the specified password.
   * @param password the password to use to encrypt the data. Password cannot be null.
   * @param plainData the data to encrypt.  Plain Data cannot be null.
   * @return byte array of encrypted data.
   * @throws IllegalArgumentException if the password or data is <code>null</code>
   */
  public byte[] encrypt(char[] password, byte[] plainData)
  {
    if (password == null) {
      String message = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException(message);
    }

    if (plainData == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }
	

	  if (isCachingEnabled()) {
		this.cachedPassword = password.clone();
	  }
	
	  Key aesKey  = generateKey();
	  
	  byte[] aesEncryptedData = encrypt2(aesKey,plainData);
	  
	  byte[] aesKeyBytes = aesKey.getEncoded();
	  
	  // the first 16 bytes of the key followed by the AES encrypted data
	  byte[] result = new byte[16 +  aesEncryptedData.length];
	
	  System.arraycopy(aesKeyBytes,0,result,0, 16);
	  System.arraycopy(aesEncryptedData,0,result, 16, aesEncryptedData.length);
	  // encrypt result with password
	  byte[] encryptedKey = encryptWithSalt(password, result);
	
	  byte[] ret = withVersionHeader(VERSION, encryptedKey);
	
	  ((AESSecretKey)aesKey).zeroize();
	  clearBytes(aesKeyBytes);
	  clearBytes(result);
	  clearBytes(encryptedKey);
	
	  return ret;
  }

  /**
   * Decrypts a base64 encoded string with the specified password to a string that represents the UTF8-encoded data. No
   * UTF8 BOM will be removed from the decrypted string.
   * @param password the key to use to decrypt the data.
   * @param base64EncryptedText the base64 encoded string representing encrypted data.
   * @return A string that represents the UTF8-encoded data.
   * @throws UnsupportedEncodingException if the UTF8 codec is not found on the system.
   * @throws UnrecoverableKeyException if the password is incorrect.
   * @throws IllegalArgumentException if the password or encrypted data is <code>null</code>
   */
  public String decrypt(char[] password, String base64EncryptedText) throws UnsupportedEncodingException, UnrecoverableKeyException
  {
    if (password == null) {
      String message = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException(message);
    }

    if (base64EncryptedText == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }

    byte[] encryptedData = Base64Helper.convertFromBase64(base64EncryptedText);

    if (encryptedData == null) {
      String message = ResourceManager.getMessage("124");
      throw new IllegalArgumentException(message);
    }

    byte[] decryptedData = decrypt(password, encryptedData);
    String ret = new String(decryptedData, "UTF8");
    
    clearBytes(decryptedData);
    clearBytes(encryptedData);
    return ret;
  }

  /**
   * Decrypts a byte array with the specified password.
   * @param password the password to use to decrypt the data.
   * @param encryptedData the encrypted data to decrypt.
   * @return The decrypted byte array data.
   * @throws IllegalArgumentException if the password or encrypted data is <code>null</code>
   * @throws UnrecoverableKeyException if the password is incorrect.
   */
  public byte[] decrypt(char[] password, byte[] encryptedData) throws UnrecoverableKeyException
  {
	  if (password == null) {
	      String message = ResourceManager.getMessage("100", "password");
	      throw new IllegalArgumentException(message);
	    }

	  if (encryptedData == null) {
	      String message = ResourceManager.getMessage("100", "encryptedData");
	      throw new IllegalArgumentException(message);
	    }
	
	  if (isCachingEnabled()) {
		this.cachedPassword = password.clone();
	  }
	  checkVersion(extractVersionString(encryptedData));
	
	  byte[] encryptedAesKey = stripVersionHeader(encryptedData);
	  byte[] aesKeyAndData = decryptWithSalt(password, encryptedAesKey);
	
	  byte[] aesKeyBytes = new byte[16];
	  byte[] aesEncryptedDataBytes = new byte[aesKeyAndData.length - 16];
	
	  System.arraycopy(aesKeyAndData, 0, aesKeyBytes, 0, 16);
	  System.arraycopy(aesKeyAndData,16,aesEncryptedDataBytes,0,aesKeyAndData.length-16);
	
	  try {
		 byte[] result = decrypt2(aesKeyBytes,aesEncryptedDataBytes);
	
		 return result;
	  } catch(javax.crypto.BadPaddingException e){
	     String message = ResourceManager.getMessage("101");
	     throw new UnrecoverableKeyException(message);
	  } finally {	  
		 
	     clearBytes(aesKeyAndData);
	     clearBytes(aesKeyBytes);
	     clearBytes(aesEncryptedDataBytes);
	  }
  }

  /**
   * Encrypts a string with the previously-stored password and base64 encodes it.
   * 
   * @param plainText the clear-text data to encrypt
   * @return A base64 encoded string representing the cipher text
   * @throws UnsupportedEncodingException if the UTF8 codec is not found on the system.
   * @throws IllegalStateException if no password is cached
   * @throws IllegalArgumentException if the clear-text data is <code>null</code>
   */
  public String fastEncrypt(String plainText) throws UnsupportedEncodingException
  {
    if (plainText == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }

    if (cachedPassword == null) {
      String message = ResourceManager.getMessage("102");
      throw new IllegalStateException(message);
    }

    return encrypt(cachedPassword, plainText);
  }

  /**
   * Encrypts a byte array with the previously-stored password.
   * 
   * @param plainData the clear-text data to encrypt
   * @return Encrypted byte array
   * @throws IllegalArgumentException if the clear-text data is <code>null</code>
   * @throws IllegalStateException if no password is cached
   */
  public byte[] fastEncrypt(byte[] plainData)
  {
    if(plainData == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }

    if (cachedPassword == null) {
      String message = ResourceManager.getMessage("102");
      throw new IllegalStateException(message);
    }

    return encrypt(cachedPassword, plainData);
  }

  /**
   * Decrypts a base64 encoded string with the previously-stored password.
   * 
   * @param base64EncryptedText the base64 encoded string to decrypt
   * @return Clear-text string of the encrypted data
   * @throws UnsupportedEncodingException if the UTF8 codec is not found on the system.
   * @throws UnrecoverableKeyException if the password is incorrect for this data
   * @throws IllegalArgumentException if the encrypted data is <code>null</code>
   * @throws IllegalStateException if no password is cached.
   */
  public String fastDecrypt(String base64EncryptedText) throws UnsupportedEncodingException, UnrecoverableKeyException
  {
    if (base64EncryptedText == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }

    if (cachedPassword == null) {
      String message = ResourceManager.getMessage("102");
      throw new IllegalStateException(message);
    }

    return decrypt(cachedPassword, base64EncryptedText);
  }

  /**
   * Decrypts a byte array with the previously-stored password
   * @param encryptedData the encrypted byte array.
   * @throws IllegalArgumentException if the encrypted data is <code>null</code>
   * @throws IllegalStateException if no password is cached.
   * @throws UnrecoverableKeyException if the password is incorrect for this data 
   * @return A decrypted byte array.
   */
  public byte[] fastDecrypt(byte[] encryptedData) throws UnrecoverableKeyException
  {
    if (encryptedData == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }

    if (cachedPassword == null) {
      String message = ResourceManager.getMessage("102");
      throw new IllegalStateException(message);
    }

    return decrypt(cachedPassword, encryptedData);
  }
  
  /**
   * Returns true if password caching is enabled
   * @return true is password caching is enabled
   */
  public boolean isCachingEnabled()
  {
    return caching;
  }

  /**
   * Enabled or Disables password caching
   * @param caching enable
   */
  public void enableCaching(boolean caching)
  {
    if (!caching) {
      zeroize();
    }

    this.caching = caching;
  }

  /**
   * Zeroizes the opaque password for the encryption object. Calling this method
   * does nothing if password caching has not been enabled; however, if caching
   * was first enabled and data was encrypted or decrypted, then calling this method will
   * eliminate the password from memory.
   */
  public void zeroize()
  {
    cachedPassword = null;
  }
  
  private byte[] encryptWithSalt(char[] password, byte[] data) {
	  
	  SecureRandom sRand = null;
	  try {
		sRand = SecureRandom.getInstance("IBMSecureRandom",FIPS_PROVIDER);
	} catch (NoSuchAlgorithmException e) {
		// if this happens we have a serious JCE problem
		throw new RuntimeException(e);
	}
	
	byte[] salt = sRand.generateSeed(8);
	  
    byte[] encrypted = pbeCipher(Cipher.ENCRYPT_MODE,salt,password,data);
    
    byte[] result = new byte[salt.length + encrypted.length];
    
    System.arraycopy(salt, 0, result, 0, salt.length);
    System.arraycopy(encrypted, 0, result, salt.length, encrypted.length);
    
    clearBytes(salt);
    clearBytes(encrypted);
    
    return result;
  }
  private byte[] decryptWithSalt(char[] password, byte[] data){
    byte[] salt = new byte[8];
    byte[] encrypted = new byte[data.length - 8];
    
    System.arraycopy(data, 0, salt, 0, salt.length);
    System.arraycopy(data, 8, encrypted, 0, data.length-8);
    
    byte[] decrypted = pbeCipher(Cipher.DECRYPT_MODE,salt,password,encrypted);
    
    clearBytes(salt);
    clearBytes(encrypted);

    return decrypted;    
  }
  private byte[] pbeCipher(int mode, byte[] salt, char[] password, byte[] data){
    PBEParameterSpec pbeParamSpec  = new PBEParameterSpec(salt, 511);
    byte[] ret = null;
    try {
	  PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
	  SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithSHAAnd128BitRC4");
	  SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
	  
	  Cipher pbeCipher = Cipher.getInstance("PBEWithSHAAnd128BitRC4");

	  pbeCipher.init(mode, pbeKey, pbeParamSpec);

	  ret = pbeCipher.doFinal(data);
	  
    } catch (NoSuchAlgorithmException e) {
      if (logger != null) logger.exception(
          "com.ibm.eec.pit.encryption.SimpleEncryption",
          null,
          e);
      throw new RuntimeException(e);
    } catch (InvalidKeyException e) {
        if (logger != null) logger.exception(
            "com.ibm.eec.pit.encryption.SimpleEncryption",
            null,
            e);
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
        if (logger != null) logger.exception(
            "com.ibm.eec.pit.encryption.SimpleEncryption",
            null,
            e);
      throw new RuntimeException(e);
    } catch (NoSuchPaddingException e) {
        if (logger != null) logger.exception(
            "com.ibm.eec.pit.encryption.SimpleEncryption",
            null,
            e);
      throw new RuntimeException(e);
    } catch (InvalidAlgorithmParameterException e) {
        if (logger != null) logger.exception(
            "com.ibm.eec.pit.encryption.SimpleEncryption",
            null,
            e);
      throw new RuntimeException(e);
    } catch (IllegalBlockSizeException e) {
        if (logger != null) logger.exception(
            "com.ibm.eec.pit.encryption.SimpleEncryption",
            null,
            e);
      throw new RuntimeException(e);
    } catch (BadPaddingException e) {
        if (logger != null) logger.exception(
            "com.ibm.eec.pit.encryption.SimpleEncryption",
            null,
            e);
      throw new RuntimeException(e);
    }
    return ret;
  }

  
}
