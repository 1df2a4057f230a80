package com.ibm.eec.fef.ui.pages.source;

import com.ibm.eec.fef.ui.AbstractEditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.FileDocumentProvider;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * The class XMLEditor is the XML source page of every form editor: a text
 * editor on the same input, with tags, strings, comments and processing
 * instructions in the colors of the XML editor preferences.
 */
public class XMLEditor extends TextEditor implements IFormPage {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The id of the source page; markers and links name the page by it.
	 */
	public static final String ID = "com.ibm.eec.fef.ui.pages.source.XMLEditor"; //$NON-NLS-1$

	private static final String TAG = "__xml_tag"; //$NON-NLS-1$
	private static final String COMMENT = "__xml_comment"; //$NON-NLS-1$

	private AbstractEditor editor;
	private String helpId;
	private int index = -1;
	private boolean active = false;
	private Control control;
	private XMLColorManager colorManager = new XMLColorManager();

	/**
	 * @param editor the form editor this page belongs to
	 * @param helpId the context help id of the page, may be null
	 */
	public XMLEditor(AbstractEditor editor, String helpId) {
		super();
		this.editor = editor;
		this.helpId = helpId;
		setDocumentProvider(new FileDocumentProvider() {
			protected IDocument createDocument(Object element) throws org.eclipse.core.runtime.CoreException {
				IDocument document = super.createDocument(element);
				if (document != null) {
					IDocumentPartitioner partitioner = new FastPartitioner(new PartitionScanner(), new String[] { TAG, COMMENT });
					partitioner.connect(document);
					document.setDocumentPartitioner(partitioner);
				}
				return document;
			}
		});
		setSourceViewerConfiguration(new SourceViewerConfiguration() {
			public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
				return new String[] { IDocument.DEFAULT_CONTENT_TYPE, TAG, COMMENT };
			}

			public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
				PresentationReconciler reconciler = new PresentationReconciler();
				add(reconciler, new XMLScanner(colorManager), IDocument.DEFAULT_CONTENT_TYPE, XMLColorManager.TEXT);
				add(reconciler, new XMLTagScanner(colorManager), TAG, XMLColorManager.TAGS);
				add(reconciler, new RuleBasedScanner(), COMMENT, XMLColorManager.COMMENTS);
				return reconciler;
			}
		});
	}

	private void add(PresentationReconciler reconciler, RuleBasedScanner scanner, String contentType, String colorKey) {
		scanner.setDefaultReturnToken(new Token(new TextAttribute(colorManager.getColor(colorKey))));
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer((ITokenScanner) scanner);
		reconciler.setDamager(dr, contentType);
		reconciler.setRepairer(dr, contentType);
	}

	/**
	 * Splits a document into comments, tags and the text between them.
	 */
	private static class PartitionScanner extends RuleBasedPartitionScanner {
		PartitionScanner() {
			setPredicateRules(new IPredicateRule[] {
				new MultiLineRule("<!--", "-->", new Token(COMMENT)), //$NON-NLS-1$ //$NON-NLS-2$
				new MultiLineRule("<", ">", new Token(TAG)) //$NON-NLS-1$ //$NON-NLS-2$
			});
		}
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		control = parent;
		if (helpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
		}
	}

	public void dispose() {
		colorManager.dispose();
		super.dispose();
	}

	public void initialize(FormEditor formEditor) {
		editor = (AbstractEditor) formEditor;
	}

	public FormEditor getEditor() {
		return editor;
	}

	public IManagedForm getManagedForm() {
		return null;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * The source page can be left only when its text parses without fatal errors.
	 */
	public boolean canLeaveThePage() {
		return !editor.hasFatalErrors();
	}

	public Control getPartControl() {
		return control;
	}

	public String getId() {
		return ID;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isEditor() {
		return true;
	}

	public boolean selectReveal(Object object) {
		return false;
	}
}
