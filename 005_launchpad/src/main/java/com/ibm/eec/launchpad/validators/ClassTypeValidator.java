/*
 * Checks that a class name typed for a Java project names a class assignable to a required type.
 * The inherited ClassValidator checks run first; only when they pass, the name is non-empty and
 * the class exists is the supertype hierarchy searched for the required type. Error messages are
 * formatted through LaunchpadPlugin and name both classes.
 */
package com.ibm.eec.launchpad.validators;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;

public class ClassTypeValidator extends ClassValidator
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * The required supertype; the local IType in validate has the same name, hence this.type
     * there.
     */
    private Class<?> type;

    public ClassTypeValidator(IJavaProject project, Class type)
    {
        // Defaults to a class that is both required and must exist.
        this(project, type, true, true);
    }

    public ClassTypeValidator(IJavaProject project, Class type, boolean isClassRequired, boolean mustClassExist)
    {
        super(project, isClassRequired, mustClassExist);
        this.type = type;
    }

    public boolean validate(String className)
    {
        boolean valid = super.validate(className);

        if (valid &&
            className.length() > 0 &&
            doesClassExist(project, className))
        {
            try
            {
                // Builds the supertype hierarchy of the named class with no progress monitor.
                // Example: if Foo extends Bar and the required type is Bar, the hierarchy contains
                // Bar and Foo is valid.
                IType type = project.findType(className);
                ITypeHierarchy superTypeHierarchy = type.newSupertypeHierarchy(null);

                valid = superTypeHierarchy.contains(project.findType(this.type.getName()));
                if (!valid)
                {
                    setErrorMessage(LaunchpadPlugin.getDefault().format("java.error.invalid.class.type", new String[] { className, this.type.getName() }));
                }
            }
            catch (Exception e)
            {
                // Any failure while resolving the types reports the class as missing. The result
                // only turns false when mustClassExist is set, so otherwise the name passes with
                // the message still set.
                setErrorMessage(LaunchpadPlugin.getDefault().format("java.class_does_not_exist", new String[] { className }));
                if(mustClassExist)
                	valid = false;
            }
        }

        return valid;
    }

    protected boolean validateClassSpecified(String className)
    {
        boolean isValid = super.validateClassSpecified(className);
        // Replaces the inherited message with one naming the required type, but only when a class
        // is required.
        if (!isValid && isClassRequired)
        {
            setErrorMessage(LaunchpadPlugin.getDefault().format("java.error.specify.class.of.type",
                                                                new String[] { type.getName() }));
        }
        return isValid;
    }
}
