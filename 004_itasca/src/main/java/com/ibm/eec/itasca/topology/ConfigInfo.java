package com.ibm.eec.itasca.topology;

/**
 * Configuration info is attributes served up by SoftwareNode's that is used to
 * configure the instance. For example, the file system location the software
 * should be installed. It is a back reference to the SoftwareNode that created
 * it. Because the SoftwareNode can be shared by more than 1 SoftwareInstance
 * (ie. each associated to a different target system), the ConfigInfo is copied
 * to have the same relationships.
 * 
 * Each type of configuration item is identified by a unique "typeName". These
 * are hardcoded in the program.
 * 
 */
public class ConfigInfo implements Cloneable {
	public static final String COPYRIGHT = "" + "Licensed Materials - Property of IBM "
			+ "5724-S69 " + "(C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	private static final String CLASS = ConfigInfo.class.getName();
	private static final boolean DEBUG = false;

	// Constants
	public static final int TYPE_PORT_NUMBER = 0;
	public static final int TYPE_SYSTEM_USER_ACCOUNT = 1;
	public static final int TYPE_SYSTEM_USER_ACCOUNT_PASSWORD = 2;
	public static final int TYPE_INSTALL_DIRECTORY = 3;
	public static final int TYPE_RESPONSE_FILE = 4;
	public static final int TYPE_SERVER_NAME = 5;
	public static final int TYPE_INSTALL_AS_SERVICE = 6;
	public static final int TYPE_SERVICE_ACCOUNT_TYPE = 7;
	public static final int TYPE_INSTALL_TYPE = 8;
	public static final int TYPE_REQUIRED_EXISTING_FILE = 9;
	public static final int TYPE_CREATE_SERVER = 10;

  // These values are used to map type names to the internal value.
  public static final String TYPENAME_CREATE_SERVER = "createServer";
	public static final String TYPENAME_INSTALL_AS_SERVICE = "installAsService";
	public static final String TYPENAME_INSTALL_DIRECTORY = "installDirectory";
	public static final String TYPENAME_INSTALL_TYPE = "installType";
	public static final String TYPENAME_PORT_NUMBER = "portNumber";
	public static final String TYPENAME_REQUIRED_EXISTING_FILE = "requiredExistingFile";
	public static final String TYPENAME_RESPONSE_FILE = "responseFile";
	public static final String TYPENAME_SERVER_NAME = "serverName";
	public static final String TYPENAME_SERVICE_ACCOUNT_TYPE = "serviceAccountType";
	public static final String TYPENAME_USER_ACCOUNT = "userAccount";
	public static final String TYPENAME_USER_PASSWORD = "userPassword";
	public static final String TYPENAME_UNKNOWN = "UNKNOWN";


	public static final String INSTALL_DIR_PREFIX_NAME = "install_directory";
	public static final String PORT_NUMBER_PREFIX_NAME = "port_number";

	// Indexed by the TYPE_ constants.
	private static final String[] CONFIG_TYPE_NAMES = {
      TYPENAME_PORT_NUMBER, 
      TYPENAME_USER_ACCOUNT,
      TYPENAME_USER_PASSWORD, 
      TYPENAME_INSTALL_DIRECTORY,
      TYPENAME_RESPONSE_FILE, 
			TYPENAME_SERVER_NAME, 
      TYPENAME_INSTALL_AS_SERVICE, 
      TYPENAME_SERVICE_ACCOUNT_TYPE,
			TYPENAME_INSTALL_TYPE,
      TYPENAME_REQUIRED_EXISTING_FILE,
      TYPENAME_CREATE_SERVER
		};


	// Most of the values are associated with specific platforms.
	public static final int PLATFORM_ANY = 0;
	public static final int PLATFORM_WINDOWS = 1;
	public static final int PLATFORM_LINUX = 2;
	public static final int PLATFORM_i5 = 3;
	public static final int PLATFORM_LINUX_POWER = 4;
	
	public static final String OS_NAME_WINDOWS = "Win";
	public static final String OS_NAME_LINUX = "Linux";
	public static final String OS_NAME_I5 = "i5";
	public static final String OS_NAME_LINUX_POWER = "LinuxPower";
	public static final String OS_NAME_UNKNOWN = "ANY";
	public static final String OS_NAME_WINDOWS_LONG = "Windows";
	public static final String OS_NAME_LINUX_LONG = "Linux";
	public static final String OS_NAME_LINUX_POWER_LONG = "LinuxOnPower";
	public static final String OS_NAME_I5_LONG = "i5OS";
//	Instance variables
	private SoftwareNode ivNode = null;
	private String ivValue = null;
	private String ivValueMapping = null;
	private boolean ivRequired = false;
	private String ivReference = null;
	private String ivResponseFileKeyType = null;
	private String ivResponseFileKey = null;
	private String ivDescription = null;

