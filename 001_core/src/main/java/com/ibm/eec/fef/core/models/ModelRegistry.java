package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.images.ImageManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.progress.IProgressConstants;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * A registry of models, kept as a singleton.
 */
public class ModelRegistry {
	
	private static final String COPYRIGHT_LICENSE = "Licensed Materials - Property of Example Corporation";
	private static final String COPYRIGHT_PRODUCT = "5724-J10";
	private static final String COPYRIGHT_NOTICE  = "(C) Copyright Example Corporation " + "2005, 2010" + ". All Rights Reserved.";
	private static final String COPYRIGHT_RIGHTS = "US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * \0 is just a unique separator that won't ever appear in text.
	 */
	private static final String DELIMITER = "\0";
	
	private static ModelRegistry instance;
	public static void setIgnoreChanges(IFile file, boolean ignore) {
		if (ignore) {
			getInstance().ignoredFiles.add(file);
		}
		else {
			getInstance().ignoredFiles.remove(file);
		}
	}
	public static boolean isIgnored(IResource file) {
		return getInstance().ignoredFiles.contains(file);
	}
	
	private HashMap modelMap = new HashMap();
	private HashMap handlerMap = new HashMap();
	private HashMap lastReadMap = new HashMap();
	private HashMap watchedFiles = new HashMap();
	private HashSet ignoredFiles = new HashSet();

	protected ModelRegistry() {
		// Assigned before anything else so that getInstance() calls made while this constructor
		// runs, such as registerModelCreator below, reuse this object instead of building a second
		// registry.
		instance = this;
		
		// Add a resource change listener.        
		IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
			public boolean visit(IResourceDelta delta) throws CoreException {
				
				boolean descend = true;
				// Marker-only changes don't notify the watchers.
				if (delta.getFlags() != IResourceDelta.MARKERS) { 
					
					final HashSet models;
					synchronized (watchedFiles) {
						models = (HashSet)watchedFiles.get(delta.getResource());
					}
					if (models != null) {
						Runnable runnable = new Runnable() {
							public void run() {
								// Iterates a copy because a watcher may add or remove itself from
								// this set during its callback, which would otherwise break the
								// iteration.
								Iterator i;
								synchronized (watchedFiles) {
									i = ((Set)models.clone()).iterator();
								}
								while (i.hasNext()) {
									Object next = i.next();
									if (next instanceof AbstractModel) {
										((AbstractModel)next).validate();
									}
									else if (next instanceof PropertyChangeListener) {
										PropertyChangeListener listener = (PropertyChangeListener)next;
										listener.propertyChange(new PropertyChangeEvent(delta.getResource(), "LAST_MODIFIED", null, delta.getResource().getLocalTimeStamp()));
									}
								}
							}
						};
						// Without a running workbench the watchers run on the thread that
						// delivered the resource event.
						if (PlatformUI.isWorkbenchRunning()) {
							Display.getDefault().asyncExec(runnable);
						}
						else {
							runnable.run();
						}
						//dont let it descend further if we found a file above, as it is now validated ...
						if (delta.getResource() instanceof IFile) {
							// Only files stop the descent; a watched folder's children are still
							// visited.
							descend = false;
						}
					}
				}
				// This runs even for marker-only deltas: a removed file that has a registered
				// model is marked for re-reading.
				boolean hasModel;
				synchronized (modelMap) {
					hasModel = modelMap.containsKey(delta.getResource());
				}
				if (delta.getResource() instanceof IFile && hasModel) {
					if ((delta.getKind() & IResourceDelta.REMOVED) != 0) {
						setNeedsReading((IFile)delta.getResource());
					}
				}
				return descend;
			}
			
		};
		
		ResourcesPlugin.getWorkspace().addResourceChangeListener(new IResourceChangeListener() {
			public void resourceChanged(IResourceChangeEvent event) {
				try {
					if (event != null && event.getDelta() != null) {
						event.getDelta().accept(visitor);
					}
				}
				catch (Exception ex) {
					CorePlugin.getDefault().logException(ex, CorePlugin.getDefault().getPluginId());
				}
			}

		});
		
