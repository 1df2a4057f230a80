/*
 * Creates problem markers on workspace files, either at once on the calling thread or, for source
 * markers, in a system WorkspaceJob that takes the file as its scheduling rule. Both paths wrap
 * marker creation in setAdding(true) and setAdding(false), which adjust a synchronized counter, so
 * isAdding() reports true while any creation by this class is still running, overlapping ones
 * included. Each marker gets a message and a severity, plus a PAGE attribute when a page id is
 * given.
 */
package com.ibm.eec.fef.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MarkerManager
{
	private static final String copyright = "(C) Copyright Example Vendor 2005, 2007."; //$NON-NLS-1$
	public static final String MARKER_PAGE_ATTRIBUTE = "PAGE";//$NON-NLS-1$

	/**
	 * True only while this class creates a marker and read through isAdding(). It is shared by all
	 * threads; updates are synchronized and counted so overlapping creations are tracked.
	 */
	private static volatile boolean adding = false; 
	private static int addCount = 0;
	/**
	 * Returns null when the file is null or not accessible, or when createMarker fails; in that
	 * last case the CoreException is logged.
	 */
	public static IMarker addFieldMarker(IFile file, String message, int severity, String pageId) {
		setAdding(true);
		IMarker marker = null;
		if ((file != null) && (file.isAccessible())) {
			try {
				marker = 
					file.createMarker(IMarker.PROBLEM);
				marker.setAttribute(IMarker.MESSAGE, message);
				marker.setAttribute(IMarker.SEVERITY, severity);
				if (pageId != null)
				{
					marker.setAttribute(MarkerManager.MARKER_PAGE_ATTRIBUTE, pageId);
				}
			} catch (CoreException e) {
				CorePlugin.getDefault().logException(e, null);
			}
		}
		
		setAdding(false);
		return marker;
	}
	public static void addSourceMarker(final IFile file, final int lineNumber, final String message, final int severity, final String pageId) {
		if (file != null) { 
			WorkspaceJob job = new WorkspaceJob(CorePlugin.getDefault().getResourceString("marker.message")){//$NON-NLS-1$
				 public IStatus runInWorkspace(IProgressMonitor monitor)throws CoreException {
				 	MarkerManager.setAdding(true);
				 	try {
					IMarker marker = file.createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.MESSAGE, message);
					marker.setAttribute(IMarker.SEVERITY, severity);
					if (pageId != null)
					{
						marker.setAttribute(MarkerManager.MARKER_PAGE_ATTRIBUTE, pageId);
					}
					// A line number of -1 means no line, so LINE_NUMBER is left unset.
					if (lineNumber != -1)
					{
						marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
					}
				 	} finally {
					MarkerManager.setAdding(false);
				 	}
					return Status.OK_STATUS;
				 }
				};
			job.setSystem(true);
			job.setUser(false);
			// Using the file as the rule stops this job from running while another job holds a
			// conflicting rule on the same file.
			job.setRule(file);
			job.schedule();
		}
	}
	public static boolean isAdding() {
		return adding;
	}

	private static synchronized void setAdding(boolean areAdding) {
		// Overlapping creations count up and down: two starts take the count from 0 to 1 to 2, and
		// after the first finishes the count is 1, so adding stays true until the second also
		// finishes and the count is back to 0.
		addCount += areAdding ? 1 : -1;
		adding = addCount > 0;
	}
}
