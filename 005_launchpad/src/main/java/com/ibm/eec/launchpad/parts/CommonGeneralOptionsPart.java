/*
 * Lays out the general options in two columns: product name and operating systems on the left,
 * translation languages, advanced languages and preferred browser on the right. doSetModel gives
 * the whole model to the product name and operating system parts, the "translationLanguages" child
 * to both language parts, and the "preferredBrowser" child to the browser part.
 * doGetRelevantModels names the model children this part covers.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.pages.AbstractPage;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Contains general options such as product name, operating systems,
 * translation languages and preferred browser.
 * 
 */
public class CommonGeneralOptionsPart extends CompositePart {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5648-F10 " //$NON-NLS-1$
			+ "(C) Copyright Acme Corporation 2007  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private ProductNamePart productNamePart;
	private OperatingSystemPart osPart;
	private PreferredBrowserPart browserPart;
	private TranslationLanguagesPart translationPart;
	private AdvancedLanguagesPart advancedLanguagePart;

	/**
	 * Creates a new <code>CommonGeneralOptionsPart</code>.
	 * 
	 * @param page
	 *            the managed form page
	 * @param parent
	 *            the parent composite
	 */
	public CommonGeneralOptionsPart(AbstractPage page, Composite parent) {
		// The superclass constructor calls doCreateParts, so every child part already exists when
		// this constructor body and any later doSetModel run.
		super(page, parent, 2);
		setGrabVertical(true);
	}

	public void doSetModel() {

		if (getModel() != null) {
			productNamePart.setModel(getModel());
			osPart.setModel(getModel());
			translationPart.setModel(getModel().getChild(
					"translationLanguages")); //$NON-NLS-1$
			// Both language parts edit the same "translationLanguages" child.
			advancedLanguagePart.setModel(getModel().getChild("translationLanguages"));
			browserPart.setModel(getModel().getChild(
					"preferredBrowser")); //$NON-NLS-1$
		} else {
			productNamePart.setModel(null);
			osPart.setModel(null);
			translationPart.setModel(null);
			advancedLanguagePart.setModel(null);
			browserPart.setModel(null);
		}
	}

	public void doCreateParts(AbstractPage page) {

		// Creation order decides vertical order inside each column: product name above operating
		// systems on the left; translation, advanced languages, then browser on the right.
		productNamePart = new ProductNamePart(page, getColumn(0));
		translationPart = new TranslationLanguagesPart(page, getColumn(1));
		osPart = new OperatingSystemPart(page, getColumn(0));

		// The operating system section fills and grabs the left column's spare height.
		GridData data = new GridData();
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		osPart.getSection().setLayoutData(data);
		
		advancedLanguagePart = new AdvancedLanguagesPart(page, getColumn(1));
		browserPart = new PreferredBrowserPart(page, getColumn(1));

	}
	
    /**
     * getModel() is dereferenced without a check, so this needs a model to be set.
     */
    protected AbstractModel[] doGetRelevantModels() {
    	
    	return new AbstractModel[] { getModel().getChild(
            	"productName"),   //$NON-NLS-1$
                getModel().getChild("productVersion"),  //$NON-NLS-1$
                getModel().getChild("operatingSystems"), //$NON-NLS-1$
                getModel().getChild("translationLanguages"),
                getModel().getChild("preferredBrowser")}; //$NON-NLS-1$
    }

}