	private int ivType = TYPE_PORT_NUMBER;
	private String ivAction = null;
	private String ivName = null;
	// Platform parsed from the name.
	private int ivPlatform = PLATFORM_ANY;
	// This is the Name value with the type name and platform info removed.
	private String ivIdentifier = null;
	
	// Indicates if this is a override value specified by the user, in which case, this
	// instance is always part of this specific set of values.
	private boolean ivOverride = false;

  /**
   * The name must not be null, because platform and identifier are parsed from it here. This is
   * the only place they are parsed, so a later setName leaves both as they were. The override flag
   * is taken as passed and is not implied by the value.
   */
  public ConfigInfo(SoftwareNode node, 
                    String name,
                    int type,
                    String value, 
                    String valueMapping,
                    boolean required,
                    String reference,
                    String responseFileKeyType,
                    String responseFileKey,
                    String description,
                    String action,
                    boolean override) {
    super();
    ivNode = node;
    ivValue = value;
    ivValueMapping = valueMapping;
    ivRequired = required;
    ivReference = reference;
    ivResponseFileKeyType = responseFileKeyType;
    ivResponseFileKey = responseFileKey;
    ivDescription = description;
    ivType = type;
    ivAction = action;
    ivName = name;
    ivPlatform = determinePlatform(ivName);
    ivIdentifier = parseIdentifier(ivName);
    ivOverride = override;
	}


	/**
	 * Creates a copy of this instance in the install instance.
	 */
	public ConfigInfo copyForSoftwareInstance(SoftwareInstance installInstance) {
		// Returns null and adds nothing when this entry is platform-specific and the target's OS
		// type, which uses the same PLATFORM_ numbers, differs. PLATFORM_ANY entries are always
		// copied.
		ConfigInfo clone = null;

		// Only copy if the platforms match.
    if(getPlatform() == PLATFORM_ANY || installInstance.getTarget().getOSType() == getPlatform()) {
      // The copy shares the node and every field value with this entry. It is never an override,
      // even when this entry is one.
      clone = new ConfigInfo(this.getNode(),
                             this.getName(),
                             this.getType(),
                             this.getValue(),
                             this.getValueMapping(),
                             this.isRequired(),
                             this.getReference(),
                             this.getResponseFileKeyType(),
                             this.getResponseFileKey(),
                             this.getDescription(),
                             this.getAction(),
                             false // not an Override
                             );
			installInstance.addConfigInfo(clone, false);
		}
		return clone;
	}


  /**
   * Shallow, so the copy refers to the same node and strings.
   */
  protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


  /**
   * Reads the segment between the first and second dot, or everything after the first dot if there
   * is only one. For example, "portNumber.Win.http" gives PLATFORM_WINDOWS and "portNumber.Linux"
   * gives PLATFORM_LINUX. A name with no dot, or any other segment such as "Windows" or
   * "LinuxPower", gives PLATFORM_ANY. The match is case-sensitive.
   */
  private static int determinePlatform(String name) {
		int platform = PLATFORM_ANY;

		// Get the platform piece of the attribute name.
		String platformString = null;
		int firstDot = name.indexOf('.');
		int secondDot = -1;
		if (firstDot >= 0)
			secondDot = name.indexOf('.', firstDot + 1);

		if (firstDot >= 0 && secondDot >= 0)
			platformString = name.substring(firstDot + 1, secondDot);
		else if (firstDot >= 0)
			platformString = name.substring(firstDot + 1);

		if (platformString != null) {
			if (platformString.equals(OS_NAME_WINDOWS))
				platform = ConfigInfo.PLATFORM_WINDOWS;
			else if (platformString.equals(OS_NAME_LINUX))
				platform = ConfigInfo.PLATFORM_LINUX;
			else if (platformString.equals(OS_NAME_I5))
				platform = ConfigInfo.PLATFORM_i5;
		}

		return platform;
	}


  /**
   * Returns everything after the second dot, further dots included, so "portNumber.Win.http" gives
   * "http". With fewer than two dots the result is null.
   */
  private static String parseIdentifier(String name) {
		String id = null;
		int firstDot = name.indexOf('.');
		int secondDot = -1;
		if (firstDot >= 0)
			secondDot = name.indexOf('.', firstDot + 1);
		if (secondDot >= 0)
			id = name.substring(secondDot + 1);

		return id;
	}


  public SoftwareNode getNode() {
    return ivNode;
  }

  public boolean isOverride() {
    return ivOverride;
  }


  public void setOverride(boolean isOverride) {
    this.ivOverride = isOverride;
  }


  public String getAction() {
    return ivAction;
  }


  public void setAction(String action) {
    this.ivAction = action;
  }


  public String getDescription() {
    return ivDescription;
  }


  public void setDescription(String description) {
    this.ivDescription = description;
  }


  public String getReference() {
    return ivReference;
  }


  public void setReference(String reference) {
    this.ivReference = reference;
  }


  public boolean isRequired() {
    return ivRequired;
  }


