package com.ibm.eec.pit.encryption;

import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * A properties file holding the version, the name of the keyStore file,
 * the encoded keyStore integrity password and the encoded passwords for
 * keyStore entries, keyed by URI.  The file is locked while it is loaded.
 */
public final class PasswordFile
{
   /** COPYRIGHT */
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp 5724-Q63 (C) Copyright Example Corp 2007, 2009  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
   //
   //  Instance variables
   //
   private String filePath = null;
   private FileChannel fileChannel = null;
   private FileLock fileLock = null;
   private boolean modified = false;
   private transient Properties properties = null;
   
   //
   //  Constants
   //
   /** KEY_STORE_FILE */
   protected static final String KEY_STORE_FILE = "KeyStoreFile";  //$NON-NLS-1$
   /** KEY_STORE_INTEGRITY */
   protected static final String KEY_STORE_INTEGRITY = "KeyStoreIntegrity";  //$NON-NLS-1$
   /** VERSION_KEY */
   protected static final String VERSION_KEY = "Version";  //$NON-NLS-1$

   //	
   //  Class variables
   //    Statically keep track of the files that are already in use so they can't be doubly loaded.
   private static Set lockedPaths = new HashSet();

   /** VERSION written to the password file */
   public static final String VERSION = "1.1.0.1";  //$NON-NLS-1$

   /**
    *  Constructor
    *
    * @param name name of the password file
    */
   protected PasswordFile(String name)
   {
      super();

      if (name == null
            || name.equals(""))  //$NON-NLS-1$
      {
         String errMsg = ResourceManager.getMessage(
            "100",  //$NON-NLS-1$
            "passwordFile" );  //$NON-NLS-1$
         throw new IllegalArgumentException(errMsg);
      }
      this.setFilePath(name);
   }

   /**
    * Create the password file.
    *
    * @param keyStore the keyStore
    * @param fileAccess FileAccess
    * @param append rewrite the file even if it already exists
    * @return created
    * @exception IOException
    */
   protected boolean createFile(
      KeyStoreFile keyStore,
      FileAccess fileAccess,
      boolean append)
      throws IOException
   {
      if (this.isLocked())
      {
         // Disallow concurrent reads/writes to PasswordFile objects
         throw new IllegalStateException(ResourceManager.getMessage("115"));  //$NON-NLS-1$
      }
      // Create the file
      boolean created = false;
      File file = new File(this.getFilePath());
      if (!file.exists() || append)
      {
         FileOutputStream stream = new FileOutputStream(file, false);
         try
         {
         // Add version string to password file header
         this.putProperty(
            PasswordFile.VERSION_KEY,
            PasswordFile.VERSION);
         // Add the keyStore name to password file header
         this.putProperty(
            PasswordFile.KEY_STORE_FILE,
            keyStore.getFilePath());
         // Add the keyStore's keyStore password to password file
         keyStore.supplyPasswordTo(this);

         // Write out the properties file
         Properties props = this.getProperties();
         props.store(
            stream,
            "Password File for SimpleEncryption.  Only authorized users should be allowed to open this file.");  //$NON-NLS-1$

         }
         finally
         {
            // Close the file
            stream.close();
         }
         created = true;
         this.setModified(false);
      }

      // Set password file permissions
      if (fileAccess == null)
      {
         fileAccess = new FileAccess();
      }
      fileAccess.setFilePermission(file);
      return created;
   }

   /**
    * Puts a property into the PasswordFile.  The file path
    * must be set.
    *
    * @param key String key
    * @param value String
    */
   protected void putProperty(String key, String value)
   {
      if (key == null)
      {
         String errMsg = ResourceManager.getMessage(
            "100",  //$NON-NLS-1$
            "key");  //$NON-NLS-1$
         throw new IllegalArgumentException(errMsg);
      }
      if (value == null)
      {
         String errMsg = ResourceManager.getMessage(
            "100",  //$NON-NLS-1$
            "value");  //$NON-NLS-1$
         throw new IllegalArgumentException(errMsg);
      }
      if (this.getFilePath() == null
            || this.getFilePath().equals(""))  //$NON-NLS-1$
      {
         String errMsg = ResourceManager.getMessage(
            "100",  //$NON-NLS-1$
            "passwordFile");  //$NON-NLS-1$
         throw new IllegalStateException(errMsg);
      }
      if (this.getProperties() == null)
      {
         this.properties = new Properties();
      }
      this.getProperties().put(key, value);
      this.setModified(true);
   }

