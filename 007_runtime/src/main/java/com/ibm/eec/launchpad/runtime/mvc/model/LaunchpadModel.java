/*
 * Acts as the root of the model tree. It keeps the most recently constructed instance as a static
 * default that the other model classes reach through getDefault(). Construction publishes that
 * instance, then picks the UI locale, and only then builds the menu-item and banner children. That
 * order matters, because BannerModel's static fields call getDefault(). Size, color, image and
 * text settings are read from the properties service and converted here. refresh() reloads the
 * properties and preload services after a locale change.
 */
package com.ibm.eec.launchpad.runtime.mvc.model;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.IRefresh;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.preload.PreloadService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.util.Arrays;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.Strings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * This is the "root" of the model.
 */
public class LaunchpadModel extends ModelNode implements IRefresh {
	static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007 " +
		" All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
        
    public static final String BANNER_MODEL_ID = "BANNER_MODEL_ID";
    public static final String MENU_ITEM_MODEL_ID = "MENU_ITEM_MODEL_ID";
    static {
        // Logs an entry trace once, when the class is loaded.
        LogService.getDefault().getExpressLogger().entry(LaunchpadModel.class.getName(),"static");    	
    }
    
    /**
     * Holds the last LaunchpadModel constructed. It is null until the constructor has run.
     */
    private static LaunchpadModel instance;
    
    public static LaunchpadModel getDefault() {
        return instance;
    }    
    
    public LaunchpadModel() {
        LogService.getDefault().getExpressLogger().entry(getClass().getName(),"this");
        
        // The instance is published before the children are created, because BannerModel's static
        // initializers read getDefault().
        instance = this;
        
        initializeLocale();
    	
        addChild(MENU_ITEM_MODEL_ID,new MenuItemModel());
        addChild(BANNER_MODEL_ID,new BannerModel());
    }
    
    private void initializeLocale() {
    	// engineLocales maps lower-cased locale strings to engine locale codes. Only codes listed
    	// in validLocales are accepted.
    	Map engineLocales = (Map) PropertiesService.getDefault().getProperty(null, "engineLocales", Collections.EMPTY_MAP);
        String[] validLocalesArray = (String[]) PropertiesService.getDefault().getProperty(null, "validLocales", new String[0]);
        List validLocales = Arrays.asList(validLocalesArray, 0, validLocalesArray.length);
        
        String fallback = this.getFallBackLocale();
        String localeEnv = Strings.trimAndUseDefaultIfEmpty(Environment.get("LaunchPadLocale"), fallback).toLowerCase();
        
        // The full LaunchPadLocale value is tried first, for example "fr_CA" looked up as "fr_ca".
        // A missing mapping yields null, which the validity check also discards.
        String newLocale = (String) engineLocales.get( Strings.trim(Environment.get("LaunchPadLocale")).toLowerCase());
        if(!validLocales.contains(newLocale)) {
        	newLocale = null;
        }
        // Next, only the first two characters of the value (or of the fallback locale, when the
        // variable is empty) are tried, for example "fr". If that fails too, the fallback locale
        // is used.
        if ((newLocale == null) && (localeEnv.length() >= 2)) {
        	localeEnv = localeEnv.substring(0,2);
        	newLocale = (String) engineLocales.get(localeEnv);
        	  if(!validLocales.contains(newLocale)) {
              	newLocale = null;
              }
        }
        if (newLocale == null) {
        	newLocale = fallback;
        }
        setLocale(newLocale);
    }
	
	/*
	 * The following methods are convenience methods that not only return the model object
	 * but also prevent the need to cast the return value.
	 */
	public BannerModel getBannerModel() {
		return (BannerModel) getChild(BANNER_MODEL_ID);
	}
	
	public MenuItemModel getMenuItemModel() {
		return (MenuItemModel) getChild(MENU_ITEM_MODEL_ID);
	}
	
	public String getLocale() {
		return Environment.get("LaunchPadLocale");
	}
	
