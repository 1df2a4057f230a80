/*
 * Contract for pages that scroll their view to a reference named by a string; scrollToReference is
 * its only method.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.pages;

public interface IScroll
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public void scrollToReference(String reference);
}
