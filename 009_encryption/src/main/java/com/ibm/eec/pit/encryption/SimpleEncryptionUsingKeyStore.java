package com.ibm.eec.pit.encryption;

import com.ibm.crypto.fips.provider.AESSecretKey;
import com.ibm.crypto.provider.IBMJCE;
import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;

/**  
 <p>This class provides methods for enabling password-based AES encryption using a JCE keystore file.</p>
 
 <p>Keys are obtained from the keystore file through passwords, which are either given directly
 or looked up by alias in an optional password file.  The most recently used key is cached so
 that the fast encrypt/decrypt methods can reuse it.</p>
 
 */
public final class SimpleEncryptionUsingKeyStore extends AesCipher {
  
  public static final String COPYRIGHT = 
	"Licensed Materials - Property of Acme Software Ltd 5724-Q63 (C) Copyright Acme Software Ltd 2006, 2009  " +
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.";
  
  private transient Key cachedKey = null;
  private transient PasswordFile passwordFileHandler = null;
  private transient KeyStoreFile keyStoreWrapper = null;

  /**
  JCE provider instance
  */
  protected static final Provider ibmProvider = new IBMJCE();
  
  /**
  The version of this encryption class.  Encrypted data is tagged with this version.
  */
  public static final String VERSION = "1.2.0.1";

  private void rejectVersion( String versionString ) {
    if ( (versionString.equals( "1.1.0.1" )) ||
         (versionString.equals( "1.2.0.0" )) ) {
      String[] args = new String[] { "SimpleEncryptionUsingKeyStore", "SimpleEncryption" };
      throw new InvalidParameterException( ResourceManager.getMessage( "116", args ) );
    } else if ( versionString.equals( "1.2.0.2" ) ) {
      String[] args = new String[] { "SimpleEncryptionUsingKeyStore", "SimpleHash" };
      throw new InvalidParameterException( ResourceManager.getMessage( "116", args ) );
    }
  }

  //------------------------------- Public Methods ------------------------------
  
  /**
  Creates a SimpleEncryptionUsingKeyStore object for enabling encryption using a JCE keystore file.
  
  @param keyStoreFilePath Absolute path and name of keystore file.
  */
  public SimpleEncryptionUsingKeyStore( String keyStoreFilePath ) {
    this( keyStoreFilePath, null, null );
  }
  
  /**
  Creates a SimpleEncryptionUsingKeyStore object for enabling encryption using a JCE keystore file.
  
  @param keyStoreFilePath Absolute path and name of keystore file.
  @param create do nothing
  */
  public SimpleEncryptionUsingKeyStore( String keyStoreFilePath, boolean create ) {
    // The create flag has no effect; this is the same as the one-argument constructor.
    this( keyStoreFilePath, null, null );
  }
  
  /**
  Creates a SimpleEncryptionUsingKeyStore object for enabling encryption using a JCE keystore file.
  
  @param keyStoreFilePath Absolute path and name of keystore file.
  @param keyStorePassword Password to open keystore file.  May be null.
  */
  public SimpleEncryptionUsingKeyStore( String keyStoreFilePath, char[] keyStorePassword ) {
    this( keyStoreFilePath, keyStorePassword, null);
  }
  
  /**
  Creates a SimpleEncryptionUsingKeyStore object for enabling encryption using a JCE keystore file.
  
  @param keyStoreFilePath Absolute path and name of keystore file.
  @param keyStorePassword Password to open keystore file.  May be null.
  @param passwordFilePath Absolute path and name of password file.  If null or empty, no password
                          file is used and the autoEncrypt()/autoDecrypt() methods are not available.
  */
  public SimpleEncryptionUsingKeyStore( String keyStoreFilePath, char[] keyStorePassword, String passwordFilePath ) {
    // The keystore wrapper must exist before setPasswordFileLocation runs. That call checks
    // inSession(), which reads the wrapper's lock state, so swapping these lines would throw a
    // NullPointerException.
    this.keyStoreWrapper = new KeyStoreFile( keyStoreFilePath, keyStorePassword );
    setPasswordFileLocation( passwordFilePath );
    addFipsProvider();
  }
  
