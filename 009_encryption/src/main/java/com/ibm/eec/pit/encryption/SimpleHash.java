package com.ibm.eec.pit.encryption;

import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
Provides methods used to create and compare salted hash values.
*/
public final class SimpleHash {
  
  public static final String COPYRIGHT = 
	"Licensed Materials - Property of Acme Software Ltd 5724-Q63 (C) Copyright Acme Software Ltd 2006, 2009  " +
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.";
  
  /**
  The version of this class.  Hash values are tagged with this version.
  */
  public static final String VERSION = "1.2.0.2";
  
  private static void rejectVersion( String versionString ) {
    if ( (versionString.equals( "1.1.0.1" )) ||
         (versionString.equals( "1.2.0.0" )) ) {
      String[] args = new String[] { "SimpleEncryption", "SimpleHash" };
      throw new InvalidParameterException( ResourceManager.getMessage( "123", args ) );
    } else if ( (versionString.equals( "1.2.0.1" )) ||
                (versionString.equals( "1.1.0.2" )) ) {
      String[] args = new String[] { "SimpleEncryptionUsingKeyStore", "SimpleHash" };
      throw new InvalidParameterException( ResourceManager.getMessage( "123", args ) );
    }
  }
  
  /**
  Performs a salted hash using the SHA-2 algorithm
  and returns the Base64-encoded hash value.
  
  @param plainText text to be included in the hash value.  Cannot be null.
  @return Base64-encoded hash value.  Will not be null.
  @exception UnsupportedEncodingException indicates the UTF8-encoding can't be found
  */
  public static String generateHashValue( String plainText ) throws UnsupportedEncodingException {
    if( plainText == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }

    // Encode text so different platforms/JVMs hash the same
    byte[] bytes = plainText.getBytes( "UTF8" );
    byte[] hashVal = generateHashValue( bytes );
    
    // Clear sensitive information
    AesCipher.clearBytes( bytes );
    
    // The Base64 text holds the version header, salt and digest, which is the form
    // compareHashValues(String, String) expects.
    return Base64Helper.convertToBase64( hashVal );
  }

  /**
  Performs a salted hash using the SHA-2 algorithm
  and returns the hash value.
  
  @param saltValue salt (random seed) to be included in hash value.  Cannot be null.
  @param plainData data to be included in the hash value.  Cannot be null.
  @return encoded hash value.  Will not be null.
  */
  public static byte[] generateHashValue(byte[] saltValue, byte[] plainData) {
    if( saltValue == null ) {
      String msg = ResourceManager.getMessage("100", "salt");
      throw new IllegalArgumentException( msg );
    }
    if( plainData == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }
    
    MessageDigest sha = getDigest();
    // The salt is fed before the data, and compareHashValues relies on the same order when it
    // recomputes.
    sha.update( saltValue );
    sha.update( plainData );
    byte[] hashValue = sha.digest();
    
    // Result is the salt followed by the digest, tagged with the version
    byte[] hashVal = new byte[ hashValue.length + saltValue.length ];
    // The salt comes first, then the digest. With an 8-byte salt and a 32-byte digest the body is
    // 40 bytes, plus the version header.
    System.arraycopy( saltValue, 0, hashVal, 0, saltValue.length );
    System.arraycopy( hashValue, 0, hashVal, saltValue.length, hashValue.length );
    hashVal = AesCipher.withVersionHeader( VERSION, hashVal );

    // Only the digest copy is cleared; the salt belongs to the caller and is cleared there.
    AesCipher.clearBytes( hashValue );
    return hashVal;
  }

  /**
  Performs a salted hash (using a random salt value) using the SHA-2 algorithm
  and returns the hash value.
  
  @param byteArray data to be included in the hash value.  Cannot be null.
  @return encoded hash value.  Will not be null.
  */
  public static byte[] generateHashValue( byte[] byteArray ) {
    if( byteArray == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }
    
    // Make sure provider is installed
    AesCipher.addFipsProvider();
        
    // Create random number generator to use for salt value
    SecureRandom sr = null;
    try {
      // The algorithm is requested from FIPS_PROVIDER only. If it is missing, the checked
      // exception becomes an unchecked RuntimeException after logging.
      sr = SecureRandom.getInstance( "IBMSecureRandom", AesCipher.FIPS_PROVIDER );
    } catch( NoSuchAlgorithmException e ) {
      if( SimpleEncryptionUsingKeyStore.logger != null )
        SimpleEncryptionUsingKeyStore.logger.exception( SimpleHash.class.getName(), "generateHashValue", e );
      throw new RuntimeException( e );
    }
    
    // Generate salt value, then do hash
    byte[] saltValue = sr.generateSeed(64 / 8);
    byte[] hashValue = generateHashValue( saltValue, byteArray );
    
    // Clear salt value
    AesCipher.clearBytes( saltValue );
    
    return hashValue;
  }

