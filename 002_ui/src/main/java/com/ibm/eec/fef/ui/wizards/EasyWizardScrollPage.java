package com.ibm.eec.fef.ui.wizards;

import com.ibm.eec.fef.ui.widgets.EasyScrolledComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * <p> A base class for easy wizard pages that have scrollable content.  This class extends {@link EasyWizardPage} in order to provide
 * some helper methods for easily generating content for wizard pages.  Subclasses should override the
 * {@link #doCreateControl(Composite)} method to fill the contents of the page.</p>
 */
public abstract class EasyWizardScrollPage extends EasyWizardPage implements ControlListener
{
	private static final String copyright = "(C) Copyright IBM Corporation 2006, 2007.";
	private EasyScrolledComposite scrolledComposite;
	private Composite contentComposite;
	
	/**
	 * Class constructor.
	 * 
	 * @param pageName the name of the page
	 * @param helpID the help ID for the page
	 */
	public EasyWizardScrollPage(
			String pageName,
			String helpID)
	{
		super(pageName, helpID);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent)
	{
		attachPageChangeListeners();
		GridData data = new GridData(GridData.FILL_BOTH);
		// Fixes the preferred width at 490 pixels; the height is limited separately by
		// computeSize.
		data.widthHint = 490;
		setControl(scrolledComposite =
			new EasyScrolledComposite(parent, SWT.V_SCROLL) {
			
			@Override
			public Point computeSize(
					int wHint, 
					int hHint, 
					boolean changed) {
				Point retval = super.computeSize(wHint, hHint, changed);
				// With SWT.DEFAULT (-1) as the height hint, content that wants 800 pixels is
				// reported as 350 high, so taller pages scroll instead of growing the wizard.
				retval.y = Math.min(retval.y, Math.max(hHint,350)); /* cap the height at the larger of the height hint and 350 */
				return retval;
			}
		});
		scrolledComposite.setLayoutData(data);
		GridLayout layout = new GridLayout(1, false);
		// Zero spacing and margins let the single column of content fill the scrolled area edge to
		// edge.
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		contentComposite = new Composite(scrolledComposite, SWT.NONE) {
			@Override
			public void layout(
					boolean changed, 
					boolean all) {
				super.layout(changed, all);
				// Both layout overloads refresh the scroll bars, so the scroll range follows the
				// content's new size after any re-layout.
				scrolledComposite.updateScrollbars();
				
			}

			@Override
			public void layout(Control[] changed) {
				super.layout(changed);
				scrolledComposite.updateScrollbars();
			}
			
		};
		contentComposite.setLayout(layout);
		// Subclass content is built inside contentComposite before it is handed to the scrolled
		// composite as its content.
		doCreateControl(contentComposite);
		scrolledComposite.setContent(contentComposite);
		setControl(scrolledComposite);
		setHelp(getHelpID());
		setInitialized(true);
	}
	
	/**
	 * Instead of registering a listener on the given control, re-applies the
	 * content composite to the scrolled composite.
	 * 
	 * @param control the control that gained a focus listener
	 */
	protected void addFocusListener(Control control)
	{
		updateFocusListener();
	}
	
	/**
	 * Re-applies the content composite to the scrolled composite.
	 */
	protected void updateFocusListener()
	{
		scrolledComposite.setContent(contentComposite);
	}
	
	/**
	 * Intentional no-op
	 * 
	 * @param e the control event
	 */
	public void controlMoved(ControlEvent e) {}
	
	/**
	 * Update the scroll bars on control resize
	 * 
	 * @param e the control event
	 */
	public synchronized void controlResized(ControlEvent e)
	{
		scrolledComposite.updateScrollbars();
	}
	
	/**
	 * Update scroll bars.
	 * 
	 * <p> Subclasses should call this method to update the scrollbars whenever
	 * widget visibility prompts dynamic scrolling.
	 */
	public void updateScrollbars()
	{
		scrolledComposite.updateScrollbars();
	}
}
