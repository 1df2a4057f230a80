package com.ibm.eec.launchpad.utils;

/**
 * A file chosen for translation export or import: its project path, the path of its translated
 * copy, whether it is selected, and the problem found with it (0 none, 1 warning, 2 error).
 */
public class TranslatedFile {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String path;
	private String translatedPath;
	private boolean selected = true;
	private int errorType = 0;
	private String errorMessage;

	public TranslatedFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getTranlsatedPath() {
		return translatedPath;
	}

	public void setTranlsatedPath(String translatedPath) {
		this.translatedPath = translatedPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
