/*
 * Opens the workbench Properties view from one shared action, built when the class loads, whose
 * label comes from the UI plugin's resources. run shows the view, activates it and brings it to
 * the front. If the view cannot be created, the error is logged and the display beeps instead.
 */
package com.ibm.eec.fef.ui;

import com.ibm.eec.fef.core.images.ImageManager;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Global action for showing the Properties view
 */
public class PropertiesAction extends Action {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * getInstance returns this one object, so every caller shares its state.
	 */
	private static PropertiesAction instance = new PropertiesAction();
	
	private PropertiesAction() {
		setText(UiPlugin.getResourceString(UiPluginNLSKeys.PROPERTIES_CONTEXT));
		setImageDescriptor(ImageManager.getImageDescriptor("properties.gif")); //$NON-NLS-1$
	}

	public static PropertiesAction getInstance() {
		return instance;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		try {
			final String ID = "org.eclipse.ui.views.PropertySheet"; //$NON-NLS-1$
			IWorkbenchPage perspective = UiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart view = perspective.showView(ID);
			perspective.activate(view);
			perspective.bringToTop(view);
		} catch (PartInitException e) {
			UiPlugin.log(e);
			Display.getCurrent().beep();
		}
	}
}
