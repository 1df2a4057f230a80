/*
 * Exposes the banner settings (background, logo, title, height, colors and title visibility) and
 * the locale list used by the language selector, reading them from properties files. The
 * constructor registers one property child per banner key. Which file backs each key depends on
 * whether the skin is essentials. Getters either read those children or query the launchpad model
 * and properties service directly. Colors and the title height are parsed or resolved here, with
 * fixed fallbacks when a value is missing or malformed.
 */
package com.ibm.eec.launchpad.runtime.mvc.model;

import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.awt.Color;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

public class BannerModel extends ModelNode {
	
	static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007 " +
		" All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
	
	/**
	 * These skin flags and START_PAGE are computed once, when the class is initialized, through
	 * LaunchpadModel.getDefault(). So a LaunchpadModel must already be constructed, or that call
	 * returns null and initialization fails.
	 */
	public static final boolean IS_ESSENTIALS = LaunchpadModel.getDefault().isEssentials();	
	public static final boolean IS_MODERN = LaunchpadModel.getDefault().isSkinTypeModern();
	public static final boolean IS_CONTEMPORARY = LaunchpadModel.getDefault().isSkinTypeContempoary();
	
	public static final String BANNER_PROPERTIES = "banner.properties";
	
	//property names..
	public static final String BACKGROUND = "bannerImage"; 
	public static final String LOGO = "bannerLogo";
	public static final String LOGO_ALT_TEXT = "bannerLogoAltText";
	public static final String BANNER_TITLE = "bannerTitle";
	public static final String HEIGHT = "bannerHeight";
	public static final String TEXT_COLOR = "textColor";
	public static final String BACKGROUND_COLOR = "backgroundColor";
	public static final String SHOW_TITLE = "showTitle";
	
	static final String MAIN_PROPERTIES = "main.properties";
	static final String GLOBAL_PROPERTIES = "global.properties";
	static final String CONTENT_PROPERTIES = "content.properties";
	
	private static final String START_PAGE = LaunchpadModel.getDefault().getProperty(null, "startPage", "main.html");
	
	/**
	 * Each key becomes a PropertyModel child stored under the key name itself, so getChild(HEIGHT)
	 * and the others find it later. Essentials skins split the keys between global and content
	 * properties. Other skins use banner.properties, except height, which is read from the file
	 * named after the start page.
	 */
	public BannerModel() {
		addChild(IS_ESSENTIALS ? GLOBAL_PROPERTIES : BANNER_PROPERTIES, BACKGROUND);
		addChild(IS_ESSENTIALS ? GLOBAL_PROPERTIES : BANNER_PROPERTIES, LOGO);
		addChild(IS_ESSENTIALS ? CONTENT_PROPERTIES : BANNER_PROPERTIES, LOGO_ALT_TEXT);
		addChild(IS_ESSENTIALS ? CONTENT_PROPERTIES : BANNER_PROPERTIES, BANNER_TITLE);
		addChild(IS_ESSENTIALS ? CONTENT_PROPERTIES : getStartPagePropertiesName(), HEIGHT);
		addChild(IS_ESSENTIALS ? GLOBAL_PROPERTIES: BANNER_PROPERTIES, TEXT_COLOR);
		addChild(IS_ESSENTIALS ? GLOBAL_PROPERTIES : BANNER_PROPERTIES, BACKGROUND_COLOR);
		addChild(IS_ESSENTIALS ? GLOBAL_PROPERTIES : BANNER_PROPERTIES, SHOW_TITLE);
	}
	
	public ImageIcon getBannerLogo() {
		// The logo path comes from global.properties for essentials skins and banner.properties
		// otherwise (see getModelProperty). An empty default is passed when the key is absent.
		return new ImageIcon(LaunchpadUtilities.getDefault().findURL(null, getModelProperty(LOGO, "")));
	}
	
	public ImageIcon getBannerImage() {
		// Unlike the logo, the background image is always read from global.properties, whatever
		// the skin type.
		final String fileName = LaunchpadModel.getDefault().getProperty(BannerModel.GLOBAL_PROPERTIES, BannerModel.BACKGROUND, "");
		final URL url = LaunchpadUtilities.getDefault().findURL(null, fileName); 
		
		return new ImageIcon(url);
	}
	
	public String getLanguageSelectionLabelText() {
		return LaunchpadModel.getDefault().getProperty(BANNER_PROPERTIES, "languageLabel", "");
	}
	
	public String[] getValidLocales() {
		return (String[]) PropertiesService.getDefault().getProperty(null, "validLocales", new String[]{});		
	}
	
	// names are returned in the order of the sorted locale codes
	public String[] getLocaleNames() {
		final String[] codes = getValidLocales();
		// Sorting fixes the order that getLocaleNames promises; the names array is built index for
		// index against these sorted codes.
		Arrays.sort(codes);
		final String[] defaultNames = new String[codes.length]; 
		final String[] names = new String[codes.length];
		
		PropertiesService propService = PropertiesService.getDefault();
		// This first pass collects each locale's name in the current locale. The second pass uses
		// them as fallbacks when no name is found in the locale's own language.
		for (int i = 0; i < codes.length; i++) {
			String key = "localeName[" + codes[i] + "]";
			defaultNames[i] = (String)propService.getProperty(null, key, "");
		} // end-for
		
		for (int i = 0; i < codes.length; i++) {
			String key = "localeName[" + codes[i] + "]";
			names[i] = (String)propService.getPropertyAlternateLocale(key, codes[i], BannerModel.GLOBAL_PROPERTIES, true, defaultNames[i]);
		} // end-for
		
		return names;
	}
	
