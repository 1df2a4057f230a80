package com.ibm.eec.itasca.topology;

/**
 * Holds one hardware prerequisite: a type code, a value kept as a string, its unit and the
 * platform it applies to. clone is shallow, so a copy shares the same HWPrereqsHolder reference.
 */
public class HWPrereqInfo implements Cloneable
{
	public static final String COPYRIGHT =
	"Licensed Materials - Property of Example Vendor 5724-S69 "+
	"(C) Copyright Example Vendor 2009 " +
	" All Rights Reserved. US Government Users " +
	"Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final String CLASS = "com.ibm.eec.itasca.topology.HWPrereqInfo";
	private static final boolean DEBUG = false;
	
	// HW prereq types
	// HW_PREREQ_TYPE_NAMES must list the names in the order of the TYPE_ constants
	public static final String MIN_TEMP_SPACE_LOWER_BOUND = "min_temp_space_lower_bound";
	public static final String MIN_TEMP_SPACE_UPPER_BOUND = "min_temp_space_upper_bound";
	public static final String MIN_DISK_SPACE_LOWER_BOUND = "min_disk_space_lower_bound";
	public static final String MIN_DISK_SPACE_UPPER_BOUND = "min_disk_space_upper_bound";
	public static final String MIN_RAM_SIZE = "min_RAM_size";
	/**
	 * These codes are also indexes into HW_PREREQ_TYPE_NAMES. getTypeFromString returns the
	 * position of a name, so renumbering a code or reordering the array breaks the mapping.
	 */
	public static final int TYPE_MIN_TEMP_SPACE_LOWER_BOUND = 0;
	public static final int TYPE_MIN_TEMP_SPACE_UPPER_BOUND = 1;
	public static final int TYPE_MIN_DISK_SPACE_LOWER_BOUND = 2;
	public static final int TYPE_MIN_DISK_SPACE_UPPER_BOUND = 3;
	public static final int TYPE_MIN_RAM_SIZE = 4;
	
	/**
	 * For example, index 4 holds MIN_RAM_SIZE, so getTypeFromString("min_RAM_size") returns 4,
	 * which is TYPE_MIN_RAM_SIZE.
	 */
	private static final String HW_PREREQ_TYPE_NAMES[] =
	{
		MIN_TEMP_SPACE_LOWER_BOUND,
		MIN_TEMP_SPACE_UPPER_BOUND,
		MIN_DISK_SPACE_LOWER_BOUND,
		MIN_DISK_SPACE_UPPER_BOUND,
		MIN_RAM_SIZE
	};
	
	/**
	 * The unit is stored exactly as given, and this class does no conversion between these labels.
	 */
	public static final String KB = "KB";
	public static final String MB = "MB";
	public static final String GB = "GB";
	public static final String TB = "TB";

	private HWPrereqsHolder ivHWPrereqs = null;
	private int ivPlatform;
		
	private int ivPrereqType;

	//This field may be used to set space requirements of Software Instance (MB, GB, TB etc.)
	private String ivPrereqValue = null;
	private String ivPrereqUnit = null;
		
	/**
	 * Construct a HWPrereqInfo
	 * @param prereqType the type of the prereq
	 * @param prereqValueAndUnit the value of the prereq in the format "<integer value> <KB,MB,etc.>"
	 * @param platform the platform corresponding to this prereq
	 * @throws NumberFormatException
	 */
	public HWPrereqInfo(int prereqType, String prereqValueAndUnit, int platform) throws NumberFormatException
	{
		ivPrereqType = prereqType;
		// A null string leaves both value and unit null, and getPrereqLongValue then reports 0.
		if(prereqValueAndUnit != null)
			setValueAndUnit(prereqValueAndUnit);
		ivPlatform = platform;		
	}

	/**
	 * @param prereqType the type of the prereq
	 * @param prereqValue the value of the prereq
	 * @param prereqUnit the unit of the value
	 * @param platform the platform corresponding to this prereq
	 */
	public HWPrereqInfo(int prereqType, String prereqValue, String prereqUnit, int platform)
	{
		ivPrereqType = prereqType;
		ivPrereqValue = prereqValue;
		ivPrereqUnit = prereqUnit;
		ivPlatform = platform;			
	}
	
