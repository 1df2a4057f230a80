/*
 * Supplies the model framework with LaunchpadModel instances. createEmptyModel wraps the given
 * file in a new model, source validation is turned off, and null is returned for both deprecated
 * entities and the entity resolver.
 */
package com.ibm.eec.launchpad;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.IModelCreator;
import com.ibm.eec.launchpad.models.LaunchpadModel;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.EntityResolver;

/**
 * Creates a Launchpad model
 */
public class LaunchpadModelCreator implements IModelCreator {

  static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";
  
  /**
   * @see com.ibm.eec.fef.core.models.IModelCreator#shouldValidateSource()
   */
  public boolean shouldValidateSource() {
    return false;
  }

  /**
   * @see com.ibm.eec.fef.core.models.IModelCreator#createEmptyModel(org.eclipse.core.resources.IFile,
   *      org.eclipse.core.runtime.IProgressMonitor)
   */
  public AbstractModel createEmptyModel(IFile file, IProgressMonitor monitor) {
    // The progress monitor is not used; the new model starts out holding only its file.
    return new LaunchpadModel(file);
  }

  /**
   * @see com.ibm.eec.fef.core.models.IModelCreator#getDeprecatedEntities()
   */
  public List getDeprecatedEntities() {
    return null;
  }

  /**
   * @see com.ibm.eec.fef.core.models.IModelCreator#getEntityResolver()
   */
  public EntityResolver getEntityResolver() {
    return null;
  }

}
