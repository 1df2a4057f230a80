/*
 * Runs a multi-page form editor over one workspace file: subclass form pages edit a shared model,
 * and a built-in source page holds the raw XML text. The two views are kept in step when the user
 * switches pages. Leaving a dirty source page parses its text into the model (readSource).
 * Entering the source page from a dirty form page serializes the model's DOM into the text
 * (writeSource). The editor also listens for workspace changes, which reload or close it; for
 * model validation and content events, which set the title icon and dirty flag; and for parse
 * errors, which set source-tab images. The initialized flag gates save and reload, and the file
 * object is the lock around reads.
 */
package com.ibm.eec.fef.ui;

import com.ibm.eec.fef.core.MarkerManager;
import com.ibm.eec.fef.core.dom.DOMErrorListener;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.pages.source.XMLEditor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.internal.resources.MarkerInfo;
import org.eclipse.core.internal.resources.MarkerSet;
import org.eclipse.core.internal.resources.ResourceInfo;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.part.MultiPageSelectionProvider;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Provides the skeleton for a multi-page form-based editor. Comes
 * with a built-in source page. Additional pages can be added using
 * the addPage(org.eclipse.ui.part.IEditorPart ...) methods.
 */
public abstract class AbstractEditor extends FormEditor implements
                                                              IResourceChangeListener,
                                                              IGotoMarker,
                                                              IValidationChangeListener,
                                                              IContentChangeListener,
                                                              DOMErrorListener {
    /**
     * The copyright notice.
     */
    private static final String copyright =
      "(C) Copyright Acme Holdings 2005, 2008."; //$NON-NLS-1$

    /**
     * Created by addSourcePage; its index is compared with the current page throughout to decide
     * whether text must be read into or written from the model.
     */
    private XMLEditor sourcePage = null;
    
    /**
     * The control ID to use as a context help entry point when the source page
     * is activated.
     */
    protected String SOURCE_HELP_ID = null;
        
    /**
     * Set once in init from the file input; besides naming the registry entries, the object itself
     * is the monitor locked by readSource and the external-reload runnable.
     */
    private IFile file = null;

    private Document document = null;
    
    /**
     * True when the last read of the source left the DOM handler with errors; it forces the error
     * title icon and keeps the source page in front.
     */
    private boolean fatalErrors = false;
    
    /**
     * The underlying model.
     */
    private AbstractModel model = null;
    
    /**
     * Built lazily by getBorderPainter and then reused.
     */
    private BorderPainter painter = null;

    /**
     * Snapshot of the file's markers taken in init; gotoMarker falls back to it when a marker
     * carries no PAGE attribute.
     */
    private MarkerSet oldMarkers;
    
    /**
     * Set only in addPages (when the workbench is not closing) and cleared in dispose; doSave and
     * resourceChanged do nothing while it is false.
     */
    private boolean initialized = false;
    
    /**
     * Raised while gotoMarker switches pages itself, so pageChange skips its own read/write
     * synchronisation.
     */
    private boolean goingToMarker = false;
    
    /**
     * Marks unsaved form-side edits; isDirty also counts the source page's own dirty state.
     */
    boolean dirty = false;
    
    private String helpPluginName = ""; //$NON-NLS-1$
    
    /**
     * Add the pages specific to this editor. The standard source page is
     * added automatically.
     */
    protected abstract void doAddPages();
    /**
     * Invoked at the end of every setModel, including when the model is set to null, so
     * implementations must accept a null model.
     */
    protected abstract void doSetModel();
    /**
     * Supplies the context menu items; a null entry is rendered as a separator by getMenuManager.
     */
    protected abstract IAction[] getContextActions();
    /**
     * Used by handleValidationChange when there are no fatal errors and the model is absent or
     * valid and warning-free; getErrorIcon is used otherwise.
     */
    protected abstract Image getIcon();
    protected abstract Image getErrorIcon();
    
    /**
     * Gets the name of the plugin to use for context help.
     * 
     * @return the name of the plugin
     */
    public abstract String getHelpPluginName();
    
    /**
     * Menu with only the active editor's context actions.
     */
    public static final MenuManager getMenuManager() {
      return getMenuManager( null );
    }
    
    /**
     * The menu is emptied and rebuilt each time it opens. Example: context actions {a, null, b}
     * plus additional {c} give a, separator, b, separator, c.
     */
    public static final MenuManager getMenuManager(final IAction[] additionalActions) {
      MenuManager menuManager = new MenuManager();
      menuManager.setRemoveAllWhenShown( true );
      menuManager.addMenuListener(new IMenuListener() {
        public void menuAboutToShow(IMenuManager manager) {
          // Resolved at show time, so the items come from whichever editor is active then, not
          // from the editor that created the menu.
          IAction[] actions = getActions();
          for (int i=0; i<actions.length; i++) {
            if (actions[i] == null) {
              manager.add(new Separator());
            } else {
              manager.add(actions[i]);
            }
          }
          if ((additionalActions != null) && (additionalActions.length > 0)) {
          	// The separator is added only when both lists contribute items, so no leading
          	// separator appears.
          	if (actions.length > 0) {
          		manager.add( new Separator() );
          	}
          	for (int i=0; i<additionalActions.length; i++) {
          		manager.add( additionalActions[i] );
          	}
          	
          }
        }
      });
      return menuManager;
    }
    
    /**
     * Looks up the active editor of the active window; any editor that is not an AbstractEditor
     * yields an empty array.
     */
    public final static IAction[] getActions() {
      AbstractEditor myEditor = null;
      IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
      if (editor instanceof AbstractEditor) {
        myEditor = (AbstractEditor)editor;
      }
      if (myEditor != null) {
        return myEditor.getContextActions();
      }
      return new IAction[]{};
    }
    
    /**
     * Accepts only file inputs; for them it records the file, subscribes to workspace changes and
     * snapshots the file's current markers.
     */
    public void init( IEditorSite site, IEditorInput input )
        throws PartInitException {
        if (input instanceof IFileEditorInput) {
            super.init(site, input);
            setFile(((IFileEditorInput) input).getFile());
            // Removed again in dispose and temporarily during doSave.
            getFile().getWorkspace().addResourceChangeListener(this);
            ResourceInfo info = ((Workspace)ResourcesPlugin.getWorkspace()).getResourceInfo( getFile().getFullPath(), false, false );
            if (info != null) {
              // When the workspace has no resource info for the path, oldMarkers stays null and
              // gotoMarker skips its fallback.
              oldMarkers = info.getMarkers();
            }
        } else {
            try {
                // The input is not an IFileEditorInput here, so this cast throws, and the
                // exception becomes a PartInitException that stops the editor from opening.
                IFileEditorInput fileEditor = (IFileEditorInput) input;
            } catch (Exception e) {
                throw new PartInitException(e.getLocalizedMessage());
            }
        }
        
        // Subscribes to the file's DOM error handler so its error callbacks reach addMarker and
        // removeFileMarkers.
        ModelRegistry.getHandler(getFile()).getErrorHandler().addListener(this);
      }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
     */
    protected final void addPages() {
        // Add pages specific to this editor
        doAddPages();
        // Added after the subclass pages, so the source tab comes last.
        addSourcePage();
        // workbench is closing so don't get the model
        if (!Workbench.getInstance().isClosing()) {
            // Only here does the editor become initialized, so during workbench shutdown save and
            // reload stay inert.
            setInitialized(true);
            setModel( ModelRegistry.getModel(getFile(), false) );
            // setModel has attached listeners; the full read is posted to run after page creation
            // finishes on the UI thread.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    readSource();
                }
            });
        }
    }

    private final void addSourcePage()
    {
        // SOURCE_HELP_ID is read here, after doAddPages, so subclasses can still set it while
        // adding their pages.
        setSourcePage(new XMLEditor( this, SOURCE_HELP_ID ));
        addPage(getSourcePage(),
            getEditorInput(),
            UiPlugin.getResourceString( "source_page_tab" ) ); //$NON-NLS-1$
    }
    
    /**
     * A failed add returns -1 and leaves the tab text unset.
     */
    public final int addPage( IEditorPart page, IEditorInput input, String text) {
        int index = addPage(page, input);
        if ((index != -1) && (text != null)) {
            setPageText(index, text);
        }
        return index;
    }
    
    public final int addPage( IFormPage page, String text) {
        int index = addPage(page);
        if ((index != -1) && (text != null)) {
            setPageText(index, text);
        }
        return index;
    }
    
    /**
     * Turns a PartInitException into an error dialog and returns -1 instead of throwing.
     */
    public final int addPage( IEditorPart editor, IEditorInput input) {
        int index = -1;
        try {
            index = super.addPage(editor, input);
        } catch (PartInitException e) {
            ErrorDialog.openError(getSite().getShell(), e.getLocalizedMessage(), null, e.getStatus());
        }
        
        return index;
    }
    
    public final int addPage( IFormPage page ) {
        int index = -1;
        try {
            index = super.addPage(page);
            // Binds the form page to this editor once it has been added.
            page.initialize(this);
        } catch (PartInitException e) {
            ErrorDialog.openError(getSite().getShell(), e.getLocalizedMessage(), null, e.getStatus());
        }
        
        return index;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
     */
    public final void doSave(IProgressMonitor monitor)
    {       
        // Before addPages has run, or after dispose, saving does nothing.
        if (isInitialized()) {
            // Unsubscribed so the file write made by this save does not come back through
            // resourceChanged as an external edit and revert the source page; re-added at the end.
            getFile().getWorkspace().removeResourceChangeListener(this);
            
            // With a form page in front, model edits are first serialized into the source text;
            // the registry is told to ignore changes until the save completes.
            if (!getActivePageInstance().getId().equals(getSourcePage().getId()) ) {
                ModelRegistry.setIgnoreChanges(getFile(), true);
                writeSource();
            }
    
    
            // The source page's document provider writes the text to the file.
            getSourcePage().doSave(monitor);            
            setDirty(false);
            // With the source page in front, its text is re-parsed with the same monitor;
            // readSource(monitor) runs the read directly rather than through the window.
            if (getActivePageInstance().getId().equals(getSourcePage().getId()) ) {
                readSource(monitor);
            } else {
                // Otherwise the model already matches the saved text, so only the last-read mark
                // is updated and change tracking resumes.
                ModelRegistry.setLastRead(getFile());
                // Tell the model we are finished ignoring changes
                ModelRegistry.setIgnoreChanges(getFile(), false);
            }
            
            getFile().getWorkspace().addResourceChangeListener(this);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#doSaveAs()
     */
    public final void doSaveAs()
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
     */
    public final boolean isSaveAsAllowed()
    {
        return false;
    }

    public final void dispose() {
        // Each unsubscribe is wrapped so that a failure does not prevent the rest of dispose.
        try {
            getFile().getWorkspace().removeResourceChangeListener(this);
        } catch (Exception e) {
        }
        
        try {
            ModelRegistry.getHandler(getFile()).getErrorHandler().removeListener(this);
        } catch (Exception e) {
        }
        // Clearing the flag makes any already-posted reload runnable a no-op, and setModel(null)
        // detaches the model listeners.
        setInitialized(false);
        setModel(null);
        super.dispose();
        // When closing with unsaved edits, the registry model is marked for re-reading and
        // repopulated, so the shared model does not keep the discarded edits.
        if (isSaveOnCloseNeeded()) {
            if (getFile() != null) {
                ModelRegistry.setNeedsReading(getFile());
                ModelRegistry.getPopulatedModel(getFile());                
            }
        }        
    }
    
    /**
     * The event is ignored; the icon is recomputed on the UI thread. Example: no fatal errors and
     * a valid model with warnings gives the error icon; a null model with no fatal errors gives
     * the normal icon.
     */
    public void handleValidationChange(ValidationChangeEvent event) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            if (!hasFatalErrors() && ((getModel() == null) || (getModel().isValid()) && (getModel().isWarningFree()))) {
              AbstractEditor.this.setTitleImage(getIcon());
            } else {
              AbstractEditor.this.setTitleImage(getErrorIcon());
            }
          }
        });
    }
    
    /**
     * Any model content change marks the editor dirty, posted to the UI thread because events may
     * arrive off it.
     */
    public void handleContentChange(ContentChangeEvent event) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            setDirty(true);
          }
        });
    }
    
    
    public final void gotoMarker(IMarker marker) {
        // If the marker is being created, do not do a goto
        if (!MarkerManager.isAdding()) {
            // The PAGE attribute holds the id of the form page the marker belongs to; an empty id
            // means the marker is ignored.
            String pageId = (String)marker.getAttribute("PAGE", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // fall back to the page recorded in the markers known when the editor was opened
            if (pageId.equals("") && (oldMarkers != null)) { //$NON-NLS-1$
              // Markers are matched to the snapshot by id; a missing entry or attribute leaves the
              // id empty.
              MarkerInfo info = (MarkerInfo)oldMarkers.get(marker.getId());
              if (info != null) {
                pageId = (String)info.getAttribute("PAGE"); //$NON-NLS-1$
              }
              if (pageId == null) {
                pageId = ""; //$NON-NLS-1$
              }
            }
                      
            if (!pageId.equals("")) { //$NON-NLS-1$
                IFormPage page = findPage( pageId );

                IFormPage sourcePage = getSourcePage();
                // When the editor is dirty and the source page is in front, the text is parsed
                // into the model before another page is shown, or that page would display a stale
                // model. Only the page is switched here; the marker itself is not revealed.
                if ((page != null) && (page.getIndex() != this.getCurrentPage()) && isDirty()
                    && (sourcePage != null ) && (getCurrentPage() == sourcePage.getIndex())) {
                  // first read the source page into the model
                  readSource();
                  if (sourcePage.canLeaveThePage()) {
                    // The flag stops pageChange from reading the source a second time.
                    setGoingToMarker(true);
                    setActivePage(pageId);
                    setGoingToMarker(false);
                  } else {
                    MessageDialog.openError(
                        Display.getDefault().getActiveShell(),
                        UiPlugin.getResourceString("error_title"), //$NON-NLS-1$
                        UiPlugin.getResourceString("source_page_error_message"));   //$NON-NLS-1$                  
                  }
                }
                else {
                  try {
                    // Otherwise the page is activated and IDE.gotoMarker positions it on the
                    // marker; failures are ignored.
                    IDE.gotoMarker( this.setActivePage(pageId), marker );
                  } catch (Exception e) {
                    }
                }
            }
        }
    }
    
    public void pageChange(int newPageIndex) { 
        // Selection is cleared first so views do not keep a selection that belongs to the page
        // being left.
        MultiPageSelectionProvider provider = (MultiPageSelectionProvider)getSite().getSelectionProvider();
        provider.setSelection(StructuredSelection.EMPTY);
        provider.fireSelectionChanged(new SelectionChangedEvent(provider, StructuredSelection.EMPTY));
      // Synchronises only on a real switch that gotoMarker did not start. Dirty source to a form
      // page reads the text into the model; a dirty form page to the source writes the model out.
      // Two form pages share the model, so switching between them needs neither.
      if( !isGoingToMarker() && newPageIndex != getCurrentPage() ) {
        if( isDirty() ) {
          if( getCurrentPage() == getSourcePage().getIndex() ) {
            readSource();
          } else if( newPageIndex == getSourcePage().getIndex() ) {
            writeSource();
          }
        }
        // getCurrentPage is still the old page here; a source page that refuses to be left gets an
        // error dialog, posted asynchronously, yet the switch proceeds.
        if( getSourcePage() != null
            && getCurrentPage() == getSourcePage().getIndex()
            && !getSourcePage().canLeaveThePage() ) {
          Display.getDefault().asyncExec( new Runnable() {
            public void run() {
              MessageDialog.openError(
                  Display.getDefault().getActiveShell(),
                  UiPlugin.getResourceString( "error_title" ), //$NON-NLS-1$
                  UiPlugin
                      .getResourceString( "source_page_error_message" ) ); //$NON-NLS-1$
            }
          } );
        }
        
      }
      super.pageChange(newPageIndex);
    }
    
    /**
     * Skipped once the page container is disposed, since queued runnables can arrive after the
     * editor closes.
     */
    public void setPageImage(int pageIndex, Image image) {
        if (!getContainer().isDisposed()) {
            super.setPageImage(pageIndex, image);
        }
    }
    
    public Image getPageImage(int pageIndex) {
        Image image = null;
        if (!getContainer().isDisposed()) {
            image = super.getPageImage(pageIndex);
        }
        return image;
    }
    
    public void resourceChanged(IResourceChangeEvent event)
    {
        // Only post-change deltas are handled, and only while initialized; the visitor returns
        // true so the whole delta tree is walked.
        if (isInitialized() && (event.getType() == IResourceChangeEvent.POST_CHANGE)) {
            try {
                event.getDelta().accept(new IResourceDeltaVisitor() {
                    public boolean visit(IResourceDelta delta) {
                    	delta.getResource();
                        switch (delta.getKind()) {
                        case IResourceDelta.CHANGED:
                            // Refresh input resource if the contents have changed
                            if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
                                if (delta.getResource().equals(getFile()) ) {
                                    getSite().getShell().getDisplay().asyncExec(new Runnable () {
                                        public void run () {
                                        	// Takes the same lock as readSource, and re-checks
                                        	// initialized because the editor may have been
                                        	// disposed before this runnable ran.
                                        	synchronized (getFile()) {
	                                            if (isInitialized()) {
	                                            	try {
		                                                getSourcePage().doRevertToSaved();
		                                                setDirty(false);
	                                                    readSource();
	                                                    if (hasFatalErrors()) {
	                                                      setActivePage(getSourcePage().getId());
	                                                    }
	                                            	} catch (Exception e) {
	                                            		UiPlugin.log(e);
	                                            	}
	                                            }
                                        	}
                                        }
                                    });
                                }
                            }
                            break;
                        // Deleting the file closes the editor on the UI thread, passing true for
                        // the save argument.
                        case IResourceDelta.REMOVED:
                            if (delta.getResource().equals(getFile())) {
                                getSite().getShell().getDisplay().asyncExec(new Runnable () {
                                    public void run () {
                                        getSite().getPage().closeEditor(AbstractEditor.this, true);
                                    }
                                });
                            }
                            break;
                        case IResourceDelta.REMOVED_PHANTOM:
                            if (delta.getResource().equals(getFile())) {
                                getSite().getShell().getDisplay().asyncExec(new Runnable () {
                                    public void run () {
                                        getSite().getPage().closeEditor(AbstractEditor.this, true);
                                    }
                                });
                            }
                            break;
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                // Do nothing
            }
        } 
    }

    /**
     * Without a monitor the read runs through the workbench window's progress service.
     */
    private void readSource() {
        readSource(null);
    }
    
    private void readSource(IProgressMonitor monitor) {
      // Locked on the file so a read cannot interleave with the external-change reload.
      synchronized (getFile()) {
        // read XML contents from source page into model
        IRunnableWithProgress runnable = new IRunnableWithProgress() {
          public void run(IProgressMonitor monitor) {
              // The model is detached and the fatal flag reset first, so listeners are quiet while
              // parsing and a failed parse leaves the model null.
              setModel( null );
              setFatalErrors( false );
              // Dirty: parse the text currently in the source page. Clean: load the model from the
              // file.
              if (isDirty()) {
                  String source = getSourcePage().getDocumentProvider().getDocument(getSourcePage().getEditorInput()).get();
                  ModelRegistry.readSource(ModelRegistry.getModel(getFile(), false), ModelRegistry.getHandler(getFile()), getFile(), parsedText(source), monitor);
              } else {
                  ModelRegistry.getModel(getFile(), true, monitor);
              }
              UiPlugin.syncExec(new Runnable() {
            	  public void run() {
            	      // Handler errors keep the model null and show the source page; otherwise the
            	      // registry model is attached, which refreshes the title icon.
            	      if( ModelRegistry.getHandler( getFile() ).hasErrors() ) {
            	    	  setFatalErrors( true );
            	    	  if (getSourcePage() != null) {
                    		setActivePage(getSourcePage().getId());
            	    	  }
                      } else {
                          setModel( ModelRegistry.getModel( getFile(), false ) );
                      }
            	  }
              });               		
          }
      };
      
      try {
          if (monitor == null) {
              // Run with fork and cancelable both false, so the read happens on the UI thread and
              // cannot be cancelled.
              getSite().getWorkbenchWindow().run( false, false, runnable );              
          } else {
              // With a monitor, as from doSave, the read runs directly in the caller.
              runnable.run(monitor);
          }
      } catch (Exception e) {
          // Exceptions are logged and not rethrown, so the editor stays open.
          UiPlugin.log(e);
      }
      }
    }
    
    /**
     * The text is already decoded, so it is read as UTF-8 whatever encoding its declaration names.
     */
    private static InputSource parsedText(String text) {
        InputSource input = new InputSource(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        // Example: a document that declares ISO-8859-1 and contains é is encoded here as two UTF-8
        // bytes; forcing UTF-8 decodes them back to one é instead of two Latin-1 characters.
        input.setEncoding("UTF-8"); //$NON-NLS-1$
        return input;
    }
    
    private void writeSource() {
        // Write the XML of this model to the source page
        String source = DOMHandler.writeDOM((Document) ModelRegistry.getModel(getFile(), false).getNode());
        getSourcePage().getDocumentProvider().getDocument(getSourcePage().getEditorInput()).set(source); 
        // Parses the same text through the file's handler so its DOM and error state match what
        // the source page now shows.
        ModelRegistry.getHandler(getFile()).readDOM(parsedText(source));
    }
    

    public AbstractModel getModel() {
        return model;
    }
    
    protected void setModel(AbstractModel newModel) {
        // Listeners move from the old model to the new one, so events from a discarded model stop
        // reaching the editor; setting the same model again removes and re-adds them without
        // duplicates.
        if (getModel() != null) {
            getModel().removeValidationChangeListener( this );
            getModel().removeContentChangeListener( this );
        }
        model = newModel;
        if (getModel() != null) {
            getModel().addValidationChangeListener( this );
            getModel().addContentChangeListener(this);
        }
        // The subclass hook and the title icon refresh run on every call, even when the model is
        // null.
        doSetModel();
        handleValidationChange(null);
    }
    
    private void setDirty(boolean newDirty) {
        dirty = newDirty;
        // Tells the workbench so the save action and the tab's dirty marker update.
        editorDirtyStateChanged();
    }
    
    public boolean isDirty() {
        // We are technically dirty when the source page is dirty
        return dirty || ((getSourcePage() != null) && getSourcePage().isDirty());
    }
    
    private void setSourcePage( XMLEditor page ) {
        sourcePage = page;
    }
    
    public XMLEditor getSourcePage() {
        return sourcePage;
    }
    
    public boolean hasFatalErrors() {
      return fatalErrors;
    }
    
    private void setFatalErrors(boolean errors) {
      fatalErrors = errors;
      // A change to the flag is reflected in the title icon at once.
      handleValidationChange(null);
    }

    public IFile getFile() {
        return file;
    }

    private void setFile(IFile newFile) {
        file = newFile;
    }
    
    private boolean isInitialized() {
        return initialized;
    }
    
    private void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }
    
    public BorderPainter getBorderPainter( FormToolkit toolkit ) {
        // The first toolkit passed in decides the painter; later toolkits are ignored.
        if( painter == null ) {
            painter = new BorderPainter( toolkit );
        }
        return painter;
    }
    
    private void setGoingToMarker( boolean going ) {
        goingToMarker = going;
    }
    
    private boolean isGoingToMarker() {
        return goingToMarker;
    }

    /**
     * Runs synchronously on the UI thread. An error sets the error image on the source tab and
     * brings that page forward; a warning sets its image only when the tab has none, so a warning
     * never replaces an error image.
     */
    public void addMarker(final SAXParseException exception, final int severity) {
      UiPlugin.syncExec(new Runnable() {
        public void run() {
          if(getSourcePage() != null) {
              if (severity == IMarker.SEVERITY_ERROR) {
                setPageImage( getSourcePage().getIndex(), ImageManager.getImage("error_small.gif") ); //$NON-NLS-1$                  
                if (getSourcePage().getIndex() != getCurrentPage()) {
                  setActivePage(getSourcePage().getId());
                }
              } else if (getPageImage(getSourcePage().getIndex()) == null) {
                  setPageImage( getSourcePage().getIndex(), ImageManager.getImage("warning_small.gif") ); //$NON-NLS-1$
              }
          }
        }
      });
    }
    
    public void removeFileMarkers() {
      // Clears the source tab image asynchronously; the setPageImage guard covers an editor closed
      // in the meantime.
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          if (getSourcePage() != null) {
              setPageImage( getSourcePage().getIndex(), null );
          }
        }
      });
    }
}
