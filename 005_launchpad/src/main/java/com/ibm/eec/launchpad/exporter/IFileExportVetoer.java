package com.ibm.eec.launchpad.exporter;

import java.io.File;

/**
 * Decides, for a caller of the exporter, which files are exported and which existing ones may be
 * overwritten.
 */
public interface IFileExportVetoer {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	boolean shouldExportFile(File file);

	boolean shouldOverwrite(File file);
}
