package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensions.AppearanceInfoExtensionProcessor;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.ImageData;
import org.w3c.dom.Element;

/**
 * Model for the appearance information related tags.
 */

public class AppearanceInfoModel extends ElementModel {
	static final String COPYRIGHT = com.ibm.eec.launchpad.Copyright.COPYRIGHT; //$NON-NLS-1$

	public static final String TITLE = "title";
	public static final String BANNER = "banner";
	public static final String LOGO = "logo";
	public static final String LOGO_ALT_TEXT = "logoAltText";
	public static final String ICON = "icon";
	public static final String COLOR_SCHEME = "colorScheme";
	public static final String BACKGROUND_COLOR = "backgroundColor";
	public static final String TEXT_COLOR = "textColor";
	public static final String HIGHLIGHT_COLOR = "highlightColor";
	public static final String ROLLOVER_COLOR = "rolloverColor";
	public static final int MAX_IMAGE_HEIGHT = Integer.MAX_VALUE;
	public static final String SPLASH = "splash";
	public static final String SPLASH_DURATION = "splashDuration";
	public static final String NAVIGATION = "navigation";
	public static final String CONTENT = "content";
	public static final String FOOTER = "footer";
	public static final String BACKGROUND = "background";
	
	/** The previous color scheme dropdown value */
	private String previousScheme = "";
	
	/** The color scheme model */
	private ElementModel schemeModel;
	
	/**
	 * Constructor.
	 */
	public AppearanceInfoModel() {
	   // Title is trimmed first, so a whitespace-only title fails the minimum length of 1. It also
	   // may not start with a property delimiter.
	   AbstractModel model = new ElementModel();
		model.setValidator(new Validator() {
			{
				setMinimumLength(1);
				setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
			}
			public boolean validate(String value) {
				value = value.trim();
				return super.validate(value);
			}
		});
		addChild(TITLE, model);
		addBackgroundImageElement(BANNER);
		addBackgroundImageElement(NAVIGATION);
		addBackgroundImageElement(CONTENT);
		addBackgroundImageElement(FOOTER);
	   addBackgroundImageElement(LOGO);
	   addBackgroundImageElement(SPLASH, LaunchpadConstants.SPLASH_IMAGE_EXTENSION_ARRAY);
		addBackgroundImageElement(ICON, LaunchpadConstants.ICON_EXTENSION_ARRAY);
		AbstractModel splashDurationModel = new ElementModel();
		// Splash duration is optional. Blank passes, and anything else must parse as an int, e.g.
		// "3000" passes and "3s" fails.
		splashDurationModel.setValidator(new Validator() {
			public boolean validate(String value) {
				// Cleared on each call so a message from an earlier failed value does not linger.
				setErrorMessage("");
				value = value.trim();
				boolean retVal = super.validate(value);
				setSeverity(1);
				if (retVal){
					try {
						if (value.length() > 0) {							
							Integer.parseInt(value);
							retVal = true;
						}
					} catch (NumberFormatException e) {
						retVal = false;
						setErrorMessage(LaunchpadPlugin.getDefault().format("appearance.splashscreen.errors.duration", new String[] {value}));
					}
				}
				return retVal;
			}
		});
		splashDurationModel.setOptional(true);
		addChild(SPLASH_DURATION, splashDurationModel);		
		model = new ElementModel();
		model.setValidator(new Validator() {
			{
				setMinimumLength(1);
				setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
			}
			public boolean validate(String value) {
				value = value.trim();
				return super.validate(value);
			}
		});
		addChild(LOGO_ALT_TEXT, model);
		// The current value is recorded before the new one is stored, so previousScheme always
		// holds the value from just before the latest change.
		schemeModel = new ElementModel() {			
			protected void doSetValue(Object value) {
				setPreviousScheme(getValue().toString());
				super.doSetValue(value);
			}
		};		
		schemeModel.setValidator(new Validator() {
			{
				// Valid scheme names are gathered once, when this model is built, from the
				// providers registered at that moment.
				List schemeList = AppearanceInfoExtensionProcessor.getInstance().getProvidersList();
				String[] validValues = new String[schemeList.size()];
				for(int i =0; i<schemeList.size(); i++){
					validValues[i] = ((IAppearanceInfoProvider)schemeList.get(i)).getDataName(); 
				}
				setValidValues(validValues);
			}
		});
		addChild(COLOR_SCHEME, schemeModel);
		model = new ColorModel();
		addChild(BACKGROUND_COLOR, model);
		model = new ColorModel();
		addChild(TEXT_COLOR, model);
		model = new ColorModel();
		addChild(HIGHLIGHT_COLOR, model);
		model = new ColorModel();
		addChild(ROLLOVER_COLOR, model);
	}

