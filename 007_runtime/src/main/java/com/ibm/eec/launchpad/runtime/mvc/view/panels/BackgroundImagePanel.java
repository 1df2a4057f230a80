package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that paints an image behind its children and takes the image's size as its preferred
 * size.
 */
public class BackgroundImagePanel extends JPanel {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final long serialVersionUID = 1L;

	private Image image;

	public BackgroundImagePanel(Image image) {
		this.image = image;
		setPreferredSize(new Dimension(Math.max(0, image.getWidth(null)), Math.max(0, image.getHeight(null))));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