	/**
	 * Returns true only when a non-null locale differs from the current LaunchPadLocale value and
	 * has been stored. Equal or null locales return false and change nothing.
	 */
	public boolean setLocale(String locale) {
		if (locale != null) {
			if (!locale.equals(Environment.get("LaunchPadLocale"))) {
				Environment.set("LaunchPadLocale", locale);
				final LaunchpadController controller = LaunchpadController.getDefault();
				// No controller exists yet during construction, so the initial locale is stored
				// without clearing the log or refreshing.
				if (controller != null) {
					controller.clearLog();
					refresh();
				} // end-if
				
				return true;				
			} // end-if
		} // end-if
		
		return false;		
	}

	public String getFallBackLocale() {
		return PropertiesService.getDefault().getFallBackLocale();
	}
	
	public void setFallBackLocale(String fallBackLocale) {
		PropertiesService.getDefault().setProperty(null, "fallBackLocale", fallBackLocale);
	}
	
	
	/**
	 * Either service may be missing; each one that exists reloads its state, properties first and
	 * then preload.
	 */
	public void refresh() {
		final PropertiesService propertiesService = PropertiesService.getDefault();
		final PreloadService preloadService = PreloadService.getDefault();
		
		if (propertiesService != null) {
			propertiesService.refresh();
		} // end-if

		if (preloadService != null) {
			preloadService.refresh();
		} // end-if
	}	
	
	public Color getBorderColor() {
		// Modern and contemporary skins default to a different border color than the older skins.
		return getColorProperty(null, "borderColor", (isSkinTypeModern() || isSkinTypeContempoary()) ? "#ffffff" : "#9999FF");
	}

	public Color getHighlightColor() {
		return getColorProperty(null, "highlightColor", "#ffffff");
	}

	public Color getBackgroundColor() {
		return getColorProperty(null, "backgroundColor", "#b8c8e0");
	}

	public Color getNavigationBackgroundColor() {
		// Modern and contemporary skins read the navigation background from navigation.properties.
		// Other skins reuse the general background color.
		if(isSkinTypeModern() || isSkinTypeContempoary()) {
			return getColorProperty("navigation.properties", "backgroundColor", "#ffffff");
		}
		return getBackgroundColor();
	}

	public Color getTextColor() {
		return getColorProperty(null, "textColor", "#000000");
	}

	public Color getRolloverColor() {
		return getColorProperty(null, "rolloverColor", "#ffffff");
	}
	
	/**
	 * The raw property value may be a Color, a hex string or a color name. parseColor converts it
	 * and returns null when it cannot.
	 */
	public static Color getColorProperty(String context, String key, Object defaultValue) {
		return parseColor(PropertiesService.getDefault().getProperty(context, key, defaultValue));
	}
	
	/*
	 * @return color... either in HexHexHex or (AnyCaps)StringVersion
	 */
	private static Color parseColor(Object color) {
		if (color instanceof Color) {
			return (Color) color;
		} // end-if
		
		if (color instanceof String) {
			String colorString = (String) color;
			try {
				// The first substring keeps the '#', so Integer.decode reads each pair as hex. For
				// example, "#1a2b3c" gives red 26, green 43 and blue 60. A shorter string such as
				// "#fff", or an empty one, throws and ends in the handler, returning null.
				if (colorString.charAt(0) == '#') {
					int red = Integer.decode(colorString.substring(0, 3)).intValue(); 
					int green = Integer.decode("#" + colorString.substring(3, 5)).intValue();
					int blue = Integer.decode("#" + colorString.substring(5, 7)).intValue();
									
					return new Color(red, green, blue);
				} else {
					// Names are resolved as public static fields of java.awt.Color, so "red" maps
					// to Color.RED. An unknown name throws and is handled below.
					return (Color) Color.class.getField(colorString.toUpperCase()).get(null);
				} // end-if-else
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
			} // end-if
		} // end-if
		
		return null;
	}
	
	private ImageIcon getIcon() {
    	// The icon file named by the LaunchPadIcon environment value is searched for in the
    	// diskinfo folder under the launchpad's relative directory. A null result means no icon.
    	final String file = LaunchpadUtilities.getDefault().findFileInPaths(null, new String[] { Environment.get("LaunchPadRelativeDirectory") + "diskinfo" }, Environment.get("LaunchPadIcon"));
    	return file == null ? null : new ImageIcon(file);
	}

