/*
 * Represents an operating system as a software node that also carries a platform code, and maps
 * those codes to display names. The PLATFORM_ constants are the codes other classes compare
 * against, with PLATFORM_ANY (0) also accepted as a match for any platform. getPlatformAsString
 * turns each known code into its OS_NAME_ string and any other code into "ANY".
 */
package com.ibm.eec.itasca.topology;

public class OperatingSystem extends SoftwareNode 
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 " +
                                           "(C) Copyright Example Vendor 2007 " + 
                                           " All Rights Reserved. US Government Users " + 
                                           "Restricted Rights - Use, duplication or disclosure " + 
                                           "restricted by GSA ADP Schedule Contract with Example Vendor.";

    public static final String OS_NAME_WINDOWS = "Windows";
    public static final String OS_NAME_LINUX = "Linux";
    public static final String OS_NAME_LINUX_POWER = "LinuxOnPower"; 
    public static final String OS_NAME_I5 = "i5OS";
    /**
     * Returned for PLATFORM_ANY and for any unlisted code, so the name mapping never yields null.
     */
    public static final String OS_NAME_UNKNOWN = "ANY";

    public static final int PLATFORM_WINDOWS = 0x01;
    public static final int PLATFORM_LINUX = 0x02;
    public static final int PLATFORM_I5 = 0x03;
    public static final int PLATFORM_LINUX_POWER = 0x04;
    public static final int PLATFORM_ANY = 0x00;
    
	/**
	 * Starts as PLATFORM_ANY, but the constructor always replaces it with the platform argument.
	 */
	private int ivPlatform = PLATFORM_ANY;

	public OperatingSystem(SoftwareController controller, String name, String id, String naturalKey, String version, String release, String modification, String fixlevel, int platform) {
		super(controller, name, id, naturalKey, version, release, modification, fixlevel);
		ivPlatform = platform;
	}	
	
	public int getPlatform() {
		return ivPlatform;
	}
	
	public void setPlatform(int platofrm) {
		ivPlatform = platofrm;
	}

	/**
	 * This method maps the integer enum values to a corresponding string
	 * @return the string value for the osPlatform.
	 */
	public String getPlatformAsString() {
		return getPlatformAsString(getPlatform());		
	}	
	
	/**
	 * Example: 0x03 gives "i5OS", 0x04 gives "LinuxOnPower", and 7 falls through to the default
	 * and gives "ANY".
	 */
	public static String getPlatformAsString(int osPlatform) {
		String platform;
		switch(osPlatform) {
			case PLATFORM_WINDOWS:
				platform = OS_NAME_WINDOWS;
				break;
			case PLATFORM_LINUX:
				platform = OS_NAME_LINUX;
				break;
			case PLATFORM_I5:
				platform = OS_NAME_I5;
				break;
			case PLATFORM_LINUX_POWER:
				platform = OS_NAME_LINUX_POWER;
				break;
			default:
				platform = OS_NAME_UNKNOWN;
				break;		
		}
		return platform;		
	}
}
