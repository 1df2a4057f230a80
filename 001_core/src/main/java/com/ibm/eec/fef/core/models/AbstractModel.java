package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.ConstantStrings;
import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.MarkerManager;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.IViewChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * AbstractModel is the base of the FEF models.  This class provides:
 * <ul>
 * <li> a container for <b>node</b> data (i.e. XMLElement, XMLAttribute nodes)
 * <li> a container for other models (children)
 * <li> basic implementations of change-notifiers to notify listeners when
 * node content or views change, or when a node is found to be invalid.
 * <li> basic implementation of node validation
 * </ul>
 */
public abstract class AbstractModel implements IContentChangeListener,
		IViewChangeListener, IValidationChangeListener, IPropertySource {
	private static final String copyright = "(C) Copyright Sample Vendor 2005, 2008.";
		
	private Node parent = null;
	private Node node = null;
	
	private boolean optional = false;
	HashMap markers = null;
	HashSet errorStrings = null;
	private IFile file;
	private String errorMessage = ConstantStrings.EMPTY_STRING;
	private AbstractModel parentModel;
	private HashMap children = new HashMap();
	private Vector contentChangeListeners;
	private Vector viewChangeListeners;
	private Vector validationChangeListeners;
	private boolean alwaysValidate = false;
	private boolean shouldNotifyChildrenOfNodeAttachment = false;
	private String cachedError = null;
	private boolean cachedIsValid = false;
	private boolean cachedWarningFree = false;
	private Set errorModels = new java.util.LinkedHashSet();
	private Set warningModels = new java.util.LinkedHashSet();
	private IPropertyDescriptor[] descriptors;
	private Validator validator = null;
	private Object propertyType = ConstantStrings.EMPTY_STRING;
	
	/**
	 * Performs any initialization needed when first setting up a model
	 */
	protected abstract void setupModel();
	
	/**
	 * Returns the value of the node contained by this model.  If the node is
	 * not attached, the value returned will be ConstantStrings.EMPTY_STRING.
	 * @return
	 */
	final public Object getValue() {
		Object retval = null;
		// An inactive non-nodeless model reads as the empty string, never null.
		if (isActive() || isNodelessModel()){
			retval = doGetValue();
		}
		if (retval == null)
			retval = ConstantStrings.EMPTY_STRING;
		return retval;
	}
	
	/**
	 * Returns the value contained within this model's Node, or null if the Node
	 * contains no value.
	 * This method can be overridden in the case where the node referenced in
	 * this class does not contain the desired data.  In this case, the node
	 * will be referenced for backwards compatibility with other parts of the
	 * framework (such as events emitted to listeners), but the data will be
	 * stored in some other manner, such as in an Object where the node should be.
	 * Care must be taken when overriding this method, since methods of
	 * AbstractModel (such as isAttached() and attachNode()) are implemented with
	 * an assumption that node will be the holding place for that model's data.  If
	 * an override of this method is made, overrides of methods such as isAttached()
	 * and attachNode() will probably be necessary.
	 * 
	 * @return
	 */
	protected Object doGetValue() {
		Object retval = null;
		if (isNodelessModel()) {
			// Nodeless models must override both doGetValue and doSetValue.
			throw new java.lang.UnsupportedOperationException("This is a nodeless model.  You need to override doGetValue()");
		}
		if (isAttached()) {
			retval = getNode().getNodeValue();
		}
		if (retval == null)
			retval = ConstantStrings.EMPTY_STRING;
		return retval;
	}
	
	/**
	 * Updates the value of the node held by this model if it is currently
	 * active and the value differs from the current one.
	 * After this, the following actions will occur:
	 * <ul>
	 * <li>a <b>ContentChangeEvent</b> will be generated and handed to this
	 * model's ContentChangeListeners
	 * <li>the model will be validated again
	 * </ul>
	 * Assume Model is a subclass of AbstractModel for this example.
	 * In the following call, "Another Label" will be set as the new node value
	 * and a ContentChangeEvent will be emitted to inform it that its text has
	 * been changed:
	 *    myModel.setValue("Another Label");
	 *
	 * @param value
	 */
	final public void setValue(Object value) {
		if (isActive() || isNodelessModel()) {
			if (value == null) {
				value = ConstantStrings.EMPTY_STRING;
			}
			// When the model is inactive, getValue() is the empty string, so setting the same
			// value does nothing. A real change fires a content event and then revalidates.
			if (!value.equals(getValue())) {
				doSetValue(value);
				handleContentChange(null);
				validate();
			}
		}
	}
	
	/**
	 * Returns true if this model exists without a node, meaning that its value can
	 * be set even if node is null.
	 *    
	 * Note that if overriding this method, you must also override doGetValue and 
	 * doSetValue, otherwise an UnsupportedOperationException will be thrown by those methods
	 * @return
	 */
	public boolean isNodelessModel() {
		return false;
	}
	
	/**
	 * default constructor
	 */
	public AbstractModel() {
		this((IFile) null);
	}
	
	/**
	 * @param file
	 */
	public AbstractModel(IFile file) {
		// This runs inside the base constructor, so subclass overrides execute before the
		// subclass's own field initializers.
		registerEditorPageIds();
		setFile(file);
	}

	/**
	 * Override to set the value of node to the object passed into the method.
	 * @param value
	 */
	protected void doSetValue(Object value) {
		if (isNodelessModel()) {
			throw new java.lang.UnsupportedOperationException("This is a nodeless model.  You need to override doSetValue()");
		}
		// The value is written even when the node is about to be detached. An optional model set
		// to the empty string detaches its node, and any other value attaches it.
		getNode().setNodeValue(value.toString());
		if (isOptional() && value.equals(ConstantStrings.EMPTY_STRING)) {
			detachNode();
		}
		else {
			attachNode();
		}
	}
	
	/**
	 * @param parent
	 * @param node
	 */
	synchronized public void setNodes(Node parent, Node node) {
		this.parent = parent;
		this.node = node;
		if (node != null) {
			Element e = null;
			// For a document node, the hint goes on its document element. A formatter already set
			// on the element is never replaced.
			if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
				e = (Element)node;
			else if (node.getNodeType() == org.w3c.dom.Node.DOCUMENT_NODE)
				e = ((Document)node).getDocumentElement();
			if (e != null && DOMHandler.getUserData(e, "user_formatter") == null)
				DOMHandler.setUserData(e, "user_formatter", getPrinterHinter());
		}
		
		// This runs on every call, including setNodes(null, null) when a child is removed, and
		// always fires a view change.
		setupModel();
		handleViewChange(null);
	}
	
	public boolean shouldSkipValidation() {
		return false;
	}
	
	/**
	 * Perform validations based on attached value and optionality.  After this
	 * call, isValid() can be reliably asked as a question.  For models
	 * with children, this method will propagate to all children (providing they
	 * are active).
	 * @return
	 */
	final public boolean validate() {
		boolean shouldSkip = shouldSkipValidation();
		AbstractModel model = this;
		// Validation is skipped when this model or any ancestor reports shouldSkipValidation(). In
		// that case the errors of this model and its children are cleared instead of computed.
		while (model != null && !shouldSkip) {
			if (model.getParentModel() != null)
				shouldSkip |= model.getParentModel().shouldSkipValidation();
			model = model.getParentModel();
		}
		
		if (!shouldSkip) {
			if (isActive()) {
				//	clear old data
				getWarningModels().clear();
				getErrorModels().clear();
				setErrorMessage(ConstantStrings.EMPTY_STRING);

				//	do validations based on optionality and whether node is attached
				if (isOptional()|| isAttached()) {			
					if (isAttached() || shouldAlwaysValidate()) {
						if (getValidator() != null) {
							if (getValidator().validate(isAttached() ? getValue().toString() : ConstantStrings.EMPTY_STRING)) {
								getErrorModels().remove(this);
								getWarningModels().remove(this);
								setErrorMessage(ConstantStrings.EMPTY_STRING);
							}
							else {
								// severity 1 is an error, severity 0 a warning
								if (getValidator().getSeverity() == 1)
									getErrorModels().add(this);
								else if (getValidator().getSeverity() == 0) {
									getWarningModels().add(this);
									getErrorModels().remove(this);
								}
								setErrorMessage(getValidator().getErrorMessage());
							}
						}
						Vector children = getChildren();					
						for (int i = 0; i < children.size(); i++) {
							((AbstractModel)children.elementAt(i)).validate();
						}
					}
				}
				else {	//	required, but missing
					// A required model with no node is logged but is not added to the error set,
					// so it still counts as valid.
					if (getNode() == null)
						CorePlugin.getDefault().logException(new NullPointerException("Node is null; " + getClass().getName()), CorePlugin.getDefault().getPluginId());
					else {
						if (getNode().getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
							setErrorMessage(CorePlugin.getDefault().format("model_element_required_error", new String[] {getNode().getNodeName()}));
						else if (getNode().getNodeType() == org.w3c.dom.Node.ATTRIBUTE_NODE)
							setErrorMessage(CorePlugin.getDefault().format("model_attribute_required_error", new String[] {getNode().getNodeName()}));
						else
							setErrorMessage(CorePlugin.getDefault().getResourceString("model_value_required_error"));
						getErrorModels().add(this);
					}
				}
				// The event reports this model's own state, taken from whether it sits in its own
				// error or warning set, not from its descendants.
				handleValidationChange(new ValidationChangeEvent(this, !getErrorModels().contains(this), !getWarningModels().contains(this), getErrorMessage()));
			}
			else {
				handleValidationChange(null);
			}
		}
		else {
			clearErrors();
		}
		
		return isValid();
	}
	
	/**
	 * Attach model as a child of this model and make this its parent.
	 * @param model
	 * @return
	 */
	final public boolean addChild (Object id, AbstractModel model) {
		return addChild(id, model, -1);
	}
	
	final public boolean addChild(Object id, AbstractModel model, int position) {
		boolean added = false;
		Vector v = getChildren(id);
		if (!v.contains(model)) {
			// A negative position or one past the end appends. For example, addChild(id, m) passes
			// -1.
			if (position < 0 || position > v.size())
				v.add(model);
			else
				v.insertElementAt(model, position);
			// The child joins this model's listeners and inherits its file. Its existing errors
			// and warnings are replayed as validation events so this model's sets include them at
			// once.
			children.put(id, v);
			model.addContentChangeListener(this);
			model.addViewChangeListener(this);
			model.addValidationChangeListener(this);
			model.setParentModel(this);
			if (getFile() != null) model.setFile(getFile());
			Vector badModels = new Vector();
			badModels.addAll(model.getErrorModels());
			badModels.addAll(model.getWarningModels());
			for (Iterator it = badModels.iterator(); it.hasNext();) {
				AbstractModel badModel = (AbstractModel)it.next();
				handleValidationChange(new ValidationChangeEvent(
						badModel,
						!badModel.getErrorModels().contains(badModel),
						!badModel.getWarningModels().contains(badModel),
						badModel.getErrorMessage()));
			}
			added = true;
		}
		return added;
	}

	/**
	 * Detach model if it is a child of this model.
	 * @param model
	 * @return whether a model was removed
	 */
	final public boolean removeChild(Object id, AbstractModel model) {
		boolean removed = false;
		Vector v = getChildren(id);
		// Before detaching, each error or warning model of the child is reported here as valid,
		// which clears it from this model's sets. The validation listener is removed only after
		// setNodes(null, null).
		if (v.contains(model) && v.remove(model)) {
			children.put(id, v);
			model.removeContentChangeListener(this);
			model.removeViewChangeListener(this);
			Vector badModels = new Vector();
			badModels.addAll(model.getErrorModels());
			badModels.addAll(model.getWarningModels());
			for (Iterator it = badModels.iterator(); it.hasNext();) {
				handleValidationChange(new ValidationChangeEvent((AbstractModel)it.next(), true, true, ConstantStrings.EMPTY_STRING));
			}
			model.setNodes(null, null);
			model.removeValidationChangeListener(this);
			model.setParentModel(null);
			removed = true;
		}
		return removed;
	}

	/**
	 * Detaches all children of this model.
	 */
	final public boolean removeChildren(Object id) {
		boolean removed = false;
		Vector v = getChildren(id);
		int i = 0;
		// Index i stays 0 because remove(i) shifts the rest down, so the loop drains the whole
		// vector.
		while (i < v.size()) {
			AbstractModel model = (AbstractModel)v.remove(i);
			model.removeContentChangeListener(this);
			model.removeViewChangeListener(this);
			Vector badModels = new Vector();
			badModels.addAll(model.getErrorModels());
			badModels.addAll(model.getWarningModels());
			for (Iterator it = badModels.iterator(); it.hasNext();) {
				handleValidationChange(new ValidationChangeEvent((AbstractModel)it.next(), true, true, ConstantStrings.EMPTY_STRING));
			}
			model.setNodes(null, null);
			model.removeValidationChangeListener(this);
			model.setParentModel(null);
			removed = true;
		}
		children.put(id, v);
		return removed;
	}
	
	final public AbstractModel getChild(Object id) {
		Vector children = getChildren(id);
		return children.size() > 0 ? (AbstractModel)children.firstElement() : null;
	}
	
	final public Vector getChildren(Object id) {
		// Asking for an unknown id creates and stores an empty vector for it. Callers can
		// therefore always add to the returned vector.
		if (!children.containsKey(id))
			children.put(id, new Vector());
		return (Vector)children.get(id);
	}

	/**
	 * Groups come in HashMap key order, not in the order they were added. Order is kept only
	 * within each id.
	 */
	final public Vector getChildren() {
		Iterator it = children.keySet().iterator();
		Vector retval = new Vector();
		while (it.hasNext()) {
			retval.addAll(getChildren(it.next()));
		}
		return retval;
	}
	
	final public void setChildren(Object id, Vector children) {
		this.children.put(id, children);
	}

	final public Vector getContentChangeListeners() {
		if (contentChangeListeners == null)
			contentChangeListeners = new Vector();
		return contentChangeListeners;
	}
	
	final public void addContentChangeListener(IContentChangeListener listener) {
		// A model never listens to itself, and duplicates are ignored.
		if (listener != this && !getContentChangeListeners().contains(listener))
			getContentChangeListeners().add(listener);
	}
	
	final public boolean removeContentChangeListener(IContentChangeListener listener) {
		return getContentChangeListeners().remove(listener);
	}
	
	/**
	 * @param change
	 */
	public void handleContentChange(ContentChangeEvent change) {
		if (change == null)
			change = new ContentChangeEvent(this);
		else if (change.getModel() == null)
			change.setModel(this);
		notifyContentChangeListeners(change);
	}

	/**
	 * @param change
	 */
	protected void notifyContentChangeListeners(ContentChangeEvent change) {
		// Dispatch works on a copy so listeners may add or remove listeners during the callback. A
		// listener that throws is logged and dropped.
		Iterator listeners = ((Vector)getContentChangeListeners().clone()).iterator();
		while (listeners.hasNext()) {
			IContentChangeListener listener = (IContentChangeListener)listeners.next();
			try {
				listener.handleContentChange(change);
			}
			catch (Exception e) {
				CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
				removeContentChangeListener(listener);
			}
		}
	}

	/**
	 * @return
	 */
	final public Vector getViewChangeListeners() {
		if (viewChangeListeners == null)
			viewChangeListeners = new Vector();
		return viewChangeListeners;
	}
	
	/**
	 * @param listener
	 */
	final public void addViewChangeListener(IViewChangeListener listener) {
		if (listener != this && !getViewChangeListeners().contains(listener))
			getViewChangeListeners().add(listener);
	}
	
	/**
	 * @param listener
	 */
	final public boolean removeViewChangeListener(IViewChangeListener listener) {
		return getViewChangeListeners().remove(listener);
	}

	/**
	 * @param event
	 */
	public void handleViewChange(ViewChangeEvent event) {
		if (event == null)
			event = new ViewChangeEvent(this);
		else if (event.getModel() == null)
			event.setModel(this);
		notifyViewChangeListeners(event);
	}
	
	/**
	 * @param event
	 */
	protected void notifyViewChangeListeners(ViewChangeEvent event) {
		Iterator listeners = ((Vector)getViewChangeListeners().clone()).iterator();
		while (listeners.hasNext()) {
			IViewChangeListener listener = (IViewChangeListener)listeners.next();
			try {
				listener.handleViewChange(event);
			}
			catch (Exception e) {
				CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
				removeViewChangeListener(listener);
			}
		}
	}

	final public Vector getValidationChangeListeners() {
		if (validationChangeListeners == null)
			validationChangeListeners = new Vector();
		return validationChangeListeners;
	}
	
	final public void addValidationChangeListener(IValidationChangeListener listener) {
		if (listener != this && !getValidationChangeListeners().contains(listener))
			getValidationChangeListeners().add(listener);
	}
	
	final public boolean removeValidationChangeListener(IValidationChangeListener listener) {
		return getValidationChangeListeners().remove(listener);
	}
	
	/**
	 * Clear all errors and warnings from this model and all of its children
	 */
	public void clearErrors(){
		setErrorMessage(ConstantStrings.EMPTY_STRING);
		getErrorModels().clear();
		getWarningModels().clear();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++){
			((AbstractModel)children.elementAt(i)).clearErrors();
		}
		handleValidationChange(null);
	}
	
	/**
	 * A null cachedError means nothing is cached, so the first event after clearValidationCache()
	 * always passes through.
	 */
	private boolean validationCacheMatches(String error, boolean valid, boolean warningFree) {
		boolean retval = false;
		if (cachedError != null) {
			retval = cachedError.equals(error);
			retval = retval && cachedIsValid == valid;
			retval = retval && cachedWarningFree == warningFree;
		}
		return retval;
	}
	
	/**
	 * Clears the cached validation information for this model and all its children. This
	 * is used if external data is used as part of validation of this model and it has changed
	 */
	public void clearValidationCache() {
		cachedError = null;
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++){
			((AbstractModel)children.elementAt(i)).clearValidationCache();
		}
	}
	
	private void cacheValidationResults(String error, boolean valid, boolean warningFree) {
		cachedError = error;
		cachedIsValid = valid;
		cachedWarningFree = warningFree;
	}

	public void handleValidationChange(ValidationChangeEvent event) {
		if (event == null)
			event = new ValidationChangeEvent(this, !getErrorModels().contains(this), !getWarningModels().contains(this), getErrorMessage());
		else if (event.getModel() == null)
			event.setModel(this);
		
		// Make sure the event data isn't the same as the last event received
		boolean alreadyBubbled = false; 
		if (event.getModel() == this) {
			alreadyBubbled = validationCacheMatches(event.getErrorMessage(), event.isValid(), event.isWarningFree());
			cacheValidationResults(event.getErrorMessage(), event.isValid(), event.isWarningFree());
		}
		
		if (!alreadyBubbled) {
			if (event.isValid()) {
				getErrorModels().remove(event.getModel());
				for (Iterator it = new java.util.LinkedHashSet(getErrorModels()).iterator(); it.hasNext();) {
					AbstractModel model = (AbstractModel)it.next();
					if (model == null || !model.isActive() || model.isValid())
						getErrorModels().remove(model);
				}
			}
			else if (!getErrorModels().contains(event.getModel()))
				getErrorModels().add(event.getModel());
			if (event.isWarningFree()) {
				getWarningModels().remove(event.getModel());
				for (Iterator it = new java.util.LinkedHashSet(getWarningModels()).iterator(); it.hasNext();) {
					AbstractModel model = (AbstractModel)it.next();
					if (model == null || !model.isActive() || model.isWarningFree())
						getWarningModels().remove(model);
				}
			}
			else if (!getWarningModels().contains(event.getModel()))
				getWarningModels().add(event.getModel());
			notifyValidationChangeListeners(event);
			// Only the top-level model manages markers. Inside a running workbench, marker work is
			// posted to the UI thread. Without one, each distinct error or warning message is
			// logged once per model.
			if (isTopLevelModel()) {
				if (PlatformUI.isWorkbenchRunning()) {
					final ValidationChangeEvent markerEvent = event;
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							addMarkerForValidationChange(markerEvent, getFile());
						}
					});
				}
				else if (event != null && (!event.isValid() || !event.isWarningFree())) {
					if (errorStrings == null)
						errorStrings = new HashSet();
					// Each message is logged once for the life of this model.
					if (!errorStrings.contains(event.getErrorMessage())) {
						errorStrings.add(event.getErrorMessage());
						CorePlugin.getDefault().logErrorMessage(event.getErrorMessage(), CorePlugin.getDefault().getPluginId());
					}
				}
			}
		}
	}

	/**
	 * @param event
	 */
	protected void notifyValidationChangeListeners(ValidationChangeEvent event) {
		Iterator listeners = ((Vector)getValidationChangeListeners().clone()).iterator();
		while (listeners.hasNext()) {
			IValidationChangeListener listener = (IValidationChangeListener)listeners.next();
			try {
				listener.handleValidationChange(event);
			}
			catch (Exception e) {
				CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
				removeValidationChangeListener(listener);
			}
		}
	}
	
	/**
	 * @param parent
	 * @return whether this model or any of its parents match the supplied
	 * model.
	 */
	public boolean isDescendantOf(AbstractModel parent) {
		boolean retval = false;
		if (equals(parent))
			retval = true;
		else if (getParentModel() != null) {
			retval = getParentModel().isDescendantOf(parent);
		}
		return retval;
	}
	
	/**
	 * The parent's file is copied into this model's field the first time it is asked for. After
	 * that, later parent changes are not seen.
	 */
	public IFile getFile() {
		if (file == null && getParentModel() != null)
			file = getParentModel().getFile();
		return file;
	}
	
	private void setFile(IFile f) {
		file = f;
	}
	
	final public Node getParent() {
		return parent;
	}
	
	final public Node getNode() {
		return node;
	}
	
	public boolean isActive() {
		boolean active = false;
		if (getNode() != null)
			active = true;
		return active;
	}
	
	public boolean isChildless() {
		boolean childless = getChildren().size() == 0;
		// Childless means no child models, no attributes and no element children. Text children
		// are allowed.
		if (childless && getNode() != null) {
			childless = getNode().getAttributes() == null || getNode().getAttributes().getLength() == 0;
			int i = 0;
			NodeList list = getNode().getChildNodes();
			while (childless && i < list.getLength()) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
					childless = false;
				i++;
			}
		}
		return childless;
	}
	
	final public boolean isOptional() {
		return optional;
	}
	
	final public void setOptional(boolean b) {
		optional = b;
	}
	
	final public boolean isAttached() {
		boolean attached = true;
		 // A model with no parent node or no node counts as attached.
		 if (getParent() != null && getNode() != null)
			 attached = DOMHelper.isAttached(getParent(), getNode());
		 return attached;
	}
	
	public void attachNode() {
		DOMHelper.attachNode(getParent(), getNode());		
		if (shouldNotifyChildrenOfNodeAttachment())
			notifyChildrenOfNodeAttachment(this, true);
	}
	
	public void detachNode() {
		// Errors are cleared before detaching so the removed node leaves no stale errors behind.
		clearErrors();
		DOMHelper.detachNode(getParent(), getNode());
		if (shouldNotifyChildrenOfNodeAttachment())
			notifyChildrenOfNodeAttachment(this, false);
	}
	
	/**
	 * override to perform additional operations if an ancestor of
	 * this model has been attached
	 * @param source
	 */
	public void ancestorAttached(AbstractModel source){}
	
	/**
	 * override to perform additional operations if an ancestor of
	 * this model has been detached
	 * @param source
	 */
	public void ancestorDetached(AbstractModel source){}
	
	private void notifyChildrenOfNodeAttachment(AbstractModel source, boolean attach) {
		if (attach)
			ancestorAttached(source);
		else 
			ancestorDetached(source);
		
		// A copy is iterated so ancestorAttached or ancestorDetached overrides can change the
		// children safely.
		Vector<AbstractModel> children = (Vector<AbstractModel>)getChildren().clone();
		for (AbstractModel child : children) {
			child.notifyChildrenOfNodeAttachment(source, attach);
		}
	}
	
	/**
	 * Returns the error message from the last validation
	 * @return String
	 */
	final public String getErrorMessage(){
		return errorMessage;
	}

	/**
	 * Sets the errorMessage to the parameter.  This method should only be called
	 * from the validation code, therefore it is private.
	 * @param errorMessage The errorMessage to set
	 */
	private final void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}
	
	final public void setValidator(Validator validator) {
		this.validator = validator;
	}
	
	final public Validator getValidator() {
		return validator;
	}
	
	final public Object getPropertyType() {
		return propertyType;
	}
	
	final public void setPropertyType(Object type) {
		if (type == null)
			type = ConstantStrings.EMPTY_STRING;
		propertyType = type;
	}
	
	final public Object getEditableValue() {
		return this;
	}
	
	final public void setPropertyDescriptors(IPropertyDescriptor[] descriptors) {
		this.descriptors = descriptors;
	}
	
	final public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors == null ? new IPropertyDescriptor[0] : descriptors;
	}
		
	final public Object getPropertyValue(Object id) {
		Object retval = null;
		AbstractModel child = getChild(id);
		if (child != null) {
			// A String property type returns the raw value. An Integer type returns the index of
			// the value in the validator's valid values, for example 1 for "b" in {"a","b","c"},
			// and -1 when there is no list or no match. Any other type returns null.
			if (child.getPropertyType() instanceof String)
				retval = child.getValue();
			else if (child.getPropertyType() instanceof Integer) {
				if (child.getValidator() == null || child.getValidator().getValidValues() == null)
					retval = new Integer(-1);
				else {
					String get = child.getValue().toString();
					String[] values = child.getValidator().getValidValues();
					boolean set = false;
					for (int i = 0; i < values.length; i++) {
						if (get.equals(values[i])) {
							retval = new Integer(i);
							set = true;
							break;
						}
					}
					if (!set)
						retval = new Integer(-1);
				}
			}
		}
		return retval;
	}
		
	final public void setPropertyValue(Object id, Object value) {
		AbstractModel child = getChild(id);
		boolean set = false;
		if (child != null) {
			// An Integer within the range of valid values is mapped to that value, so 2 with
			// {"a","b","c"} sets "c". Otherwise the value is passed to the child unchanged.
			if (child.getPropertyType() instanceof Integer && value instanceof Integer && child.getValidator() != null) {
				String[] values = child.getValidator().getValidValues();
				if (values != null && ((Integer)value).intValue() >= 0 && values.length > ((Integer)value).intValue()) {
					child.setValue(values[((Integer)value).intValue()]);
					set = true;
				}
			}
			if (!set)
				child.setValue(value);
		}
	}
		
	final public boolean isPropertySet(Object id) {
		boolean retval = false;
		AbstractModel child = getChild(id);
		if (child != null)
			retval = child.isAttached();
		return retval;
	}
		
	final public void resetPropertyValue(Object id) {
	}
	
	/**
	 * @return the text value of this model - subclasses may override this to
	 * differ from getValue()
	 */
	public String getText() {
		return getValue().toString();
	}
	
	/**
	 * @return whether this object contains the file data for the loaded editor
	 */
	public boolean isTopLevelModel() {
		return false;
	}
	
	/**
	 * Recursively validates the model with its current data and returns whether the resulting data is valid
	 * The file will auto save before checking the model
	 * @return whether the model's data is valid and live
	 */
	public boolean isValidToBuild() {
		return isValidToBuild(true);
	}
	
	/**
	 * Recursively validates the model with its current data and returns whether the resulting data is valid
	 * @param autosave - this should be true if you need to ensure that the current data is properly saved
	 * (i.e. for anything that will need it to get built), but false otherwise
	 * @return whether the model's data is valid and live
	 */
	public boolean isValidToBuild(boolean autosave) {
		// The rebuild uses the file field directly, so it runs only when a file is already stored
		// in this model.
		if (file != null) CorePlugin.rebuild(file.getProject(),autosave);
		return (validate()
				&&
				isValid()
				&&
				isActive()
				&&
				projectIsValidToBuild(getFile()));
	}
	
	/**
	 * The project counts as valid when it carries no error-severity problem markers. With no file
	 * there is nothing to check.
	 */
	private boolean projectIsValidToBuild(IResource file) {
		boolean projectIsValid = true;
		if (file != null) {
			IResource res = file.getProject();
			IMarker[] markers = CorePlugin.getDefault().getProblemMarkers(res, IMarker.SEVERITY_ERROR);
			projectIsValid = markers.length == 0;
		}
		return projectIsValid;
	}
	
	final public boolean isValid() {
		boolean valid = false;
		if (getErrorModels().size() == 0)
			valid = true;
		return valid;
	}
	
	private void setErrorModels(Set models) {
		errorModels = models;
	}
	
	public Set getErrorModels() {
		return errorModels;
	}
	
	final public boolean isWarningFree() {
		boolean valid = false;
		if (getWarningModels().size() == 0)
			valid = true;
		return valid;
	}
	
	private void setWarningModels(Set models) {
		warningModels = models;
	}
	
	public Set getWarningModels() {
		return warningModels;
	}
	
	/**
	 * @return
	 */
	public AbstractModel getParentModel() {
		return parentModel;
	}

	/**
	 * @param parentModel
	 */
	public void setParentModel(AbstractModel parentModel) {
		this.parentModel = parentModel;
	}

	/**
	 * @return
	 */
	protected PrinterHinter getPrinterHinter() {
		return null;
	}
	
	/**
	 * @return
	 */
	public Image getIcon() {
		return null;
	}
	
	/**
	 * @param always
	 */
	public void setAlwaysValidate(boolean always) {
		alwaysValidate = always;
	}
	
	/**
	 * @return
	 */
	private boolean shouldAlwaysValidate() {
		return alwaysValidate;
	}
	
	/**
	 * 
	 * @param notify
	 */
	public void setNotifyChildrenOfNodeAttachment(boolean notify) {
		shouldNotifyChildrenOfNodeAttachment = notify;
	}
	
	/**
	 * @return
	 */
	public boolean shouldNotifyChildrenOfNodeAttachment() {
		return shouldNotifyChildrenOfNodeAttachment;
	}
	
	/**
	 * This map is static, so every model instance shares it. It is keyed by class name, which
	 * means the last registration for a class wins.
	 */
	private static HashMap editorPageIds = new HashMap();
	
	protected void registerEditorPageIds(){}
	
	protected final void registerEditorPageId(Class modelClass, String pageId) {
		editorPageIds.put(modelClass.getName(), pageId);
	}
	
	/**
	 * Walks up the parent chain to the nearest model whose class has a registered page id. If no
	 * ancestor has one, the lookup on the root model returns null.
	 */
	private String getEditorPageId(AbstractModel model) {
		while (model != null &&
		editorPageIds.get(model.getClass().getName()) == null &&
					model.getParentModel() != null) {
			model = model.getParentModel();
		}
		return (String)editorPageIds.get(model.getClass().getName());
	}
	
	private void addMarkerForValidationChange(ValidationChangeEvent event, IFile file) {
		if (event != null) {
			// A clean event removes that model's marker. An event that is valid but has warnings
			// gets warning severity, and an invalid one gets error severity.
			if (event.isValid() && event.isWarningFree()) {
				IMarker marker = (IMarker)getMarkers().remove(event.getModel());
				if (marker != null) {
					try {
						marker.delete();
					}
					catch (Exception e) {
						// nothing to do if it can't delete it
					}
				}
			}
			else {
				IMarker marker = (IMarker)getMarkers().get(event.getModel());
				final Integer severity = new Integer(
													event.isValid() ?
													IMarker.SEVERITY_WARNING :
													IMarker.SEVERITY_ERROR);
				try {
					if (marker == null) {
						// No marker is created when the message is null or empty.
						if (event.getErrorMessage() != null &&
							!event.getErrorMessage().equals(ConstantStrings.EMPTY_STRING)) {
								getMarkers().put(event.getModel(), MarkerManager.addFieldMarker(
												 file,
												 event.getErrorMessage(),
												 severity,
												 getEditorPageId(event.getModel())));
						}
					}
					else if (!marker.getAttribute(IMarker.SEVERITY).equals(severity) ||
										 !marker.getAttribute(IMarker.MESSAGE).equals(event.getErrorMessage())) {
									
						/* a different error exists with this marker - the following block updates markers in
						 * the background, as to not deplete the UI thread, as can happen if many markers all
						 * try to get switched at the same time
						 */
						final IMarker innerMarker = marker;
						// Changes to existing markers run in a background system job rather than
						// on the UI thread.
						WorkspaceJob job = new WorkspaceJob(CorePlugin.getDefault().getResourceString("marker.message")) {
							public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
								try {
									innerMarker.setAttribute(IMarker.SEVERITY, severity);
									innerMarker.setAttribute(IMarker.MESSAGE, event.getErrorMessage());
								}
								catch (Exception e) {
									// marker probably doesn't exist anymore
								}
								return Status.OK_STATUS;
							}
						};
						job.setSystem(true);
						job.setUser(false);
						job.schedule();
					}
				}
				catch (Exception e) {
					// not much to do besides not put a marker up
				}
			}
		}
		// Markers belonging to models that are now inactive, or are both valid and warning-free,
		// are deleted.
		Vector toRemove = new Vector();
		for (Iterator it = getMarkers().keySet().iterator(); it.hasNext();) {
			AbstractModel model = (AbstractModel)it.next();
			if (model == null || !model.isActive() || (model.isValid() && model.isWarningFree()))
				toRemove.add(model);
			else if (!model.isValid() || !model.isWarningFree()) {
			}
		}
		for (int i = 0; i < toRemove.size(); i++) {
			try {
				IMarker marker = (IMarker)getMarkers().remove(toRemove.elementAt(i));
				if (marker != null) marker.delete();
			}
			catch (Exception e) {
				// can safely ignore a marker that can't be deleted
			}
		}
	}

	/**
	 * gets a hashmap that will be used to remember the markers of this model and its
	 * descendants, keyed by model.
	 * @return
	 */
	private HashMap getMarkers() {
		if (markers == null){
			markers = new HashMap();
		}
		return markers;
	}
}
