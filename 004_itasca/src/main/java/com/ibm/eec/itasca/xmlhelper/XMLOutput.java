package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.Topology;

import java.io.IOException;

/**
 * Write information about the current environment to an XML output.
 *
 */
public class XMLOutput extends XMLHelper
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.XMLOutput";

  /**
   * Constructor
   * 
   * @param outputFileName	The filename of the output file.
   * @param topology		The topology to be saved
   */
  public XMLOutput(String outputFileName, Topology topology)
  {
    super(outputFileName);
    ivTopology = topology;
    // These flags are assigned before writeTopology runs inside this constructor, so any change to
    // them must come before that call.
    ivIncludeStatusAndMessages = true;
    ivIncludeUserAndPassword = false;  // By default, we wont include the user/pass that we used.

    try
    {
      writeTopology(1);
      // The flush pushes buffered output to the file before the constructor returns.
      ivOutputFileWriter.flush();
    }
    catch (IOException e)
    {
      // The IOException is logged, not rethrown, so construction succeeds even when nothing was
      // written.
      ItascaMain.getLogger().severe(CLASS, "constructor", "CANNOT WRITE TO OUTPUT FILE");
      ItascaMain.getLogger().exception(CLASS, "constructor", e);
    }
  }
}
