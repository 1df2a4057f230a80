package com.ibm.eec.fef.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Provides a implementation of org.eclipse.jface.wizard.Wizard 
 * with a number of convenience functions.  
 *
 */
public class EasyWizard extends Wizard
{
	
	private static final String copyright = "(C) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$
	private EasyWizardPage[] pages;
	private String helpPluginName = ""; //$NON-NLS-1$
	Object newObject;
	Point initialSize;
	private boolean finishOnLastPageOnly = false;
	private boolean resizable;
	private Shell parentShell;

	/** Creates a easy wizard with only a single page and no next/previous
	 * buttons in the gui
	 * 
	 * @param page 
	 * @param title dialog title
	 * @param image default page image
	 */	
	public EasyWizard( EasyWizardPage page, String title, ImageDescriptor image )
	{
		this( new EasyWizardPage[] { page }, title, image, false, null );
	}	

	/** Creates a easy wizard with only a single page 
	 * 
	 * @param page 
	 * @param title dialog title
	 * @param image default page image
	 */	
	public EasyWizard( EasyWizardPage page, String title, ImageDescriptor image, boolean forcePreviousAndNextButtons )
	{
		this( new EasyWizardPage[] { page }, title, image, forcePreviousAndNextButtons, null );
	}	

	/** Creates a easy wizard with only a single page 
	 * 
	 * @param page 
	 * @param title dialog title
	 * @param image default page image
	 * @param parentShell shell of the parent dialog to appeared over
	 */	
    public EasyWizard(EasyWizardPage page, String title, ImageDescriptor image, boolean forcePreviousAndNextButtons, Shell parentShell)
    {
        this(new EasyWizardPage[]
        { page }, title, image, forcePreviousAndNextButtons, parentShell);
    }
    
    /** Creates a easy wizard with multiple pages 
     * 
     * @param pages 
     * @param title dialog title
     * @param image default page image
     * @param forcePreviousAndNextButtons
     */   
    public EasyWizard(EasyWizardPage[] pages, String title, ImageDescriptor image, boolean forcePreviousAndNextButtons)
    {
        this(pages, title, image, forcePreviousAndNextButtons, null);
    }

	/** Creates a easy wizard with multiple pages 
	 * 
	 * @param pages 
	 * @param title dialog title
	 * @param image default page image
	 */
	public EasyWizard( EasyWizardPage[] pages, String title, ImageDescriptor image, boolean forcePreviousAndNextButtons, Shell parentShell )
	{
		setTemplatePages( pages );
		
		setWindowTitle( title );
		if( image != null )
		{
			setDefaultPageImageDescriptor( image );
		}
		setHelpAvailable( true );
		// With no progress monitor, open() shrinks the monitor area.
		setNeedsProgressMonitor( false );
		setForcePreviousAndNextButtons( forcePreviousAndNextButtons );
		setParentShell( parentShell );
	}	
	
	/** Overrides Wizard addPages method*/
	final public void addPages()
	{
		// Template pages are added in array order. A null array adds none.
		super.addPages();
		if (getTemplatePages() != null)
		{
			for (int i=0; i<getTemplatePages().length; i++)
			{
				addPage(getTemplatePages()[i]);
			}
		}
	}	
	
	/** @return Returns true if all pages within wizard are complete; when finishing is
	 * restricted to the last page, also requires the current page to be the last one
	 * 
	 * @category wizard_complete
	 */
	public final boolean canFinish()
	{
		// Completion follows the getNextPage chain from the first template page, not the array. It
		// stops at the first incomplete page. A non-null array must be non-empty, and every page
		// reached must be an EasyWizardPage or the cast fails.
		boolean canFinish=true;
		// if pages != null 
		if (getTemplatePages()!=null)
		{
			EasyWizardPage page = (EasyWizardPage)getTemplatePages()[0];
			// loop through all pages and return false if one is not complete
			while ((canFinish==true)&&(page!=null))
			{
				if (page.isPageComplete())
				{
					page=(EasyWizardPage)page.getNextPage();
				}
				else
				{
					canFinish=false;
				}
			}
		}
		
		// test for the case where it must be on last page
		if (canFinish && isFinishOnLastPageOnly())
		{
			canFinish = false;
			IWizardContainer container = getContainer();
			if (container != null)
			{
				IWizardPage currentPage = container.getCurrentPage();
				if (currentPage != null)
				{
					if(currentPage.getNextPage() == null)
					{ // we are on the last page
						canFinish=true;
					}
				}
			}	
		}
		
		return canFinish;
	}