   /**
    * Remove a property.
    *
    * @param key String key
    * @return String value
    */
   protected String removeProperty(String key)
   {
      String value = (String)this.getProperties().remove(key);
      if (value != null && !value.equals(""))  //$NON-NLS-1$
      {
         this.setModified(true);
      }
      return value;
   }

   /**
    * Returns the filename of the password file.
    *
    * @return filePath
    */
   protected String getFilePath()
   {
      return this.filePath;
   }

   /**
    * Sets the filename of the password file
    *
    * @param filePath
    */
   protected void setFilePath(String filePath)
   {
      if (this.isLocked())
      {
         // Disallow concurrent reads/writes to PasswordFile objects
         String errMsg = ResourceManager.getMessage("115");  //$NON-NLS-1$
         throw new IllegalStateException(errMsg);
      }
      this.filePath = filePath;
   }

   /**
    * Writes changed properties to file and releases the lock
    *
    * @exception IOException
    */
   protected void save()
      throws IOException
   {
      try
      {
      if (this.isModified())
      {
         ByteArrayOutputStream bosStream = new ByteArrayOutputStream();
         this.properties.store(
            bosStream,
            "Password File for SimpleEncryption.  Only authorized users should be allowed to open this file.");  //$NON-NLS-1$
         byte buffer[] = bosStream.toByteArray();
         ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
         this.fileChannel.position(0);
         this.fileChannel.write(byteBuffer);
         this.fileChannel.truncate(this.fileChannel.position());
         this.setModified(false);
         // Close the stream
         bosStream.close();
      }
      }
      finally
      {
         this.unlock();
      }
   }

   /** @return boolean */
   private boolean isLocked()
   {
      if (this.fileLock != null)
      {
         return true;
      }
      return false;
   }

   /**
    * Lock the file and prevent concurrent read/write.
    *
    * @exception IOException
    */
   private void lock(File file)
      throws IOException
   {
      if (this.fileLock != null)
      {
         // Already locked
         return;
      }
      String fileFullName = file.getAbsolutePath();
      synchronized (lockedPaths)
      {
         while (lockedPaths.contains(fileFullName))
         {
            try
            {
               lockedPaths.wait();
            }
            catch (InterruptedException ix)
            {}
         }
         this.fileChannel =
            new RandomAccessFile(file, "rw").getChannel();  //$NON-NLS-1$
         try
         {
         while (this.fileLock == null)
         {
            try
            {
               this.fileLock = this.fileChannel.lock();
               lockedPaths.add(fileFullName);
            }
            catch (OverlappingFileLockException olx)
            {
               try
               {
                  lockedPaths.wait(500);
               }
               catch (InterruptedException ix)
               {}
            }
         }
         }
         catch (IOException iox)
         {
            this.fileChannel.close();
            this.fileChannel = null;
            throw iox;
         }
      }
   }

   /** Remove lock. */
   private void unlock()
   {
      if (!this.isLocked())
      {
         return;
      }
      synchronized (lockedPaths)
      {
         // Unlock the file
         try
         {
            this.fileLock.release();
         }
         catch (IOException e)
         {
            if (SimpleEncryptionUsingKeyStore.logger != null)
            {
               SimpleEncryptionUsingKeyStore.logger.exception(
                  "com.ibm.eec.pit.encryption.PasswordFile",  //$NON-NLS-1$
                  (String)null, e);
            }
         }

         // Remove the file path from the locked path set
         String fileFullName = new File(this.filePath).getAbsolutePath();
         lockedPaths.remove(fileFullName);
         // Wake all waiters; each one rechecks its own path
         lockedPaths.notifyAll();
         
         // Close the channel
         try
         {
            this.fileChannel.close();
         }
         catch (IOException e)
         {
            if (SimpleEncryptionUsingKeyStore.logger != null)
            {
               SimpleEncryptionUsingKeyStore.logger.exception(
                  "com.ibm.eec.pit.encryption.PasswordFile",  //$NON-NLS-1$
                  (String)null, e);
            }
         }
      }
       // Remove references.  If the file is re-opened it will be freshly locked and loaded.
       this.fileLock = null;
      this.fileChannel = null;
      this.properties = null;
   }
   