  /**
  Creates the keystore file and, if a password file location is set, the password file,
  using the current settings and without overwriting.
  
  @param secFile keystore access
  @throws IOException
  @return true if a file was created, otherwise false.
  */
  public boolean setupSimpleEncryptionFiles( FileAccess secFile )
  throws IOException {
    // Null and empty arguments keep the current paths and password, and false keeps existing
    // files.
    return setupSimpleEncryptionFiles( null, null, null, secFile, false );
  }

  /**
  Creates the keystore file and, if a password file location is set, the password file.
  
  <p>If null or empty is passed in for a location or null for the password, the current
  value is used.  If no keystore file is set, an IllegalStateException is thrown.</p>
  
  @param keyStoreFile keystore file path and name.
  @param keyStorePassword password to access keystore.
  @param passwordFile password file path and name.  
  @param secFile keystore access
  @param overwrite whether existing files may be overwritten
  @throws IOException
  @return true if the keystore file or the password file was created, otherwise false.
  */
  public boolean setupSimpleEncryptionFiles( String keyStoreFile, char[] keyStorePassword,
                                                String passwordFile, FileAccess secFile, boolean overwrite )
  throws IOException {
    // Given values replace the current settings before any check. Each setter throws
    // IllegalStateException while in session, so setup must run outside a session.
    if( (keyStoreFile != null) && (!keyStoreFile.equals( "" )) ) {
      setKeyStoreFile( keyStoreFile );
    }
    if( keyStorePassword != null ) {
      setKeyStorePassword( keyStorePassword );
    }
    if( (passwordFile != null) && (!passwordFile.equals( "" )) ) {
      setPasswordFileLocation( passwordFile );
    }

    // Now do the file creation
    if ( (getKeyStoreFile() == null) || (getKeyStoreFile().equals( "" ))) {
      // A keystore path is required here even when a password file is set, whereas beginSession
      // accepts either one.
      throw new IllegalStateException( ResourceManager.getMessage( "111" ) );
    }
    
    // Both files are attempted. The password file step runs even when the keystore was just
    // created, and the result is true if either file was created. The password file is given the
    // keystore wrapper.
    boolean result = keyStoreWrapper.createStoreFile( secFile, overwrite );
    if ( (passwordFileHandler != null) && 
         (passwordFileHandler.createFile( keyStoreWrapper, secFile, overwrite )) ) {
      result = true;
    }
    return result;
  }

  /**
   * Add a password entry for the specified alias.
   * @param alias Alias name.  Cannot be null.
   * @param password Password for alias.  Cannot be null.
   * @param passwordFilePath Absolute path and name of password file.  Can be null only if already set.
   * @throws IOException
   */
  public void addPassword( String alias, char[] password, String passwordFilePath )
  throws IOException {
    if( alias == null ) {
      String msg = ResourceManager.getMessage("100", "alias");
      throw new IllegalArgumentException(msg);
    }
    if (password == null) {
      String msg = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException(msg);
    }
    
    // A non-empty path replaces the password file location, which throws IllegalStateException in
    // session. With no path, a previously set password file is required.
    if ( (passwordFilePath != null) && (!passwordFilePath.equals( "" )) ) {
      setPasswordFileLocation( passwordFilePath );
    } else if( passwordFileHandler == null ) {
      String msg = ResourceManager.getMessage("100", "passwordFile");
      throw new IllegalArgumentException( msg );
    }
    
    // Only a session opened here is ended here. If the caller already had one open, it stays open
    // until the caller's own endSession. Otherwise the finally block saves the files and clears
    // keys even when the update throws. A failure in beginSession itself happens before the try,
    // so no endSession runs for it.
    boolean wasInSession = inSession();
    beginSession(); // Attempt to open keystore/passwordfile
    try {
      passwordFileHandler.setPassword( alias, password, keyStoreWrapper );
    } finally {
      if( !wasInSession ) 
        endSession();
    }
  }

