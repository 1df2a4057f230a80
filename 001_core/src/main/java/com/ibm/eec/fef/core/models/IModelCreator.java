package com.ibm.eec.fef.core.models;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.EntityResolver;

/**
 * This interface provides methods from the authoring environment.
 * 
 */
public interface IModelCreator {

	/**
	 * As an interface field this string is implicitly public, static and final, and every
	 * implementing class inherits it as a member.
	 */
	public static final String copyright = "(C) Copyright Example Corporation 2006, 2009."; //$NON-NLS-1$
	
	/**
	 * Create an empty model
	 * 
	 * @param file
	 *            name of model to create
	 */
	public abstract AbstractModel createEmptyModel(IFile file, IProgressMonitor monitor);
	
	/**
	 * Override this method to provide a means of putting the appropriate env
	 * specific entity resolvers into the project properties.
	 * @return the entity resolver
	 */
	public abstract EntityResolver getEntityResolver();

	/**
	 * Returns a list of deprecated entities, identified by their public ids.
	 * 
	 * @return A list of type IMLDeprecatedEntity or an empty list if there are
	 *         none.
	 */
	public abstract List getDeprecatedEntities();
	
	/**
	 * This method tells whether a source file should be validated against the
	 * schema. True means validate, false means don't validate.
	 */
	public abstract boolean shouldValidateSource();

	
}