	/**
	 * Add an image element.
	 * @param element The name of the image element.
	 */
	private void addBackgroundImageElement(String element, final String ... extensions) {
		AbstractModel model = new ElementModel();
		// With no extensions passed, the general image extension list applies, e.g. banner,
		// navigation, content, footer and logo.
		final String[] validExtensions = (extensions.length > 0) ? extensions : LaunchpadConstants.IMAGE_EXTENSION_ARRAY;
		model.setValidator(new Validator() {
			                     
			{
				setCheckFileExistance(true, model, null);
				setValidSuffixes(validExtensions);					
			}
			public boolean validate(String value) {	
				setErrorMessage("");
				setSeverity(1);
				// Images are optional, so null or empty is valid. The check runs before trimming,
				// so a whitespace-only value still goes through the suffix check.
				if (value == null || value.length() == 0) {
					return true;
				}
				value = value.trim();
				boolean retVal = super.validate(value);
				if (retVal) {
			    	// The value is resolved against the project root, not against the launchpad
			    	// file's folder.
			    	if (!model.getFile().getProject().getFile(value).exists()) {
			    		retVal = false;
			    		setErrorMessage(LaunchpadPlugin.getDefault().
			    		                format("validator.menuitemmodel.filenotinproject", 
			    		                       new String[] {value}));
			    	}	    	
					if (retVal){
						// The location rule is checked only once the file is known to exist, so
						// the user sees one error at a time.
						IStatus status = isImageFileInProperLocation(value);
						retVal = status.isOK();
						if (!retVal){
							setErrorMessage(status.getMessage());
						}
					}
				}				
				return retVal;
			}
		});
		model.setOptional(true);
		addChild(element, model);
	}

	/*
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		// The image elements below must also appear here, because normalizing reads the node that
		// setElementNodes binds. Binding must come first.
		String[] elements = { TITLE, BANNER, NAVIGATION, CONTENT, FOOTER, LOGO, LOGO_ALT_TEXT, ICON, 
		                      COLOR_SCHEME, BACKGROUND_COLOR, TEXT_COLOR, HIGHLIGHT_COLOR,  
	                          ROLLOVER_COLOR, SPLASH, SPLASH_DURATION };		                     
		String[] imageElements = { BANNER, NAVIGATION, CONTENT, FOOTER,  
		                          LOGO, ICON, SPLASH };
		if (isActive()) {		    
			Assert.isTrue(getNode().getNodeType() == 1);			
			for (String element : elements) {
				setElementNodes(element);
			}
			for (String element : imageElements) {
				normalizeImagePath(element);
			}

			//save the original scheme setting so it can be compared later
			setPreviousScheme(getChild(COLOR_SCHEME).getValue().toString());
		} else {
			for (String element : elements) {
				getChild(element).setNodes(null, null);
			}
		}
	}

  /**
   * Normalize the stored image path of the given element.
   * 
   * @param element The name of the image element.
   */
  private void normalizeImagePath(String element) {
    // The normalized path is written back into the element, so setting up the model can change the
    // document text.
    DOMHelper.setElementText((Element) getChild(element).getNode(),
        Files.normalizePath(getChild(element).getValue().toString(), false));
  }