	public Image getIconImage() {
    	final ImageIcon icon = getIcon();
		return icon == null ? null : icon.getImage();
	}
	
	private int getIntProperty(String context, String key, int defaultValue) {
		int value;
		
		try {
			// The default is passed as a string, so a missing key parses back to defaultValue. A
			// non-numeric value such as "abc" is reported to the exception handler and also yields
			// defaultValue.
			value = Integer.parseInt(getProperty(context, key, "" + defaultValue));
		} catch (NumberFormatException nfe) {
			StandardExceptionHandler.getInstance().handle(nfe);
			value = defaultValue;
		} // end-try-catch
		
		return value;
	}

	public String getProperty(String context, String key, Object defaultValue) {
		final PropertiesService propertiesService = PropertiesService.getDefault();
		// The result is cast to String, so this method is only usable for keys whose values are
		// strings or null.
		final String result = (String) propertiesService.getProperty(context, key, defaultValue);
		return result;	
	}
	
	public Dimension getPreferredSize() {
		final int height = getIntProperty(null, "launchpadHeight", 600);
		final int width = getIntProperty(null, "launchpadWidth", 800);
		return new Dimension(width, height);
	}
	
	public int getNavigationWidth() {
		return getIntProperty(null, "navigationWidth", 250);
	}
	
	public int getFooterHeight() {
		return getIntProperty(null, "footerHeight", 30);
	}
	
	public int getLangSelectWidth() {
		return getIntProperty(null, "langSelectWidth", 655);
	}
	
	public int getLangSelectHeight() {
		return getIntProperty(null, "langSelectHeight", 373);
	}
	/*
	 * splashtext
	 */
	public String getSplashText() {
		// splashTextJava takes precedence; splashText is used when it is absent, and null when
		// both are missing.
		return getProperty(null, "splashTextJava", getProperty(null, "splashText", null));
	}
	
	
	public boolean isSkinTypeModern() {
		// Skin type is detected by a case-insensitive substring match on the skin path, so any
		// path containing "modern" counts.
		return Environment.getSkinPath().toLowerCase().contains("modern");
	}
	
	public boolean isSkinTypeContempoary() {
		return Environment.getSkinPath().toLowerCase().contains("contemporary");
	}
	
	public String getSplashImageBasename() {
		return getProperty(null,"backgroundImage","splash_default.jpg");
	}

	public ImageIcon getNavigationImage() {
		final String backgroundImageFileName = (String) PropertiesService.getDefault().getProperty(null, "navigationImage", null);
		URL imageLoc=null;
		// Null is returned both when navigationImage is not set and when its file cannot be
		// located.
		if(backgroundImageFileName != null) {
			imageLoc = LaunchpadUtilities.getDefault().findURL(null, backgroundImageFileName);
		}
		ImageIcon result=null;
		if(imageLoc != null) {
			result = new ImageIcon(imageLoc);
		}
		return result;
	}
	
	public ImageIcon getActiveLabelIcon(){
		ImageIcon image = null;
		
		// Both branches read the same navigationDefaultImage key; only the built-in default image
		// differs for bidirectional locales.
		if(LaunchpadUtilities.getDefault().isBidiLocale()){	
			image = new ImageIcon(LaunchpadUtilities.getDefault().findURL(null, getProperty("navigation.properties", "navigationDefaultImage", "images/activeLabelIcon_bidi.gif")));
		} else{
			image = new ImageIcon(LaunchpadUtilities.getDefault().findURL(null, getProperty("navigation.properties", "navigationDefaultImage", "images/activeLabelIcon.gif")));		
		}
		
		return image;
	}

	public String getTitle() {
		return getProperty(null, "title", "Software Product");
	}

	public boolean isEssentials() {
		final String skinPath = Environment.getSkinPath().toLowerCase();
		
		return skinPath.contains("essentials");
	}
}
