/*
 * Collects the problems a parser reports for one workspace file and turns each into a problem
 * marker on that file, first passing it to every registered listener. error and fatalError add
 * error-severity markers and raise the error count, while warning adds a warning marker without
 * counting it. Clearing works the same way: listeners are told first, then the file's error and
 * warning markers are deleted in a background workspace job. Any listener that throws during
 * either pass is dropped from the list.
 */
package com.ibm.eec.fef.core.dom;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.MarkerManager;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMErrorHandler implements ErrorHandler {
	
	// ============
	// Constants
	// ============
	private static final String copyright = "(C) Copyright Sample Vendor 2005, 2007."; //$NON-NLS-1$
	// ===========
	// Variables
	// ===========
	private int errors;
	private IFile file;
	private Vector listeners;
	// ======
	// Setup
	// ======
	public DOMErrorHandler(IFile file) {
		// Must be set before removeFileMarkers runs below, because that method iterates the
		// listeners; at construction the list is still empty, so only the file's own markers are
		// cleared.
		listeners = new Vector();
		this.file = file;
		removeFileMarkers();
	}
	private void addMarker(SAXParseException exception, int severity) {
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			try {
				((DOMErrorListener)iterator.next()).addMarker(exception, severity);
			} catch (Exception e) {
				// A listener that throws is removed through the iterator, so it gets no later
				// calls, and the loop carries on with the rest.
				iterator.remove();
			}
		}
		// The file's own marker is added after the listeners are called, even when some of them
		// failed.
		MarkerManager.addSourceMarker(file, exception.getLineNumber(), exception.getMessage(), severity, "com.ibm.eec.fef.ui.pages.source.XMLEditor");
	}
	// =========================
	// XML Document Error Mgmt
	// =========================
	public void error(SAXParseException exception) throws SAXException {
		addMarker(exception, IMarker.SEVERITY_ERROR);
		errors++;
	}
	public void fatalError(SAXParseException exception) throws SAXException {
		addMarker(exception, IMarker.SEVERITY_ERROR);
		errors++;
	}
	public void warning(SAXParseException exception) throws SAXException {
		addMarker(exception, IMarker.SEVERITY_WARNING);
	}
	// ========
	// Getters
	// ========
	public int getErrorCount() {
		return errors;
	}
	public void removeFileMarkers() {
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			try {
				((DOMErrorListener)iterator.next()).removeFileMarkers();
			} catch (Exception e) {
				iterator.remove();
			}
		}
		removeFileMarkers(IMarker.SEVERITY_ERROR | IMarker.SEVERITY_WARNING);
	}
	public void removeFileMarkers(final int severity) {
		
		try {
			if(file != null && file.isAccessible()) {
				final IMarker[] marker = file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
				WorkspaceJob workspace = new WorkspaceJob("") { //$NON-NLS-1$
					public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
						for(int i=0; i<marker.length; i++) {
							if(marker[i].exists()) {
								// Severity is tested as a bit mask: warning is 1 and error is 2,
								// so the mask of 3 passed by removeFileMarkers() deletes both,
								// while info markers (0) never match.
								if((marker[i].getAttribute(IMarker.SEVERITY, 0) & severity) != 0) {
									try {
										marker[i].delete();
									} catch(CoreException e) {
										CorePlugin.getDefault().logException(e, null);
									}
								}
							}
						}
						return Status.OK_STATUS;
					}
				};
				workspace.setSystem(true);
				workspace.setUser(false);
				workspace.schedule();
			}
			if((severity & IMarker.SEVERITY_ERROR) != 0) {
				// The count is reset at once, although the job above only deletes the markers
				// later, once it has been scheduled and run.
				errors = 0;
			}
		} catch (Exception e) {}
	}
	public void addListener(DOMErrorListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	public void removeListener(DOMErrorListener listener) {
		listeners.remove(listener);
	}
}
