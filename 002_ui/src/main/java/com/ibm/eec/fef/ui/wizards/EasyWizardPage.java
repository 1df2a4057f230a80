package com.ibm.eec.fef.ui.wizards;

import com.ibm.eec.fef.ui.UiPlugin;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Provides a implementation of org.eclipse.jface.wizard.WizardPage with a number of
 * convenience functions. Subclasses of EasyWizardPage must override the
 * following methods: <code>doCreateControl</code> <code>doIsPageComplete</code> <code>performFinish</code> Subclasses
 * that choose to, may also override the following methods: <code>doExitPanelActions</code>
 * <code>doPreEnterPanelActions</code> <code>doPostEnterPanelActions</code>
 * 
 *
 */
public abstract class EasyWizardPage extends WizardPage
{
    private static final String copyright = "(C) Copyright Example Corporation 2005, 2007."; //$NON-NLS-1$
    
    public static final int INDENT = 50;
    public static final int DIALOG_WIDTH = 450;
    
    private String helpID;
    
    private boolean initialized;
    private boolean seen = false;
    private boolean mustBeSeen = false;
    
    private String exitErrorMessage = null;
    private String exitMessage = null;
    private int exitSeverity = IMessageProvider.NONE;
    
    private boolean settingExitMessage = false;
    private boolean lockedExitMessage = false;

    public abstract void doCreateControl(Composite parent);

    public abstract boolean doIsPageComplete();

    public abstract boolean performFinish();

    public EasyWizardPage(String pageName, String helpID)
    {
        super(pageName);

        setHelpID(helpID);
    }

    /**
     * Creates the scrolled page body and lets the subclass fill it
     */
    public void createControl(Composite parent) 
    {
        
    	// add any global listeners needed
    	attachPageChangeListeners();        

        GridData data;

        data = new GridData(GridData.FILL_BOTH);
        // 450 + 40 gives a preferred width of 490 pixels.
        data.widthHint = DIALOG_WIDTH + 40;
        
        ScrolledForm composite = new ScrolledForm(parent, SWT.NONE);
        composite.setLayoutData(data);
        composite.setExpandHorizontal(true);
        composite.setExpandVertical(true);
        
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        
        composite.setLayout(new GridLayout(1, false));
        composite.getBody().setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // The form is set as the page control before doCreateControl, so subclass code that calls
        // getControl already sees it.
        setControl(composite);
        
        // create the control
        doCreateControl(composite.getBody());
        
        // now update our page
        setControl(composite);
        // Help is attached to getControl(), so it must follow setControl.
        setHelp(getHelpID());
        // Set last, so isPageComplete and updateButtons treat the page as not ready until its
        // content exists.
        setInitialized(true);
    }


