package com.ibm.eec.fef.ui.wizards;

import com.ibm.eec.fef.ui.UiPlugin;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 *      This implements a help listener for our wizards.
 *      When help is requested it shows the help of the current wizard page,
 *      falling back to the dialog's default help.
 */
public class EasyWizardHelpListener implements HelpListener
{
    private static final String copyright = "(C) Copyright Example Corporation 2007."; //$NON-NLS-1$
    
    private static final String HELP_KEY = "org.eclipse.ui.help"; //$NON-NLS-1$
    private static final String WIZARD_HELP_KEY = "com.ibm.eec.fef.ui.wizard_help_listener"; //$NON-NLS-1$
    
    private IWizardContainer container;
    private Object defaultHelpData;

    public EasyWizardHelpListener(IWizardContainer container)
    {
        if (container != null)
        {
            Shell shell = container.getShell();
            // WIZARD_HELP_KEY marks a shell that already has a listener, so only the first
            // listener per shell registers. Later ones keep a null container and never receive
            // events.
            if ((shell != null) && !shell.isDisposed() && (shell.getData(WIZARD_HELP_KEY) == null))
            {
                this.container = container;
                // The default help data is captured from the shell once, at registration.
                this.defaultHelpData = shell.getData(HELP_KEY);
                shell.setData(WIZARD_HELP_KEY, this);
                shell.addHelpListener(this);
            }
        }
    }
    
    public void helpRequested(HelpEvent e)
    {
        try
        {
            // If the shell had no help data at registration, help requests do nothing here.
            if (defaultHelpData != null)
            {
                // grab our default
                Object helpData = defaultHelpData;

                // check for a current page
                IWizardPage currentPage = container.getCurrentPage();
                if (currentPage != null)
                {
                    // grab the page's control
                    Control currentControl = currentPage.getControl();
                    if ((currentControl != null) && !currentControl.isDisposed())
                    {
                        // does the page have some specific help data?
                        Object pageData = currentControl.getData(HELP_KEY);
                        // Help data on the current page's control overrides the default.
                        if (pageData != null)
                        {
                            // grab the page's help data
                            helpData = pageData;
                        }
                    }
                }

                // only act when the shell's help data changes
                if (!container.getShell().isDisposed() && (helpData != container.getShell().getData(HELP_KEY)))
                {
                    // tell the shell to look for our help
                    container.getShell().setData(HELP_KEY, helpData);

                    // if we have a valid help id, then activate the help system
                    if (helpData instanceof String)
                    {
                        // Only String help data is treated as a help context id.
                        PlatformUI.getWorkbench().getHelpSystem().displayHelp((String)helpData);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Failures are logged rather than thrown back into the event loop.
            UiPlugin.log(ex);
        }
        
    }

}
