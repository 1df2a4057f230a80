package com.ibm.eec.fef.core.models;

/**
 * This class defines if it is capable of being selected in a tree 
 */
public interface ITreeItem {


	/**
	 * @return The AbstractListModel of the ITreeItem
	 */
	public AbstractListModel getChildListModel();
}