    protected void attachPageChangeListeners()
    {
        IWizard wizard = getWizard();
        if (wizard != null)
        {
            IWizardContainer container = wizard.getContainer();
            if (container != null)
            {
                // attach listener for help
                new EasyWizardHelpListener(container);
                
                if (container instanceof WizardDialog)
                {
                }
            }
        }
    }

    
    protected void setHelp(String helpID)
    {
        if (helpID != null)
        {
            // get our full id
            String fullID = getHelpPluginName();
            if ((fullID != null) && (fullID.length() > 0))
            {
                // Plugin name "plugin" and help id "page1" give "plugin.page1". A null or empty
                // plugin name uses the help id alone.
                fullID += ("." + helpID); //$NON-NLS-1$
            }
            else
            {
                fullID = helpID;
            }

            // set our help
            PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), fullID);
        }
    }

    protected boolean focusFirstChild(Control c)
    {
        // While an error message is shown, only a read-only Text containing that message may take
        // focus. Children are searched depth first.
        if (getErrorMessage() != null)
        {
            // if it is a read-only text widget that contains our error
            if ((c instanceof Text) && ((c.getStyle() & SWT.READ_ONLY) != 0)
                    && (((Text) c).getText().indexOf(getErrorMessage()) != -1))
            {
                return c.forceFocus();
            }

            if (c instanceof Composite)
            {
                Control[] children = ((Composite) c).getChildren();
                for (int i = 0; i < children.length; i++)
                {
                    if (focusFirstChild(children[i]))
                    {
                        return true;
                    }
                }
            }

            return false;
        }

        // Otherwise the first editable Text, Combo, non-radio Button, selected radio Button, Tree
        // or Table gets focus. Returns true once a control accepts it.
        if (((c instanceof Text) && !((c.getStyle() & SWT.READ_ONLY) != 0)) || (c instanceof Combo)
                || ((c instanceof Button) && ((!((c.getStyle() & SWT.RADIO) != 0)) || ((Button) c).getSelection()))
                || (c instanceof Tree) || (c instanceof Table))
        {
            return c.forceFocus();
        }

        if (c instanceof Composite)
        {
            Control[] children = ((Composite) c).getChildren();
            for (int i = 0; i < children.length; i++)
            {
                if (focusFirstChild(children[i]))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Left public for flexability but should never be called Use canFlipToNextPage to determine if next button is
     * enabled
     */
    final public boolean isPageComplete()
    {
        // A page is never complete before createControl finishes. With mustBeSeen set it also
        // stays incomplete until setSeen(true), which happens after the page is first shown.
        if (isInitialized())
        {
            // first check to see if it must be seen before returning true
            if (getSeen() || (!getMustBeSeen()))
            {
                // check that this page is initialized, and then call its inner doIsPageComplete method
                if (doIsPageComplete())
                {
                    return true;
                }
            }
            else
            {
                // page must be seen before it could be complete
                return false;
            }
        }
        return false;
    }

    /**
     * @return Returns true if the Next Button should be enabled
     */
    final public boolean canFlipToNextPage()
    {
        // Next needs both a complete page and a following page.
        if (isPageComplete())
        {
            if (getNextPage() != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Call this when there is something that will cause the page to need updating.
     */
    final public void updateButtons()
    {
        // make sure we are initialized
        if (isInitialized())
        {
        	// Clears this page's exit messages, unless they are locked, before the container
        	// re-queries the buttons. Does nothing before createControl.
        	setExitMessage(null);
        	setExitSeverity(IMessageProvider.NONE);
        	setExitErrorMessage(null);

        	getContainer().updateButtons();
        }        
    }

    /**
     * use to perform actions when page is entered
     */
    public void doPreEnterPanelActions()
    {
    }

    /**
     * use to perform actions when page is entered
     */
    public void doPostEnterPanelActions()
    {
    }

    /**
     * use to perform actions when page is exited
     */
    public boolean doExitPanelActions()
    {
    	return true;
    }

    /**
     * Define perform actions when page is exited call back
     */
    public void setVisible(boolean visible)
    {
    	if (visible)
    	{
    		boolean isOkToShowPage = true;
    		// do exit from previous pane
    		IWizardPage previousPage = getPreviousPage();
    		IWizardPage nextPage = getNextPage();

            // if there is a previous page
    		if (previousPage != null)
    		{
    			// that is not our next page and has a visible GUI control
    			if( previousPage != nextPage && previousPage.getControl() != null && previousPage.getControl().isVisible() && previousPage instanceof EasyWizardPage)
    			{
	    				EasyWizardPage emPageReiceverOfMessages = (EasyWizardPage) previousPage;

	    				// set exit messages to null that way it will show what the user
	    				// sets in doExitPanelActions as the error
	    				emPageReiceverOfMessages.setExitMessage(null);
	    				emPageReiceverOfMessages.setExitSeverity(IMessageProvider.NONE);
	    				emPageReiceverOfMessages.setExitErrorMessage(null);

	    				// get key message going to the exit page
	    				emPageReiceverOfMessages.setSettingExitMessage(true);
	    				try
	    				{
	    					// If doExitPanelActions throws, the exception is logged and the page
	    					// is still shown.
	    					isOkToShowPage = emPageReiceverOfMessages.doExitPanelActions();
	    				}
	    				catch (Exception e)
	    				{
	    					UiPlugin.log(e);
	    				}
	    				emPageReiceverOfMessages.setSettingExitMessage(false);

	    				// if we are okay let it show and reset the exit messages
	    				if (isOkToShowPage)
	    				{
	    					// On success the exit messages are cleared. On refusal they remain and
	    					// override that page's later messages.
	    					emPageReiceverOfMessages.setExitMessage(null);
	    					emPageReiceverOfMessages.setExitSeverity(IMessageProvider.NONE);
	    					emPageReiceverOfMessages.setExitErrorMessage(null);
	    				}
    			}
    		}
    		
    		// perform the entrance actions if needed
    		if (isOkToShowPage)
    		{
    			// Exit-message setters on this page are ignored from here until the asynchronous
    			// post-enter step finishes, including its updateButtons call.
    			setLockedExitMessage(true);
        		try
        		{
					doPreEnterPanelActions();
				}
        		catch (Exception e)
				{
        			UiPlugin.log(e);
				}
				
				// show the page
				super.setVisible(true);
					
                // perform external post enter actions with a asynch
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                    	try
                    	{
	                        doPostEnterPanelActions();
	                        setSeen(true);
	                        focusFirstChild(getErrorMessage() == null ? getControl() : getShell());
	                        updateButtons();
	                    }
	                    catch (Exception e )
	                    {
	                    	UiPlugin.log(e);	
	                    }
						finally
						{
							setLockedExitMessage(false);
						}
                    }
                });
    		}
    		else
    		{
    			// the previous page refused to exit, so go back to it
    			IWizardPage previousPreviousPage = previousPage.getPreviousPage();
    			getWizard().getContainer().showPage(previousPage);
    			previousPage.setPreviousPage(previousPreviousPage);
    		}
        }
        else
        {
        	// get the current page if there is one
        	IWizardPage currentPage = null;
        	if (getWizard()!= null)
        	{
	    		if (getWizard().getContainer()!= null)
	    		{
	    			currentPage = getWizard().getContainer().getCurrentPage();
	    		}
        	}

        	// don't set visible false when this is the current page
        	if (this != currentPage)
        	{
        		super.setVisible(false);
        	}  	
        }
    }

    /**
     * method used properly display helpID
     */
    final public void performHelp()
    {
        // Raises SWT.Help on the page control so the shell's help listener can choose the help
        // data.
        getControl().notifyListeners(SWT.Help, new Event());
    }

    protected boolean isInitialized()
    {
        return initialized;
    }

    public void setInitialized(boolean b)
    {
        initialized = b;
    }

    public void setHelpID(String id)
    {
        this.helpID = id;
    }

    protected String getHelpID()
    {
        return this.helpID;
    }

    protected String getHelpPluginName()
    {
        // Null when the wizard is not an EasyWizard.
        if (getWizard() instanceof EasyWizard)
            return ((EasyWizard) getWizard()).getHelpPluginName();
        return null;
    }

    public void setSeen(boolean seen)
    {
        this.seen = seen;
    }

    public boolean getSeen()
    {
        return this.seen;
    }

    public void setMustBeSeen(boolean mustBeSeen)
    {
        this.mustBeSeen = mustBeSeen;
    }

    public boolean getMustBeSeen()
    {
        return this.mustBeSeen;
    }
    
    /*
     * Override setErrorMessage and setMessage so that messages
     * set during doExitPanelActions are stored as exit messages
     * and take precedence over other messages until they are cleared.
     */
    public void setErrorMessage(String newMessage)
    {
    	// During exit actions the error message is stored as the exit error. Otherwise a stored
    	// exit error replaces any new error.
    	if (isSettingExitMessage())
    	{
    		// if exiting, store it in exit page
    		setExitErrorMessage(newMessage);
    	}
    	else
    	{
    		// make sure it does not reset messages while exit messages exist
    		if (getExitErrorMessage() != null)
    		{
    			// use the exit error message
    			newMessage = getExitErrorMessage();
    		}
    	}
    	// call parent with appropriate message and type
    	super.setErrorMessage(newMessage);
    }
    
    public void setMessage(String newMessage, int newType)
    {
    	// The same precedence applies to plain messages, with the stored severity replacing the
    	// new type.
    	if (isSettingExitMessage())
    	{
    		// set our exit messages    		
    		setExitSeverity(newType);
    		setExitMessage(newMessage);
    	}
    	else
    	{
    		// make sure it does not reset messages while exit messages exist
    		if (getExitMessage() != null)
    		{
    			// use the exit message and severity
    			newMessage = getExitMessage();
    			newType = getExitSeverity();
    		}
    	}

    	// call parent with message and type
    	super.setMessage(newMessage,newType);
    }
    
    public void setMessage(String newMessage)
    {
    	if (isSettingExitMessage())
    	{
    		setExitSeverity(IMessageProvider.NONE);
    		setExitMessage(newMessage);
    	}
    	else
    	{
    		// make sure it does not reset messages while exit messages exist
    		if (getExitMessage() != null)
    		{
    			// use the exit message
    			super.setMessage(getExitMessage(),getExitSeverity());
    		}
    		else
    		{
    			super.setMessage(newMessage);
    		}
    	}    	

    }
    
	private void setExitMessage(String exitMessage) 
	{
		// Ignored while locked, and likewise for the other exit setters.
		if (!isLockedExitMessage())
		{
			this.exitMessage = exitMessage;
		}
	}

	private String getExitMessage() 
	{
		return exitMessage;
	}

	private void setExitSeverity(int exitSeverity) 
	{
		if (!isLockedExitMessage())
		{
			this.exitSeverity = exitSeverity;
		}
	}

	private int getExitSeverity() 
	{
		return exitSeverity;
	}

	private void setExitErrorMessage(String exitErrorMessage) 
	{
		if (!isLockedExitMessage())
		{
			this.exitErrorMessage = exitErrorMessage;
		}
	}

	private String getExitErrorMessage() 
	{
		return exitErrorMessage;
	}
	
	private void setSettingExitMessage(boolean settingExitMessage) 
	{
		this.settingExitMessage = settingExitMessage;
	}

	private boolean isSettingExitMessage() 
	{
		return settingExitMessage;
	}

	private void setLockedExitMessage(boolean lockedExitMessage) 
	{
		this.lockedExitMessage = lockedExitMessage;
	}

	private boolean isLockedExitMessage() 
	{
		return lockedExitMessage;
	}
    
}
