package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.eec.launchpad.LaunchpadConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Model class for translation languages
 * 
 * <br><br>File format:
 * <p>&nbsp;&nbsp;&nbsp;-- TRANSLATION LANGUAGES ELEMENT --
 * <p>+&nbsp;default = ---- the default language
 * <p>+&nbsp;selectionType = embedded ---- the language selection type
 * <p>&nbsp;&nbsp;&nbsp;-- END TRANSLATION LANGUAGES ELEMENT --
 */
public class TranslationLanguagesModel extends AbstractModel implements IListChangeListener
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Default locale tag string */
	public static final String DEFAULT = "default";

	/** Selection type property */
	public static final String SELECTION_TYPE = "selectionType";

	/** Language list */
	public static final String LANGUAGES = "languages";

	/** Advanced list */
	public static final String ADVANCED_LANGUAGES = "advancedLanguages";	

	/** Default selection type */
	public static final String DEFAULT_SELECTION_TYPE = "embedded";

	/** Default background image to use for xlate splash screen selection */
	public static final String DEFAULT_BACKGROUND_IMAGE = "splash_default.jpg";

	/** Validator for the default locale */
	private Validator defaultValidator;

	/**
	 * Constructor
	 * 
	 * @param file The IFile launchpad.xml file.
	 */
	public TranslationLanguagesModel(IFile file)
	{
		super(file);

		// create the special default model for translation languages
		final AbstractModel defaultModel =  new ElementModel();
		addChild(DEFAULT, defaultModel);
		// The validator is kept in a field so handleListChange can replace its valid values with
		// the currently selected languages.
		defaultValidator = new Validator();
		defaultModel.setValidator(defaultValidator);

		// listen for changes to the default model so that we can update default 
		// language selections in the list
		defaultModel.addContentChangeListener(new IContentChangeListener() {
			// When the default changes, every language becomes optional again. Only the language
			// equal to the new default is made required, which keeps it selected.
			public void handleContentChange(ContentChangeEvent event)
			{		
				Vector children = getChild(LANGUAGES).getChildren("list");
				for (int i = 0; i < children.size(); i++)
				{
					AbstractModel languageModel = (AbstractModel) children.elementAt(i);

					// unselect the selection regardless
					languageModel.setOptional(true);
					if (languageModel.getValue().equals(defaultModel.getValue()))
					{
						//This must be the "default" model, make it non-optional which keeps it selected
						languageModel.setOptional(false);
					}
				}
			}
		});

		AbstractModel typeModel =  new ElementModel();
		addChild(SELECTION_TYPE, typeModel);
		Validator typeValidator = new Validator();
		// The selection type is restricted to LaunchpadConstants.LANGUAGE_SELECTION_OPTIONS.
		typeValidator.setValidValues(LaunchpadConstants.LANGUAGE_SELECTION_OPTIONS);
		typeModel.setValidator(typeValidator);		
		typeModel.setOptional(false);		

		AbstractModel model = new LanguagesModel(file);
		// listen to changes to the model
		((LanguagesModel)model).addListChangeListener(this);
		addChild(LANGUAGES, model);		
		model = new AdvancedLanguagesModel(file);
		addChild(ADVANCED_LANGUAGES, model);
	}

	/**
	 * @see AbstractModel#setupModel()
	 */
	protected void setupModel()
	{
		if (isActive()) {
			Assert.isTrue(getNode().getNodeType() == Node.ELEMENT_NODE);

			// start off with the language and advanced language models
			getChild(LANGUAGES).setNodes(getParent(), getNode());
			// Both list models bind to this same element, not to a sub-element. They are bound
			// before handleListChange, so the default's valid values come from the bound lists.
			getChild(ADVANCED_LANGUAGES).setNodes(getParent(), getNode());
			// do this to make sure that the default list item gets set correctly
			handleListChange(null);

			// setup the default model
			getChild(DEFAULT).setNodes(getNode(), 
					DOMHelper.getElement((Element)getNode(), DEFAULT, true, false));

			// setup the selection type model
			Element element = DOMHelper.getElement((Element)getNode(), SELECTION_TYPE,false, true);
			// When no selectionType element exists, one is added holding DEFAULT_SELECTION_TYPE.
			// An active model therefore always leaves one in the document.
			if (element==null)
			{
				//Add the element with default value.
				element = DOMHelper.getElement((Element)getNode(), SELECTION_TYPE, true, true);
				element.setTextContent(TranslationLanguagesModel.DEFAULT_SELECTION_TYPE);
			}
			getChild(SELECTION_TYPE).setNodes(getNode(),element);
		} else {
			// start off with the language model
			getChild(LANGUAGES).setNodes(null,null);
			// do this to make sure that the default list item gets set correctly
			handleListChange(null);
			// clear the default and type node
			getChild(DEFAULT).setNodes(null,null);
			// clear the advanced languages node
			getChild(ADVANCED_LANGUAGES).setNodes(null,null);
			getChild(SELECTION_TYPE).setNodes(null,null);			
		}
	}

	/**
	 * @see IListChangeListener#handleListChange(ListChangeEvent)
	 */
	public void handleListChange(ListChangeEvent event)
	{
		// The event is never read, which allows the calls with null from setupModel.
		Vector children = getChild(LANGUAGES).getChildren("list");

		String defaultLanguage = getChild(DEFAULT).getValue().toString();

		Vector languages = new Vector();
		for (int i = 0; i < children.size(); i++)
		{
			AbstractModel model = (AbstractModel) children.elementAt(i);

			model.setOptional(true);
			// This is the same rule as the default listener: only the language matching the
			// default is required.
			if (model.getValue().equals(defaultLanguage))
			{
				//This must be the "default" model, make it non-optional which keeps it selected
				model.setOptional(false);
			}
			// Only active, attached languages become valid default values.
			if (model.isActive() && model.isAttached())
			{
				languages.add(((AbstractModel) children.elementAt(i)).getValue().toString());
			}
		}
		// set the valid values
		defaultValidator.setValidValues((String[]) languages.toArray(new String[]{}));

		// make sure the views are in sync by resetting and revalidating
		getChild(DEFAULT).handleViewChange(null);
		// The view is reset and then revalidated, so a default that is no longer among the
		// selected languages fails at once.
		getChild(DEFAULT).validate();
	}

	/**
	 * @return Vector of selected languages
	 */
	public Vector<LanguageModel> getSelectedLanguages()
	{
		Vector selectedLanguages = new Vector();
		// Basic languages come first, then advanced languages.
		selectedLanguages.addAll(((AbstractLanguagesModel)getChild(LANGUAGES)).getSelectedLanguages());
		selectedLanguages.addAll(((AbstractLanguagesModel)getChild(ADVANCED_LANGUAGES)).getSelectedLanguages());
		return selectedLanguages;
	}

	/**
	 * @return Returns the default language model.
	 */
	public AbstractModel getDefaultLanguage()
	{
		return getChild(DEFAULT);
	}

	/**
	 * Get the selectionType.
	 * @return Returns the selectionType.
	 */
	public String getType()
	{
		AbstractModel child = getChild(SELECTION_TYPE);
		if (child!=null)
		{
			// The selection type value is expected to be a String.
			String value = (String)child.getValue();
			if (value!=null)
				return value;
		}
		// Falls back to "embedded" when the child or its value is null.
		return DEFAULT_SELECTION_TYPE;
	}

	/**
	 * Set the selectionType.
	 */
	public void setType(String type)
	{
		AbstractModel child = getChild(SELECTION_TYPE);
		if (child!=null)
		{
			// No check is made here. The validator on the child reports values outside the allowed
			// options.
			child.setValue(type);
		}
	}

	/**
	 * Register the various UI pages on which the model wants to trigger model events
	 */
	protected void registerEditorPageIds()
	{
		registerEditorPageId(getClass(), "general");
	}

	/**
	 * @return An empty map of translated file names.
	 */
	public Map<String, String> getTranslatedFileNamesMap()
	{
		// A new empty map is returned on each call.
		Map<String, String> translatedFilesMap = new HashMap<String, String>();

		return translatedFilesMap;
	}

	/**
	 * @return LaunchpadModel containing this model in its subtree
	 */
	public LaunchpadModel getLaunchpadModel()
	{
		// The cast assumes the parent model is a LaunchpadModel and throws ClassCastException
		// otherwise.
		return (LaunchpadModel)getParentModel(); // the parent is the launchpad model
	}

}