  /**
   * Remove a password entry for the specified alias.
   * @param alias Alias name.
   * @throws IOException
   */
  public void removePassword( String alias ) throws IOException {
    if( passwordFileHandler == null ) {
      String message = ResourceManager.getMessage("108");
      throw new IllegalStateException(message);
    }
    boolean wasInSession = inSession();
    beginSession(); // Attempt to open keystore/passwordfile
    try {
      passwordFileHandler.removePassword( alias, keyStoreWrapper );
    } finally {
      if( !wasInSession ) 
        endSession();
    }
  }

  /**
   * Remove the key for a password from the keystore and clear the cached key.
   * @param password Password of the entry to remove.
   * @throws IOException
   */
  public void removePassword( char[] password ) throws IOException {
    boolean wasInSession = inSession();
    beginSession(); // Attempt to open keystore/passwordfile
    try {
      // The cached key may be the one just deleted, so it is dropped. Otherwise the fast methods
      // would keep working with a removed key.
      keyStoreWrapper.deleteKey( password );
      setCachedKey( null );
    } finally {
      if( !wasInSession ) 
        endSession();
    }
  }
  
  /**
   * Changes the keystore password and updates the password file's integrity password if a
   * password file is set.
   * @param newKeyStorePassword new keystore password value
   * @throws IOException
   */
  public void changeKeyStorePassword( char[] newKeyStorePassword ) throws IOException {
    boolean wasInSession = inSession();
    beginSession(); // Attempt to open keystore/passwordfile
    try {
      // The password file's integrity password is kept in step with the keystore password. If
      // changePassword throws, the password file is not updated.
      keyStoreWrapper.changePassword( newKeyStorePassword );
      if( passwordFileHandler != null ) {
        passwordFileHandler.setIntegrityPassword( newKeyStorePassword );
      }
    } finally {
      if( !wasInSession ) 
        endSession();
    }
  }

  /**
  * Begins a session, during which keystore and password file content and integrity is verified.
  * This method must be called before a sequence of encrypt/decrypt operations
  * is performed, and endSession() must be called when the operations are finished.
  * 
  * @param keyStorePath Absolute path and name of keystore file.  Ignored if null or empty.
  * @param keyStorePassword Password to open keystore file.  Ignored if null.
  * @param passwordFilePath Absolute path and name of password file.  Ignored if null or empty.
  * @exception IOException
  */
  public void beginSession( String keyStorePath, char[] keyStorePassword, String passwordFilePath )
  throws IOException {
    // With any value given, the matching setter throws while in session. With none given during a
    // session, the call falls through to beginSession() and does nothing.
    if ((keyStorePath != null) && (!keyStorePath.equals( "" )) ) {
      setKeyStoreFile( keyStorePath );
    }
    
    if( keyStorePassword != null ) {
      setKeyStorePassword( keyStorePassword );
    }
    
    if ( (passwordFilePath != null) && (!passwordFilePath.equals( "" )) ) { // Null ok 
      setPasswordFileLocation( passwordFilePath );
    }
    
    beginSession();
  }
  
  /**
  * Begins a session, during which keystore and password file content and integrity is verified.
  * This method must be called before a sequence of encrypt/decrypt operations
  * is performed, and endSession() must be called when the operations are finished.
  * 
  * @exception IOException
  */
  public void beginSession() throws IOException {
    // Repeated calls are no-ops, which lets the helper methods call beginSession()
    // unconditionally.
    if( inSession() ) {
      return; // We are already in session
    }
    
    // Opening needs at least a keystore path or a password file.
    if( ((getKeyStoreFile() == null) || (getKeyStoreFile().equals( "" ))) && 
        (this.passwordFileHandler == null) ) {
      throw new IllegalStateException( ResourceManager.getMessage( "105" ) );
    }
    
    // The provider is registered before any file is read or any key is used.
    addFipsProvider();
    
    // When a password file is set, it is loaded first, and openKeyStore may return a different
    // wrapper that replaces the current one for the session. An IOException here triggers
    // endSession, which saves both files and clears the cached key and keystore keys before the
    // exception is rethrown.
    if( passwordFileHandler != null ) {
      try {
        passwordFileHandler.load();
        keyStoreWrapper = passwordFileHandler.openKeyStore( keyStoreWrapper );
      } catch( IOException e ) {
        endSession(); // Rollback passwordfile session start
        throw e;
      }
    }
    
    // A null result from load means the keystore could not be opened. It is reported as
    // FileNotFoundException naming the configured path.
    if( (keyStoreWrapper.load()) == null ) {
      String msg = ResourceManager.getMessage("103", getKeyStoreFile() );
      throw new FileNotFoundException( msg );
    } // Keystore opened successfully
  }

