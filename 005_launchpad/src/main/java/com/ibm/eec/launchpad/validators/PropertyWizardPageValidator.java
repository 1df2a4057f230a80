package com.ibm.eec.launchpad.validators;

import com.ibm.eec.fef.core.models.Validator;

/**
 * Base class for all of the property wizard page style validators.
 * This class enables a field to also be dependent on other fields
 * when validating.
 */
public abstract class PropertyWizardPageValidator extends Validator
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    /**
     * Implementations validate the first value against the second, which is a value taken from
     * another field.
     */
    public abstract boolean validate(String valueToValidate, String valueToAffectValidation);
}
