/*
 * Shows the log service's history as a three-column table of timestamp, message ID and formatted
 * message, with a version banner above and Clear, Print and Save buttons below. The table is built
 * from the history at construction and rebuilt wholesale by refresh; as a log listener, logged
 * appends each new event to the current model. Clearing does not delete history: it advances
 * clearIndex past the rows shown and empties the model, and later rebuilds start reading history
 * at that index. Column titles and button labels come from log.properties through the model, with
 * built-in fallbacks.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.IRefresh;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.logging.ILogListener;
import com.ibm.eec.launchpad.runtime.services.logging.LaunchpadLogTableModel;
import com.ibm.eec.launchpad.runtime.services.logging.LogEvent;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.Jars;
import com.ibm.eec.launchpad.runtime.util.TimeUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/**
 * LogPanel displays a table of the log entry text and time stamps
 */
public class LogPanel extends javax.swing.JPanel implements ILogListener, IRefresh {

	static final String COPYRIGHT =
		"Licensed Materials - Property of IBM 5648-F10 "
		+ "(C) Copyright IBM Corporation 2007 "
		+ " All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = -8715055283011620414L;
	/**
	 * Recreated on every createButtonPanel call, so refresh replaces these references with the new
	 * buttons.
	 */
	public javax.swing.JButton clear;
	public javax.swing.JButton print;
	public javax.swing.JButton save;
	/**
	 * Cached by getLaunchpadVersion after the first call.
	 */
	private String version;   // LP build version
	/**
	 * Replaced by each buildTable, so logged always appends to the model of the newest table.
	 */
	private LaunchpadLogTableModel tableModel;
	private JTable table; // the table itself

	/**
	 * History index where a rebuild starts. For example, with 5 rows shown, Clear sets it to 5, so
	 * the next refresh begins at history.get(5).
	 */
	private int clearIndex = 0;  // how many log entries are cleared
	
	public LogPanel() {
		super(new BorderLayout());
		
		JScrollPane pane = new JScrollPane(buildTable());
		pane.getViewport().setBackground(Color.white);
		setBackground(Color.white);
		add(createBuildVersionLabel(), BorderLayout.PAGE_START);
		add(pane);
		add(createButtonPanel(), BorderLayout.PAGE_END);
	}
	
	/**
	 * @return the table
	 */
	private JTable buildTable() {
		List<?> history=new Vector<Object>();
		String filterText;
		LogService logService = LogService.getDefault();
		history = logService.getHistory();
		
		// the message column header shows which log filters are active
		int historySize = history.size(); 
		
		// With the fallback label and a filters string of ERROR, this gives (Filter="ERROR"),
		// which is appended to the message column title.
		filterText = "("
			+ LaunchpadModel.getDefault().getProperty("log.properties",
					"filterText", "Filter")
			+ "=\"" + logService.getFiltersString() + "\")";

		String[] columnNames = {
				LaunchpadModel.getDefault().getProperty("log.properties","messageTimestamp", "TIMESTAMP"),
				LaunchpadModel.getDefault().getProperty("log.properties","messageNumber", "ID"),
				LaunchpadModel.getDefault().getProperty("log.properties","messageText", "MESSAGE") + " " + filterText
		};
			
		tableModel = new LaunchpadLogTableModel(columnNames);
		// insert the entries from the log
		for (int i=clearIndex; i<historySize;i++){
			// Rows are read from clearIndex on, so entries hidden by Clear stay out of rebuilt
			// tables.
			LogEvent e =(LogEvent) history.get(i);
			Object[] row = new Object[3];
			row[0]=TimeUtilities.getFormattedDate(e.getTimestamp());
			row[1]=e.getMessageID();
			row[2]=e.getFormattedMessage();
			// No table is passed because the JTable is only created below.
			tableModel.addRow(row, null);
		}
		JTable table = new JTable(tableModel);
		// Preferred viewport of 500 by 126 pixels, which the scroll pane uses as its preferred
		// size.
		table.setPreferredScrollableViewportSize(new Dimension(500, 126));
		
		// The default string and header renderers are JLabel-based components; giving them the
		// locale's orientation aligns cell and header text for right-to-left locales.
		Component textRenderer = (Component)table.getDefaultRenderer(String.class);
		ComponentOrientation compOrientation = BidiUtilities.getCurrentComponentOrientation();
		textRenderer.setComponentOrientation(compOrientation);
		Component headerRenderer = (Component)table.getTableHeader().getDefaultRenderer();
		headerRenderer.setComponentOrientation(compOrientation);
		
		// Stored so that logged and the Print button use the newest table.
		this.table = table;
		return table;

	}

	/**
	 * Message has been added to log, update table
	 * @param e
	 */
	public void logged(LogEvent e){
		// Builds the row the same way as buildTable. It always appends, because any event arriving
		// after a clear belongs past clearIndex.
		Object[] row = new Object[3];
		row[0] = TimeUtilities.getFormattedDate(e.getTimestamp());
		row[1] = e.getMessageID();
		row[2] = e.getFormattedMessage();
		tableModel.addRow(row, table);
	}
	
