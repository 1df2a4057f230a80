package com.ibm.eec.launchpad.dialogs;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchPartLabelProvider;

/**
 * This class is responsible for encapsulating the 
 *     logic for displaying the Save Resources Dialog on 
 *     invoke and for saving the resources that the user has 
 *     selected.      
 *     
 */
public class SaveResourceDialog
{
	final static String COPYRIGHT =
 	    "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";  	
	
	/**
	 * This method prompts the user with a Save Resources Dialog.  The user may 
	 *       select one or more resources.  These resources will be saved.
	 * 
	 * @return the dialog's return code, or OK when there is nothing to save
	 */
	public int promptToSaveResources()
	{		
		// Stays OK when no editor needs saving, so callers carry on as if the save succeeded.
		int returnCode = Window.OK;
		
		// The project comes from the active window's selection, filtered by the launchpad project
		// nature and editor ids.
		IProject selectedProject = LaunchpadPlugin.getDefault().getSelectionProject( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection(), 
			"com.ibm.eec.launchpad.launchpadProjectNature", "com.ibm.eec.launchpad.LaunchpadEditor");	
		
		List dirtyEditors = getDirtyEditorsForProject(selectedProject);
		AdaptableList input = new AdaptableList(dirtyEditors);			
						
		if (input.size() > 0)
		{	     
			ListSelectionDialog dialog = new ListSelectionDialog(
				null, 
				input,
				new BaseWorkbenchContentProvider(),
				new WorkbenchPartLabelProvider(),
				LaunchpadPlugin.getResourceString("saveresourcedialog.description")
			);
		
			// Every dirty editor starts checked, so accepting saves them all unless the user
			// unchecks some.
			dialog.setInitialSelections( dirtyEditors.toArray(new Object[ dirtyEditors.size() ]) );
			dialog.setTitle(LaunchpadPlugin.getResourceString("saveresourcedialog.title"));
			returnCode = dialog.open();
			// 0 is Window.OK. Only then are the checked editors saved, each with no progress
			// monitor.
			if( returnCode == 0 )
			{
				Object[] resources = dialog.getResult();
				for (int i = 0; i < resources.length; i++)
				{
					((IEditorPart) resources[i]).doSave(null);
				}
			}
		}
		return returnCode;
	}
	
	/**
	 * Gets a list of dirty editors that are in the workbench for a specific project
	 * 
	 * @param project the project whose editors are collected
	 * @return the dirty editors editing files of the project
	 */
	private List getDirtyEditorsForProject(IProject project)
	{
		List dirtyEditors = new ArrayList();
		IWorkbenchWindow windows[] = PlatformUI.getWorkbench().getWorkbenchWindows();
		for( int i = 0; i < windows.length; i++ )
		{
			IWorkbenchPage[] pages = windows[i].getPages();
			for( int j = 0; j < pages.length; j++ )
			{
				IEditorPart[] pageDirtyEditors = pages[j].getDirtyEditors();
				for (int k = 0; k < pageDirtyEditors.length; k++ )
				{
				  IEditorInput editorInput = pageDirtyEditors[k].getEditorInput();
				  if (editorInput instanceof IFileEditorInput)
					{
						IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
						IFile file = fileEditorInput.getFile();
						// Projects are compared by reference.
						if (project == file.getProject())
						  if (!dirtyEditors.contains(pageDirtyEditors[k]))
						  {
						  	dirtyEditors.add(pageDirtyEditors[k]);
						  }					
					}
				}
			}
		}
		return dirtyEditors;
	}
}
