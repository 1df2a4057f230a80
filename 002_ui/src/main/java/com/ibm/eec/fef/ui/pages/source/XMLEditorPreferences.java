package com.ibm.eec.fef.ui.pages.source;

import com.ibm.eec.fef.ui.UiPlugin;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preference page of the xml source page. This class allows us to manage
 * the colors used by the XMLColorManager.
 * 
 */
public class XMLEditorPreferences extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The field editor for the color which should be used when showing normal
	 * text.
	 */
	private ColorFieldEditor text;
	/**
	 * The field editor for the color which should be used when showing
	 * processing instructions & includes text.
	 */
	private ColorFieldEditor proc;
	/**
	 * The field editor for the color which should be used when showing string
	 * text.
	 */
	private ColorFieldEditor strings;
	/**
	 * The field editor for the color which should be used when showing tags.
	 */
	private ColorFieldEditor tags;
	/**
	 * the field editor for the color which should be used for comments.
	 */
	private ColorFieldEditor comments;

	/**
	 * Creates the object, initializes the preference store for this plugin and
	 * sets the page description.
	 */
	public XMLEditorPreferences() {

		// GRID lays the field editors out in a grid.
		super(GRID);

		// this is require to initialize the colors for the manager.
		(new XMLColorManager())
				.getColor(XMLColorManager.TEXT);

		// This must be the same store that XMLColorManager seeds, so the field editors show the
		// seeded values and defaults.
		setPreferenceStore(UiPlugin.getDefault().getPreferenceStore());
		setDescription(UiPlugin.getResourceString("xml_preferences_title"));
		return;
	}

	/**
	 * @see FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {

		// Each editor is bound to the matching XMLColorManager key. A different key would be
		// edited but never read by the source page.
		text = new ColorFieldEditor(
				XMLColorManager.TEXT, UiPlugin
						.getResourceString("xml_preferences_text_label"),
				getFieldEditorParent());
		proc = new ColorFieldEditor(
				XMLColorManager.PROC, UiPlugin
						.getResourceString("xml_preferences_processing_label"),
				getFieldEditorParent());
		strings = new ColorFieldEditor(
				XMLColorManager.STRINGS, UiPlugin
						.getResourceString("xml_preferences_string_label"),
				getFieldEditorParent());
		tags = new ColorFieldEditor(
				XMLColorManager.TAGS, UiPlugin
						.getResourceString("xml_preferences_tag_label"),
				getFieldEditorParent());
		comments = new ColorFieldEditor(
				XMLColorManager.COMMENTS, UiPlugin
						.getResourceString("xml_preferences_comments_label"),
				getFieldEditorParent());

		// Fields appear on the page in this order.
		addField(text);
		addField(proc);
		addField(strings);
		addField(tags);
		addField(comments);
	}

	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Nothing to prepare; the store is set in the constructor.
		return;
	}

	/**
	 * Performs the OK (save) action on the dialog.
	 * 
	 * @return true if all the values were successfully saved, false
	 *         otherwise.
	 */
	public boolean performOk() {
		// super writes the field values into the store. The plug-in preferences are then
		// persisted, and the result reflects only the store update.
		boolean result = super.performOk();

		UiPlugin.getDefault().savePluginPreferences();

		return result;
	}
}
