package com.ibm.eec.launchpad.widgets;

import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This class generates a button that opens up a Java class browse dialog and
 * allows a user to select a Java class. A reference to the field the Java class
 * name should be set in is required.
 *  
 */
public class JavaClassButton extends Button {

    	static final String COPYRIGHT = 
    		"Licensed Materials - Property of Examplesoft 5648-F10 " + 
    		"(C) Copyright Examplesoft Inc. 2007  " +
    		"All Rights Reserved. US Government Users Restricted Rights - " + 
    		"Use, duplication or disclosure restricted by GSA ADP Schedule " + 
    		"Contract with Examplesoft Inc.";

	/**
	 * Constructor
	 */
	public JavaClassButton(Composite parent, int style, final Text classNameField, final IJavaProject jProject, final Class type) {
		super(parent, style);
		setText(UiPlugin.getResourceString("field_file_browse_label")); //$NON-NLS-1$
		// Every click browses with the same field, project and type captured here; changing them
		// needs a new button.
		addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ClassUtilities.browse(classNameField, jProject, type);
			}
		});
	}

	/**
	 * SWT's Button rejects subclasses outside its own package unless this check is overridden, so
	 * this empty body is what lets the constructor succeed.
	 */
	protected void checkSubclass() {
		// allow this SWT widget to be subclassed.
	}
}