	/**
	 * Refresh data to view
	 * and revalidate
	 */		
	public void refresh(){
		// Rebuilds the banner, the table from history past clearIndex and the buttons, then
		// revalidates and repaints so the new components are laid out and shown.
		removeAll();
		JScrollPane pane = new JScrollPane(buildTable());
		pane.getViewport().setBackground(Color.white);
		add(createBuildVersionLabel(), BorderLayout.PAGE_START);
		add(pane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.PAGE_END);	
		revalidate();
		repaint();
	}

	public JPanel createButtonPanel() {

		JPanel panel = new JPanel();
		clear = new javax.swing.JButton(LaunchpadModel.getDefault().getProperty(
				"log.properties","clearLog","Clear"));
		clear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				clearLog();
			}
		});

		save = new javax.swing.JButton(LaunchpadModel.getDefault().getProperty(
				"log.properties","saveLog","Save"));
		save.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				saveLog();
			}
		});

		print = new javax.swing.JButton(LaunchpadModel.getDefault().getProperty(
				"log.properties","printLog","Print"));
		
		print.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				try {
					// Prints whichever table the field holds at click time; a PrinterException
					// goes to the standard exception handler.
					table.print();
				} catch (PrinterException ex) {
					StandardExceptionHandler.getInstance().handle(ex);
				}
			}
		});
		
		// The print button is not offered on Java 1.4
		
		panel.add(clear);
		// The pattern matches any version string starting "1.4"; JTable.print is not available
		// before Java 5, so the button is left out there.
		if (!System.getProperty("java.version").matches("1\\.4.*") )		
		{
			panel.add(print);
		}
		
		panel.add(save);
		
		panel.setBackground(Color.white);
		return panel;
	}

	/**
	 * 	saveLog
	 * Save the messages to a log file, choose the file with a filechooser.
	 */
	public void saveLog() {

			JFileChooser fileChooser = new JFileChooser();			
			// Starts at "./LaunchPadLog", relative to the working directory. The filter lists only
			// .log files and directories, no extension is added, and whatever is approved goes to
			// LogService.save; cancelling does nothing.
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setSelectedFile(new File("./LaunchPadLog"));
			fileChooser.setFileFilter(new FileFilter() {
				public String getDescription() {
					return ".log";
				}

				public boolean accept(File f) {
					if (f.getName().endsWith(".log") || f.isDirectory()) {   //$NON-NLS-1$
						return true;
					} else {
						return false;
					}
				}
			});

			// The dialog is parented to the Launchpad frame
			int returnVal = fileChooser.showSaveDialog(LaunchpadView.getDefault()
					.getFrame());
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				LogService.getDefault().save(fileChooser.getSelectedFile());
			}

	}
	
	/** 
	 * 
	 * @return simple label to put at the top of the panel.
	 */

	private JLabel createBuildVersionLabel() {
		// For example "Launchpad V?.?.build unknown (Java 1.6.0, Name)", where Name is the simple
		// class name of the active script factory.
		String text = "Launchpad V" + getLaunchpadVersion() + " (Java " //$NON-NLS-1$
				+ System.getProperty("java.version") + ", " + ScriptFactory.getInstance().getClass().getSimpleName()+ ")"; //$NON-NLS-1$
		JLabel label = new JLabel(text);
		label.setForeground(Color.blue);
		// A null family with style 0 gives the default font, plain, at 12 points.
		label.setFont(new Font(null, 0, 12));
		// A gray rule 2 pixels high on top and 1 pixel wide on the left.
		label.setBorder(BorderFactory.createMatteBorder(2, 1, 0, 0, Color.gray));
		return label;
	}

	/** build version
	 * return the configured version and build id, preceded by the engine jar's
	 * bundle version when that differs
	 * @return version
	 */
	
	private String getLaunchpadVersion() {
		if (version != null) {
			return version;
		}
		String buildId = (String) PropertiesService.getDefault().getProperty(
				null, "launchpadBuild", "build unknown"); //$NON-NLS-1$ //$NON-NLS-2$ 
		// Joins version and build with a dot, so "7.1" and "b42" give "7.1.b42".
		version = (String) PropertiesService.getDefault().getProperty(null,
				"launchpadVersion", "?.?") + '.' + buildId; //$NON-NLS-1$ //$NON-NLS-2$ 
		try {
			String versionFromJar = Jars.getManifestValue("AZX_engine.jar", //$NON-NLS-1$ 
					"Bundle-Version"); //$NON-NLS-1$
			// A differing manifest Bundle-Version such as "7.1.0" yields "7.1.0 (7.1.b42)". Any
			// exception from the lookup or the comparison is swallowed, keeping the
			// properties-based value.
			if (!versionFromJar.equals(version)) {
				version = versionFromJar + " (" + version + ')'; //$NON-NLS-1$ 
			}
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 	clearLog
	 * Remove log entries from the panel.  When a refresh occurs, 
	 *  log entries with an index below clearIndex are not rendered  
	 */
	public void clearLog() {
		// The row count must be read before clear empties the model, or clearIndex would not
		// advance.
		clearIndex+=tableModel.getRowCount();
		tableModel.clear();
	}

}
