package com.ibm.eec.launchpad.runtime.services.logging;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The table model of the log panel: read-only rows that may be added from any thread; the
 * table shows each new row.
 */
public class LaunchpadLogTableModel extends DefaultTableModel {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final long serialVersionUID = 1L;

	public LaunchpadLogTableModel(String[] columnNames) {
		super(columnNames, 0);
	}

	/**
	 * Adds a row on the event dispatch thread and scrolls "table", if given, to it.
	 */
	public void addRow(final Object[] row, final JTable table) {
		Runnable add = new Runnable() {
			public void run() {
				addRow(row);
				if (table != null) {
					Rectangle cell = table.getCellRect(getRowCount() - 1, 0, true);
					table.scrollRectToVisible(cell);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			add.run();
		} else {
			SwingUtilities.invokeLater(add);
		}
	}

	/**
	 * Removes every row.
	 */
	public void clear() {
		setRowCount(0);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
