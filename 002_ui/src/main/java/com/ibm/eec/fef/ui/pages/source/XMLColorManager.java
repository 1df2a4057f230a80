package com.ibm.eec.fef.ui.pages.source;

import com.ibm.eec.fef.ui.UiPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The class XMLColorManager is the color manager used to control all colors
 * used in the source page.
 * 
 */
public class XMLColorManager {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The table of colors used by the source page.
	 */
	private Map colors = null;

	/**
	 * The preference key for the color which should be used when showing normal
	 * text.
	 */
	public static final String TEXT = "solutionDeveloper.sourcePage.color.text";

	/**
	 * The preference key for the color which should be used when showing
	 * processing instructions & includes text.
	 */
	public static final String PROC = "solutionDeveloper.sourcePage.color.processing.instructions";

	/**
	 * The preference key for the color which should be used when showing string
	 * text.
	 */
	public static final String STRINGS = "solutionDeveloper.sourcePage.color.strings";

	/**
	 * The preference key for the color which should be used when showing tags.
	 */
	public static final String TAGS = "solutionDeveloper.sourcePage.color.tags";

	/**
	 * the preference key for the color which should be used for comments.
	 */
	public static final String COMMENTS = "solutionDeveloper.sourcePage.color.comments";

	/**
	 * The RGB value for which color to use for normal text.
	 */
	private final static RGB RGB_TEXT = new RGB(0, 0, 0);

	/**
	 * The RGB value for which color to use to show processing instructions.
	 */
	private final static RGB RGB_PROC = new RGB(128, 128, 128);

	/**
	 * The RGB value for which color to use to show a quoted string.
	 */
	private final static RGB RGB_STRINGS = new RGB(0, 128, 0);

	/**
	 * The RGB value for which color to use for tags.
	 */
	private final static RGB RGB_TAGS = new RGB(0, 0, 255);

	/**
	 * The RGB value for which color to use to show comments.
	 */
	private final static RGB RGB_COMMENTS = new RGB(128, 128, 128);

	/**
	 * This method returns a specific color from the colors table. This is used
	 * to identify which color a given comment/piece of text should be drawn in.
	 * 
	 * @param key
	 *            the preference key for the color to get.
	 * @return the color requested
	 */
	public Color getColor(String key) {
		// Colors are created on the first request. After dispose the next call creates a fresh
		// set.
		if (colors == null) {
			loadColors();
		}

		Color result = (Color) colors.get(key);
		// Unknown keys fall back to the normal text color.
		if (result == null) {
			result = (Color) colors.get(XMLColorManager.TEXT);
		}

		return result;
	}

	/**
	 * This method loads all of the colors from the stored preferences for the
	 * workbench and places the objects into colors table to be used by the
	 * editor.
	 */
	private void loadColors() {
		IPreferenceStore store = UiPlugin.getDefault().getPreferenceStore();

		// An empty string means no stored value, so the built-in RGB is written as the value for
		// each key.
		if (store.getString(XMLColorManager.TEXT).equals("")) {
			PreferenceConverter.setValue(store, XMLColorManager.TEXT,
					RGB_TEXT);
		}
		;

		// The built-in RGB is also registered as the default, so Restore Defaults on the
		// preference page returns to it.
		if (store.getDefaultString(XMLColorManager.TEXT).equals("")) {
			PreferenceConverter.setDefault(store, XMLColorManager.TEXT,
					RGB_TEXT);
		}
		;

		if (store.getString(XMLColorManager.PROC).equals("")) {
			PreferenceConverter.setValue(
					store, XMLColorManager.PROC, RGB_PROC);
		}
		;

		if (store.getDefaultString(XMLColorManager.PROC).equals("")) {
			PreferenceConverter.setDefault(store, XMLColorManager.PROC,
					RGB_PROC);
		}
		;

		if (store.getString(XMLColorManager.STRINGS).equals("")) {
			PreferenceConverter.setValue(store, XMLColorManager.STRINGS,
					RGB_STRINGS);
		}
		;

		if (store.getDefaultString(XMLColorManager.STRINGS).equals("")) {
			PreferenceConverter.setDefault(store, XMLColorManager.STRINGS,
					RGB_STRINGS);
		}
		;

		if (store.getString(XMLColorManager.TAGS).equals("")) {
			PreferenceConverter.setValue(store, XMLColorManager.TAGS, RGB_TAGS);
		}
		;

		if (store.getDefaultString(XMLColorManager.TAGS).equals("")) {
			PreferenceConverter.setDefault(store, XMLColorManager.TAGS,
					RGB_TAGS);
		}
		;

		if (store.getString(XMLColorManager.COMMENTS).equals("")) {
			PreferenceConverter.setValue(
					store, XMLColorManager.COMMENTS, RGB_COMMENTS);
		}
		;

		if (store.getDefaultString(XMLColorManager.COMMENTS).equals("")) {
			PreferenceConverter.setDefault(store, XMLColorManager.COMMENTS,
					RGB_COMMENTS);
		}
		;

		// Persists any values seeded above.
		UiPlugin.getDefault().savePluginPreferences();

		// Display.getCurrent() is non-null only on a UI thread, so the first getColor must run
		// there. The Colors capture the preferences at load time; later changes show only after
		// dispose and reload.
		colors = new HashMap(5);
		colors.put(
				XMLColorManager.TEXT,
				new Color(Display.getCurrent(), PreferenceConverter.getColor(
						store, XMLColorManager.TEXT)));
		colors
				.put(XMLColorManager.PROC, new Color(Display.getCurrent(),
						PreferenceConverter.getColor(store, XMLColorManager.PROC)));
		colors.put(XMLColorManager.STRINGS, new Color(Display
				.getCurrent(), PreferenceConverter.getColor(store, XMLColorManager.STRINGS)));
		colors.put(
				XMLColorManager.TAGS,
				new Color(Display.getCurrent(), PreferenceConverter.getColor(
						store, XMLColorManager.TAGS)));
		colors.put(XMLColorManager.COMMENTS, new Color(Display
				.getCurrent(), PreferenceConverter.getColor(store, XMLColorManager.COMMENTS)));
	}

	/**
	 * Disposes of all the cached colors from the table.
	 */
	public void dispose() {
		// Colors hold system resources that are freed only here, so the owner must call dispose.
		// Clearing the map makes the next getColor reload.
		if (colors != null) {
			Iterator iterator = colors.values().iterator();
			while (iterator.hasNext()) {
				((Color) iterator.next()).dispose();
			}
			colors = null;
		}
	}
}
