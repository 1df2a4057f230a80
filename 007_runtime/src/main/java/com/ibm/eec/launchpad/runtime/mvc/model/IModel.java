package com.ibm.eec.launchpad.runtime.mvc.model;

import java.util.Vector;

/**
 * A node in a tree of models with a link to its parent. Children are grouped into sets by key, so
 * one key may hold several children. getChild returns a single child for a key, while
 * getChildren() flattens every set. BannerModel and LaunchpadModel keep one child per key.
 */
public interface IModel {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * value is used when a single value is to be associated with a model.
	 * This value is generally determined by the parent for the model.
	 */
	public void setValue(Object value);
	
	public Object getValue();
	
	public String getText();
	
	/**
	 * add a child to the set of children identified by key
	 * @param key - identifies set of children
	 * @param child to append
	 * @return true if successful
	 */
	public boolean addChild(Object key, IModel child);
	
	/**
	 * add a child to the set of children identified by key
	 * @param key - identifies set of children
	 * @param child to append
	 * @return true if successful
	 */
	public boolean addChild(Object key, IModel child, int index);
	
	/**
	 * remove a child identified by the set key, and the id of the child
	 * @param key identifies the set of children
	 * @param child to remove
	 * @return true if successful
	 */
	public boolean removeChild(Object key, IModel child);
	
	/**
	 * remove all of the children associate with the given key
	 * @param key
	 * @return true if successful
	 */
	public boolean removeChildren(Object key);
	
	/**
	 * returns the child for the given key
	 * @param key
	 */
	public IModel getChild(Object key);

	
	/**
	 * returns a list of the children for the given key
	 * @param key
	 * @return if key is not found or there are no children, an empty list
	 */
	public Vector getChildren(Object key);
	
	/**
	 * @return a flat list of all the children for all the keys
	 */
	public Vector getChildren();
	
	/**
	 * add a collection of children for this models set of children
	 * @param key
	 * @param children
	 */
	public void setChildren(Object key, Vector children);
	
	/**
	 * @return parent model
	 */
	public IModel getParentModel();
	
	/**
	 * set parent model
	 * @param parentModel
	 */
	public void setParentModel(IModel parentModel);
}
