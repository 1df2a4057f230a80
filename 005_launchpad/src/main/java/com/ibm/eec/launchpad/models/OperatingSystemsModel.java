/*
 * Keeps one optional OperatingSystemModel for each of five operating systems under a single DOM
 * element and binds each one to its operatingSystem child element. The constructor builds the five
 * models through lazy getters and adds them to the "list" children in the same order as osList.
 * setupModel relies on that shared index to match each model with the element whose name text
 * equals osList at that index, and creates the element when none matches. When the model is
 * inactive, each child's binding is cleared instead, and getSelectedOperatingSystems reports the
 * models that are attached.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The OperatingSystemsModel provides access to the various operating systems and their install locations.
 * 
 * <p><p>File format:
 * <p>&nbsp;&nbsp;&nbsp;-- LAUNCHPAD OS ELEMENT --
 * <p>+&nbsp;name = ---- name of operating system
 * <p>o&nbsp;architecture = ---- list of architectures
 * <p>&nbsp;&nbsp;&nbsp;-- END LAUNCHPAD OS ELEMENT --
 */
public class OperatingSystemsModel extends AbstractListModel implements ITreeItem
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Operating system tag string */
	public static final String OPERATING_SYSTEM = "operatingSystem";

	/** List of operating systems */
	private String[] osList = { "windows", "Linux", "AIX", "SunOS", "HP-UX"};

	/**
	 * Each is created on the first call to its getter and then reused, so the constructor and
	 * later callers of the public getters share one instance.
	 */
	private OperatingSystemModel windowsModel;
	private OperatingSystemModel linuxModel;
	private OperatingSystemModel aixModel;
	private OperatingSystemModel solarisModel;
	private OperatingSystemModel hpuxModel;

	/**
	 * Constructor for operating systems model
	 */
	public OperatingSystemsModel(IFile file)
	{
		// The add order must stay windows, Linux, AIX, SunOS, HP-UX to line up with osList,
		// because setupModel looks up osList[i] for the i-th child; reordering either side would
		// bind a model to another system's element.
		super(file);
		addChild("list", getWindowsModel());
		addChild("list", getLinuxModel());
		addChild("list", getAixModel());
		addChild("list", getSolarisModel());
		addChild("list", getHpuxModel());
	}

	/**
	 * @see ITreeItem#getChildListModel()
	 */
	public AbstractListModel getChildListModel()
	{
		return this;
	}

	/**
	 * @see AbstractModel#setupModel()
	 */
	protected void setupModel()
	{
		if (isActive()) {
			Assert.isTrue(getNode().getNodeType() == Node.ELEMENT_NODE);

			// getElementsByTagName searches all descendants, not only direct children.
			NodeList list = ((Element)getNode()).getElementsByTagName(OPERATING_SYSTEM);
			HashMap<String, Node> osMap = new HashMap<String, Node>();
			for (int i = 0; i < list.getLength(); i++)
			{
				// Only the first name element inside each operatingSystem element is read. An
				// element whose name has no child node is left out of the map, so its model gets a
				// newly created element. If two elements carry the same name, the later one wins
				// in the map.
				NodeList nameList = ((Element)list.item(i)).getElementsByTagName(OperatingSystemModel.NAME);
				Element nameElement = ((Element)nameList.item(0));
				if (nameElement.getFirstChild() != null) {
					osMap.put(nameElement.getFirstChild().getNodeValue(), list.item(i));
				}
			}

			// loop through the children and set their nodes accordingly
			Vector children = getChildren("list");
			for (int i = 0; i < children.size(); i++)	{
				AbstractModel osModel = (AbstractModel) children.elementAt(i);
				// if the child exists
				if (osMap.containsKey(osList[i])) {
					// Reuses the element found in the document; for example, an element whose name
					// text is "Linux" is bound to the child at index 1.
					osModel.setNodes(getNode(), (Element)(osMap.get(osList[i])));
				} else {
					// child needs to be created
					Node node = DOMHelper.createElement((Element) getNode(), OPERATING_SYSTEM, false);
					((AbstractModel)children.elementAt(i)).setNodes(getNode(), node);
				}
			}
		} else {
			// clear all the operating systems models
			Vector children = getChildren("list");
			// Passing null for both parent and node clears the binding of every operating system
			// model.
			for (int i = 0; i < children.size(); i++)	{
				((AbstractModel)children.elementAt(i)).setNodes(null,null);
			}
		}
	}

	/**
	 * @return Windows model
	 */
	private OperatingSystemModel getWindowsModel()
	{
		if (windowsModel == null) {
			String[] archDisplayNames = {
					LaunchpadPlugin.getResourceString("general.operatingSystem.x86"), 
					LaunchpadPlugin.getResourceString("general.operatingSystem.amd64"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.ia64")
			};
			// Architecture names and display names are paired by index, so both arrays must keep
			// the same length and order.
			String[] architectures = {"x86", "AMD64", "IA64"};
			// The four-argument constructor derives install locations from the name, capitalizing
			// "windows" to "Windows", so the locations become Windows/x86, Windows/AMD64 and
			// Windows/IA64.
			windowsModel = new OperatingSystemModel("windows", LaunchpadPlugin.getResourceString("general.operatingSystem.windows"), architectures, archDisplayNames);
			// Marked optional so that this system can be left unselected, just as each of its
			// architecture models is.
			windowsModel.setOptional(true);
		}
		return windowsModel;
	}

	/**
	 * @return Linux model
	 */
	private OperatingSystemModel getLinuxModel()
	{
		if (linuxModel == null) {
			String[] archDisplayNames = {
					LaunchpadPlugin.getResourceString("general.operatingSystem.x86"), 
					LaunchpadPlugin.getResourceString("general.operatingSystem.amd64"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.ia64"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.s390"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.s390x"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.ppc64"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.ppc32")
			};
			String[] architectures = {"x86", "AMD64", "IA64", "s390", "s390x", "PPC64", "PPC32"};
			linuxModel = new OperatingSystemModel("Linux", LaunchpadPlugin.getResourceString("general.operatingSystem.linux"), architectures, archDisplayNames);
			linuxModel.setOptional(true);
		}
		return linuxModel;
	}

	/**
	 * @return AIX model
	 */
	public OperatingSystemModel getAixModel()
	{
		if (aixModel == null) {
			String[] archDisplayNames = {
					LaunchpadPlugin.getResourceString("general.operatingSystem.ppc64"), 
					LaunchpadPlugin.getResourceString("general.operatingSystem.ppc32")
			};
			String[] architectures = {"PPC64", "PPC32"};
			aixModel = new OperatingSystemModel("AIX", LaunchpadPlugin.getResourceString("general.operatingSystem.aix"), architectures, archDisplayNames);
			aixModel.setOptional(true);
		}
		return aixModel;
	}

	/**
	 * @return HP-UX model
	 */
	public OperatingSystemModel getHpuxModel()
	{
		if (hpuxModel == null) {
			String[] archDisplayNames = {
					LaunchpadPlugin.getResourceString("general.operatingSystem.ia64"), 
					LaunchpadPlugin.getResourceString("general.operatingSystem.parisc"),
			};
			String[] architectures = {"IA64", "PARISC"};
			hpuxModel = new OperatingSystemModel("HP-UX", LaunchpadPlugin.getResourceString("general.operatingSystem.hpux"), architectures, archDisplayNames);
			hpuxModel.setOptional(true);
		}
		return hpuxModel;
	}

	/**
	 * @return Solaris model
	 */
	public OperatingSystemModel getSolarisModel()
	{
		if (solarisModel == null) {
			String[] archDisplayNames = {
					LaunchpadPlugin.getResourceString("general.operatingSystem.sparc"), 
					LaunchpadPlugin.getResourceString("general.operatingSystem.sparc64"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.amd64"),
					LaunchpadPlugin.getResourceString("general.operatingSystem.x86")
			};
			String[] architectures = {"SPARC", "SPARC64", "AMD64", "x86"};
			// "SunOS" is not "windows", so its locations keep the name unchanged, e.g.
			// SunOS/SPARC. It must also equal osList at index 3 for setupModel to find its
			// element.
			solarisModel = new OperatingSystemModel("SunOS",LaunchpadPlugin.getResourceString("general.operatingSystem.sunos"), architectures, archDisplayNames);
			solarisModel.setOptional(true);
		}
		return solarisModel;
	}

	/**
	 * @return Vector of selected operating system models
	 */
	public Vector<OperatingSystemModel> getSelectedOperatingSystems()
	{
		Vector<OperatingSystemModel> selectedOperatingSystems = new Vector<OperatingSystemModel>();
		Vector osModels = getChildren("list");
		for (int i = 0; i < osModels.size(); i++)
		{
			OperatingSystemModel model = (OperatingSystemModel) osModels.get(i);
			// Only attached models are counted, and the result keeps list order; with Linux and
			// AIX attached it holds those two in that order.
			if (model.isAttached())
			{
				selectedOperatingSystems.add(model);
			}
		}
		return selectedOperatingSystems;
	}

	/**
	 * Register the various UI pages on which the model wants to trigger model events
	 */
	protected void registerEditorPageIds()
	{
		// Ties this model's events to the editor page registered under the id "general".
		registerEditorPageId(getClass(), "general");
	}
}