	/**
	 * Parse a string and set the prereq value and unit.
	 * The value and unit are expected to be separated by one space
	 * @param prereqValue the string representing the value and unit.
	 * @throws NumberFormatException
	 */
	private void setValueAndUnit(String prereqValue) throws NumberFormatException
	{
		// The split is on every single space. "512 MB" gives value "512" and unit "MB". "512  MB"
		// splits into three parts and "512MB" into one, so both are rejected. The value is not
		// checked as a number here.
		String[] valueUnit = prereqValue.split(" ");
		if(valueUnit.length == 2)
		{
			ivPrereqValue = valueUnit[0];
			ivPrereqUnit = valueUnit[1];
		}
		else
		{
			throw new NumberFormatException("Unexpected format for input string: " + prereqValue);
		}
	}

	/**
	 * clone method
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	/**
	 * Get the platform for this prereq
	 * @return the platform for this prereq
	 */
	public int getPlatform()
	{
		return ivPlatform;
	}
		
	/**
	 * Get the prereq type
	 * @return the prereq type
	 */
	public int getPrereqType()
	{
		return ivPrereqType;
	}
	
	/**
	 * @param prereqValueAndUnit a string containing the value and unit of the prereq.
	 * The value and unit are expected to be separated by one space 
	 */
	public void setPrereqValueAndUnit(String prereqValueAndUnit)
	{
		// This uses the same parsing as the constructor. A bad format throws NumberFormatException
		// and leaves the old value and unit in place. A null argument throws NullPointerException.
		setValueAndUnit(prereqValueAndUnit);
	}

	/**
	 * @param prereqValue the prereq value
	 */
	public void setPrereqValue(String prereqValue)
	{
		ivPrereqValue = prereqValue;
	}
	
	/**
	 * @return the prereq value as a long, or 0 if no value is set
	 */
	public long getPrereqLongValue() throws NumberFormatException
	{
		long value = 0;
		if(ivPrereqValue != null)
		{
			// A non-integer value such as "1.5" throws NumberFormatException. The unit is ignored,
			// so "2 GB" and "2 MB" both return 2.
			value = Long.parseLong(ivPrereqValue);
		}
		return value;
	}
	
	/**
	 * @return the prereq value
	 */
	public String getPrereqStringValue()
	{
		return ivPrereqValue;
	}
		
	/**
	 * @param unit the unit of the prereq value
	 */
	public void setPrereqUnit(String unit)
	{
		ivPrereqUnit = unit;
	}
	
	/**
	 * @return the unit of the prereq value
	 */
	public String getPrereqUnit()
	{
		return ivPrereqUnit;
	}
	
	/**
	 * @param platform the platform for this prereq
	 */
	public void setPlatform(int platform)
	{
		ivPlatform = platform;	
	}
	
	/**
	 * @return the HWPrereqsHolder for this object
	 */
	public HWPrereqsHolder getHWPrereqsHolder()
	{
		return ivHWPrereqs;
	}
	
	/**
	 * @param hwPrereqs the HWPrereqsHolder for this object
	 */
	public void setHWPrereqsHolder(HWPrereqsHolder hwPrereqs)
	{
		ivHWPrereqs = hwPrereqs;
	}
	
	/**
	 * @param typeName the type string
	 * @return the corresponding int value for this type string
	 */
	public static int getTypeFromString(String typeName)
	{
		// Returns -1 for an unknown or null name, and setHWPrereqInfoObj drops prereqs of type -1.
		// The loop stops at the first match.
		int type = -1;
		for(int i = 0; i < HW_PREREQ_TYPE_NAMES.length && type == -1; i++)
		{
			if(HW_PREREQ_TYPE_NAMES[i].equals(typeName))
			{
				type = i;
			}
		}
		return type;
	}
}
