package com.ibm.eec.launchpad.runtime.mvc.model;

import java.util.Vector;

/**
 * A model with a value and a parent but no children. Every child operation throws
 * UnsupportedOperationException.
 */
public class ModelLeaf implements IModel {
    final static String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007  " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
            "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The object's parent model
     */
    IModel parent;

    /**
     * The unique id for this model object
     */
    Object value;

    /**
     * The basic constructor.
     */
    public ModelLeaf() {
        // getText then returns "" as well.
        value = ""; //$NON-NLS-1$
    }

    /**
     * Constructor that takes the value that will be used to represent this article.
     * 
     * @param v
     *            The unique id for this model object
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getValue()
     */
    public ModelLeaf(Object v) {
        value = v;
    }

    /***********************************************************************************************
     * Default methods for ModelLeaf. Since this IModel represents a leaf, many of the operations of
     * this class do not make sense. These methods will throw UnsupportedOperationException if
     * called.
     **********************************************************************************************/

    /**
     * 
     * @throws UnsupportedOperationException
     *             if the addChild method is called
     */
    public boolean addChild(Object id, IModel model) {
        // For a leaf every form of addChild throws, whatever the index.
        return addChild(id, model, -1);
    }

    public boolean addChild(Object id, IModel model, int index) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException
     *             if the getChild method is called
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getChild(java.lang.Object)
     */
    public IModel getChild(Object id) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException
     *             if the getChildren method is called
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getChildren(java.lang.Object)
     */
    public Vector getChildren(Object id) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException
     *             if the getChildren method is called
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getChildren()
     */
    public Vector getChildren() {
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getParentModel()
     */
    public IModel getParentModel() {
        // Null until a ModelNode adds this model as a child, and set back to null when it is
        // removed.
        return parent;
    }

    /**
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getText()
     */
    public String getText() {
        // A null value is shown as empty text, so this never returns null.
        return value != null ? value.toString() : ""; //$NON-NLS-1$
    }

    /**
     * The basic return method. subclasses may want to access a resource or compute a value instead.
     * 
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getValue()
     */
    public Object getValue() {
        return value;
    }

    /**
     * @throws UnsupportedOperationException
     *             if the removeChild method is called
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#removeChild(java.lang.Object)
     */
    public boolean removeChild(Object id, IModel child) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException
     *             if the removeChildren method is called
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#removeChildren(java.lang.Object)
     */
    public boolean removeChildren(Object id) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException
     *             if the setChildren method is called
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#setChildren(java.lang.Object,
     *      java.util.Vector)
     */
    public void setChildren(Object id, Vector v) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#setParentModel(com.ibm.eec.launchpad.runtime.mvc.model.IModel)
     */
    public void setParentModel(IModel parent) {
        // Replaces the parent without removing this model from the old parent's children.
        this.parent = parent;
    }

    /**
     * The basic setValue method. Subclasses may want to override to save the new value.
     * 
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#setValue(java.lang.Object)
     */
    public void setValue(Object value) {
        this.value = value;
    }

}
