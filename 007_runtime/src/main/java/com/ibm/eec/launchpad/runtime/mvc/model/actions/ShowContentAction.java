/*
 * Runnable that asks the launchpad controller to display an AWT component, optionally at an
 * anchor. Any exception goes to the standard exception handler.
 */
package com.ibm.eec.launchpad.runtime.mvc.model.actions;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;

import java.awt.Component;

public class ShowContentAction implements Runnable
{
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    Component content;
    String anchor;

    public ShowContentAction(Component content)
    {
        // A null anchor is passed on unchanged to showContent.
        this(content, null);
    }

    public ShowContentAction(Component content, String anchor)
    {
        this.content = content;
        this.anchor = anchor;
    }

    public void run()
    {
        try
        {
            LaunchpadController.getDefault().showContent(content, anchor);
        }
        catch (Exception e)
        {
            // Runtime exceptions from showContent stop here, so they never reach whatever thread
            // invoked run.
            StandardExceptionHandler.getInstance().handle(e);
        }
    }
}
