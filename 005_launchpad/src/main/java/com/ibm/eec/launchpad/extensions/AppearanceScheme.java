package com.ibm.eec.launchpad.extensions;

import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.graphics.RGB;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.IExtendedAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensionpoints.ISkinProvider;

/**
 * An appearance scheme of com.ibm.eec.launchpad.appearanceSchemes whose values are the parameters
 * of its plugin.xml contribution: dataName, displayName (a resource key), jarFile, skin, the image
 * names inside the jar (banner, logo, icon, navigation, content, footer) and the colours as
 * "red,green,blue". The same values serve every template.
 */
public class AppearanceScheme implements IExtendedAppearanceInfoProvider, ISkinProvider, IExecutableExtension {

	static final String COPYRIGHT = com.ibm.eec.launchpad.Copyright.COPYRIGHT;

	private Map<String, String> values;

	@SuppressWarnings("unchecked")
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		values = (Map<String, String>) data;
	}

	private RGB rgb(String name) {
		String[] parts = values.get(name).split(","); //$NON-NLS-1$
		return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
	}

	public String getDataName() { return values.get("dataName"); } //$NON-NLS-1$
	public String getDisplayName(String template) { return LaunchpadPlugin.getResourceString(values.get("displayName")); } //$NON-NLS-1$
	public String getJarFile() { return values.get("jarFile"); } //$NON-NLS-1$
	public String getSkinName() { return values.get("skin"); } //$NON-NLS-1$
	public String getBanner(String template) { return values.get("banner"); } //$NON-NLS-1$
	public String getLogo(String template) { return values.get("logo"); } //$NON-NLS-1$
	public String getIcon(String template) { return values.get("icon"); } //$NON-NLS-1$
	public String getNavigation(String template) { return values.get("navigation"); } //$NON-NLS-1$
	public String getContent(String template) { return values.get("content"); } //$NON-NLS-1$
	public String getFooter(String template) { return values.get("footer"); } //$NON-NLS-1$
	public RGB getBackgroundColor(String template) { return rgb("backgroundColor"); } //$NON-NLS-1$
	public RGB getTextColor(String template) { return rgb("textColor"); } //$NON-NLS-1$
	public RGB getHighlightColor(String template) { return rgb("highlightColor"); } //$NON-NLS-1$
	public RGB getRolloverColor(String template) { return rgb("rolloverColor"); } //$NON-NLS-1$
}