   /**
    * Locks the file and reads properties from it
    * @exception IOException
    */
   protected void load()
      throws IOException
   {
      if (this.isLocked())
      {
         // Already locked
         return;
      }
      if (this.getFilePath() == null
         || this.getFilePath().equals(""))  //$NON-NLS-1$
      {
      String errMsg = ResourceManager.getMessage("105");  //$NON-NLS-1$
         throw new IllegalStateException(errMsg);
      }
      File file = new File(this.getFilePath());
      if (!file.exists())
      {
         // Password file does not exist
            String errMsg =
            ResourceManager.getMessage(
               "106",  //$NON-NLS-1$
               this.getFilePath());
         throw new FileNotFoundException(errMsg);
      }

      this.lock(file);
      try
      {
         ByteBuffer byteBuffer = ByteBuffer.allocate((int)file.length());
         this.fileChannel.position(0);
         this.fileChannel.read(byteBuffer);

         byte data[] = byteBuffer.array();
         ByteArrayInputStream stream = new ByteArrayInputStream(data);

      Properties props = new Properties();
      try
      {
         props.load(stream);
         this.properties = props;
         }
      catch (IOException ioe)
      {
            stream.close();
         throw ioe;
      }
      }
      catch (IOException iox)
      {
         this.unlock();
         throw iox;
      }
   }

   /**
    * @return Properties
    */
   protected Properties getProperties()
   {
      return this.properties;
   }

   //
   // External utility routines.
   //
   /**
    * Open keyStore for a password file. A keyStore can be shared between
    * multiple password files. The keyStore to open can be obtained given the
    * already opened one.
    *
    * @param openKeyStore the keyStore of the other password file.  Can be null.
    * @return keyStore keyStore that can be used as the openKeyStore for
    *         another password file
    * @exception IOException
    */
   protected KeyStoreFile openKeyStore(KeyStoreFile openKeyStore)
      throws IOException
   {
      // Get the keyStore and its private key
      String keyStorePath = this.getProperties().getProperty(KEY_STORE_FILE);
      String encodedKSPassword =
         this.getProperties().getProperty(KEY_STORE_INTEGRITY);
      char keyStorePassword[] = null;
      if (encodedKSPassword != null)
      {
         try
         {
            keyStorePassword = this.decodePassword(encodedKSPassword);
         }
         catch (IllegalArgumentException iax)
         {
            String errMsg = ResourceManager.getMessage("125"); //$NON-NLS-1$
            throw new IOException(errMsg);
         }
      }

      // Don't close the keyStore if it is being shared.
      if (openKeyStore != null
            && openKeyStore.isLocked())
      {
         if (openKeyStore.matchesCredentials(keyStorePath, keyStorePassword))
         {
            return openKeyStore;
         }
         // Release the shared keyStore if it does not match the supplied credentials.
         openKeyStore.save();
      }
      KeyStoreFile keyStore = new KeyStoreFile(keyStorePath, keyStorePassword);
      keyStore.load();
      return keyStore;
   }

   /**
    * Set a password in password file.
    *
    * @param uri String
    * @param newPassword
    * @param keyStore
    * @exception IOException
    */
   protected void setPassword(
      String uri,
      char newPassword[],
      KeyStoreFile keyStore)
      throws IOException
   {
      // Generate the new key unless we're modifying one
      keyStore.getOrCreateKey(newPassword);
      this.putProperty(uri, encodePassword(newPassword));
   }

   //
   //  removePassword
   //    Removes the password of an entry and deletes its key from the keyStore.
   //
   protected void removePassword(String uri, KeyStoreFile keyStore)
      throws IOException
   {
      String oldEncodedPassword = (String)this.removeProperty(uri);
      if (oldEncodedPassword != null)
      {
         // Delete the key from the keyStore if it was successfully removed.
         try
         {
            keyStore.deleteKey(decodePassword(oldEncodedPassword));
         }
         catch (IllegalArgumentException iax)
         {
            String errMsg = ResourceManager.getMessage("126", uri); //$NON-NLS-1$
            if (SimpleEncryptionUsingKeyStore.logger != null)
            {
               SimpleEncryptionUsingKeyStore.logger.warning(
                     "com.ibm.eec.pit.encryption.PasswordFile", "removePassword",  //$NON-NLS-1$  //$NON-NLS-2$
                     errMsg);
            }
         }

      }
   }

   //
   //  setIntegrityPassword
   //    Sets the password that guards the keyStore file (null removes it).
   //
   protected void setIntegrityPassword(char[] password)
   {
      if (password == null)
      {
         this.getProperties().remove(KEY_STORE_INTEGRITY);
      }
      else
      {
         this.getProperties().put(
            KEY_STORE_INTEGRITY,
            this.encodePassword(password));
      }
      this.setModified(true);
   }

