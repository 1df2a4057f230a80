/*
 * Models one launchpad menu item as a set of child element models, each bound to a named
 * sub-element of this item's DOM element. Each child has a validator, and many of those checks
 * depend on the item's type: document, action or section. The constructor builds every child and
 * its validator once. setupModel then binds the children to the DOM, normalizes the document and
 * properties-file paths, and rebuilds nested items from child "menuItem" elements into the "list"
 * collection. Validators go through the containing MenuItemsModel to its launchpad model for
 * project, locale, language and Java checks. Private location helpers return statuses that the
 * validators turn into messages and severities.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.validators.ClassTypeValidator;
import com.ibm.eec.launchpad.validators.MenuIdValidator;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MenuItem list element model.
 *
 */
public class MenuItemModel extends AbstractListModel implements ITreeItem
{

    static final String   COPYRIGHT                 = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Each of these names is used twice: as the key of a child model, and as the name of the DOM
     * sub-element that setupModel binds that child to.
     */
    public static final String       TOOLTIP                   = "tooltip"; //$NON-NLS-1$
    public static final String       NAME                      = "name"; //$NON-NLS-1$
    public static final String       SECTION                   = "section"; //$NON-NLS-1$
    public static final String       DOCUMENT                  = "document"; //$NON-NLS-1$
    public static final String       PAGE_CLASS                = "pageClass"; //$NON-NLS-1$
    public static final String       PROPERTIES_FILE           = "propertiesFile"; //$NON-NLS-1$
    public static final String       ANCHOR                    = "anchor"; //$NON-NLS-1$
    public static final String       PREREQ                    = "prereq"; //$NON-NLS-1$
    public static final String       PREREQ_CLASS              = "prereqClass"; //$NON-NLS-1$
    public static final String       ACTION                    = "action"; //$NON-NLS-1$
    public static final String       ACTION_CLASS              = "actionClass"; //$NON-NLS-1$
    public static final String       TYPE                      = "type"; //$NON-NLS-1$
    public static final String       MENU_ID                   = "menuId"; //$NON-NLS-1$

    public static final String       ACTIVATE                  = "activate";//$NON-NLS-1$
    public static final String       SHOW                      = "show"; //$NON-NLS-1$
    public static final String       ENABLE                    = "enable"; //$NON-NLS-1$
    public static final String       STATE                     = "state"; //$NON-NLS-1$
    public static final String       ENABLE_BUTTONS            = "enableButtons"; //$NON-NLS-1$
    public static final String       ENABLE_NEXT               = "enableNext"; //$NON-NLS-1$
    public static final String       ENABLE_PREVIOUS           = "enablePrevious"; //$NON-NLS-1$
    public static final String       ENABLE_CANCEL             = "enableCancel"; //$NON-NLS-1$
    public static final String       SHOW_BUTTONS              = "showButtons"; //$NON-NLS-1$
    public static final String       SHOW_NEXT                 = "showNext"; //$NON-NLS-1$
    public static final String       SHOW_PREVIOUS             = "showPrevious"; //$NON-NLS-1$
    public static final String       SHOW_CANCEL               = "showCancel"; //$NON-NLS-1$
    public static final String       NEXT_TEXT                 = "nextText"; //$NON-NLS-1$
    public static final String       PREVIOUS_TEXT             = "previousText"; //$NON-NLS-1$
    public static final String       CANCEL_TEXT               = "cancelText"; //$NON-NLS-1$
    public static final String       ENTER_ACTION              = "enterAction"; //$NON-NLS-1$
    public static final String       EXIT_ACTION               = "exitAction"; //$NON-NLS-1$
    public static final String       NEXT_ACTION               = "nextAction"; //$NON-NLS-1$
    public static final String       PREVIOUS_ACTION           = "previousAction"; //$NON-NLS-1$
    public static final String       CANCEL_ACTION             = "cancelAction"; //$NON-NLS-1$
    public static final String       NEXT_ITEM                 = "nextItem"; //$NON-NLS-1$
    public static final String       PREVIOUS_ITEM             = "previousItem"; //$NON-NLS-1$

    /**
     * Holds 22 names. Each becomes an optional child through addPropertyModel, is bound or
     * detached in setupModel, and is appended after the fixed fields in the printer element order.
     */
    public static final String[]     WIZARD_PROPERTIES         = { ACTIVATE, SHOW,
            ENABLE, STATE, ENABLE_BUTTONS, ENABLE_NEXT, ENABLE_PREVIOUS,
            ENABLE_CANCEL, SHOW_BUTTONS, SHOW_NEXT, SHOW_PREVIOUS, SHOW_CANCEL,
            NEXT_TEXT, PREVIOUS_TEXT, CANCEL_TEXT, ENTER_ACTION, EXIT_ACTION,
            NEXT_ACTION, PREVIOUS_ACTION, CANCEL_ACTION, NEXT_ITEM,
            PREVIOUS_ITEM                                                    };

    public static final String       ICON                      = "icon";//$NON-NLS-1$
    public static final String       DESCRIPTION               = "description";//$NON-NLS-1$

    /**
     * This array includes TYPE, so every loop over it also reaches the type child, in addition to
     * the explicit handling of TYPE elsewhere. ICON's generic validator is replaced in the
     * constructor after the loop creates it.
     */
    public static final String[]     ESSENTIALS_PROPERTIES     = { ICON,
            DESCRIPTION, TYPE                                               };

    /**
     * Built on the first call to getPrinterHinter and reused on every later call.
     */
    private PrinterHinter printerHinter;

