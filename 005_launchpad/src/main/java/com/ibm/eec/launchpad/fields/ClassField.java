/*
 * A file field whose value is a Java class name. Browsing and creating new classes are both
 * limited to a single expected type, taken from the given superclass or, failing that, from the
 * first interface. Activating the hyperlink opens the named class in the project. If the name is
 * empty or the class cannot be opened, a new class is created with the given interfaces and
 * superclass in srcDirectory, and its qualified name is written back to the model.
 */
package com.ibm.eec.launchpad.fields;

import com.ibm.eec.fef.ui.fields.FileField;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.utils.eclipse.ClassBuilder;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class ClassField extends FileField {
	
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	IProject project;
	Class superClass;
	Class type;
	String srcDirectory;
	Class[] interfaces;
	public ClassField(AbstractPart part, String label, String helpContextId, Class[] interfaces, Class superClass, String srcDirectory, IProject project) {
		super(part, label, helpContextId);
		this.project = project;
		this.superClass = superClass;
		this.srcDirectory = srcDirectory;
		this.interfaces = interfaces;
		// Computed once here, so changing superClass or interfaces later does not change the
		// browse filter.
		this.type = guessType();
	}

	/**
	 * Superclass wins over interfaces; for example, no superclass with interfaces {A, B} gives A,
	 * and null with an empty array gives null.
	 */
	private Class guessType() {
		if (superClass != null)
			return superClass;
		if (interfaces != null && interfaces.length > 0)
			return interfaces[0];
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.fields.FileField#doBrowse()
	 */
	public String doBrowse() {
		IJavaProject jProject = JavaCore.create(project);
		// Assumes the model value is non-null, since toString is called on it directly.
		String className = getModel().getValue().toString();
		return ClassUtilities.browse(className, jProject, type);				
	}

	protected IHyperlinkListener getHyperlinkListener() {
		return new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				String v = getModel().getValue().toString().trim();
				// Short-circuit: an empty name skips openClass and goes straight to class
				// creation.
				if (v.length() == 0 || !ClassUtilities.openClass(v, JavaCore.create(project))) {
					try {
						// A missing superclass is passed as an empty name.
						IType retval = ClassBuilder.createClass(null, v, null, ClassUtilities.toClassNameArray(interfaces), superClass==null?"":superClass.getName(), srcDirectory, project, true); //$NON-NLS-1$ 
						if (retval != null) {
							v = retval.getFullyQualifiedName();
							// The model is only written when the created class's name differs from
							// what it already holds.
							if (!getModel().getValue().equals(v))
								getModel().setValue(v);
						}
					} catch (Exception ex) {
						LaunchpadPlugin.getDefault().logException(ex);
					}
				}
			}
		};
	}
}
