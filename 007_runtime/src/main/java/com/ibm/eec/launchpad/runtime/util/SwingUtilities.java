package com.ibm.eec.launchpad.runtime.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;

/**
 * This class provides utility methods that extend the abilities of Swing's SwingUtilities.
 */
public class SwingUtilities {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Runs "runnable" on the event dispatch thread and waits for it; on that thread it runs at
	 * once, so calls may nest.
	 */
	public static void invokeAndWait(Runnable runnable) throws InterruptedException, InvocationTargetException {
		if (javax.swing.SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			javax.swing.SwingUtilities.invokeAndWait(runnable);
		}
	}

	public static void invokeLater(Runnable runnable) {
		javax.swing.SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Returns the location that centers "window" on the screen.
	 */
	public static Point calculateCenteredScreenPosition(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		return new Point(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * Returns the frame that holds "component", or "null".
	 */
	public static JFrame getFrame(Component component) {
		Window window = javax.swing.SwingUtilities.getWindowAncestor(component);
		return window instanceof JFrame ? (JFrame) window : null;
	}
}
