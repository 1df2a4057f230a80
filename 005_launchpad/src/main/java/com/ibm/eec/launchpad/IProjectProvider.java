/*
 * Declares a one-method contract for any object that can supply an Eclipse workspace project when
 * asked.
 */
package com.ibm.eec.launchpad;

import org.eclipse.core.resources.IProject;

public interface IProjectProvider {
	/**
	 * Interface fields are implicitly public, static and final, so every implementer inherits this
	 * notice.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5648-F10 (C) Copyright Examplesoft 2007  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Examplesoft.";
	public IProject getProject();

}