   //
   //  encryptEntry
   //
   protected byte[] encryptEntry(
      String uri,
      byte[] plaintextBytes,
      SimpleEncryptionUsingKeyStore jceEncryption)
      throws UnrecoverableKeyException, KeyStoreException, IOException
   {
      // Find the access password or view password
      String encodedPassword =
         (String)this.getProperties().getProperty(uri);
      if (encodedPassword == null || encodedPassword.equals(""))  //$NON-NLS-1$
      {
         String errMsg =
            ResourceManager.getMessage(
               "110",  //$NON-NLS-1$
               new String[]
               {
                  this.getFilePath(),
                  uri
               });
         throw new UnrecoverableKeyException(errMsg);
      }
      try
      {
         return jceEncryption.encrypt(
            this.decodePassword(encodedPassword),
            plaintextBytes);
      }
      catch (IllegalArgumentException iax)
      {
         String errMsg =
            ResourceManager.getMessage(
               "125",  //$NON-NLS-1$
               new String[]
               {
                  this.getFilePath()
               });
         throw new IOException(errMsg);
      }
   }
    
    //
   //  decryptEntry
   //
   protected byte[] decryptEntry(
      String uri,
      byte[] cipherBytes,
      SimpleEncryptionUsingKeyStore jceEncryption)
      throws UnrecoverableKeyException, KeyStoreException, IOException
   {
      // Find the access password or view password
      String encodedPassword =
         (String)this.getProperties().getProperty(uri);
      if (encodedPassword == null || encodedPassword.equals(""))  //$NON-NLS-1$
      {
         String errMsg =
            ResourceManager.getMessage(
               "110",  //$NON-NLS-1$
               new String[]
               {
                  this.getFilePath(),
                  uri
               });
         throw new UnrecoverableKeyException(errMsg);
      }
      try
      {
         return jceEncryption.decrypt(
            this.decodePassword(encodedPassword),
            cipherBytes);
      }
      catch (IllegalArgumentException iax)
      {
         String errMsg =
            ResourceManager.getMessage(
               "125",  //$NON-NLS-1$
               new String[]
               {
                  this.getFilePath()
               });
         throw new IOException(errMsg);
      }
   }


   /** @return modified */
   private boolean isModified()
   {
      return modified;
   }

   /** @param b boolean modified */
   private void setModified(boolean b)
   {
      modified = b;
   }

   //
   //  encodePassword
   //    Base64 encodes the UTF-8 bytes of a password given as a character array.  It is not encrypted;
   //      the intermediate byte array is cleared afterwards.
   //
   private String encodePassword(char[] password)
   {
      byte[] passwordBytes = null;
      try
      {
         passwordBytes = Utf8Codec.encodeUtf8(password);
      }
      catch (Exception e)
      {
         if (SimpleEncryptionUsingKeyStore.logger != null)
         {
            SimpleEncryptionUsingKeyStore.logger.exception(
               "com.ibm.eec.pit.encryption.PasswordFile",  //$NON-NLS-1$
               (String)null,
               e);
         }
         throw new RuntimeException(e);
      }
      String encodedPassword = Base64Helper.convertToBase64(passwordBytes);
      AesCipher.clearBytes(passwordBytes);
      return encodedPassword;
   }

   //
   //  decodePassword
   //    Decodes a password that was encoded by encodePassword.  The intermediate byte array is cleared afterwards.
   //
   private char[] decodePassword(String encodedPassword)
   {
      byte[] passwordBytes =
         Base64Helper.convertFromBase64(encodedPassword);
      char[] password = null;
      if (passwordBytes == null)
      {
         String errMsg =
            ResourceManager.getMessage(
               "125",  //$NON-NLS-1$
               new String[]
               {
                  this.getFilePath()
               });
         throw new IllegalArgumentException(errMsg);
      }
      try
      {
         password = Utf8Codec.decodeUtf8(passwordBytes);
      }
      catch (Exception e)
      {
         if (SimpleEncryptionUsingKeyStore.logger != null)
         {
            SimpleEncryptionUsingKeyStore.logger.exception(
               "com.ibm.eec.pit.encryption.PasswordFile",  //$NON-NLS-1$
               (String)null,
               e);
         }
         throw new RuntimeException(e);
      }
      AesCipher.clearBytes(passwordBytes);
      return password;
   }

}
