package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The OperatingSystemModel provides access to the model behind a single operating system element
 * and its list of architectures.
 * 
 * <p><p>File format:
 * <p>&nbsp;&nbsp;&nbsp;-- LAUNCHPAD OS ELEMENT --
 * <p>+&nbsp;name = ---- name of operating system
 * <p>o&nbsp;architecture = ---- list of architectures
 * <p>&nbsp;&nbsp;&nbsp;-- END LAUNCHPAD OS ELEMENT --
 */
public class OperatingSystemModel extends AbstractListModel implements ITreeItem
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Name tag string */
	public static final String NAME = "name";

	/** Architecture tag string */
	public static final String ARCHITECTURE = "architecture";

	private String displayName;

	/** Operating system attribute value */
	private String osName;

	/** List of architectures */
	private String[] architectureList;

	/** List of architecture install locations */
	private String[] locationList;

	/**
	 * Constructs an operating system model without specifying install locations. Default
	 * locations are <code>osname/architecturename</code>, where osname is the operating system name
	 * with "windows" capitalized to "Windows" and all other names left unchanged.
	 * 
	 * @param name Operating system name
	 * @param displayName Operating system display name
	 * @param architectures Array of architecture names
	 * @param architectureDisplayNames Array of architecture display names
	 */
	public OperatingSystemModel(String name, String displayName, String[] architectures, String[] architectureDisplayNames)
	{
		// Default locations come from the adjusted OS name. For example, "windows" with {"x86",
		// "AMD64"} gives {"Windows/x86", "Windows/AMD64"}.
		this(name, displayName, architectures, architectureDisplayNames, getDefaultLocations(getPrettyOsName(name), architectures));
	}

	/**
	 * Converts an operating system attribute value into a nicer directory name
	 * 
	 * @param name Operating system name
	 * @return The operating system name converted to a nicer directory name
	 */
	private static String getPrettyOsName(String name)
	{
		// Only the exact lowercase "windows" is changed, becoming "Windows". Every other name,
		// including "Windows", is returned unchanged, and a null name throws NullPointerException.
		return name.equals("windows") ? name.substring(0,1).toUpperCase() + name.substring(1) : name;
	}

	/**
	 * Constructor for operating system model
	 * 
	 * @param name Operating system name
	 * @param displayName Operating system display name
	 * @param architectures Array of architecture names
	 * @param architectureDisplayNames Array of architecture display names
	 * @param locations Array of architecture file location. Aligns with the architectures array.
	 */
	public OperatingSystemModel(String name, String displayName, String[] architectures, String[] architectureDisplayNames, String[] locations)
	{
		// The display name is used only for the tree label. Matching against the document uses
		// osName.
		setDisplayName(displayName);

		// create the special name model for the operating system
		AbstractModel nameModel =  new ElementModel();
		nameModel.setValidator(new Validator());
		nameModel.getValidator().setMinimumLength(1);
		addChild(NAME, nameModel);

		osName = name;
		architectureList = architectures;
		locationList = locations;

		// architectures, architectureDisplayNames and locations must be index-aligned, and a
		// shorter display-name or location array throws ArrayIndexOutOfBoundsException. Children
		// are added in architecture order, and setupModel depends on that order.
		for (int i=0; i < architectureList.length; i++) {
			ArchitectureModel am = new ArchitectureModel(architectureList[i], architectureDisplayNames[i], locationList[i]);
			// Optional, so each architecture can be selected or deselected on its own. Selection
			// is read back through isAttached.
			am.setOptional(true);
			addChild("list", am);
		}

		// provide a validator to lists in order to validate that at least one architecture is selected
		setValidator(new Validator() {
			// An attached OS passes only if at least one of its architectures is attached. A
			// detached OS always passes, and originalValue is ignored.
			public boolean validate(String originalValue)
			{
				boolean retval = false;

				// if the model is attached
				if (OperatingSystemModel.this.isAttached()) {
					Vector architectureList = OperatingSystemModel.this.getChildren("list");
					ArchitectureModel am;
					// The loop stops at the first attached architecture.
					for (int i=0; i < architectureList.size() && !retval; i++) {
						am = (ArchitectureModel)architectureList.get(i);
						retval |= am.isAttached();
					}
				} else {
					// if not attached, the model is valid
					retval = true;
				}

				// The error message is set only on failure.
				if (!retval) {
					setSeverity(1);
					setErrorMessage(LaunchpadPlugin.getResourceString("validator.operatingsystemmodel.noarchselected"));
				}

				return retval;
			}
			
		});

	}

	/**
	 * @see AbstractModel#setupModel()
	 */
	protected void setupModel()
	{
		// When inactive, nothing is rebound and the children keep their current nodes.
		if (isActive()) {
			Assert.isTrue(getNode().getNodeType() == Node.ELEMENT_NODE);

			// setup name
			getChild(NAME).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), NAME, true, true));
			// The name element text is always overwritten with osName, so the document name
			// matches this model.
			DOMHelper.setElementText((Element)(getChild(NAME).getNode()), osName);

			// getElementsByTagName searches all descendants, not only direct children.
			NodeList list = ((Element)getNode()).getElementsByTagName(ARCHITECTURE);
			HashMap<String, Node> archMap = new HashMap<String, Node>();
			for (int i = 0; i < list.getLength(); i++)
			{
				// Keyed by element text. If two architecture elements share the same text, the
				// later one wins.
				archMap.put(DOMHelper.getElementText((Element) list.item(i)), list.item(i));
			}

			//loop through all the possible architectures combined with the ones found in the doc
			Vector children = getChildren("list");
			// Child i is paired with architectureList[i]. This holds only while the constructor
			// adds the "list" children in architecture order and nothing else adds to "list".
			for (int i = 0; i < children.size(); i++)
			{
				AbstractModel archModel = (AbstractModel) children.elementAt(i);
				// if the child exists
				if (archMap.containsKey(architectureList[i])) {
					archModel.setNodes(getNode(), (Element)(archMap.get(architectureList[i])));
				} else {
					// child needs to be created
					Node node = DOMHelper.createElement((Element) getNode(), ARCHITECTURE, false);
					// An architecture absent from the document gets a new architecture element.
					archModel.setNodes(getNode(), node);
				}
			}
		}
	}

	/**
	 * @see ITreeItem#getText()
	 */
	public String getText()
	{
		return getDisplayName();
	}

	/**
	 * @return Returns the operating system name
	 */
	public String getName()
	{
		return osName;
	}

	/**
	 * @return Vector of selected architectures
	 */
	public Vector<ArchitectureModel> getSelectedArchitectures()
	{
		// Selected means attached. The result follows the order of the architectures array.
		Vector<ArchitectureModel> selectedArchitectures = new Vector<ArchitectureModel>();
		
		Vector archModels = getChildren("list");
		for (int i = 0; i < archModels.size(); i++)
		{
			ArchitectureModel model = (ArchitectureModel) archModels.get(i);
			if (model.isAttached())
			{
				selectedArchitectures.add(model);
			}
		}
		return selectedArchitectures;
	}

	/**
	 * @see ITreeItem#getChildListModel()
	 */
	public AbstractListModel getChildListModel()
	{
		// The model serves as its own child list in the tree.
		return this;
	}

	/**
	 * Get the displayName.
	 * @return Returns the displayName.
	 */
	private String getDisplayName()
	{
		return displayName;
	}

	/**
	 * @see ITreeItem#getIcon()
	 */
	public Image getIcon()
	{
		return ImageManager.getImage("osImage");
	}

	/**
	 * Set the displayName.
	 */
	private void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * @param os Operating system name
	 * @param architectures Array of architecture names
	 * 
	 * @return the default location of images for the given os and set of architectures
	 */
	private static String[] getDefaultLocations(String os, String[] architectures)
	{
		String[] locations = new String[architectures.length];
		for (int i=0; i < locations.length; i++) {
			// Each location is "os/architecture", one per architecture, in the same order.
			locations[i] = (new StringBuilder(os)).append("/").append(architectures[i]).toString();
		}
		return locations;
	}
}