  /**
  * Ends a session by saving the keystore and password file (if set)
  * and clearing any cached key.
  *
  * @exception IOException
  */
  public void endSession() throws IOException {
    // Both files are saved before keys are cleared. If a save throws, zeroize is not reached and
    // the cached key remains.
    keyStoreWrapper.save();
    if( passwordFileHandler != null ) {
      passwordFileHandler.save();
    }
    zeroize();
  }

  /**
  Returns true if keystore currently in session, otherwise false.
  */
  public boolean inSession() {
    // Session state is the wrapper's lock state; this class keeps no separate flag.
    return keyStoreWrapper.isLocked();
  }
  
  /**
  Encrypts the plain text using the provided password and the keyStoreFile/keyStorePassword.
  If an entry for the password exists in the keystore, it will be used to encrypt the 
  plainText, otherwise a new entry will be created.  This method can only be successfully 
  called after beginSession has been successfully called.
  
  @param password Password used to encrypt the data.  Cannot be null.
  @param plainText UTF8 data to be encrypted.  Cannot be null.
  @return Base64-encoded encrypted version of plain text.  Will not be null.
  @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
   */
  public String encrypt( char[] password, String plainText )
  throws UnrecoverableKeyException, KeyStoreException, IOException {
    if( password == null ) {
      String msg = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException( msg );
    }
    if( plainText == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }

    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }

    // Text is encoded as UTF8, matching the decoding in decrypt(char[], String). The byte overload
    // repeats the argument and session checks.
    byte[] cipherBytes = encrypt( password, plainText.getBytes( "UTF8" ) );
    String encryptedText = Base64Helper.convertToBase64( cipherBytes );
    return encryptedText;
  }

  /**
  Encrypts the plain byte array using the provided password and the keyStoreFile/keyStorePassword.
  If no key exists for the password, it will be created.
  
  @param password Password used to encrypt the data.  Cannot be null.
  @param plainBytes Data to be encrypted.  Cannot be null.
  @return Encrypted version of plain bytes.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public byte[] encrypt( char[] password, byte[] plainBytes )
  throws UnrecoverableKeyException, KeyStoreException, IOException {
    if( password == null ) {
      String msg = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException( msg );
    }
    if( plainBytes == null ) {
      String msg = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException( msg );
    }

    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }
    
    // Acquire symmetric key to use for encryption.
    // If entry does not exist for ID, create one.
    AESSecretKey myKey = (AESSecretKey) keyStoreWrapper.getOrCreateKey( password );
    
    // Perform the actual encryption using the acquired key
    byte[] encryptedBytes = withVersionHeader( VERSION, encrypt2( myKey, plainBytes ) );
    
    // Cache the newly acquired symmetric key so it can be reused
    setCachedKey( myKey );
        
    return encryptedBytes;
  }

  /**
  Decrypts the provided encrypted text using the symmetric key acquired using the provided
  password, keystore filepath and keystore password.
  
  @param password Password used to decrypt data.  Cannot be null.
  @param encryptedText Text to be decrypted.  Cannot be null.
  @return Decrypted plain text.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public String decrypt( char[] password, String encryptedText ) 
  throws IOException, UnrecoverableKeyException, KeyStoreException {
    if( password == null ) {
      String msg = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException( msg );
    }
    if( encryptedText == null ) {
      String msg = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException( msg );
    }

    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }

    // Convert to byte array and decrypt
    byte[] tmp = Base64Helper.convertFromBase64( encryptedText );
    // A null result from Base64 decoding is reported as IllegalArgumentException with message 124
    // rather than passed on.
    if( tmp == null ) {
      String msg = ResourceManager.getMessage( "124" );
      throw new IllegalArgumentException( msg );
    }
    byte[] unencryptedBytes = decrypt( password, tmp );
    // The String is built before the byte arrays are cleared. The returned String itself cannot be
    // cleared.
    String result = new String( unencryptedBytes, "UTF8" );
    clearBytes( unencryptedBytes );
    clearBytes( tmp );
    return result;
  }

  /**
  Decrypts the provided encrypted bytes using the key stored for the password.
  
  @param password Password used to decrypt data.  Cannot be null.
  @param encryptedBytes Data to be decrypted.  Cannot be null.
  @return Decrypted data.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public byte[] decrypt( char[] password, byte[] encryptedBytes )
  throws IOException, UnrecoverableKeyException, KeyStoreException {
    if( password == null ) {
      String msg = ResourceManager.getMessage("100", "password");
      throw new IllegalArgumentException( msg );
    }
    if( encryptedBytes == null ) {
      String msg = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException( msg );
    }

    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }
    
    // The version must be read before stripping, because stripping removes it.
    rejectVersion( extractVersionString( encryptedBytes ) );
    encryptedBytes = stripVersionHeader( encryptedBytes );
    
    // Acquire symmetric key to use for decryption
    Key myKey = keyStoreWrapper.getKey( password );
    // Unlike encrypt, decrypt never creates a key. A password with no entry and a key that fails
    // padding both end as UnrecoverableKeyException with message 101, so callers cannot tell a
    // missing entry from a wrong key.
    if( myKey == null ) {
      throw new UnrecoverableKeyException( ResourceManager.getMessage( "101" ) );
    }
    
    byte[] encodedKey = myKey.getEncoded();
    byte[] resultBytes = null;
    try {
      resultBytes = decrypt2( encodedKey, encryptedBytes );      
    } catch( BadPaddingException e ) {
      throw new UnrecoverableKeyException( ResourceManager.getMessage( "101" ) );
    }
    
    // Cache the recently used symmetric key so it can be reused
    setCachedKey( myKey );
    clearBytes( encodedKey );
        
    return resultBytes;
  }
  
  /**
  <p>Encrypts the specified text using the password retrieved from the
  passwordfile given the alias.</p>
  
  @param passwordAlias alias used to retrieve password.  Cannot be null.
  @param plainTextData data to be encrypted.  Cannot be null.
  @return result of plainTextData encrypted using the password retrieved from the
  passwordfile using the alias.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public String autoEncrypt( String passwordAlias, String plainTextData )
  throws UnrecoverableKeyException, KeyStoreException, IOException {
    if (passwordAlias == null) {
      String message = ResourceManager.getMessage("100", "alias");
      throw new IllegalArgumentException(message);
    }
    if (plainTextData == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }
    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }

    byte[] bytes = autoEncrypt( passwordAlias, plainTextData.getBytes( "UTF8" ) );
    String result = Base64Helper.convertToBase64(bytes);
    return result;
  }

  /**
  <p>Encrypts the specified text using the password retrieved from the
  passwordfile given the alias.</p>
  
  @param passwordAlias alias used to retrieve password.  Cannot be null.
  @param plainBytes data to be encrypted.  Cannot be null.
  @return result of plainBytes encrypted using the password retrieved from the
  passwordfile using the alias.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public byte[] autoEncrypt( String passwordAlias, byte[] plainBytes )
  throws UnrecoverableKeyException, KeyStoreException, IOException {
    if (passwordAlias == null) {
      String message = ResourceManager.getMessage("100", "alias");
      throw new IllegalArgumentException(message);
    }
    if (plainBytes == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }
    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }
    
    // This is checked after the session check, so without a session message 109 is reported even
    // when no password file is set.
    if( passwordFileHandler == null ) {
      String message = ResourceManager.getMessage("108");
      throw new IllegalStateException(message);
    }

    // The alias is resolved inside the password file, which is handed this instance.
    return passwordFileHandler.encryptEntry( passwordAlias, plainBytes, this );
  }

  /**
  Decrypts the specified text using the password retrieved from the
  passwordfile given the alias.
  
  @param passwordAlias alias used to retrieve password.  Cannot be null.
  @param encryptedText text to be decrypted.  Cannot be null.
  @return result of encryptedData decrypted using the password retrieved from the
  passwordfile using the alias.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public String autoDecrypt( String passwordAlias, String encryptedText ) 
  throws IOException, UnrecoverableKeyException, KeyStoreException {
    if (passwordAlias == null) {
      String message = ResourceManager.getMessage("100", "alias");
      throw new IllegalArgumentException(message);
    }
    if (encryptedText == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }
    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }

    // Convert to byte array and decrypt
    byte[] tmp = Base64Helper.convertFromBase64( encryptedText );
    if( tmp == null ) {
      String msg = ResourceManager.getMessage( "124" );
      throw new IllegalArgumentException( msg );
    }
    byte[] unencryptedBytes = autoDecrypt( passwordAlias, tmp );
    String result = new String( unencryptedBytes, "UTF8" );
    clearBytes( unencryptedBytes );
    clearBytes( tmp );
    return result;
  }
  
  /**
  Decrypts the specified text using the password retrieved from the
  passwordfile given the alias.
  
  @param passwordAlias alias used to retrieve password.  Cannot be null.
  @param encryptedBytes bytes to be decrypted.  Cannot be null.
  @return result of encryptedBytes decrypted using the password retrieved from the
  passwordfile using the alias.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public byte[] autoDecrypt( String passwordAlias, byte[] encryptedBytes )
  throws IOException, UnrecoverableKeyException, KeyStoreException {
    if (passwordAlias == null) {
      String message = ResourceManager.getMessage("100", "alias");
      throw new IllegalArgumentException(message);
    }
    if (encryptedBytes == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }
    if( !inSession() ) {
      throw new IllegalStateException( ResourceManager.getMessage( "109" ) );
    }
    
    if( passwordFileHandler == null ) {
      String message = ResourceManager.getMessage("108");
      throw new IllegalStateException(message);
    }
    
    return passwordFileHandler.decryptEntry( passwordAlias, encryptedBytes, this );
  }

  /**
  Encrypts the plain text using the provided password and the keyStoreFile/keyStorePassword.
  
  @param passwordFilePath Ignored.
  @param password Password used to encrypt the data.  Cannot be null.
  @param plainText UTF8 data to be encrypted.  Cannot be null.
  @return encrypted version of plain text.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public String encrypt( char[] passwordFilePath, char[] password, String plainText )
  throws UnrecoverableKeyException, KeyStoreException, IOException {
    // The first array is never read; the call is identical to encrypt(password, plainText).
    return encrypt( password, plainText ); // passwordFilePath ignored
  }
  
  /**
  Encrypts the plain data using the provided password and the keyStoreFile/keyStorePassword.
  
  @param passwordFilePath Ignored.
  @param password Password used to encrypt the data.  Cannot be null.
  @param plainBytes data to be encrypted.  Cannot be null.
  @return encrypted version of plain data.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public byte[] encrypt( char[] passwordFilePath, char[] password, byte[] plainBytes )
  throws UnrecoverableKeyException, KeyStoreException, IOException {
    return encrypt( password, plainBytes ); // passwordFilePath ignored
  }

  /**
  Decrypts the provided encrypted text using the symmetric key acquired using the provided
  password, keystore filepath and keystore password.
  
  @param passwordFilePath Ignored.
  @param password Password used to decrypt the data.  Cannot be null.
  @param encryptedText data to be decrypted.  Cannot be null.
  @return decrypted plain text.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public String decrypt( char[] passwordFilePath, char[] password, String encryptedText )
  throws IOException, UnrecoverableKeyException, KeyStoreException {
    return decrypt( password, encryptedText ); // passwordFilePath ignored
  }

  /**
  Decrypts the provided encrypted bytes using the symmetric key acquired using the provided
  password, keystore filepath and keystore password.
  
  @param passwordFilePath Ignored.
  @param password Password used to decrypt the data.  Cannot be null.
  @param encryptedBytes data to be decrypted.  Cannot be null.
  @return decrypted plain data.  Will not be null.
  * @exception UnrecoverableKeyException indicates key is corrupt or password is incorrect
  * @exception KeyStoreException indicates error retrieving keys from the keystore
  @exception IOException
  */
  public byte[] decrypt( char[] passwordFilePath, char[] password, byte[] encryptedBytes )
  throws IOException, UnrecoverableKeyException, KeyStoreException {
    return decrypt( password, encryptedBytes ); // passwordFilePath ignored
  }
  
  /**
  Encrypts the provided string with the cached key.  The fastEncrypt method can only be called
  after encrypt or decrypt has been successfully called.
  
  @param plainText UTF8-decoded data to be encrypted.  Cannot be null.
  @return Base64-encoded encrypted version of plainText.  Will not be null.
  */
  public String fastEncrypt( String plainText ) throws UnsupportedEncodingException {
    if (plainText == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }
    
    // The cached key is set only by a successful encrypt or decrypt. It is cleared by endSession,
    // zeroize and removePassword(char[]). The fast methods do not check inSession(), so they work
    // exactly as long as a key is cached.
    if( getCachedKey() == null ) {
      String message = ResourceManager.getMessage( "102" );
      throw new IllegalStateException( message );
    }
    
    byte[] bytes = fastEncrypt( plainText.getBytes( "UTF8" ) );
    String result = Base64Helper.convertToBase64( bytes );
    return result;
  }

  /**
  Encrypts the provided bytes with the cached key.  The fastEncrypt method can only be called
  after encrypt or decrypt has been successfully called.
  
  @param plainBytes data to be encrypted.  Cannot be null.
  @return encrypted version of plainBytes.  Will not be null.
  */
  public byte[] fastEncrypt( byte[] plainBytes ) {
    if (plainBytes == null) {
      String message = ResourceManager.getMessage("100", "data");
      throw new IllegalArgumentException(message);
    }
    
    if( getCachedKey() == null ) {
      String message = ResourceManager.getMessage( "102" );
      throw new IllegalStateException( message );
    }

    // At this point the cached key is valid and available for reuse.  In this case
    // the newly provided bytes will be encrypted with the cached key.
    return withVersionHeader( VERSION, encrypt2( getCachedKey(), plainBytes ) );
  }

  /**
  Decrypts the provided encrypted text with the cached key.  The fastDecrypt method can only be
  called after encrypt or decrypt has been successfully called.
  
  @param encryptedText Base64-encoded data to be decrypted.  Cannot be null.
  @return Decrypted plain text.  Will not be null.
  */
  public String fastDecrypt( String encryptedText ) throws UnsupportedEncodingException {
    if (encryptedText == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }
    
    if( getCachedKey() == null ) {
      String message = ResourceManager.getMessage( "102" );
      throw new IllegalStateException( message );
    }
    
    byte[] bytes = Base64Helper.convertFromBase64( encryptedText );
    if( bytes == null ) {
      String msg = ResourceManager.getMessage( "124" );
      throw new IllegalArgumentException( msg );
    }
    byte[] unencryptedBytes = fastDecrypt( bytes );   
    String result = new String( unencryptedBytes, "UTF8" );
    clearBytes( unencryptedBytes );
    clearBytes( bytes );
    return result;
  }

  /**
  Decrypts the provided encrypted bytes with the cached key.  The fastDecrypt method can only be
  called after encrypt or decrypt has been successfully called.
  
  @param encryptedBytes data to be decrypted.  Cannot be null.
  @return decrypted plain data.  Will not be null. 
  */
  public byte[] fastDecrypt( byte[] encryptedBytes ) {
    if (encryptedBytes == null) {
      String message = ResourceManager.getMessage("100", "encryptedData");
      throw new IllegalArgumentException(message);
    }
    
    if( getCachedKey() == null ) {
      String message = ResourceManager.getMessage( "102" );
      throw new IllegalStateException( message );
    }

    rejectVersion( extractVersionString( encryptedBytes ) );
    encryptedBytes = stripVersionHeader( encryptedBytes );
    
    // At this point the cached key is valid and available for reuse.  In this case
    // the provided bytes will be decrypted with the cached key.
    byte[] encodedKey = getCachedKey().getEncoded();
    byte[] resultBytes = null;
    try {
      resultBytes = decrypt2( encodedKey, encryptedBytes );
    } catch( BadPaddingException e ) {
      // Unlike decrypt(char[], byte[]), a padding failure here surfaces as an unchecked
      // RuntimeException wrapping the BadPaddingException, logged first when a logger is set.
      if( logger != null ) {
        logger.exception( getClass().getName(), "fastDecrypt", e );
      }
      throw new RuntimeException( e );
    }
    // Reached only when decryption succeeds.
    clearBytes( encodedKey );
    return resultBytes;
  }

  /**
  Returns filepath of keystore, or null if not set.
  */
  public String getKeyStoreFile() {
    if( keyStoreWrapper == null ) return null;
    // Returns null only when there is no wrapper; otherwise the wrapper's path.
    return keyStoreWrapper.getFilePath();
  }
  
  /**
  Sets the filepath for the keystore file. If called while in session,
  an IllegalStateException will be thrown.
  Call endSession(), then setKeyStoreFile, then beginSession()
  */
  public void setKeyStoreFile( String filePath ) {
    // The path cannot change mid-session: end the session, set the path, then begin again.
    if( inSession() ) {
      String msg = ResourceManager.getMessage( "112" );
      throw new IllegalStateException( msg );
    }
    if( keyStoreWrapper == null ) {
      keyStoreWrapper = new KeyStoreFile( filePath, null );
    } else {
      keyStoreWrapper.setFilePath( filePath );
    }
  }
  
  /**
  Caching is always enabled.
  */
  public boolean isCachingEnabled() {
    // Caching cannot be turned off, and enableCaching ignores its argument.
    return true;
  }
  
  /**
  Has no effect; caching is always enabled.
  */
  public void enableCaching( boolean enableCaching ) {
  }

  /**
  Supports releasing sensitive data to garbage collection by overwriting those values.
  Zeroizes the keystore and clears the cached key.
  */
  public void zeroize() {
    // The cached key is dropped before the wrapper is asked to wipe its open keys.
    setCachedKey( null );
    
    // Ask keystore to zeroize any keys that are open
    if( keyStoreWrapper != null ) {
      keyStoreWrapper.wipe();
    }
  }

  /**
  Sets the password value of the keystore to be opened with the next beginSession().
  */
  public void setKeyStorePassword( char[] password ) {
    if( inSession() ) {
      String msg = ResourceManager.getMessage( "114" );
      throw new IllegalStateException( msg );
    }
    // Takes effect at the next beginSession(). While in session it throws with message 114.
    keyStoreWrapper.setPassword( password );
  }
  
  /**
  Returns filepath of passwordfile, or null if not set.
  */
  public String getPasswordFileLocation() {
    if( passwordFileHandler != null ) {
      return passwordFileHandler.getFilePath();
    }
    return null;
  }

  /**
  Sets the filepath for the password file; null or empty removes it.  If called while
  in session, an IllegalStateException will be thrown.
  Call endSession(), then setPasswordFileLocation, then beginSession()
  */
  public void setPasswordFileLocation( String passwordFilePath ) {
    if( inSession() ) {
      String msg = ResourceManager.getMessage( "113" );
      throw new IllegalStateException( msg );
    }
    // A non-empty path updates the existing handler in place instead of replacing it.
    if( (this.passwordFileHandler != null) && (passwordFilePath != null) && (!passwordFilePath.equals( "" )) ) {
      passwordFileHandler.setFilePath( passwordFilePath );
      return;
    }
    
    if( (passwordFilePath != null) && (!passwordFilePath.equals( "" )) ) {
      passwordFileHandler = new PasswordFile( passwordFilePath );
    } else {
      // Null or empty removes the password file. This disables the auto methods and the password
      // file steps in setup, beginSession and endSession.
      passwordFileHandler = null;
    }
  }
  
  //------------------------------- Private Methods -------------------------------
  
  /**
  Retrieves reference to cached encryption key, or null if not available.
  */
  private Key getCachedKey() {
    return this.cachedKey;
  }

  /**
  Sets the reference to the current symmetric key
  */
  private void setCachedKey( Key aKey ) {
    this.cachedKey = aKey;
  }

}