	public String getLocaleCode(String localeName) {
		// The localeName property must resolve to a Map from locale code to display name. The
		// first code whose name equals the argument is returned, in the map's iteration order, and
		// null is returned when none matches.
		Map locales = (Map) PropertiesService.getDefault().getProperty(null, "localeName", null);
		Iterator itr = locales.keySet().iterator();
		while (itr.hasNext()) {
			String code = (String)itr.next();
			if (locales.get(code).equals(localeName)) {
				return code;
			} // end-if
		} // end-while
		
		return null;
	}
	
	/**
	 * Returns the name of the start page's properties file.
	 */
	private String getStartPagePropertiesName() {
		// The start page name, with its extension removed by Files.truncateExtension, plus
		// ".properties" gives the file that supplies the banner height for non-essentials skins.
		String startPagePropertiesName = Files.truncateExtension(START_PAGE) + ".properties";
		
		return startPagePropertiesName;
	}
	
	private boolean addChild(String fileName, String key) {
		return addChild(key, new PropertyModel(fileName, key)); 		
	}
	
	public String getBackground() {
		return (String) getChild(BACKGROUND).getValue();
	}

	public Color getBackgroundColor() {
		return getColorProperty(BACKGROUND_COLOR, "#b8c8e0");
	}
	
	public Color getTextColor() {
		return getColorProperty(TEXT_COLOR, "#000000");
	}
	
	public void setBackground(String banner) {
		getChild(BACKGROUND).setValue(banner);
	}

	public String getLogo() {
		return (String) getChild(LOGO).getValue();
	}

	public void setLogo(String logo) {
		getChild(LOGO).setValue(logo);
	}

	public String getLogoAltText() {
		return (String) getChild(LOGO_ALT_TEXT).getValue();
	}

	public void setBannerTitle(String logoAltText) {
		getChild(BANNER_TITLE).setValue(logoAltText);
	}

	public String getBannerTitle() {
		// When the title is hidden, an empty string is returned. A missing title falls back to a
		// fixed label, and any other value is passed through the script parser in the
		// banner.properties context.
		String title = "";
		if (showTitle()) {
			title = (String) getChild(BANNER_TITLE).getValue();
			if (title == null) {
				title = "Software Product";
			} else {
				title = ScriptService.getDefault().parseJSCP(title, BANNER_PROPERTIES);
			}
		}

		return title;
	}
	
	public void setLogoAltText(String logoAltText) {
		getChild(LOGO_ALT_TEXT).setValue(logoAltText);
	}
	
	public int getHeight() {
		String heightString = (String) getChild(HEIGHT).getValue();
		Object resolvedHeight = heightString; // default to be resolved...
			
		final int defaultHeight = 48; // 48 is the default height
		int height = defaultHeight;
		
		try {
			// If script resolution throws, resolvedHeight keeps the raw string and is still parsed
			// below.
			resolvedHeight = ScriptService.getDefault(). // resolve java script
				parseJSCP(heightString, BANNER_PROPERTIES);
		} catch(Throwable t) {
			LogService.getDefault().logException(t);
		}
		
		// An Integer from the script is used as is. A string is parsed as a float and rounded, so
		// "52.6" gives 53, while "abc" or a null result gives 48.
		if(resolvedHeight instanceof Integer) {
			height = ((Integer)resolvedHeight).intValue();
		} else if (resolvedHeight instanceof String) {
			String string = (String) resolvedHeight;
			try {
				height = Math.round(Float.parseFloat(string));
			} catch (NumberFormatException nfe) {
				height = defaultHeight;
			} // end-try-catch
		} else {
			height = defaultHeight;
		} // end-if
		
		return height;
	}
	
	public void setHeight(String height) {
		getChild(HEIGHT).setValue(height);
	}
	
	public boolean showTitle() {

		// Only skins that are none of essentials, contemporary or modern honour the showTitle
		// property. It must equal "true", ignoring case, and a missing value hides the title. The
		// other skins always show it.
		final boolean isOldSkin = !(IS_ESSENTIALS || IS_CONTEMPORARY || IS_MODERN);
		
		final boolean result = isOldSkin ? "true".equalsIgnoreCase( (String) getChild(SHOW_TITLE).getValue() ) : true;
		
		return result;
	}

	public String getModelProperty(String id, String defaultValue) {
		final LaunchpadModel model = LaunchpadModel.getDefault();
		final String propertyFile = IS_ESSENTIALS ? GLOBAL_PROPERTIES : BANNER_PROPERTIES;
		final String result = model.getProperty(propertyFile, id, defaultValue);
		return result;
	}
	
	private Color getColorProperty(String id, String defaultValue) {		
		// Essentials skins take colors from main.properties, not global.properties. An unparseable
		// value makes LaunchpadModel.getColorProperty return null.
		final String propertyFile = IS_ESSENTIALS ? MAIN_PROPERTIES : BANNER_PROPERTIES;
		final Color result = LaunchpadModel.getColorProperty(propertyFile, id, defaultValue);
		return result;
	}

}
