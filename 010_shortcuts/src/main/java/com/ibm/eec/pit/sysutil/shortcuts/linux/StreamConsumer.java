package com.ibm.eec.pit.sysutil.shortcuts.linux;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class is used to prevent a thread from blocking from
 * excessive stream output.
 *
 */
public class StreamConsumer extends Thread
{
   private final static String copyright =
	"Licensed Materials - Property of Acme" +
	"5724-Q63" +
	"(C) Copyright Acme 2008 All Rights Reserved.US Government Users Restricted Rights - Use, duplication" +
	"or disclosure restricted by GSA ADP Schedule Contract with Acme."; //$NON-NLS-1$
   
   /**
    * The stream is read line by line until it ends, and is closed only when it reaches its end
    * normally.
    */
   private InputStream is;
   private String output;
   private boolean carriageReturn = true;
   

   /**
    * StreamConsumer constructor.  
    * 
    * @param is The stream to consume.
    */
   public StreamConsumer(InputStream is)
   {
	  // Output starts empty, so getOutput never returns null, even if the stream yields no lines.
	  output = "";
	  this.is = is;	  
   }

   /**
    * Implement the run method to repeatedly
    * process the given input stream.
    */
   public void run()
   {
      try
      {
         InputStreamReader streamReader = new InputStreamReader(is);
         BufferedReader bufferedReader = new BufferedReader(streamReader);
         String line = null;

         // readLine strips each line terminator, so processLine decides what separator goes back.
         // Draining to end of stream keeps a writer on the other side from blocking on a full
         // buffer.
         while ((line = bufferedReader.readLine()) != null)
         {
            processLine(line);
         }

         // Any exception, including one during reading, ends the thread silently and leaves output
         // holding the lines gathered so far.
         is.close();
         bufferedReader.close();
      }
      catch (Exception e)
      {
      }
   }

   /**
    * This method can be overridden to provide customized
    * line-processing capabilities.
    * 
    * @param line  The given line from the input stream
    */
   protected void processLine(String line)
   {
	  if(isCarriageReturn()) // Display carriage returns between lines.
	  {
         // Lines "a" and "b" give "a\nb\n" on Linux, with a separator after the last line too.
         output += line + System.getProperty("line.separator");
	  }
	  else
	  {
	     // With carriageReturn false, lines "a" and "b" are joined as "ab".
	     output += line;
	  }
   }

   /**
    * Get method for the output of the stream
    * consumer.
    * 
    * @return The output of the stream consumer.
    */
   public String getOutput()
   {
      // The field is written by the consumer thread, so the result is only complete once run has
      // returned, for example after join.
      return output;
   }
   
   /**
    * @param carriageReturn The carriageReturn to set.
    */
   public void setCarriageReturn(boolean carriageReturn)
   {
      // This affects only lines processed after the call, so set it before start for consistent
      // output.
      this.carriageReturn = carriageReturn;
   }

   /**
    * @return Returns the carriageReturn.
    */
   public boolean isCarriageReturn()
   {
      return carriageReturn;
   }
}