    /**
     * Used in four places: as the only valid suffix, for the explicit extension check, to strip
     * the name down to its base, and in the bad-extension message.
     */
    private static final String PROPERTIES_EXTENSION = ".properties";

    // Reference to the MenuItemsModel containing this MenuItemModel
    private MenuItemsModel menuItemsModel;

    // Set once the document change listener has been registered
    private boolean documentListenerAdded;

    /**
     * Creates a new <code>MenuItemModel</code> and initializes it to its
     * default state.
     * 
     * @param _menuItemsModel
     */
    public MenuItemModel(final MenuItemsModel _menuItemsModel)
    {
        // must be set first so getLaunchpadModel() works while the validators
        // are created
        setMenuItemsModel(_menuItemsModel);
        AbstractModel model;
        model = new ElementModel();
        // When the project has the essentials nature, any tooltip passes. Otherwise the tooltip
        // must be non-empty once trimmed and must not start with a property delimiter.
        model.setValidator(new Validator()
        {
            {
                setMinimumLength(1);
                setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
            }

            public boolean validate(String value)
            {
                if(ProjectUtilities.hasEssentialsNature(MenuItemModel.this))
                {
                    return true;
                }
                // Trimming before the superclass check means a tooltip of only spaces, such as "
                // ", becomes "" and is measured against the minimum length of 1.
                value = value.trim();
                return super.validate(value);
            }
        });
        addChild(TOOLTIP, model);

        // MENU_NAME
        model = new ElementModel();
        model.setValidator(new Validator()
        {
            {
                setMinimumLength(1);
                setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
            }

            public boolean validate(String value)
            {
                value = value.trim();
                // Section items may have an empty name. For document and action items, a name that
                // trims to "" fails the minimum length of 1.
                if (!getType().equals(SECTION) && !super.validate(value))
                {
                    return false;
                }
                return true;
            }
        });
        addChild(NAME, model);

        // DOCUMENT
        final ElementModel docModel = new ElementModel();
        // The document checks run as a chain in which each step runs only if the previous one
        // passed. The chain is: superclass checks (file existence, HTML suffix, minimum length),
        // then presence in the project, then location, then no spaces. The message left behind
        // therefore comes from the first failing step.
        docModel.setValidator(new Validator()
        {
            {
                setCheckFileExistance(true, docModel, null);
                setValidSuffixes(LaunchpadConstants.HTML_EXTENSION_ARRAY);
            }

            public boolean validate(String value)
            {

                value = value.trim();
                boolean retVal = true;
                // The validator instance is reused across calls, so the severity is reset here.
                // Otherwise a warning severity from an earlier call would stay attached to a new
                // error.
                setSeverity(1);
                // Any type other than DOCUMENT skips every check and returns true, so action and
                // section items never report document errors.
                if (getChild(TYPE).getValue().equals(DOCUMENT))
                {
                    retVal = super.validate(value);
                    // Chech if the file is in the project
                    if (retVal)
                    {
                        // The path is resolved against the project that owns this child's file, so
                        // the value must be project-relative.
                        IFile contentFile = docModel.getFile().getProject()
                                .getFile(value);
                        if (!contentFile.exists())
                        {
                            retVal = false;
                            setErrorMessage(LaunchpadPlugin.getDefault().format(
                                    "validator.menuitemmodel.filenotinproject", //$NON-NLS-1$
                                    new String[] { value }));
                        }
                    }
                    // Only continue the other checks if the file exists in the
                    // project
                    if (retVal)
                    {
                        // Status codes map to severities: a WARNING code becomes severity 0, and
                        // any other failing code becomes severity 1. For example,
                        // "launchpadContent/en/page.html" yields a warning with severity 0.
                        IStatus status = isContentFileInProperLocation(value);
                        if (!status.isOK())
                        {
                            retVal = false;
                            setErrorMessage(status.getMessage());
                            if (status.getCode() == IStatus.WARNING)
                            {
                                setSeverity(0);
                            }
                            else
                            {
                                setSeverity(1);
                            }
                        }
                    }
                    // Check that the file does not contain a space
                    if (retVal && value.trim().indexOf(" ") != -1)
                    {
                        // A space anywhere in the name gets severity 0, the same severity used for
                        // location warnings.
                        setSeverity(0);
                        retVal = false;
                        setErrorMessage(LaunchpadPlugin
                                .getResourceString("navigation.menu.properties.warning.spaceindocname"));
                    }
                }
                return retVal;
            }
        });
        // This minimum length applies only when the superclass checks run, which happens only for
        // document items.
        docModel.getValidator().setMinimumLength(1);
        addChild(DOCUMENT, docModel);

        model = new ElementModel();
        // The page class must resolve to a type related to JComponent. The check runs only for
        // document items in a Java launchpad; in every other case any value, including an empty
        // one, passes.
        model.setValidator(new ClassTypeValidator(JavaCore
                .create(getLaunchpadModel().getProject()), JComponent.class, false,
                true)
        {

            public boolean validate(String classFQN)
            {
                boolean retVal = true;
                if (getChild(TYPE).getValue().equals(DOCUMENT) &&
                        getLaunchpadModel().isJavaLaunchpad())
                {
                    retVal = super.validate(classFQN);
                }
                return retVal;
            }
        });
        model.setOptional(true);
        addChild(PAGE_CLASS, model);

        // PROPERTIES_FILE
        final ElementModel propModel = new ElementModel();
        // The properties file is optional. An empty value skips the project and file checks, and
        // the UTF-8 check runs only when the value is non-empty.
        propModel.setOptional(true);
        propModel.setValidator(new Validator()
        {
            {
                setCheckFileExistance(true, propModel, null);
                setValidSuffixes(new String[] { PROPERTIES_EXTENSION });
            }

            public boolean validate(String value)
            {
                value = value.trim();
                boolean retVal = true;
                // The severity is reset for the same reason as in the document validator, because
                // this instance keeps its state between calls.
                setSeverity(1);
                if (getChild(TYPE).getValue().equals(DOCUMENT))
                {
                    // Calling the superclass only for a non-empty value keeps its file-existence
                    // and suffix checks from rejecting an empty optional field.
                    if (!value.equals(""))
                    {
                        retVal = super.validate(value);
                    }

                    // Chech if the file is in the project
                    if (retVal && !value.equals(""))
                    {
                        IFile contentFile = propModel.getFile().getProject()
                        .getFile(value);
                        if (!contentFile.exists())
                        {
                            retVal = false;
                            setErrorMessage(LaunchpadPlugin.getDefault().format(
                                    "validator.menuitemmodel.filenotinproject", //$NON-NLS-1$
                                    new String[] { value }));
                        }
                    }
                }
                // Only continue the other checks if the file exists in the
                // project
                if (retVal && getChild(TYPE).getValue().equals(DOCUMENT) &&
                        ((value != null) && !value.trim().equals("")))
                {
                    // This block repeats the existence check and then adds an explicit extension
                    // check, a base-name match against the document and a location check, each
                    // step only if the previous one passed.
                    IFile propertiesFile = getFile().getProject().getFile(value);
                    retVal = propertiesFile.exists();
                    if (!retVal)
                    {
                        setErrorMessage(LaunchpadPlugin.getDefault().format(
                                "validator.menuitemmodel.filenotinproject", //$NON-NLS-1$
                                new String[] { value }));
                    }
                    else if (!value.endsWith(PROPERTIES_EXTENSION))
                    {
                        retVal = false;
                        setErrorMessage(LaunchpadPlugin.getDefault().format(
                                "validator.menuitemmodel.invalidpropextension",
                                new String[] { value, PROPERTIES_EXTENSION }));
                    }
                    else if (retVal)
                    {
                        // Takes the last path segment of the DOCUMENT value as given by
                        // IFile.getName(), then compares base names.
                        String documentName;
                        documentName = (String) getChild(DOCUMENT).getValue();
                        documentName = getFile().getProject()
                                .getFile(documentName).getName();
                        // the properties file must share the document's base name
                        if (documentName != null
                                && !documentName.trim().equals(""))
                        {
                            // The document is cut at its first dot, but the properties file is cut
                            // where ".properties" starts. For example, "welcome.html" gives
                            // "welcome" and "welcome.properties" gives "welcome", so the pair
                            // matches. "welcome.v2.html" gives "welcome" while
                            // "welcome.v2.properties" gives "welcome.v2", so that pair does not
                            // match.
                            int dotIndex = documentName.indexOf(".");
                            if (dotIndex != -1)
                            {
                                documentName = documentName.substring(0,
                                        dotIndex);
                            }
                            // If a slash is found, substring(slashIndex) keeps the slash itself as
                            // the first character of the result.
                            int slashIndex = documentName
                                    .lastIndexOf(Constants.SLASH);
                            if (slashIndex != -1)
                            {
                                documentName = documentName
                                        .substring(slashIndex);
                            }
                            // propertiesFile.getName() is likewise only the last segment, so the
                            // properties path's folders do not take part in the comparison.
                            String propName = propertiesFile.getName();
                            int propertyIndex = propName
                                    .indexOf(PROPERTIES_EXTENSION);
                            if (propertyIndex != -1)
                            {
                                propName = propName.substring(0, propertyIndex);
                            }
                            slashIndex = propName.lastIndexOf(Constants.SLASH);
                            if (slashIndex != -1)
                            {
                                propName = propName.substring(slashIndex);
                            }
                            if (!propName.equals(documentName))
                            {
                                retVal = false;
                                setErrorMessage(LaunchpadPlugin
                                        .getDefault().format(
                                        "validator.menuitemmodel.basenamemismatch",
                                        new String[] { propName,
                                                documentName }));
                            }
                        }
                    }
                    // Check to make sur the file is in the proper location
                    if (retVal)
                    {
                        // Applies the locale-directory rules. A warning status, such as a file
                        // placed directly in launchpadContent, gets severity 0; an error status
                        // gets severity 1.
                        IStatus status = isPropertiesFileInProperLocation(value);
                        if (!status.isOK())
                        {
                            retVal = false;
                            setErrorMessage(status.getMessage());
                            if (status.getCode() == IStatus.WARNING)
                            {
                                setSeverity(0);
                            }
                            else
                            {
                                setSeverity(1);
                            }
                        }
                    }
                }
                // there are no other errors, so make sure the
                // "other language files" are in utf-8 also
                if (retVal && ((value != null) && !value.trim().equals("")))
                {
                    // Runs only if every earlier check passed, so if retVal turns false here, at
                    // least one name was appended to fileList.
                    Vector<LanguageModel> languageVector = getLaunchpadModel()
                            .getSelectedLanguages();
                    Iterator<LanguageModel> languageIterator = languageVector.iterator();
                    String fileList = "";
                    while (languageIterator.hasNext())
                    {
                        LanguageModel langModel = languageIterator.next();

                        // The default locale is placed into a regular expression. For example,
                        // with default locale "en" and a selected language "fr",
                        // "launchpadContent/en/welcome.properties" becomes
                        // "launchpadContent/fr/welcome.properties". If the path has no "/en/"
                        // segment, it is left unchanged.
                        String translatedPropFile = value;
                        // replace the locale *directory* (surrounded by
                        // slashes), not just any part of the file name
                        translatedPropFile = translatedPropFile.replaceFirst(
                                "/" + getLaunchpadModel().getDefaultLocale()
                                        + "/", "/" + langModel.getValue()
                                        + "/");

                        // watch every translated properties file so this
                        // model is notified of changes to it, whether or not
                        // an error is reported against it
                        IFile translatedFile = getLaunchpadModel().getProject()
                                .getFile(translatedPropFile);
                        // The file is registered before the existence test, so each translated
                        // path is watched even if it does not exist yet.
                        ModelRegistry.addWatchedFile(translatedFile, propModel);

                        if (translatedFile.exists())
                        {
                            // A translated file that exists but is not in UTF-8 is collected into
                            // the list and drops the result to severity 0. Missing translated
                            // files are not reported.
                            if (!Files.isFileInUTF8(translatedFile.getLocation()
                                    .toOSString()))
                            {
                                retVal = false;
                                fileList = fileList + translatedPropFile + ", ";
                                setSeverity(0);
                            }
                        }
                    }
                    if (!retVal)
                    {
                        // Removes the trailing ", " from the last appended name. For example,
                        // "a/fr/x.properties, a/de/x.properties, " becomes "a/fr/x.properties,
                        // a/de/x.properties".
                        fileList = fileList.substring(0, fileList.length() - 2);
                        setErrorMessage(LaunchpadPlugin.getDefault().format(
                                "validator.menuitemmodel.filenotinutf8",
                                new String[] { fileList }));
                    }
                }
                return retVal;
            }
        });
        addChild(PROPERTIES_FILE, propModel);

        // ANCHOR
        model = new ElementModel();
        model.setOptional(true);
        model.setValidator(new Validator()
        {
            // Only the custom hook is overridden, so the base validator's other rules still apply.
            // The anchor is optional, and null or "" passes.
            public boolean checkCustomValidation(final String value)
            {
                boolean success = true;
                // An anchor whose first character is '#' is rejected, so "intro" passes and
                // "#intro" fails.
                if (!(value == null || value.equals(""))
                        && value.charAt(0) == '#')
                {
                    setErrorMessage(LaunchpadPlugin
                            .getResourceString("validator.menuitemmodel.invalidanchor"));
                    success = false;
                }
                return success;
            }
        });
        addChild(ANCHOR, model);

        // PREREQ
        model = new ElementModel();
        model.setOptional(true);
        model.setValidator(new Validator()
        {
            {
                // The prerequisite name is optional. Its only rule is that it must not start with
                // a property delimiter.
                setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
            }
        });
        addChild(PREREQ, model);

        model = new ElementModel();
        // The prerequisite class must relate to IPrereq. Unlike the page and action classes, this
        // check does not depend on the item type, only on whether the launchpad is Java.
        model.setValidator(new ClassTypeValidator(getLaunchpadModel()
                .getJavaProject(), IPrereq.class, false, true)
        {

            public boolean validate(String classFQN)
            {
                if(getLaunchpadModel().isJavaLaunchpad())
                {
                    return super.validate(classFQN);
                }
                return true;
            }
        });
        model.setOptional(true);
        addChild(PREREQ_CLASS, model);

        // ACTION
        model = new ElementModel();
        model.setValidator(new Validator()
        {
            {
                setMinimumLength(1);
                setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
            }

            public boolean validate(String value)
            {
                boolean retVal = true;
                // An action name is required, with a minimum length of 1 and no delimiter prefix,
                // only for ACTION items. Document and section items pass with any value.
                if (getChild(TYPE).getValue().equals(ACTION))
                {
                    retVal = super.validate(value);
                }
                return retVal;
            }
        });
        addChild(ACTION, model);

        // Wizard and essentials properties are created here with the generic optional validator.
        // The ICON child must already exist for the line after these loops to fetch it.
        for (final String item : WIZARD_PROPERTIES)
        {
            addPropertyModel(item);
        }

        for (final String item : ESSENTIALS_PROPERTIES)
        {
            addPropertyModel(item);
        }
        // ICON
        AbstractModel iconModel = getChild(ICON);
        // Replaces the generic validator that addPropertyModel gave ICON with image-file checks.
        iconModel.setValidator(new Validator()
        {
            {
                setCheckFileExistance(true, iconModel, null);
                setValidSuffixes(LaunchpadConstants.IMAGE_EXTENSION_ARRAY);
            }

            public boolean validate(String value)
            {
                // The message and severity are cleared at the start of each call, so a result that
                // passes carries no text left over from an earlier failure.
                setErrorMessage(""); //$NON-NLS-1$
                setSeverity(1);
                value = value.trim();
                // The image checks run after the superclass checks pass, and only when the trimmed
                // value is non-empty, so an empty optional icon passes those checks.
                boolean retVal = super.validate(value);
                if (retVal && value.length() > 0)
                {
                    // Check that the image file is in the project
                    IFile imageFile = iconModel.getFile().getProject().getFile(
                            value);
                    // Checks project membership first and checks location only if that passed, so
                    // a missing file reports the not-in-project message and not a location
                    // message.
                    if (!imageFile.exists())
                    {
                        retVal = false;
                        setErrorMessage(LaunchpadPlugin
                                .getDefault()
                                .format(
                                        "validator.menuitemmodel.filenotinproject", //$NON-NLS-1$
                                        new String[] { value }));
                    }
                    // Make sure the image file is directly in the
                    // launchpadImages directory.
                    if (retVal)
                    {
                        // Succeeds only for a path that is exactly one segment under
                        // launchpadImages, as decided by isImageFileInProperLocation.
                        IStatus status = isImageFileInProperLocation(value);
                        retVal = status.isOK();
                        if (!retVal)
                        {
                            setErrorMessage(status.getMessage());
                        }
                    }
                }
                // In a project without the essentials nature every icon value passes whatever the
                // checks above found. This is the reverse of the tooltip rule, which skips its
                // checks in essentials projects.
                if (!ProjectUtilities
                        .hasEssentialsNature(iconModel))
                {
                    retVal = true;
                }
                return retVal;
            }
        });

        // Action Class
        model = new ElementModel();
        // The action class must relate to Runnable. It is checked only for ACTION items in a Java
        // launchpad.
        model.setValidator(new ClassTypeValidator(JavaCore
                .create(getLaunchpadModel().getProject()), Runnable.class, false,
        true)
        {

            public boolean validate(String classFQN)
            {
                boolean retVal = true;
                if (getChild(TYPE).getValue().equals(ACTION)
                        && getLaunchpadModel().isJavaLaunchpad())
                {
                    retVal = super.validate(classFQN);
                }
                return retVal;
            }
        });
        model.setOptional(true);
        addChild(ACTION_CLASS, model);
        // TYPE
        model = new ElementModel();
        model.setValidator(new Validator());
        // The only accepted types are "document", "action" and "section". Every type-dependent
        // validator and getIcon compare against these strings.
        model.getValidator().setValidValues(
                new String[] { DOCUMENT, ACTION, SECTION });
        addChild(TYPE, model);

        // MENU_ID
        model = new ElementModel();
        // The validator receives this item so it can compare its id against the rest of the menu.
        model.setValidator(new MenuIdValidator(this));
        model.addContentChangeListener(new IContentChangeListener()
        {
            public void handleContentChange(ContentChangeEvent event)
            {
                // Any edit to this item's id revalidates the menu ids of the whole containing
                // model, so other items' id errors update as well.
                getMenuItemsModel().validateMenuIds();
            }
        });
        addChild(MENU_ID, model);
    }

