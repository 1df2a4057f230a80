package com.ibm.eec.pit.encryption;

import org.apache.xerces.impl.dv.util.Base64;

/**
 * The Base64Helper class contains functions to convert binary to Base64 and vice versa.
 */
public final class Base64Helper
{
  public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Q63 " +
      "(C) Copyright Example Vendor 2006  All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with Example Vendor.";

  public static final String VERSION = "1.0.0.0";

  // maximum length of one line handed to the decoder
  private static final int HOST_SIZE = 76;

  /**
   * Convert binary to Base64 without line breaks.
   * 
   * @param bytes the binary data to be converted to base64.
   * @return A Base64 representation of the binary data.
   */
  public static String convertToBase64(byte[] bytes)
  {
    String [] lines = Base64.encode(bytes).split("\n");
    StringBuffer result = new StringBuffer();
  
    for (int idx = 0; idx < lines.length; ++idx) {
      result.append(lines[idx].substring(0, lines[idx].length()));
    }
  
    return result.toString();
  }

  /**
   * Convert Base64 to binary.
   * The input is split into lines of at most 76 characters before decoding.
   * 
   * @param base64 the Base64 string to be converted to bytes.
   * @return A byte array representing the Base64 string.
   */
  public static byte[] convertFromBase64(String base64)
  {
    int offset = 0;
    StringBuffer result = new StringBuffer();
    
    while (offset < base64.length()) {
      int size = base64.length() - offset;

      if (size > HOST_SIZE) {
          size = HOST_SIZE;
      }

      result.append(base64.substring(offset, offset + size) + "\n");
      offset += size;
    }

    return Base64.decode(result.toString());
  }
  
}