		// Add any registered model creators.
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(CorePlugin.getDefault().getPluginId(), "modelCreators");
		if (null != extensionPoint) {
			IExtension[] extensions = extensionPoint.getExtensions();
			for (int i = 0; i < extensions.length; i++) {
				IConfigurationElement[] configElements = extensions[i].getConfigurationElements();
				for (int j = 0; j < configElements.length; j++) {
					if (configElements[j].getName().equals("modelCreator")) {
						String filename = configElements[j].getAttribute("filename");
						String className = configElements[j].getAttribute("class");
						String projectNature = configElements[j].getAttribute("projectNature");
						IModelCreator modelCreator = null;
						try {
							// The class is loaded through the contributing bundle; a creator that
							// fails to load or instantiate is left unregistered.
							modelCreator = (IModelCreator)Platform.getBundle(extensions[i].getNamespaceIdentifier()).loadClass(className).newInstance();
							if(null != projectNature) {
								// Nature-scoped key; it must match the concatenation used in
								// getModelCreator.
								registerModelCreator(projectNature + ModelRegistry.DELIMITER + filename, modelCreator);
							}
							else {
								registerModelCreator(filename, modelCreator);
							}
						}
						catch (Exception e) {
						}
					}
				}
			}
		}
	}
	
	protected static ModelRegistry getInstance() {
		if (null == instance) {
			instance = new ModelRegistry();
		}
		return instance;
	}
	
	public static void removeWatchedFiles(AbstractModel model) {
		removeWatchedFilesHelper(model);
	}
	
	public static void removeWatchedFiles(PropertyChangeListener listener) {
		removeWatchedFilesHelper(listener);
	}
	
	private static void removeWatchedFilesHelper(Object watcher) {
		// Removing through the iterator drops files whose watcher sets become empty without
		// disturbing the loop.
		synchronized (getInstance().watchedFiles) {
			Iterator i = getInstance().watchedFiles.keySet().iterator();
			while (i.hasNext()) {
				IResource file = (IResource)i.next();
				HashSet watchers = (HashSet)getInstance().watchedFiles.get(file);
				if (watchers != null) {
					if (watchers.contains(watcher)) {
						watchers.remove(watcher);
						if (watchers.isEmpty()) {
							i.remove();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Models and listeners share one set per file; the visitor tells them apart by type.
	 */
	public static void addWatchedFile(IResource file, AbstractModel model) {
		synchronized (getInstance().watchedFiles) {
			HashSet models = (HashSet)getInstance().watchedFiles.get(file);
			if (models == null) {
				models = new HashSet();
				getInstance().watchedFiles.put(file, models);
			}
			models.add(model);
		}
	}
	
	public static void addWatchedFile(IResource file, PropertyChangeListener listener) {
		synchronized (getInstance().watchedFiles) {
			HashSet models = (HashSet)getInstance().watchedFiles.get(file);
			if (models == null) {
				models = new HashSet();
				getInstance().watchedFiles.put(file, models);
			}
			models.add(listener);
		}
	}
	
	public static void setLastRead(IFile file) {
		CorePlugin.refreshLocal(file, IResource.DEPTH_INFINITE, null);
		// Refreshing first makes the stored stamp match the file system rather than a stale
		// workspace state.
		synchronized (getInstance().lastReadMap) {
			getInstance().lastReadMap.put(file, new Long(file.getModificationStamp()));
		}
	}
	
	public static void setNeedsReading(IFile file) {
		// Long.MIN_VALUE is stored as a stamp the file will not report, so the next populating
		// getModel call reads the file again.
		synchronized (getInstance().lastReadMap) {
			getInstance().lastReadMap.put(file, new Long(Long.MIN_VALUE));
		}
	}
	
	public static long getLastRead(IFile file) {
		Long lastRead;
		synchronized (getInstance().lastReadMap) {
			lastRead = (Long)getInstance().lastReadMap.get(file);
		}
		// Files with no recorded read report -1.
		if (lastRead == null) {
			return -1;
		}
		return lastRead.longValue();
	}

	public static AbstractModel getModel(IFile file, boolean populate) {
		return getModel(file, populate, new NullProgressMonitor());
	}

	/*
	 * Mapping of file name, extension pattern or nature-qualified name to model creator
	 */
	public HashMap modelTypeRegistry = new HashMap();
	/**
	 * Keys are a plain file name, a "*.ext" pattern, or a nature plus DELIMITER plus either; a
	 * later registration under the same key replaces the earlier one.
	 */
	public static void registerModelCreator(String filename, IModelCreator creator) {
		getInstance().modelTypeRegistry.put(filename, creator); 
	}
	
	/*
	 * retrieve the modelcreator for a file via a filename match.
	 * Priority is 0) projectNature + filename, 1) projectNature + file extension, 2) filename, 3) file extension
	 */
	private static IModelCreator getModelCreator(IFile file) {
		IModelCreator modelCreator = null;
		String[] projectNatures = new String[0];
		String fileName = file.getName();
		String fileExtension = file.getFileExtension();
		if(null != fileExtension && 0 < fileExtension.length()) {
			// Extension keys take the form "*.ext", so "xml" becomes "*.xml"; creators registered
			// by extension must use that form. A file with no extension skips both extension
			// lookups.
			fileExtension = "*." + fileExtension;
		}

		try {
			projectNatures = file.getProject().getDescription().getNatureIds();
		} 
		catch (CoreException e) {
			//without natures only the name and extension lookups apply
		}
		
		int i = 0;
		// Natures are tried in the project's declared order and the first hit wins. For natures
		// [a, b] and file x.xml the keys tried are a<DELIMITER>x.xml, b<DELIMITER>x.xml,
		// a<DELIMITER>*.xml, b<DELIMITER>*.xml, x.xml, then *.xml.
		while(null == modelCreator && i < projectNatures.length) {				
			modelCreator = (IModelCreator)getInstance().modelTypeRegistry.get(projectNatures[i] + ModelRegistry.DELIMITER + fileName);
			i++;
		}
		
		if(null != fileExtension && 0 < fileExtension.length()) {
			int j = 0;
			while(null == modelCreator && j < projectNatures.length) {
				modelCreator = (IModelCreator)getInstance().modelTypeRegistry.get(projectNatures[j] + ModelRegistry.DELIMITER + fileExtension);
				j++;
			}
		}
		
		//let the file name override any extension based registration
		if(null == modelCreator) {
			modelCreator = (IModelCreator)getInstance().modelTypeRegistry.get(fileName);
		}		
		
		if(null != fileExtension && 0 < fileExtension.length()) {
			if(null == modelCreator) {
				modelCreator = (IModelCreator)getInstance().modelTypeRegistry.get(fileExtension);
			}
		}
		
		return modelCreator;
	}
	
	public static AbstractModel getModel(IFile file, boolean populate, IProgressMonitor monitor) {
		return getModel(file, populate, monitor, true);
	}
	/**
	 * Gets the model based on the content of the given
	 * <code>IFile</code>.
	 * 
	 * @param file The <code>IFile</code> to load data from.
	 * @param populate Whether or not to populate the DOM with data from
	 *                 the <code>IFile</code>.
	 * @param monitor An <code>IProgressMonitor</code> for displaying the
	 *                progress of the operation.
	 * @param rs Refresh resource from underlying file system
	 * @return The model.
	 */
	public static AbstractModel getModel(IFile file, boolean populate, IProgressMonitor monitor, boolean rs) {
		
		// Get a model for the file.
		AbstractModel model;
		synchronized (getInstance().modelMap) {
			model = (AbstractModel)getInstance().modelMap.get(file);
		}
		
		// Get a DOM handler for the file.
		DOMHandler handler = getHandler(file);
		
		// If we don't have a model yet, create one.
		if (null == model) {
			
			// Get a model creator that knows how to make models for this file.
			IModelCreator modelCreator = getModelCreator(file);
			
			if (null != modelCreator) {
				// Create a model.
				model = modelCreator.createEmptyModel(file, monitor);
			}			
			
			// Add the new model to the model registry.
			synchronized (getInstance().modelMap) {
				getInstance().modelMap.put(file, model);
			}
		}
		
		if (populate) {
			if (rs) {
				CorePlugin.refreshLocal(file, IResource.DEPTH_INFINITE, null);
			}	
			if (null != model) {
                // Check to see if an update is needed.
                boolean update = false;
                // A model without a node is always reread, even for an ignored file; an ignored
                // file that has a node keeps it however its stamp changes.
                if (null == model.getNode()) {
                     update = true;
                }
                                           
                else {
                     if (isIgnored(file)) {
                          //ignore
                     }
                     else if (getLastRead(file) != file.getModificationStamp()) {
                          update = true;
                     }
                }
				
				if (update) {
					// Update the model data.
					InputStream is = null;
					try {
						is = file.getContents(true); 
						// The whole content is buffered, sized from available(); read may return
						// fewer bytes than asked, so it loops until the buffer is full or the
						// stream ends.
						byte[] bytes = new byte[is.available()];
						int count = 0;
						while (count < bytes.length) {
							int c = is.read(bytes, count, bytes.length - count);
							if (c < 0) {
								break;
							}
							count += c;
						}
						ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
						ModelRegistry.readSource(model, handler, file, new InputSource(bais), monitor);
					}
					catch (Exception e) {
						CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
					}
					finally {
						if (is != null) {
							try {
								is.close();
							}
							catch (Exception e) {
								//ignore
							}
						}
					}
				}
			}
		}
		
		return model;
	}
	
	/**
	 * Gets the populated model based on the content of the given
	 * <code>IFile</code>.
	 * 
	 * @param file The <code>IFile</code> to load data from.
	 * @return The model.
	 */
	public static AbstractModel getPopulatedModel(IFile file) {
		return getModel(file, true);
	}
	
	/**
	 * Gets a DOM handler for the given <code>IFile</code>.
	 * 
	 * @param file The file to get the DOM handler for.
	 * @return a DOM handler for the given <code>IFile</code>.
	 */
	public static DOMHandler getHandler(IFile file) {
		DOMHandler handler = null;
		// Synchronized so concurrent callers get one shared handler per file. The creator's
		// deprecated entities, validation flag and resolver are read only when the handler is
		// first made.
		synchronized(getInstance().handlerMap) {
			handler = (DOMHandler)getInstance().handlerMap.get(file);
			if (handler == null) { 
				List deprecatedEntities = null;
				boolean shouldValidate = false;
				EntityResolver entityResolver = null;
				IModelCreator modelCreator = getModelCreator(file);
				if (null != modelCreator) {
					deprecatedEntities = modelCreator.getDeprecatedEntities();
					shouldValidate = modelCreator.shouldValidateSource();
					entityResolver = modelCreator.getEntityResolver();
				}
				handler = new DOMHandler(file, deprecatedEntities, shouldValidate, entityResolver);
				getInstance().handlerMap.put(file,handler);
			}
			
		}
		return handler;
	}

	/**
	 * Read the source for this file by modifying its model from the
	 * source input stream.
	 * 
	 * @param model
	 * @param handler
	 * @param file
	 * @param source
	 * @param externalMonitor
	 */
	public static void readSource(final AbstractModel model, final DOMHandler handler, final IFile file, final InputSource source, IProgressMonitor externalMonitor) {
		// A null monitor is replaced so the progress calls need no null checks.
		final IProgressMonitor realExternalMonitor = externalMonitor != null ? externalMonitor: new NullProgressMonitor(); 
		
		// Create a job to read the source from the file.
		Job job = new Job(CorePlugin.getDefault().getResourceString("source.message")) {
			public IStatus run(final IProgressMonitor monitor) {
				
				// Don't do UI job stuff if the UI isn't ready yet.
				boolean isStartingUp = false;
				if (PlatformUI.isWorkbenchRunning()) {
					// Uses the Workbench class to detect startup; while starting, no progress
					// calls are sent through syncExec.
					isStartingUp = ((Workbench)PlatformUI.getWorkbench()).isStarting();
				}
				
				// Register this file in the last read map
				// and reset this model's error tracking.
				try {
					if (!isStartingUp) {
						CorePlugin.syncExec(new Runnable() {
							public void run() {
								// Progress runs in 6 units: 1 here, 1 after clearing errors, 1
								// before and 1 after readDOM, and 2 more on the success path; a
								// failed read stops at 4 before done().
								realExternalMonitor.beginTask(CorePlugin.getResourceString("loading", new String[] { file.getLocation().toOSString()}), 6);
								realExternalMonitor.worked(1);
								monitor.beginTask(CorePlugin.getDefault().getResourceString("source.message"), 6);
								monitor.worked(1);
							}
						});
					}
					
					// This maps the file to its modification stamp
					// signifying what time it was last read (needs to be refreshed
					// if this stamp is different from the file on disk).
					ModelRegistry.setLastRead(file);

					// Clear the errors before reading the file.
					model.clearErrors();
					
					if (!isStartingUp) {
						CorePlugin.syncExec(new Runnable() {
							public void run() {
								realExternalMonitor.worked(1);
								monitor.worked(1);
							}
						});
					}
						
						Document document = null;
							if (!isStartingUp) {
								CorePlugin.syncExec(new Runnable() {
									public void run() {
										realExternalMonitor.worked(1);
										monitor.worked(1);
									}
								});
							}		
							
							// Clear any prior errors from this file.
							handler.getErrorHandler().removeFileMarkers();
							
							// Read the source into a DOM.
							document = handler.readDOM(source);
							
							if (!isStartingUp) {
								CorePlugin.syncExec(new Runnable() {
									public void run() {
										realExternalMonitor.worked(1);
										monitor.worked(1);
									}
								});
							}		
							
							// A parse error, a recorded error or a missing document leaves the
							// model without nodes and the handler flagged with errors.
							if (handler.hasErrors() || handler.getErrorHandler().getErrorCount() != 0 || document == null) {
								handler.setErrors(true);
								model.setNodes(null, null);
							}
							else {
								model.setNodes(null, document);						
								if (!isStartingUp) {
									CorePlugin.syncExec(new Runnable() {
										public void run() {
											realExternalMonitor.worked(1);
											monitor.worked(1);
										}
									});
								}
									
								model.clearValidationCache();
								
								if (!isStartingUp) {
									CorePlugin.syncExec(new Runnable() {
										public void run() {
											realExternalMonitor.worked(1);
											monitor.worked(1);
										}
									});
								}
									
								// Validate the model.
								model.validate();						
							}
					} catch (Exception e) {
							// An exception also leaves the model without nodes.
							model.setNodes(null, null);
							CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
					}						
					finally {
						if (!isStartingUp) {
							CorePlugin.syncExec(new Runnable() {
								public void run() {
									realExternalMonitor.done();
									monitor.done();
								}
							});
						}	
					}
				return Status.OK_STATUS;
			}
		};
		
		// Set the properties for the job.
		job.setProperty(IProgressConstants.ICON_PROPERTY, ImageManager.getImageDescriptor("task_group.gif"));
		// A system job that is not a user job, so it stays out of the progress dialogs.
		job.setSystem(true);
		job.setUser(false);
		
		// Don't use a scheduling rule.
		job.setRule(null);
	
		// Schedule the job.
		job.schedule();
		try {
			// A suspended job manager would not start the job and join would wait for ever, hence
			// the resume. join makes readSource return only after the read has finished.
			Job.getJobManager().resume();
			job.join();
		}
		catch (Exception e) {
			CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
		}	
	}

}