  private void setElementNodes(String element) {
    getChild(element).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), element, true, true));
  }

	/**
	 * Check if the banner image is too tall.
	 * @return True if the banner image is too tall, false if not.
	 */
	private boolean isBannerImageTooTall() {
		return isImageTooTall(getFile().getProject().getFile(getBannerImage()));
	}

	/**
	 * Check if the logo image is too tall.
	 * @return True if the logo (small) image is too tall, false if not.
	 */
	private boolean isLogoImageTooTall() {		
		return isImageTooTall(getFile().getProject().getFile(getLogoImage()));
	}

	/**
	 * Check if an image is too tall
	 */
	private boolean isImageTooTall(IFile imageFile) {
		ImageData imageData = LaunchpadPluginUtilities.getImageData(imageFile.getLocation().toOSString());
		if (imageData.height > Integer.MAX_VALUE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check if the image file is directly in the launchpadImages directory
	 * @param file The path of the image file.
	 * @return The status object indicating whether it is in the correct directory or not.
	 */
	private IStatus isImageFileInProperLocation(String file) {
		
		GenericStatus status = new GenericStatus();
		
		// Only a path of exactly the folder launchpadImages plus a file name passes, e.g.
		// "launchpadImages/banner.gif". "banner.gif" (1 token) and "launchpadImages/sub/a.gif" (3
		// tokens) fail. StringTokenizer skips empty tokens, so "/launchpadImages/a.gif" also
		// counts as 2.
		file = Files.normalizePath(file, false);
	    StringTokenizer st = new StringTokenizer(file, "/");
	    int tokenCount = st.countTokens();
	    if (tokenCount == 2){
	    	String imageDir = st.nextToken();
		    if (!imageDir.equals("launchpadImages")) {
		    	status.setCode(false);
		    	status.setMessage(LaunchpadPlugin.getDefault().
					              format( "appearance.images.errors.wronglocation",
					            		  new String[] {"launchpadImages"}));
		    }
	    } else{
	    	status.setCode(false);
	    	status.setMessage(LaunchpadPlugin.getDefault().
		              format( "appearance.images.errors.wronglocation",
		            		  new String[] {"launchpadImages"}));
	    }
	    
	    return status;
	  }
	/*
	 * @see com.ibm.eec.fef.core.models.AbstractModel#registerEditorPageIds()
	 */
	protected void registerEditorPageIds() {
		registerEditorPageId(getClass(), "appearance");
	}

	/**
	 * Return the banner image file path.
	 * @return The banner image file path.
	 */
	public String getBannerImage() {
		return (String) getChild(BANNER).getValue();
	}

	/**
	 * Return the large (logo) image file path.
	 * @return The large (logo) image file path.
	 */
	public String getLogoImage() {
		return (String) getChild(LOGO).getValue();
	}

	/**
	 * Return the nav image file path.
	 */
	public String getNavigationImage() {
		return (String) getChild(NAVIGATION).getValue();
	}
	/**
	 * Return the content image file path.
	 */
	public String getContentImage() {
		return (String) getChild(CONTENT).getValue();
	}
	/**
	 * Return the footer image file path.
	 */
	public String getFooterImage() {
		return (String) getChild(FOOTER).getValue();
	}

	/**
	 * Return the splash image file path.
	 * @return The splash image file path.
	 */
	public String getSplashImage() {
		return (String) getChild(SPLASH).getValue();
	}

	/**
	 * Return the splash image duration
	 * @return The splash image duration.
	 */
	public int getSplashDuration() {
		// Empty or non-numeric text yields 0 instead of throwing.
		String durationString = (String) getChild(SPLASH_DURATION).getValue();
		Integer retVal = 0;
		try{
			if (durationString.length() > 0) {
				retVal = Integer.parseInt(durationString);
			}
		}catch (NumberFormatException e){
			retVal = 0;
		}
		return retVal;
	}
	
	/**
	 * Returns "" while the alt text element is not active.
	 */
	public String getLogoAltText() {
		String retVal = "";
		AbstractModel model = getChild(LOGO_ALT_TEXT);
		if (model.isActive()) {
			retVal = (String) model.getValue();
		}
		return retVal;
	}
	
	/**
	 * Return the icon image file path.
	 * @return The icon image file path.
	 */
	public String getIconImage() {
		return (String) getChild(ICON).getValue();
	}
	

	/**
	 * Return the background color.
	 * @return The background color.
	 */
	public String getBackgroundColor() {
		return (String) getChild(BACKGROUND_COLOR).getValue();
	}

	/**
	 * Return the text color.
	 * @return The text color.
	 */
	public String getTextColor() {
		return (String) getChild(TEXT_COLOR).getValue();
	}

	/**
	 * Return the highlight color.
	 * @return The highlight color.
	 */
	public String getHighlightColor() {
		return (String) getChild(HIGHLIGHT_COLOR).getValue();
	}

	/**
	 * Return the rollover color.
	 * @return The rollover color.
	 */
	public String getRolloverColor() {
		return (String) getChild(ROLLOVER_COLOR).getValue();
	}
	
	/**
	 * Return the title.
	 * @return The title.
	 */
	public String getTitle() {
		return (String) getChild(TITLE).getValue();
	}
	
	/**
	 * Return the scheme name
	 * @return The scheme name
	 */
	public String getColorScheme(){
		AbstractModel child = getChild(COLOR_SCHEME);
		return (String) child.getValue();		
	}
	
	/* Determine if recommended color scheme.
	 * 
	 * @return true/false Whether color scheme is recommended - this is true if the
	 * 						cross brand contemporary scheme is selected, OR if the
	 * 						project has the essentials nature.
	 */
	public boolean isRecommendedColorScheme() {		
		// Recommended when this exact scheme name is chosen, or when the project has the
		// essentials nature whatever the scheme.
		String colorScheme = getColorScheme();
		if ( ! "crossBrandContemporaryAppearanceScheme".equals(colorScheme)) {
			if ( ! ProjectUtilities.hasEssentialsNature(this)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Set the scheme name
	 * @param scheme The scheme name 
	 */
	public void setColorScheme(String scheme){
		getChild(COLOR_SCHEME).setValue(scheme);
	}
	/**
	 * Get the previous color scheme name
	 * @return The previous color scheme name
	 */
	public String getPreviousScheme(){
		return previousScheme;
	}
	
	/**
	 * Set the previous scheme name
	 * @param scheme The scheme name
	 */
	public void setPreviousScheme(String scheme){
		previousScheme = scheme;
	}
	
	/**
	 * Returns a map where the keys are the paths to the images used by the default
	 * locale, and the values are the paths to the translated images.
	 * @return The map
	 */
	public Map<String, String> getTranslatedFileNamesMap() {
		Map<String, String> translatedFilesMap = new HashMap<String, String>();
		String[] elements = 
			{ BANNER, NAVIGATION, CONTENT, FOOTER, LOGO, SPLASH };
		for (String element : elements) {
			putInTranslatedFilesMap(translatedFilesMap, element);
		}
		return translatedFilesMap;
	}
	
	/** 
	 * Create a default file path name to translated file path name
	 * map entry for the given element.
	 * @param translatedFilesMap The map of translated file paths
	 * @param element The element whose value is the path of an image file.
	 */
	private void putInTranslatedFilesMap(Map<String, String> translatedFilesMap, String element) {
		// Empty paths get no entry. For example, "launchpadImages/banner.gif" with default locale
		// "en" maps to "launchpadImages/en/banner.gif", with both sides normalized.
		String elementValue = getChild(element).getValue().toString();
		if (! elementValue.equals("")) {
			File elementFile = new File(elementValue);
		    translatedFilesMap.put(
		        Files.normalizePath(elementFile.getPath(), false), 
		        Files.normalizePath(elementFile.getParent()
		                               + "/"
		                               + getLaunchpadModel().getDefaultLocale()
		                               + "/"
		                               + elementFile.getName(), false));
		}
	}
	
	/**
	 * The parent model must be a LaunchpadModel, or this cast throws.
	 */
	public LaunchpadModel getLaunchpadModel() {
		return (LaunchpadModel) getParentModel();
	}

}