    /**
     * Tokenizes the normalized path on "/". StringTokenizer drops empty tokens, so a leading or
     * doubled slash adds no segment. "launchpadImages/logo.gif" has 2 tokens with the right first
     * directory and keeps the initial status. "logo.gif" and "launchpadImages/sub/logo.gif" both
     * fail with the wrong-location message.
     */
    private IStatus isImageFileInProperLocation(String file)
    {
        GenericStatus status = new GenericStatus();
        file = Files.normalizePath(file, false);
        StringTokenizer st = new StringTokenizer(file, "/");
        int tokenCount = st.countTokens();
        // Exactly two segments means one directory plus the file name, so only that shape can
        // pass.
        if (tokenCount == 2)
        {
            // Make sure the file is directly under launchpadImages
            String imageDir = st.nextToken();
            if (!imageDir
                    .equals("launchpadImages"))
            {
                status.setCode(false);
                status.setMessage(LaunchpadPlugin
                        .getDefault()
                        .format("appearance.images.errors.wronglocation", //$NON-NLS-1$
                                new String[] { "launchpadImages" }));
            }
        }
        else
        {
            status.setCode(false);
            status
                    .setMessage(LaunchpadPlugin
                            .getDefault()
                            .format(
                                    "appearance.images.errors.wronglocation", //$NON-NLS-1$
                                    new String[] { "launchpadImages" }));
        }
        return status;
    }