	/** If you are using multiple pages then when Finish is pressed the performFinish method 
	 * is called on each page and if each page returns true then true is returned.  This method will not be called
	 *  if all the pages are not complete, so you can safely assume that the page is complete 
	 * and the extent of your validation should be to ensure the page was properly created */
	public final boolean performFinish()
	{
		boolean finished=true;
		// if pages != null 
		if (getTemplatePages()!=null)
		{
			// Pages finish in getNextPage order from the first template page. The first page that
			// returns false stops the walk, and a finished page with no next page ends it with
			// true.
			EasyWizardPage page = (EasyWizardPage)getTemplatePages()[0];
			// loop through all pages and return false if one fails to finish
			while ((finished==true)&&(page!=null))
			{
				if (page.performFinish())
				{
					if (page.getNextPage() != null)
					{
						page=(EasyWizardPage)page.getNextPage();
					}
					else
					{
						break;
					}
				}
				else
				{
					finished=false;
				}
			}
		}
		else
		{
			finished = true;
		}
		
		return finished;
	}

	/** Opens the wizard in a dialog 
	 * @return The value returned from WizardDialog.open
	 *  @category wizard_display
	 */
	public int open()
	{
        // Without an explicit parent shell, the active workbench window's shell is used, so a
        // workbench with an active window is required.
        WizardDialog dialog = new WizardDialog(
                getParentShell() != null ? getParentShell() : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                this)
        {
            {
                // This instance initializer runs during construction, before create() builds the
                // shell, so clearing RESIZE still affects it.
                if (!EasyWizard.this.isResizable())
                    setShellStyle(getShellStyle() & ~SWT.RESIZE); // turn off resize bit
            }

            protected Control createDialogArea(Composite parent)
            {
                Control control = super.createDialogArea(parent);
                
                // The progress monitor part is shrunk to a 1-pixel height hint when no progress
                // monitor is needed.
                if (!EasyWizard.this.needsProgressMonitor())
                {
                    GridData data = new GridData();
                    data.heightHint = 1;
                    ((ProgressMonitorPart) (Object) getProgressMonitor()).setLayoutData(data);
                }
                
                return control;
            }
            
            protected Point getInitialSize()
            {
                // A null initial size defers to the dialog's own computed size.
                return (EasyWizard.this.getInitialSize() == null ? super.getInitialSize() : EasyWizard.this.getInitialSize()); 
            }
            
            protected void buttonPressed(int buttonId)
            {
                // The dialog handles the button first, then the hook runs.
                super.buttonPressed(buttonId);
                EasyWizard.this.doButtonPressed(buttonId);
            }
        };
		// Blocks until the dialog closes and returns its return code.
		dialog.setBlockOnOpen(true);
		dialog.create();
		return dialog.open();
	}

	/**
	 * Optional override to perform an action when one of the wizard buttons is pressed (e.g. Next>, Back, Finish, Cancel, Help ).
	 * 
	 * @param buttonId The id of the button that was pressed (see <code>IDialogConstants.*_ID</code> constants).
	 */
	public void doButtonPressed(int buttonId)
	{
	}
    
	/** Disposes the wizard and its template pages */
	public void dispose()
	{
		super.dispose();
		
		if (getTemplatePages()!=null)
		{
			// several template pages: dispose each of them
			if (getTemplatePages().length>1)
			{
				for (EasyWizardPage page : getTemplatePages())
					page.dispose();
			}
			else if (getTemplatePages().length == 1)
			{
				// loop through the chain of pages and call dispose 
				EasyWizardPage page = (EasyWizardPage)getTemplatePages()[0];
				while (page!=null)
				{
					page.dispose();
					page = (EasyWizardPage)page.getNextPage();
				}
			}
		}
	}

	private void setTemplatePages( EasyWizardPage[] templatePages)
	{
		pages = templatePages;
	}

	protected EasyWizardPage[] getTemplatePages()
	{
		return pages;
	}
	
	public void setNewObject(Object newObject)
	{
		this.newObject = newObject;
	}
	
	public Object getNewObject()
	{
		return newObject;
	}

	public String getHelpPluginName()
	{
		return helpPluginName;
	}

	public void setHelpPluginName(String helpPluginName)
	{
		this.helpPluginName = helpPluginName;
	}

	public Point getInitialSize()
	{
		return initialSize;
	}

	public void setInitialSize(Point initialSize)
	{
		this.initialSize = initialSize;
	}
    
    public boolean isFinishOnLastPageOnly()
    {
        return finishOnLastPageOnly;
    }
    
    public void setFinishOnLastPageOnly(boolean finishOnLastPageOnly)
    {
        this.finishOnLastPageOnly = finishOnLastPageOnly;
    }
    
    public boolean isResizable()
    {
        return resizable;
    }
    
    public void setResizable(boolean resizable)
    {
        this.resizable = resizable;
    }
    
    public Shell getParentShell()
    {
        return parentShell;
    }
    
    public void setParentShell(Shell parentShell)
    {
        this.parentShell = parentShell;
    }
}