  /**
  Performs a salted hash of the provided clear text and compares it with the provided
  hash value.
  
  @param plainText text to be compared against the hash value.  Cannot be null.
  @param hashValue base64 encoded hash value to be compared against the plain text.  Cannot be null.
  @return true if plain text hashes to provided hash value, otherwise false.
  @exception UnsupportedEncodingException indicates the UTF8-encoding can't be found
  */
  public static boolean compareHashValues( String plainText, String hashValue ) throws UnsupportedEncodingException {
    if( plainText == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }
    if( hashValue == null ) {
      String msg = ResourceManager.getMessage("100", "hashValue");
      throw new IllegalArgumentException( msg );
    }
      
    // Do hash and compare with given hash value
    byte[] bytes = plainText.getBytes( "UTF8" );
    byte[] hashBytes = Base64Helper.convertFromBase64( hashValue );
    if( hashBytes == null ) {
      String msg = ResourceManager.getMessage( "124" );
      throw new IllegalArgumentException( msg );
    }
    boolean result = compareHashValues( bytes, hashBytes );
   
    // Clear sensitive information
    AesCipher.clearBytes( bytes );
    AesCipher.clearBytes( hashBytes);
    
    return result;
  }

  /**
  Performs a salted hash of the provided clear text and compares it with the provided
  hash value.
  
  @param plainData data to be compared against the hash value.  Cannot be null.
  @param hashValue encoded hash value to be compared against the plain text.  Cannot be null.
  @return true if plain data hashes to provided hash value, otherwise false.
  */
  public static boolean compareHashValues( byte[] plainData, byte[] hashValue ) {
    if( plainData == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }
    if( hashValue == null ) {
      String msg = ResourceManager.getMessage("100", "hashValue");
      throw new IllegalArgumentException( msg );
    }
    
    // Reject data produced by the encryption classes
    rejectVersion( AesCipher.extractVersionString( hashValue ) );
    hashValue = AesCipher.stripVersionHeader( hashValue );
    
    // Salt value always first 8 bytes of hashed message
    byte[] saltValue = new byte[ 8 ];
    // The body after the header must hold at least 8 bytes; a shorter value makes arraycopy throw
    // IndexOutOfBoundsException. A hash built by the two-argument generateHashValue with a salt
    // other than 8 bytes will not compare equal here.
    System.arraycopy( hashValue, 0, saltValue, 0, saltValue.length );
 
    byte[] newHashVal = generateHashValue( saltValue, plainData );
    // Both arrays are compared without headers: the stored value was stripped above and the
    // recomputed one is stripped here.
    newHashVal = AesCipher.stripVersionHeader( newHashVal );

    // Compare with given hash value
    boolean result = Arrays.equals( newHashVal, hashValue );
    
    // Clear sensitive information
    AesCipher.clearBytes( saltValue );
    AesCipher.clearBytes( newHashVal );
    
    return result;
  }

  /**
  Returns a MessageDigest using the SHA2 algorithm.
  */
  protected static MessageDigest getDigest() {
    AesCipher.addFipsProvider();
    MessageDigest sha = null;
    try {
      // SHA2 is looked up from FIPS_PROVIDER only, and a missing algorithm ends as
      // RuntimeException.
      sha = MessageDigest.getInstance( "SHA2", AesCipher.FIPS_PROVIDER );
    } catch( NoSuchAlgorithmException e ) {
      if( SimpleEncryptionUsingKeyStore.logger != null )
        SimpleEncryptionUsingKeyStore.logger.exception( SimpleHash.class.getName(), null, e );
      throw new RuntimeException( e );
    }
    return sha;  // Guaranteed not null by getInstance method
  }  
  
}
