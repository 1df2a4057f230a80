/*
 * Shows a section for the action of a navigation entry. It has a text field for the action and,
 * only for Java launchpads, a class field that is limited to Runnable types under the project's
 * "src" folder. doSetModel binds these fields to the model's "action" and "actionClass" children
 * and expands the section; with no model it unbinds them and collapses the section.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.fields.FileField;
import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.fields.ClassField;
import com.ibm.eec.launchpad.models.LaunchpadModel;

import org.eclipse.swt.widgets.Composite;

public class ActionPropertiesPart extends AbstractPart
{
    static final String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Stays null for launchpads that are not Java, which is why doSetModel checks it before each
     * use.
     */
    private FileField actionClassFileField;
    private TextField actionTextField;

    public ActionPropertiesPart(AbstractPage page,
            Composite parent)
    {
        // section style: title bar, description and twistie
        super(page,parent,386);
        getSection().setText(LaunchpadPlugin.getResourceString("navigation.action.properties.title"));
        setHelpId("Navigation_Menu_Document_Action_context");

        // Read once while the part is built. Changing the launchpad type later does not relabel
        // the text field or add or remove the class field.
        boolean isJavaLaunchpad = ((LaunchpadModel)((AbstractEditor)getPage().getEditor()).getModel()).isJavaLaunchpad();

        // Java launchpads label this field for JavaScript, because their Java action goes into the
        // separate class field.
        actionTextField = new TextField(this,isJavaLaunchpad ?
                LaunchpadPlugin.getResourceString("navigation.action.properties.action.javascript"):
                    LaunchpadPlugin.getResourceString("navigation.action.properties.action"),"", true);  //$NON-NLS-1$ //$NON-NLS-2$
        if (isJavaLaunchpad)
        {
            actionClassFileField = new ClassField(this,LaunchpadPlugin.getResourceString("navigation.action.properties.action.java"),null,new Class[] { Runnable.class },null,"src",getPage().getFile().getProject()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        setGrabVertical(true);
    }

    protected void doSetModel()
    {
        if (getModel()!=null)
        {
            if (actionClassFileField!=null) actionClassFileField.setModel(getModel().getChild("actionClass")); //$NON-NLS-1$
            actionTextField.setModel(getModel().getChild("action"));  //$NON-NLS-1$
            // A selected action opens the section; clearing the model collapses it again.
            setExpanded(true);
        }
        else
        {
            if (actionClassFileField!=null) actionClassFileField.setModel(null);
            actionTextField.setModel(null);
            setExpanded(false);
        }
    }

}
