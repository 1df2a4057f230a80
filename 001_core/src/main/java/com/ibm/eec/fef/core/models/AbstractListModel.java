package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Node;

/**
 * The AbstractListModel class represents a iml model that has a set of iml
 * element nodes as its children
 * 
 */
public abstract class AbstractListModel extends AbstractModel implements
		IListChangeListener {

	private static final String copyright = "(C) Copyright Example Corporation 2005, 2006."; //$NON-NLS-1$

	/**
	 * Node name for all List type models
	 */
	public static final String LIST = "list"; //$NON-NLS-1$

	/**
	 * Created lazily by getListChangeListeners and may be null until then, so always go through
	 * that method.
	 */
	private Vector listChangeListeners;
	
	/**
	 * Should any optional children be enforced as mandatory?
	 */
	private boolean enforceOptionalItems = false;

	/**
	 * Default constructor for a new List model
	 */
	public AbstractListModel() {
		super();
	}

	/**
	 * Constructor for a new List model
	 * 
	 * @param file
	 *            the IFile this list model represents
	 */
	public AbstractListModel(IFile file) {
		super(file);
	}
	
	/**
	 * Handles when a child has been added to this list. If this list model is
	 * not attached, then attach node and validate to trigger ValidationChanged
	 * events.
	 */
	public void handleAdd() {
		// The list node joins the document only when its first child arrives. Validating after
		// attaching lets validation listeners see the attached state.
		if (!isAttached()) {
			attachNode();
			validate();
		}
		// List change fires before content change here and in handleRemove; the move methods fire
		// them in the opposite order.
		handleListChange(null);
		handleContentChange(null);
	}//end handleAdd

	

	/**
	 * Handles when a child list item has been removed from this list. If this list
	 * model has no children left, then detach node and validate to trigger ValidationChanged
	 * events.
	 * 
	 * @param childModel the removed child model
	 */
	public void handleRemove(AbstractModel childModel)
	{
		childModel.detachNode();
		removeChild(LIST, childModel);
		
		// Once the last child is gone, the list node itself is detached, so no empty list element
		// stays in the document.
		if (isChildless())
		{
			detachNode();
			validate();
		}//end if

		handleListChange(null);
		handleContentChange(null);
	}
	
	
	/**
	 * Moves a node up one position. If node is already at the top false is
	 * returned.
	 * 
	 * @param child
	 *            the current AbstractModel within this list model.
	 * @return true if moved up one position, false otherwise.
	 */
	public boolean moveUp(AbstractModel child) {
		return moveUp(child, false);
	}//end moveUp

	
	/**
	 * Moves a node up one position. If node is already at the top false is
	 * returned. If <b>silent</b> is true no events are fired.
	 * 
	 * @param child the current AbstractModel within this list model.
	 * @param silent if true, then no events are fired from this move action
	 * @return true if moved up one position, false otherwise.
	 */
	public boolean moveUp(AbstractModel child, boolean silent) {
		boolean moved = false;
		Vector _children = getChildren(LIST);
		// indexOf gives -1 for a child not in this list, so index > 0 rejects both that and the
		// top item.
		int index = _children.indexOf(child);
		if (index > 0 && child.isActive() && child.isAttached()
				&& child.getParent() != null
				&& child.getParent().getNodeType() == Node.ELEMENT_NODE
				&& child.getNode().getNodeType() == Node.ELEMENT_NODE
				&& ((Node) child.getNode()).getPreviousSibling() != null) {
			// Starts at the previous model's node and walks back past text and comment nodes to
			// the nearest element. If none is found, nothing moves and false is returned.
			Node sibling = ((AbstractModel) _children.get(index - 1))
					.getNode();
			while (sibling != null) {
				if (sibling.getNodeType() == Node.ELEMENT_NODE)
					break;
				sibling = sibling.getPreviousSibling();
			}

			if (sibling != null) {

				// The DOM node moves first, then the model vector is reordered the same way, so
				// both orders stay in step.
				child.getParent().insertBefore(child.getNode(), sibling);
				_children.remove(child);
				_children.insertElementAt(child, index - 1);
				setChildren(LIST, _children);
				if (!silent) {
					handleContentChange(null);
					handleListChange(null);
				}//end if perform handle events?
				moved = true;
			}
		}
		return moved;

	}//end moveUp

	
	/**
	 * Moves a node down one position. If node is already at the bottom false is
	 * returned.
	 * 
	 * @param child the current AbstractModel within this list model.
	 * @return true if moved down one position, false otherwise.
	 */
	public boolean moveDown(AbstractModel child) {
		return moveDown(child, false);
	}//end moveDown
	
	
	/**
	 * Moves a node down one position. If node is already at the bottom false is
	 * returned. If <b>silent<b> is true then no events are fired.
	 * 
	 * @param child the current AbstractModel within this list model.
	 * @param silent if true, then no events are fired as a result of this move action
	 * @return true if moved down one position, false otherwise.
	 */
	public boolean moveDown(AbstractModel child, boolean silent) {
		boolean moved = false;
		Vector _children = getChildren(LIST);
		int index = _children.indexOf(child);
		// index + 1 < size requires a following item; with 3 children, index 2 fails.
		if (index >= 0 && index + 1 < _children.size() && child.isActive()
				&& child.isAttached() && child.getParent() != null
						&& child.getParent().getNodeType() == Node.ELEMENT_NODE
						&& child.getNode().getNodeType() == Node.ELEMENT_NODE
						&& ((Node) child.getNode()).getNextSibling() != null) {
			Node sibling = ((AbstractModel) _children.get(index + 1)).getNode();
			while (sibling != null) {
				if (sibling.getNodeType() == Node.ELEMENT_NODE)
					break;
				sibling = sibling.getNextSibling();
			}

			if (sibling != null) {
				// insertBefore needs the element after the next one; inserting there puts the
				// child right after its next sibling. When there is none, nextSibling is null and
				// insertBefore appends the child at the end of the parent.
				Node nextSibling = sibling.getNextSibling();
				while (nextSibling != null) {
					if (nextSibling.getNodeType() == Node.ELEMENT_NODE)
						break;
					nextSibling = nextSibling.getNextSibling();
				}

				child.getParent().insertBefore(child.getNode(), nextSibling);

				_children.remove(child);
				_children.insertElementAt(child, index + 1);
				setChildren(LIST, _children);

				if (!silent) {
					handleContentChange(null);
					handleListChange(null);
				}//end if able to move
				moved = true;
			}
		}
		return moved;
	}//end moveDown
	
	
	/**
	 * @return list of ListChangeListeners
	 */
	public final Vector getListChangeListeners() {
		if (listChangeListeners == null)
			listChangeListeners = new Vector();

		return listChangeListeners;
	}

	
	/**
	 * @param listener
	 */
	public final void addListChangeListener(IListChangeListener listener) {
		// Duplicates are ignored, so each listener gets an event once.
		if (!getListChangeListeners().contains(listener))
			getListChangeListeners().add(listener);
	}

	
	/**
	 * @param listener
	 * @return true if listener removed, false if listener not in list
	 */
	public final boolean removeListChangeListener(
			IListChangeListener listener) {
		return getListChangeListeners().remove(listener);
	}

	
	/**
	 * Calls handleListChange on all the ListChangeListeners; a null event is
	 * replaced by a new one for this model. Listeners that throw are removed.
	 */	
	public void handleListChange(ListChangeEvent lce) {
		// A null event is replaced, and an event without a model is stamped with this one, so
		// listeners always see a model.
		if (lce == null)
			lce = new ListChangeEvent(this);
		else if (lce.getModel() == null)
			lce.setModel(this);
		// Iterates over a copy, so removing a listener during the loop, including in the catch
		// below, does not disturb the iteration.
		Iterator listeners = ((Vector)getListChangeListeners().clone()).iterator();
		while (listeners.hasNext()) {
			IListChangeListener listener = (IListChangeListener) listeners.next();
			try {
				listener.handleListChange(lce);
			}catch (Exception e){
				// A listener that throws is dropped and gets no later events. The exception is not
				// passed on, so the remaining listeners are still notified.
				removeListChangeListener(listener);
			}
		}
	}//end listChange
	
	
	/**
	 * Specifies whether Optional items should be evaluated as Mandatory or not.
	 * 
	 * If <code>itemsToEnforce</code> is true, then Options get treated as Mandatory.
	 *
	 * @param itemsToEnforce Are we enforcing optional items as mandatory?
	 */
	protected void setEnforceOptionalItems(boolean itemsToEnforce) {
		this.enforceOptionalItems = itemsToEnforce;
	}//end setEnforceOptionalItems

	
	/**
	 * Returns whether or not optional children are being enforced as mandatory
	 * 
	 * @return Whether or not optional children are being enforced as mandatory
	 */
	public boolean getEnforceOptionalItems() {
		return enforceOptionalItems;
	}//end getEnforceOptionalItems

	
}//end class
