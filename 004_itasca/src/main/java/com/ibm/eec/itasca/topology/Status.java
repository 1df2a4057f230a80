package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.ItascaMain;

/**
 * A status message with a status level. Every status that is created is also
 * written to the Itasca logger.
 */

public class Status implements Cloneable
{
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM 5724-S69 " +
        "(C) Copyright IBM Corporation 2007 "+
        " All Rights Reserved. US Government Users Restricted "+
        "Rights - Use, duplication or disclosure restricted by "+
        "GSA ADP Schedule Contract with IBM Corp.";

    public static final String CLASS = "Status Message";
    public static final boolean DEBUG = false;

    /* This just logs information. */
    public static final int INFO = -1;

    /* Prerequisite status. */
    public static final int PREREQ = -2;

    /*
     * This signals nothing is wrong with the status call
     */
    public static final int OK = 0;

    /**
     * This status means its a duplicate entry
     */
    public static final int EXISTS = 1;

    /**
     * This signals potentially bad; the data integrity is ok.
     * Logged as a warning.
     */
    public static final int WARNING = 2;

    /* This signals an error. Logged as severe. */

    public static final int ERROR = 3;

    /**
     * This constant designates an input error.
     */
    public static final int INPUT_ERROR = 4;

    /**
     * This status means the user cancelled hence that there is no new data
     */
    public static final int CANCEL = 5;

    // The highest status level number - must update manually
    public static final int MAX = ERROR;

    /***************************************************************************
     * Display text for the status levels.
     **************************************************************************/
    public static final String TEXT_INFO = "INFO";
    public static final String TEXT_OK = "OK";
    public static final String TEXT_EXISTS = "EXISTS";
    public static final String TEXT_WARNING = "WARNING";
    public static final String TEXT_ERROR = "ERROR";
    public static final String TEXT_UNKNOWN = "** UNKNOWN STATUS LEVEL **";
    public static final String TEXT_PREREQ = "PREREQ";
    public static final String TEXT_INPUT_ERROR = "INPUT ERROR";
    public static final String TEXT_CANCEL = "CANCEL";

    // Const. save on unnecessary objects
    public static final Status OK_STATUS = new Status(null, Status.OK);

    /**
     * The message id is the first 8 characters, and the text after it starts at index 10, so 2
     * characters lie between them. For example, a 25-character message gives a 15-character result
     * from getMessageWithoutId.
     */
    private static final int LENGTH_OF_ID = 8;
    private static final int LENGTH_OF_ID_PREFIX = 10;

    // The message text; it starts with the message id.
    private String ivMessage;

    // The status level of this message object. See the constants
    // above this class.
    private int ivStatusLevel;

    /**
     * Instantiates a Status Object with the supplied level and message.
     * statusLevel - one of the values statically defined within this class.
     */

    public Status(String messageId, int statusLevel)
    {
        ivMessage = messageId;
        ivStatusLevel = statusLevel;


        // Only WARNING and ERROR get their own log levels. Every other level, including
        // INPUT_ERROR and CANCEL, is logged as info.
        switch (statusLevel)
        {
            case Status.WARNING:
            	ItascaMain.getLogger().warning(Status.CLASS,null, messageId);
                break;
            case Status.ERROR:
                ItascaMain.getLogger().severe(Status.CLASS, null, messageId);
                break;
            default:
                ItascaMain.getLogger().info(Status.CLASS,null, messageId);
                break;
        }
        
    }

    /**
     * Object.clone runs no constructor, so a copy is not logged again. The message string is
     * shared, which strings being immutable allows.
     */
    protected Object clone() throws CloneNotSupportedException
    {
        Status newStatus = (Status) super.clone();
        return newStatus;
    }

  /**
   * Gets the message of the status object
   *
   * @return the message, including the message id
   *
   */

  public String getMessage ()
  {
    return ivMessage;
  }

  /**
   * Gets the message without the leading message id prefix
   *
   * @return the message without the id prefix, or null if there is no message
   */

  public String getMessageWithoutId ()
  {
    String result = null;
    // A non-null message shorter than 10 characters makes substring throw
    // StringIndexOutOfBoundsException.
    if(this.ivMessage != null)
      result = ivMessage.substring(LENGTH_OF_ID_PREFIX, ivMessage.length());
    return result;
  }

  /**
   * Gets the status level as an integer
   *
   *
   * @return the status level as an integer
   */
  public int getStatusLevel ()
  {
    return ivStatusLevel;
  }

  /**
   * Gets the status level as a string
   *
   *
   * @return the status level as a string
   */
  public String getStatusLevelAsString ()
  {
    String result = null;

    result = getStringStatus(getStatusLevel());

    return result;
  }

  /**
   * sets the message of the status object
   */

  public void setMessage (String newMessage)
  {
    this.ivMessage = newMessage;
  }


  /**
   * Gets a string that corresponds to a status from an integer
   *
   * @param statusLevel the integer status level defined as a constant within this
   * class
   * @return the string representation of the integer status level supplied.
   */

  public static String getStringStatus (int statusLevel)
  {
    String status = null;
    switch (statusLevel)
    {
      case OK:
        status = Status.TEXT_OK;
        break;
      case INFO:
        status = Status.TEXT_INFO;
        break;
      case ERROR:
        status = Status.TEXT_ERROR;
        break;
      case PREREQ:
        status = Status.TEXT_PREREQ;
        break;
      case WARNING:
        status = Status.TEXT_WARNING;
        break;
      case EXISTS:
        status = Status.TEXT_EXISTS;
        break;
      case INPUT_ERROR:
        status = Status.TEXT_INPUT_ERROR;
        break;
      case CANCEL:
        status = Status.TEXT_CANCEL;
        break;
      // Any value without a constant, such as 6 or -3, maps to the unknown text rather than to
      // null.
      default:
        status = Status.TEXT_UNKNOWN;
        break;
    }
    return status;
  }

  /**
   * updates the status level of the status object
   *
   *
   * @param newStatusLevel the new status
   */

  public void setStatusLevel (int newStatusLevel)
  {
    ivStatusLevel = newStatusLevel;
  }

  /**
   * gets the message Id from the status object
   *
   *
   */
  public String getMessageId ()
  {
    // Requires a non-null message of at least 8 characters; otherwise substring throws.
    return ivMessage.substring(0, LENGTH_OF_ID);
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Status ");
    buf.append(getStatusLevelAsString());
    buf.append(": ");
    buf.append(getMessage());
    return (buf.toString());
  }
}
