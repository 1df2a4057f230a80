package com.ibm.eec.pit.encryption;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Converts between char arrays and UTF-8 byte arrays, clearing the intermediate buffers.
 */
public class Utf8Codec
{
   /**
    * EncodeUtf8
    *
    * @param charBuff char[]
    * @return byte[]
    */
   public static byte[] encodeUtf8(char[] charBuff)
   {
      Charset cset = Charset.forName("UTF-8"); //$NON-NLS-1$
      ByteBuffer encodedBuff = cset.encode(CharBuffer.wrap(charBuff));
      byte[] getBytes = new byte[encodedBuff.remaining()];
      encodedBuff.get(getBytes, 0, encodedBuff.remaining());

      byte[] byteBuff = new byte[encodedBuff.limit()];
      AesCipher.clearBytes(byteBuff);
      encodedBuff.position(0);
      encodedBuff.put(byteBuff);
      encodedBuff.clear();
      return getBytes;
   }
   
   /**
    * DECODE UTF-8
    *
    * @param byteBuff byte[]
    * @return char[]
    */
   public static char[] decodeUtf8(byte[] byteBuff)
   {
      Charset cset = Charset.forName("UTF-8");  //$NON-NLS-1$
      CharBuffer decodedBuff = cset.decode(ByteBuffer.wrap(byteBuff));
      char[] getPw = new char[decodedBuff.remaining()];
      decodedBuff.get(getPw, 0, decodedBuff.remaining());
      char[] chrBuff = new char[decodedBuff.limit()];
      AesCipher.clearChars(chrBuff);
      decodedBuff.position(0);
      decodedBuff.put(chrBuff);
      decodedBuff.clear();
      return getPw;
   }
}
