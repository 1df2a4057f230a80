package com.ibm.eec.itasca.xmlhelper;

import java.util.Locale;

/**
 * This class provides information about a product: its key, name, version
 * and whether it was an exact or closest match.
 */
public class KBProduct implements Comparable<KBProduct> {
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM 5724-S69 " + //$NON-NLS-1$
		"(C) Copyright IBM Corporation 2007,2009 " + //$NON-NLS-1$
		" All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
		"Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
		"Contract with IBM Corp."; //$NON-NLS-1$

	private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.KBProduct"; //$NON-NLS-1$	
	private static final boolean DEBUG = false;  
	
	public static final String EXACT_MATCH = "EXACT_MATCH"; //internal use only so not translated
	public static final String CLOSEST_MATCH = "CLOSEST_MATCH"; //internal use only so not translated
	
	private String ivKey = null;
    private String ivName = null;
    private String ivVersion = null;
    private String ivFullName = null;
    /**
     * A new product counts as an exact match until setToClosestMatch is called.
     */
    private String ivMatch = EXACT_MATCH;
    private String ivProductUID = null;
    
	/**
	 * Constructor. KBProduct object represents a product supported by the system.
	 */
    public KBProduct(String key, String name, String version) {
    	ivKey = key;
    	ivName = name;
    	ivVersion = version;
    }
    
    /**
     * Constructor that takes the full name and parses the release number.
     * @param key Product key
     * @param fullName Product Name + space + product version
     */
    public KBProduct (String key, String fullName) {
    	ivKey = key;
    	ivFullName = fullName;

    	if (ivFullName != null) {
    		extractVersion(ivFullName);
    	}
    	
    }
    public String getProductKey () {
    	return ivKey;
    }

    public String getProductName () {    	
    	return ivName;
    }
    public String getProductVersion () {
    	return ivVersion;
    }
    /**
     * Built once and cached. For the three-argument form, "WAS" and "7.0" give "WAS 7.0".
     */
    public String getProductNameVersion() {
    	if (ivFullName == null) {
    		ivFullName = getProductName() + " " + getProductVersion();
    	}
    	return ivFullName;
    }
    
    public String getProductUID() {
    	return ivProductUID;
    }
    
    public void setProductUID(String prodUID) {
    	ivProductUID = prodUID;    	
    }
    public void setToExactMatch() {
    	ivMatch = EXACT_MATCH;
    }
    public void setToClosestMatch() {
    	ivMatch = CLOSEST_MATCH;
    }
    
    public boolean isExactMatch() {
    	if (ivMatch.equals(EXACT_MATCH)) {
    		return true;
    	}
    	return false;
    }
    
    public boolean isClosestMatch() {
    	if (ivMatch.equals(CLOSEST_MATCH)) {
    		return true;
    	}
    	return false;
    }
    
    // Products are equal when their keys match, ignoring case.
    public boolean equals(Object o) {
    	if (o instanceof KBProduct) {
    		return (getProductKey().equalsIgnoreCase(((KBProduct)o).getProductKey()));
    	}
    	else {
    		return false;
    	}
    }
    
    public int hashCode() {
    	String key = getProductKey();
    	return (key == null) ? 0 : key.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
    
    /**
     * Products sort by the name-version text, compared case-sensitively.
     */
    public int compareTo(KBProduct o) {
    	return getProductNameVersion().compareTo(o.getProductNameVersion());
    }    
    
    /**
	* Extracts the version from the full name of the product.
	* 
	* A product release is commonly given as V.R.M.FP where
	* V=Version
	* R=Release
	* M=Modification
	* FP=Fixpack
	* 
	* The first token containing a "." is taken as the version. A missing
	* modification or fixpack becomes 0, and a fixpack may also be given in the
	* token after the version. Example: "5.2.1" gives Version = 5, Release = 2,
	* Mod = 1, FP = 0.
	*/	
	
	private void extractVersion(String fullName) {
		String version=null;		
		String release=null;
		String mod=null;
		String fixpack=null;	

		// The full name has the form "TITLE VERSION.RELEASE.MOD.FP".
		String[] tokens = fullName.split(" ");
		for (int i = 0;i < tokens.length; i++)  {
			if(tokens[i].contains(".")) {
				// This token may hold as much as V.R.M.FP or just V
				String[] versionTokens = tokens[i].split("\\.");
				if (versionTokens.length >= 1) {
					version = versionTokens[0];
					if (version.startsWith("v") || version.startsWith("V")) {
						version = version.substring(1);
					}
				}
				if (versionTokens.length >= 2) {
					release = versionTokens[1];
				}
				if (versionTokens.length >= 3) {
					mod = versionTokens[2];
				}
				if (versionTokens.length >= 4) {
					fixpack = versionTokens[3];
				}
				//handle the case where maybe only 3 digits were given and fixpack number was specified separately (V.R.M -> fp 3)
				//for example, version of "Asset Manager 5.2.1 FP003"
				if (tokens.length > i+1) {
					int next = i+1;
					String nextToken = tokens[next];
					if (nextToken.contains("fp") || nextToken.contains("FP")) {
						if (nextToken.length() > 2) {
							fixpack = nextToken.substring(2); // remove the FP
						}
					}
					// The fixpack number may also follow a separate "fixpack" or "fp" token
					if (nextToken.equalsIgnoreCase("fixpack") || nextToken.equalsIgnoreCase("fp")) {
						if (tokens.length > next+1)
							fixpack = tokens[next+1];
					}
					
				}
				

				String vrmf = null;
				// An empty major part, as in the token ".5", produces no version, and ivVersion
				// keeps its earlier value.
				if (version != null && !version.equals("")) {
					vrmf = version;
				}
				if (vrmf != null) {
					vrmf += "." + ((release != null && !release.equals("")) ? release : "0");
					// Make sure mod and fixpack are set to 0 if not set (i.e. "3.0" is 3.0.0.0)
					if (mod != null && !mod.equals("")) {
						vrmf += "." + mod;
					}
					else {
						vrmf += ".0";
					}
					if (fixpack != null && !fixpack.equals("")) {
						vrmf += "." + fixpack;
					}
					else {
						vrmf += ".0";
					}
					setVersion(vrmf);		
				}
				// once we found the version, we are done parsing tokens
				break;
			}
		}				
	}
	
	private void setVersion(String version) {
		ivVersion = version;
	}
}