    /**
     * Constructs and adds a new optional property model to this model.
     * 
     * @param propertyID
     *            contains the name of the property to be created
     */
    private void addPropertyModel(final String propertyID)
    {
        AbstractModel model;
        model = new ElementModel();
        // The minimum length is 0, so these optional properties accept "" and reject only values
        // that begin with a property delimiter. The validate override delegates straight to the
        // superclass.
        model.setValidator(new Validator()
        {
            {
                setMinimumLength(0);
                setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
            }

            public boolean validate(String value)
            {
                boolean retVal = true;
                retVal = super.validate(value);

                return retVal;
            }
        });
        model.setOptional(true);
        addChild(propertyID, model);
    }

    /**
     * Recycles the model for its current node. Nested items are cleared and rebuilt on every call,
     * while the fixed children are only rebound.
     */
    protected void setupModel()
    {
        // if we're recycling, clean out the repetitions
        removeChildren("list");
        // repoint models into dom
        if (isActive())
        {
            // Each fixed child is bound with this item's node as parent and the sub-element of the
            // same name as its node.
            getChild(TOOLTIP).setNodes(getNode(),
                    DOMHelper.getElement((Element) getNode(), TOOLTIP, true, true));
            getChild(NAME).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), NAME, true, true));

            getChild(DOCUMENT).setNodes(getNode(),
                    DOMHelper.getElement((Element) getNode(), DOCUMENT, true, true));
            getChild(PAGE_CLASS).setNodes(getNode(), DOMHelper.getElement(
                    (Element) getNode(), PAGE_CLASS, true, true));
            getChild(PROPERTIES_FILE).setNodes(getNode(), DOMHelper.getElement(
                    (Element) getNode(), PROPERTIES_FILE, true, true));
            getChild(ANCHOR).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), ANCHOR, true, true));
            getChild(PREREQ).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), PREREQ, true, true));
            getChild(PREREQ_CLASS).setNodes(getNode(), DOMHelper.getElement(
                    (Element) getNode(), PREREQ_CLASS, true, true));
            getChild(ACTION).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), ACTION, true, true));
            for (final String item : WIZARD_PROPERTIES)
            {
                getChild(item).setNodes(getNode(),
                        DOMHelper.getElement((Element) getNode(), item, true, true));
            }
            for (final String item : ESSENTIALS_PROPERTIES)
            {
                getChild(item).setNodes(getNode(),
                        DOMHelper.getElement((Element) getNode(), item, true, true));
            }
            getChild(ACTION_CLASS).setNodes(getNode(), DOMHelper.getElement(
                    (Element) getNode(), ACTION_CLASS, true, true));
            getChild(TYPE).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), TYPE, true, true));
            getChild(MENU_ID).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), MENU_ID, true, true));

            // normalize the document and properties file paths
            DOMHelper.setElementText((Element) getChild(DOCUMENT).getNode(),
                    Files.normalizePath(getChild(DOCUMENT).getValue().toString(), false));
            // Writing the normalized paths back into the DOM means the validators and getters see
            // the normalized form.
            DOMHelper.setElementText((Element) getChild(PROPERTIES_FILE).getNode(),
                    Files.normalizePath(getChild(PROPERTIES_FILE).getValue().toString(), false));

            // must have a change listener on document that re-runs validation
            // on properties
            if (!documentListenerAdded)
            {
                // The flag is set before the listener is added, and it is never reset, so
                // recycling this model never stacks listeners.
                documentListenerAdded = true;
                getChild(DOCUMENT).addContentChangeListener(
                        new IContentChangeListener()
                        {
                            public void handleContentChange(ContentChangeEvent event)
                            {
                                // The properties-file base-name check reads DOCUMENT, so a change
                                // to the document must revalidate the properties file.
                                getChild(PROPERTIES_FILE).validate();
                            }
                        });
            }

            // Only direct element children named "menuItem" become nested items. Other child
            // nodes, such as the field sub-elements, text and comments, are skipped.
            NodeList nodeList = getNode().getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node child = nodeList.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE
                        && child.getNodeName().equals("menuItem"))
                {
                    // Each nested item shares this item's MenuItemsModel, is optional, and runs
                    // its own setupModel logic when its nodes are set, so deeper levels are built
                    // recursively.
                    MenuItemModel mit = new MenuItemModel(getMenuItemsModel());
                    mit.setOptional(true);
                    mit.setNodes(getNode(), child);
                    addChild("list", mit);
                }
            }
        }
        else
        {
            // When inactive, every child is detached with null nodes and no nested items are
            // re-added, so a reused model holds no stale DOM references.
            getChild(TOOLTIP).setNodes(null, null);
            getChild(NAME).setNodes(null, null);
            getChild(DOCUMENT).setNodes(null, null);
            getChild(PAGE_CLASS).setNodes(null, null);
            getChild(PROPERTIES_FILE).setNodes(null, null);
            getChild(ANCHOR).setNodes(null, null);
            getChild(PREREQ).setNodes(null, null);
            getChild(PREREQ_CLASS).setNodes(null, null);
            getChild(ACTION).setNodes(null, null);
            getChild(ACTION_CLASS).setNodes(null, null);
            getChild(TYPE).setNodes(null, null);
            getChild(MENU_ID).setNodes(null, null);
            for (final String item : WIZARD_PROPERTIES)
            {
                getChild(item).setNodes(null, null);
            }
            for (final String item : ESSENTIALS_PROPERTIES)
            {
                getChild(item).setNodes(null, null);
            }
        }
    }

    /**
     * Returns the menu item text
     * 
     * @return menu item text
     */
    public String getText()
    {
        // Returns the same NAME value as getName.
        return (String) getChild(NAME).getValue();
    }

    public String getName()
    {
        return (String) getChild(NAME).getValue();
    }

    /**
     * Returns a tool tip.
     * 
     * @return string for tool tip
     */
    public String getTooltip()
    {
        return (String) getChild(TOOLTIP).getValue();
    }

    /**
     * Returns the anchor tag
     * 
     * @return anchor tag
     */
    public String getAnchor()
    {
        return (String) getChild(ANCHOR).getValue();
    }

    /**
     * Returns the action property
     * 
     * @return action string
     */
    public String getAction()
    {
        // The action value is passed through formatForPropertyFile, whereas getActionClass returns
        // the raw class name.
        return LaunchpadPluginUtilities
                .formatForPropertyFile(((String) getChild(ACTION).getValue()));
    }

    public String getWizardProperty(final String id)
    {
        // Takes any child key, such as a WIZARD_PROPERTIES entry, and passes its value through
        // formatForPropertyFile.
        return LaunchpadPluginUtilities.formatForPropertyFile((String) getChild(id).getValue());
    }

    public String getEssentialsProperty(final String id)
    {
        return LaunchpadPluginUtilities.formatForPropertyFile((String) getChild(id).getValue());
    }

    /**
     * Returns the action class property
     * 
     * @return action class string
     */
    public String getActionClass()
    {
        return (String) getChild(ACTION_CLASS).getValue();
    }

    /**
     * Returns the prereq property
     * 
     * @return prereq string
     */
    public String getPrereq()
    {
         return LaunchpadPluginUtilities
                .formatForPropertyFile((String) getChild(PREREQ).getValue());
    }

    /**
     * Returns the prereq class property
     * 
     * @return prereq string
     */
    public String getPrereqClass()
    {
        return (String) getChild(PREREQ_CLASS).getValue();
    }

    /**
     * Returns the type property
     * 
     * @return type
     */
    public String getType()
    {
        return (String) getChild(TYPE).getValue();
    }

    /**
     * Returns the content file
     * 
     * @return content file path
     */
    public String getDocument()
    {
        return (String) getChild(DOCUMENT).getValue();
    }

    /**
     * Returns page class
     * 
     * @return page class string
     */
    public String getPageClass()
    {
        return (String) getChild(PAGE_CLASS).getValue();
    }

    /**
     * Returns the properties file
     * 
     * @return properties file path
     */
    public String getPropertiesFile()
    {
        return (String) getChild(PROPERTIES_FILE).getValue();
    }

    /**
     * Gets the childItems attribute of the MenuItemModel object
     * 
     * @return The childItems value
     */
    public Vector<MenuItemModel> getChildItems()
    {
        // Copies the "list" children into a typed vector. In the code shown, only setupModel adds
        // to "list", and it adds only MenuItemModel instances, so the cast holds.
        final Vector<?> origChildren = getChildren("list");
        final Vector<MenuItemModel> children = new Vector<MenuItemModel>(
                origChildren.size());
        for (final Iterator it = origChildren.iterator(); it.hasNext();)
        {
            final MenuItemModel menuItemModel = (MenuItemModel) it.next();
            children.add(menuItemModel);
        }
        return children;
    }

    public boolean isDocumentType()
    {
        return getType().equals(DOCUMENT);
    }

    public String getMenuId()
    {
        return getChild(MENU_ID).getValue().toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.eec.fef.core.models.ITreeItem#getChildListModel()
     */
    public AbstractListModel getChildListModel()
    {
        return this;
    }

    /**
     * Recursively finds all of the child menu items for this MenuItemModel,
     * inlcuding the menu items in submenus
     * 
     * @return all of the descendent menu items for this menu item
     */
    public Vector<MenuItemModel> recursiveGetChildMenuItems()
    {
        // Works on a clone, so appending descendants does not alter this model's own child list.
        Vector<MenuItemModel> retVal = (Vector<MenuItemModel>) getChildren("list")
                .clone();
        // The size is read once, so the loop visits only the direct children. Their descendants
        // are appended after all direct children in child order, and each child's descendants come
        // already flattened by the recursive call.
        for (int i = 0, size = retVal.size(); i < size; i++)
        {
            final MenuItemModel mim = (MenuItemModel) retVal.get(i);
            retVal.addAll(mim.recursiveGetChildMenuItems());
        }
        return retVal;
    }

    /**
     * Returns a list of all menu ids in the menu, as collected by the
     * containing menu items model.
     * 
     * @return list of all menu ids (Strings) in menu
     */
    public Vector<String> getAllMenuIds()
    {
        return getMenuItemsModel().getAllMenuIds();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.eec.fef.core.models.AbstractListModel#doSetValue(java.lang.Object)
     */
    protected void doSetValue(Object value)
    {
        super.doSetValue(value);
    }

    /**
     * Method getDefaultLocale.
     * 
     * @return String
     */
    public String getDefaultLocale()
    {
        return getMenuItemsModel().getDefaultLocale();
    }

    /**
     * Accepts normalized paths of 2 or 3 segments whose first directory is launchpadContent.
     * "launchpadContent/page.html" keeps the initial status. "launchpadContent/en/page.html" gives
     * a WARNING. "docs/page.html" gives an ERROR. "page.html" and "launchpadContent/a/b/page.html"
     * give an ERROR early.
     */
    private IStatus isContentFileInProperLocation(String file)
    {
        GenericStatus status = new GenericStatus();
        file = Files.normalizePath(file, false);
        StringTokenizer st = new StringTokenizer(file, "/");
        int tokenCount = st.countTokens();
        // The early return keeps the next token read below from running on a path with too few
        // segments.
        if (tokenCount < 2
                || tokenCount > 3)
        {
            status.setCode(IStatus.ERROR);
            status
                    .setMessage(LaunchpadPlugin
                            .getDefault()
                            .format(
                                    "navigation.document.properties.errors.filenotincontent",
                                    new String[] { file }));
            return status;
        }
        // Make sure the first directory is launchpadContent
        String contentDir = st.nextToken();
        if (!contentDir.equals("launchpadContent"))
        {
            status.setCode(IStatus.ERROR);
            status
                    .setMessage(LaunchpadPlugin
                            .getResourceString("navigation.document.properties.errors.misplacedfile"));
        }
        // Warn when the file is nested one directory deeper than the
        // content directory
        else if (tokenCount == 3)
        {
            // The segment count is checked only after the first directory passes, so a misplaced
            // three-segment path reports the error and not this warning.
            status.setCode(IStatus.WARNING);
            status
                    .setMessage(LaunchpadPlugin
                            .getResourceString("navigation.document.properties.errors.htmlfilelocationwarning"));
        }
        return status;
    }

    /**
     * Uses the same segment limits as content files, but places the locale level the other way
     * round. "launchpadContent/en/x.properties" passes when "en" is the default locale.
     * "launchpadContent/fr/x.properties" gives a locale WARNING. "launchpadContent/x.properties"
     * gives a WARNING, and any other first directory gives an ERROR.
     */
    private IStatus isPropertiesFileInProperLocation(String file)
    {
        GenericStatus status = new GenericStatus();
        file = Files.normalizePath(file, false);
        StringTokenizer st = new StringTokenizer(file, "/");
        int tokenCount = st.countTokens();
        if (tokenCount < 2
                || tokenCount > 3)
        {
            status.setCode(IStatus.ERROR);
            status
                    .setMessage(LaunchpadPlugin
                            .getDefault()
                            .format(
                                    "navigation.document.properties.errors.filenotincontent",
                                    new String[] { file }));
            return status;
        }
        // Make sure the first directory is launchpadContent
        String contentDir = st.nextToken();
        if (!contentDir.equals("launchpadContent"))
        {
            status.setCode(IStatus.ERROR);
            status
                    .setMessage(LaunchpadPlugin
                            .getResourceString("navigation.document.properties.errors.misplacedpropfile"));
        }
        else
        {
            // Warn when the file is directly in launchpadContent
            if (tokenCount == 2)
            {
                // A directly placed file reuses the misplaced message but only as a warning, which
                // the properties validator turns into severity 0.
                status.setCode(IStatus.WARNING);
                status
                        .setMessage(LaunchpadPlugin
                                .getResourceString("navigation.document.properties.errors.misplacedpropfile"));
            }
            // Make sure the directory under launchpadContent is the default
            // locale.
            else if (tokenCount == 3)
            {
                String languageDir = st.nextToken();
                // The second segment is compared with the default locale from the containing
                // model. That same locale is replaced in the translated-file paths by the UTF-8
                // check.
                if (!languageDir.equals(getDefaultLocale()))
                {
                    status.setCode(IStatus.WARNING);
                    status.setMessage(LaunchpadPlugin.getDefault().format(
                            "navigation.document.properties.errors.wronglocaledir",
                            new String[] { file, getDefaultLocale() }));
                }
            }
        }
        return status;
    }

    public MenuItemsModel getMenuItemsModel()
    {
        return menuItemsModel;
    }

    public LaunchpadModel getLaunchpadModel()
    {
        // Depends on the containing model having been set, which the constructor does first.
        return getMenuItemsModel().getLaunchpadModel();
    }

    private void setMenuItemsModel(MenuItemsModel menuItemsModel)
    {
        this.menuItemsModel = menuItemsModel;
    }

    /**
     * Method getIcon.
     * 
     * @return Image
     */
    public Image getIcon()
    {
        Image retVal = null;
        // A document item with a non-empty trimmed anchor gets the anchor image, and one with an
        // empty anchor gets the plain document image. Section items share the document image. Any
        // other type value, including "action", gets the action image.
        if (getType().equals(DOCUMENT))
        {
            if (getAnchor().trim().equals(""))
            {
                retVal = ImageManager.getImage("documentMenuItemImage"); //$NON-NLS-1$
            }
            else
            {
                retVal = ImageManager.getImage("documentMenuItemAnchorImage"); //$NON-NLS-1$
            }
        }
        else if (getType().equals(SECTION))
        {
            retVal = ImageManager.getImage("documentMenuItemImage"); //$NON-NLS-1$
        }
        else
        {
            retVal = ImageManager.getImage("newActionImage"); //$NON-NLS-1$
        }
        return retVal;
    }

    protected PrinterHinter getPrinterHinter()
    {
        // Built lazily once. elementOrder lists the fixed fields first, then the 22 wizard
        // properties, then the essentials properties, in the order given to the hinter.
        if (printerHinter == null)
        {
            printerHinter = new PrinterHinter();
            Vector<String> elementOrder = new Vector<String>();
            // NAME
            elementOrder.add(NAME);
            // TOOLTIP
            elementOrder.add(TOOLTIP);
            // TYPE
            elementOrder.add(TYPE);
            // PREREQ
            elementOrder.add(PREREQ);
            // PREREQ_CLASS
            elementOrder.add(PREREQ_CLASS);
            // MENU_ID
            elementOrder.add(MENU_ID);
            // DOCUMENT
            elementOrder.add(DOCUMENT);
            // PAGE_CLASS
            elementOrder.add(PAGE_CLASS);
            // PROPERTIES_FILE
            elementOrder.add(PROPERTIES_FILE);
            // ANCHOR
            elementOrder.add(ANCHOR);
            // ACTION
            elementOrder.add(ACTION);
            // ACTION_CLASS
            elementOrder.add(ACTION_CLASS);
            // WIZARD PROPERTIES
            for (final String item : WIZARD_PROPERTIES)
            {
                elementOrder.add(item);
            }
            // ESSENTIALS PROPERTIES
            for (final String item : ESSENTIALS_PROPERTIES)
            {
                elementOrder.add(item);
            }
            printerHinter.elementOrder = elementOrder;
        }
        return printerHinter;
    }

    /**
     * Enables or disables a modelchild, moving the node in and out as
     * necessary.
     * 
     * @param enable
     *            If true, the child's node is added.
     */
    public void enableField(String fieldName, boolean enable)
    {
        // Enabling reuses an existing sub-element when the lookup with false as third argument
        // finds one. Only when that lookup returns null does it repeat the lookup with true. The
        // child is then bound to the element found.
        if (enable)
        {
            Element element = DOMHelper.getElement((Element) getNode(), fieldName, false, true);
            if(element==null)
            {
                element = DOMHelper.getElement((Element) getNode(), fieldName, true, true);
            }
            getChild(fieldName).setNodes(getNode(), element);
        }
        else
        {
            // Disabling only detaches the child by setting null nodes. It does not remove anything
            // from the DOM here.
            getChild(fieldName).setNodes(null, null);
        }
    }


}
