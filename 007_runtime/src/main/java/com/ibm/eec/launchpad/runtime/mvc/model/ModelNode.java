package com.ibm.eec.launchpad.runtime.mvc.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of IModel that implements children.
 * 
 */
public class ModelNode extends ModelLeaf {
    final static String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007  " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
            "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Key under which ordered list children, such as sub-menu items, are stored.
     */
    public static final String LIST = "__list__";

    /**
     * A table containing the children of this model node, indexed by a tag
     */
    private HashMap children = new HashMap();

    /**
     * The basic constructor.
     */
    public ModelNode() {
        value = ""; //$NON-NLS-1$
    }

    /**
     * Constructor that takes the value that will be used to represent this article.
     * 
     * @param v
     *            The unique id for this model object
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getValue()
     */
    public ModelNode(Object v) {
        value = v;
    }

    /**
     * A macro method for addChild(id, model, -1), which appends the model to the list of children.
     * 
     * @param id
     *            the key indexing the location where the child model will be added
     * @param model
     *            the model to be added
     * @return true if the model was added, false if the model could not be added because it already
     *         exists
     */
    public boolean addChild(Object id, IModel model) {
        return addChild(id, model, -1);
    }

    /**
     * Add a child in the vector indexed by <i>id</i>
     * 
     * @param id
     *            the key indexing the location where the child model will be added
     * @param model
     *            the model to add
     * @param index
     *            the index in the <i>id</i> position to insert this node. If index is less than 0
     *            or greater than the size of the vector, the model will be appended.
     * @return true if the addition succeeded.
     */
    public boolean addChild(Object id, IModel model, int index) {
        boolean added = false;
        Vector v = getChildren(id);
        // Duplicates are found with equals. A model already present is not added again, its parent
        // is left unchanged, the hook is not called, and the method returns false. The same model
        // can still be added under a different id.
        if (v.contains(model)) {
        } else {
            // An index equal to the size appends at the end, just like a negative or larger index.
            if (index >= 0 && index <= v.size())
                v.insertElementAt(model, index);
            else
                v.add(model);
            // The parent is set before the hook runs, so doAddChild sees the model already
            // attached.
            model.setParentModel(this);
            doAddChild(id, model, index);
            added = true;
        }
        return added;
    }

    /**
     * A hook for subclasses to take other action on child addition. The base implementation does
     * nothing.
     * 
     * @param id
     *            the key indexing the location where the child model will be added
     * @param model
     *            the model to add
     * @param index
     *            the index in the <i>id</i> position to insert this node.
     */
    protected void doAddChild(Object id, IModel model, int index) {
    };

    /**
     * Remove a child model from the ModelNode's internal set of child models, and sets the parent
     * model of the removed model to null.
     * 
     * @param id
     * @param child
     * @return true if the child was removed, false otherwise.
     */
    public boolean removeChild(Object id, IModel child) {
        boolean removed = false;
        Vector v = getChildren(id);
        // Only the first equal occurrence is removed.
        if (v.contains(child) && v.remove(child)) {
            child.setParentModel(null);
            doRemoveChild(id, child);
            removed = true;
        }
        return removed;
    }

    /**
     * This base class removes all children. The only reason a subclass might want to override is to
     * limit which children can be removed. The method will return false to prevent granular removal
     * or negotiate with views that cannot remove all children.
     * 
     * @param tag
     * @return always true
     */
    public boolean removeChildren(Object tag) {
        Vector v = getChildren(tag);
        // There is no increment because each remove shifts the rest down. Index 0 is taken
        // repeatedly until the vector is empty.
        for (int i = 0; i < v.size();) {
            IModel model = (IModel) v.remove(i);
            model.setParentModel(null);
            doRemoveChild(tag, model);
        }
        return true;
    }

    /**
     * A hook for subclasses to take other action on child removal. The base implementation does
     * nothing.
     * 
     * @param id
     *            the key indexing the location where the child model was removed
     * @param child
     *            the removed model
     */
    protected void doRemoveChild(Object id, IModel child) {
    };

    /**
     * Get the "first" child. Really only useful when there is only one child.
     * 
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getChild(java.lang.Object)
     */
    public IModel getChild(Object id) {
        Vector children = getChildren(id);
        // Null when no child exists under id. The lookup also creates an empty entry for an
        // unknown id.
        return (children.size() > 0) ? (IModel) children.firstElement() : null;
    }

    /**
     * Get the set of children stored by the passed in Object id. If no set exists, a new vector is
     * created and returned.
     * 
     * @param id
     * @return the vector of IModel children specified by <i>id</i>
     */
    public Vector getChildren(Object id) {
        // Any lookup with a new id adds a key to the map. The vector returned is live, so changes
        // made to it skip parent setting and the hooks.
        if (!children.containsKey(id))
            children.put(id, new Vector());
        return (Vector) children.get(id);
    }

    /**
     * If subclasses want to use cursoring, they should override this method.
     * 
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getChildren()
     */
    public Vector getChildren() {
        // Groups are concatenated in HashMap iteration order, not in insertion order.
        Iterator keys = children.keySet().iterator();
        Vector allChildren = new Vector();
        while (keys.hasNext()) {
            allChildren.addAll(getChildren(keys.next()));
        }
        return allChildren;
    }

    /**
     * Replaces the children stored under <i>id</i> with <i>v</i>.
     */
    public void setChildren(Object id, Vector v) {
        // Parents are not set or cleared, and no hooks run. A null v is stored as is and later
        // returned by getChildren(id).
        children.put(id, v);
    }
}