  public void setRequired(boolean required) {
    this.ivRequired = required;
  }


  public String getResponseFileKey() {
    return ivResponseFileKey;
  }


  public void setResponseFileKey(String responseFileKey) {
    this.ivResponseFileKey = responseFileKey;
  }


  public String getResponseFileKeyType() {
    return ivResponseFileKeyType;
  }


  public void setResponseFileKeyType(String responseFileKeyType) {
    this.ivResponseFileKeyType = responseFileKeyType;
  }


  public int getType() {
    return ivType;
  }


  public void setType(int type) {
    this.ivType = type;
  }


  public String getValue() {
    return ivValue;
  }


  public void setValue(String value) {
    this.ivValue = value;
    // An explicit setting of the value implies it should be treated as an override.
    setOverride(true);
  }


  public String getValueMapping() {
    return ivValueMapping;
  }


  public void setValueMapping(String valueMapping) {
    this.ivValueMapping = valueMapping;
  }


  public String getName() {
    return ivName;
  }


  /**
   * The platform and identifier are not parsed again from the new name.
   */
  public void setName(String name) {
    this.ivName = name;
  }


  public int getPlatform() {
    return ivPlatform;
  }


  public String getIdentifier() {
    return ivIdentifier;
  }


  /**
   * Give the type as an String name.
   */
  public String getTypeAsString() {
    // A type with no case below comes back as "UNKNOWN".
    String result = TYPENAME_UNKNOWN;
    switch (getType()) {
      case TYPE_PORT_NUMBER:
        result = TYPENAME_PORT_NUMBER;
        break;
      case TYPE_SYSTEM_USER_ACCOUNT:
        result = TYPENAME_USER_ACCOUNT;
        break;
      case TYPE_SYSTEM_USER_ACCOUNT_PASSWORD:
        result = TYPENAME_USER_PASSWORD;
        break;
      case TYPE_INSTALL_DIRECTORY:
        result = TYPENAME_INSTALL_DIRECTORY;
        break;
      case TYPE_RESPONSE_FILE:
        result = TYPENAME_RESPONSE_FILE;
        break;
      case TYPE_SERVER_NAME:
        result = TYPENAME_SERVER_NAME;
        break;
      case TYPE_INSTALL_AS_SERVICE:
        result = TYPENAME_INSTALL_AS_SERVICE;
        break;
      case TYPE_SERVICE_ACCOUNT_TYPE:
        result = TYPENAME_SERVICE_ACCOUNT_TYPE;
        break;
      case TYPE_INSTALL_TYPE:
        result = TYPENAME_INSTALL_TYPE;
        break;
      case TYPE_REQUIRED_EXISTING_FILE:
        result = TYPENAME_REQUIRED_EXISTING_FILE;
        break;
      case TYPE_CREATE_SERVER:
        result = TYPENAME_CREATE_SERVER;
        break;
    }
    return result;
  }


  /**
   * Get the type for the given type name, or -1 if the name is unknown.
   */
  public static int getTypeFromString(String typeName) {
    // The index found is the type, so CONFIG_TYPE_NAMES must list the names in the order of the
    // TYPE_ constants. A new type must take the next number, be appended there, and get a case in
    // getTypeAsString. The match is exact and case-sensitive, and an unknown or null name gives
    // -1.
    int type = -1;
    for (int i = 0; i < CONFIG_TYPE_NAMES.length && type == -1; i++) {
      if (CONFIG_TYPE_NAMES[i].equals(typeName))
        type = i;
    }

    return type;
  }


  // Builds a key identifying a ConfigInfo from its type and platform.
  // Only installDirectory and portNumber have a key prefix.
  public static String makeKey(int type, int platform) {

    String keyBase = null;

    // Keys use the prefix names, not the type names. makeKey(TYPE_PORT_NUMBER, PLATFORM_WINDOWS)
    // gives "port_number.Win", and makeKey(TYPE_INSTALL_DIRECTORY, PLATFORM_ANY) gives
    // "install_directory.ANY".
    if (type == TYPE_INSTALL_DIRECTORY)
      keyBase = INSTALL_DIR_PREFIX_NAME;
    else if (type == TYPE_PORT_NUMBER)
      keyBase = PORT_NUMBER_PREFIX_NAME;

    String key = keyBase;
    // A platform outside the five constants leaves the key with no platform suffix.
    if (platform == PLATFORM_WINDOWS)
      key = key + "." + OS_NAME_WINDOWS;
    else if (platform == PLATFORM_LINUX)
      key = key + "." + OS_NAME_LINUX;
    else if (platform == PLATFORM_LINUX_POWER)
      key = key + "." + OS_NAME_LINUX_POWER;
    else if (platform == PLATFORM_i5)
      key = key + "." + OS_NAME_I5;
    else if (platform == PLATFORM_ANY)
      key = key + "." + OS_NAME_UNKNOWN;

    return key;
  }
}
