/*
 * Validates a class name in two steps: validateClassSpecified rejects a blank name only when a
 * class is required, and then, if the class must exist, the name is looked up in the Java project.
 * Each failure sets the error message before returning false.
 */
package com.ibm.eec.launchpad.validators;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;

/**
 * Checks a class name: that one is given when the class is required, and that the class exists in
 * the project when it must.
 */
public class ClassValidator extends Validator
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    protected IJavaProject project;

    protected boolean isClassRequired;

    protected boolean mustClassExist;

    public ClassValidator(IJavaProject project, boolean isClassRequired, boolean mustClassExist)
    {
        this.project = project;
        this.isClassRequired = isClassRequired;
        this.mustClassExist = mustClassExist;
    }

    public boolean validate(String className)
    {
        if (!validateClassSpecified(className))
        {
            return false;
        }
        // The lookup runs only for a non-empty name, so an optional class left empty passes.
        if (mustClassExist && className.length() > 0 && !doesClassExist(project, className))
        {
            setErrorMessage(LaunchpadPlugin.getDefault().format("java.class_does_not_exist", new String[] { className })); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    /**
     * A required class must be named.
     */
    protected boolean validateClassSpecified(String className)
    {
        // Trimming means a name of only spaces counts as missing.
        if (isClassRequired && className.trim().length() == 0)
        {
            setErrorMessage(LaunchpadPlugin.getResourceString("java.error.specify.class")); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    protected boolean doesClassExist(IJavaProject project, String className)
    {
        try
        {
            // A JavaModelException from the lookup is treated as a class that does not exist, so
            // validate reports it as missing.
            return ClassUtilities.doesClassExist(className, project);
        }
        catch (JavaModelException e)
        {
            return false;
        }
    }
}
