package com.ibm.eec.launchpad.runtime.util;

import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JComboBox;

/**
 * Utility class for bidirectional support
 */
public class BidiUtilities {
	
	/**
	 * Gets the ComponentOrientation based on the current locale 
	 * @return Right-to-left if current locale is Arabic or Hebrew otherwise left-to-right 
	 */
	public static ComponentOrientation getCurrentComponentOrientation() {
		// Only the exact strings "ar" and "he" switch to right-to-left. A value such as "ar_SA"
		// stays left-to-right.
		String locale = LaunchpadModel.getDefault().getLocale();		
		ComponentOrientation result = ComponentOrientation.LEFT_TO_RIGHT;
		
		if(locale.equals("ar") || locale.equals("he")) 
			result = ComponentOrientation.RIGHT_TO_LEFT;		
		
		return result;
	}
	
	/**
	 * Sets the component orientation of the combo box
	 * @param combo The combo box to set the orientation
	 */
	public static void setComponentOrientation(JComboBox combo) {
		// Only the renderer gets the orientation, not the combo box itself. The cast throws
		// ClassCastException if the renderer is not a Component.
		Component label = (Component)combo.getRenderer();  
		label.setComponentOrientation(getCurrentComponentOrientation());
	}
}
