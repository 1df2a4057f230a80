/*
 * Runnable that, when run, asks the launchpad controller to exit with a stored prompt flag and
 * exit code. Every constructor chains down to the two-argument one, so both values pass through
 * the setters. Missing arguments default to no prompt and to the code read from the
 * LaunchPadExitCode environment value.
 */
package com.ibm.eec.launchpad.runtime.mvc.model.actions;

import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.util.Environment;

public class ExitLaunchpadAction implements Runnable
{
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    private boolean shouldPrompt = false;

    private int exitCode;

    public ExitLaunchpadAction()
    {
        this(false);
    }

    public ExitLaunchpadAction(int exitCode)
    {
        this(false, exitCode);
    }

    public ExitLaunchpadAction(boolean shouldPrompt)
    {
        // Integer.parseInt throws NumberFormatException unless LaunchPadExitCode holds a decimal
        // integer, so the no-argument and boolean constructors fail at construction time, not at
        // run.
        this(shouldPrompt, Integer.parseInt(Environment.get("LaunchPadExitCode")));
    }

    public ExitLaunchpadAction(boolean shouldPrompt, int exitCode)
    {
        setShouldPrompt(shouldPrompt);
        setExitCode(exitCode);
    }

    public void run()
    {
        // Reads through the getters, so values changed by the setters after construction take
        // effect.
        LaunchpadController.getDefault().exit(shouldPrompt(), getExitCode());
    }

    /**
     * @return Returns the exitCode.
     */
    public int getExitCode()
    {
        return exitCode;
    }

    /**
     * @param exitCode
     *            The exitCode to set.
     */
    public void setExitCode(int exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     * @return Returns the shouldPrompt.
     */
    public boolean shouldPrompt()
    {
        return shouldPrompt;
    }

    /**
     * @param shouldPrompt
     *            The shouldPrompt to set.
     */
    public void setShouldPrompt(boolean shouldPrompt)
    {
        this.shouldPrompt = shouldPrompt;
    }
}
