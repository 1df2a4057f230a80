/*
 * Validates a menu item ID: it must be at least one character of letters, digits or underscore,
 * start with an entry from a letter-only prefix list, and not clash with other IDs. Uniqueness is
 * checked against every ID the menu model reports, counting exact matches against a caller-chosen
 * threshold.
 */
package com.ibm.eec.launchpad.validators;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.MenuItemModel;

import java.util.Vector;

public class MenuIdValidator extends Validator
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    MenuItemModel menuItemModel;

    public MenuIdValidator(MenuItemModel model)
    {
        setMenuItemModel(model);
        // The valid prefixes are built from the letters alone, so digits and underscore may appear
        // later in the ID but are not among the allowed prefixes.
        setMinimumLength(1);
        setValidCharacters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_");
        setValidPrefixes(stringToStringArray("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"));
    }

    /**
     * Ensures that only one instance of the string "value"
     * exists in the list of IDs.
     */
    @Override
    public boolean validate(String value)
    {
        // A threshold of 1 allows for the edited item's own ID already being in the model's list.
        return validateString(value, 1);
    }
    
    /**
     * Ensures that no more than matchThreshold instances of the string "value"
     * exist in the list of IDs.
     */
    @SuppressWarnings("unchecked")
    public boolean validateString(String value, int matchThreshold)
    {
        // The duplicate count runs only when the base checks pass; otherwise their error message
        // stands.
        boolean retVal = super.validate(value);

        if(retVal)
        {
            // Ensure that the newly created id is unique.
            Vector idVector = getMenuItemModel().getAllMenuIds();
            // Counts exact, case-sensitive matches. Example: with IDs [a, b, a] and value "a",
            // matchCounter is 2; at threshold 1 that is a duplicate, while a single "a" would
            // pass. A threshold of 0 rejects any ID already present.
            int matchCounter = 0;
            for(int i=0; i<idVector.size(); i++)
            {
                if(idVector.get(i).equals(value))
                {
                    matchCounter++;
                }
            }
            if(matchCounter > matchThreshold)
            {
                retVal = false;
                setErrorMessage(LaunchpadPlugin.getDefault().format("navigation.menu.properties.errors.duplicateid", new String[] { value }));
            }
        }
        return retVal;
    }

    private MenuItemModel getMenuItemModel()
    {
        return menuItemModel;
    }

    private void setMenuItemModel(MenuItemModel menuItemModel)
    {
        this.menuItemModel = menuItemModel;
    }

}
