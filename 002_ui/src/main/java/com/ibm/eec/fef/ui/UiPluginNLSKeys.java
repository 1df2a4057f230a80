/*
 * Holds the string keys that UI code passes to UiPlugin.getResourceString to fetch its messages,
 * as PropertiesAction does for its label. Each constant's value is the lookup key, so changing a
 * value changes which message is found. Renaming a constant affects only the code that refers to
 * it.
 */
package com.ibm.eec.fef.ui;

/**
 * Keys to map to UI plugin messages.
 */
public class UiPluginNLSKeys {
	private static final String copyright = "(C) Copyright IBM Corporation 2006, 2007."; //$NON-NLS-1$
	
	/**
	 * General keys for the error title, help and the Properties label, followed by the
	 * click-to-set and click-to-change hints.
	 */
	public static final String ERROR_TITLE = "error_title"; //$NON-NLS-1$
	public static final String HELP = "help"; //$NON-NLS-1$	
	public static final String PROPERTIES_CONTEXT = "properties_context"; //$NON-NLS-1$
	public static final String CLICK_TO_SET = "click_to_set"; //$NON-NLS-1$
	public static final String CLICK_TO_CHANGE = "click_to_change"; //$NON-NLS-1$
	/**
	 * Keys for the XML source page: its tab name, the message shown while it reads the source, and
	 * its error message.
	 */
	public static final String READING_SOURCE_MESSAGE = "reading_source_message"; //$NON-NLS-1$
	public static final String SOURCE_PAGE_TAB = "source_page_tab"; //$NON-NLS-1$
	public static final String SOURCE_PAGE_ERROR_MESSAGE = "source_page_error_message"; //$NON-NLS-1$
	/**
	 * Title and labels for the XML preferences, covering text, processing, string, tag and comment
	 * entries.
	 */
	public static final String XML_PREFERENCES_TITLE = "xml_preferences_title"; //$NON-NLS-1$
	public static final String XML_PREFERENCES_TEXT_LABEL = "xml_preferences_text_label"; //$NON-NLS-1$
	public static final String XML_PREFERENCES_PROCESSING_LABEL = "xml_preferences_processing_label"; //$NON-NLS-1$
	public static final String XML_PREFERENCES_STRING_LABEL = "xml_preferences_string_label"; //$NON-NLS-1$
	public static final String XML_PREFERENCES_TAG_LABEL = "xml_preferences_tag_label"; //$NON-NLS-1$
	public static final String XML_PREFERENCES_COMMENTS_LABEL = "xml_preferences_comments_label"; //$NON-NLS-1$
	/**
	 * Button labels for list fields: add, remove, edit, and moving an entry up or down.
	 */
	public static final String FIELD_LIST_ADD_LABEL = "field_list_add_label"; //$NON-NLS-1$
	public static final String FIELD_LIST_REMOVE_LABEL = "field_list_remove_label"; //$NON-NLS-1$
	public static final String FIELD_LIST_EDIT_LABEL = "field_list_edit_label"; //$NON-NLS-1$
	public static final String FIELD_LIST_UP_LABEL = "field_list_up_label"; //$NON-NLS-1$
	public static final String FIELD_LIST_DOWN_LABEL = "field_list_down_label"; //$NON-NLS-1$
	/**
	 * Labels and messages for other field kinds: check-list select and deselect all, form text
	 * errors, file browsing and the colour chooser button.
	 */
	public static final String FIELD_CHECKLIST_SELECT_ALL_LABEL = "field_checklist_select_all_label"; //$NON-NLS-1$
	public static final String FIELD_CHECKLIST_DESELECT_ALL_LABEL = "field_checklist_deselect_all_label"; //$NON-NLS-1$
	public static final String FIELD_FORMTEXT_ERROR = "field_formtext_error"; //$NON-NLS-1$
	public static final String FIELD_FILE_BROWSE_LABEL = "field_file_browse_label"; //$NON-NLS-1$
	public static final String FIELD_COLOR_CHOOSER_BUTTON = "field_color_chooser_button"; //$NON-NLS-1$
	/**
	 * Link texts and the add dialog title used by validator fields.
	 */
	public static final String VALIDATOR_FIELD_REMOVE_LINK = "validator_field_remove_link"; //$NON-NLS-1$
	public static final String VALIDATOR_FIELD_EMPTY_LINK = "validator_field_empty_link"; //$NON-NLS-1$
	public static final String VALIDATOR_FIELD_ADD_LINK = "validator_field_add_link"; //$NON-NLS-1$
	public static final String VALIDATOR_FIELD_ADD_TITLE = "validator_field_add_title"; //$NON-NLS-1$
	/**
	 * Plain yes and no labels.
	 */
	public static final String YES_LABEL = "yes_label"; //$NON-NLS-1$
	public static final String NO_LABEL = "no_label"; //$NON-NLS-1$
}
