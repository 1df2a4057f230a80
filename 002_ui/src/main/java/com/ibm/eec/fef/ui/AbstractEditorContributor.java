/*
 * Supplies the Eclipse action bars for a multi-page form editor that includes an XMLEditor source
 * page. setActiveEditor records the AbstractEditor and forwards to setActivePage. setActivePage
 * compares the previous and current page instances to decide whether the source page's
 * TextEditorActionContributor should own the global actions. setSourceActionBarsActive then either
 * copies the sub action bars' handlers into the root bars or installs this class's own handlers,
 * which act on whichever SWT Text widget has focus. init must run before any page switch or
 * dispose, because it creates the sub action bars those methods use.
 */
package com.ibm.eec.fef.ui;

import com.ibm.eec.fef.ui.pages.source.XMLEditor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.editors.text.TextEditorActionContributor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * Action bar contributor for multi-page editors that switches between the
 * source page's text editor actions and simple text-widget actions.
 */
public class AbstractEditorContributor extends MultiPageEditorActionBarContributor {

	private static final String copyright = 
		"(C) Copyright IBM Corporation 2005, 2006.";
	
	/**
	 * Child action bars handed to sourceContributor; their global handlers reach the root bars
	 * only while the source page is active.
	 */
	private SubActionBars sourceActionBars;
	private AbstractEditor editor;
	private IFormPage page;
	/**
	 * Maps each action id to the Action built in addAction; registerAction looks handlers up here
	 * by the same id.
	 */
	private Hashtable actions = new Hashtable();
	
	private TextEditorActionContributor sourceContributor = 
		new TextEditorActionContributor();
	
	public AbstractEditorContributor() {
		addAction(ActionFactory.CUT.getId());
		addAction(ActionFactory.COPY.getId());
		addAction(ActionFactory.PASTE.getId());
		addAction(ActionFactory.DELETE.getId());
		addAction(ActionFactory.SAVE.getId());
		addAction(ActionFactory.SELECT_ALL.getId());
	}
	
	/**
	 * Each action checks at run time which widget has focus and does nothing unless it is a Text,
	 * so one shared set serves every text field on the form pages.
	 */
	private void addAction(final String id) {
		actions.put(id, new Action() {
			public void run() {
				Control control = Display.getCurrent().getFocusControl();
				if (control != null && control instanceof Text) {
					Text text = (Text)control;
					if (id.equals(ActionFactory.COPY.getId())) {
						text.copy();
					} else if (id.equals(ActionFactory.SELECT_ALL.getId())) {
						text.selectAll();
					} else if (id.equals(ActionFactory.CUT.getId())) {
						text.cut();
					} else if (id.equals(ActionFactory.PASTE.getId())) {
						text.paste();
					} else if (!(text.getParent() instanceof CCombo) && id.equals(ActionFactory.DELETE.getId())) {
						int count = text.getSelectionCount();
						if (count == 0) {
							int caretPos = text.getCaretPosition();
							text.setSelection(caretPos, caretPos + 1);
						}
						text.insert("");
					}
				}
			}
		});
	}
	
	public void dispose() {
		sourceContributor.dispose();
		sourceActionBars.dispose();
		super.dispose();
	}
	
	public void init(IActionBars bars){
		super.init(bars);
		sourceActionBars = new SubActionBars(bars);
		sourceContributor.init(sourceActionBars);

	}
	/**
	 * An XMLEditor target is not stored here; the workbench page is asked to activate the part its
	 * getEditor returns.
	 */
	public void setActiveEditor(IEditorPart targetEditor){
		if (targetEditor instanceof XMLEditor) {
			XMLEditor page = (XMLEditor)targetEditor;
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(page.getEditor());
		} else if (targetEditor instanceof AbstractEditor) {
			editor = (AbstractEditor)targetEditor;
			IEditorPart page = editor.getActiveEditor();
			setActivePage(page);
		}
	}
	/**
	 * Works from the editor's active page instance rather than from the argument. If the old and
	 * new pages are both non-editor form pages, the handlers stay as they are and the bars are
	 * only refreshed. Otherwise the contributor is retargeted and the handler set switched, unless
	 * the new page is the same source page as before.
	 */
	public void setActivePage(IEditorPart newEditor){
		if (editor != null) {
			IFormPage oldPage = page;
			page = editor.getActivePageInstance();
			if (page != null) {
				if ((oldPage == null || oldPage.isEditor()) || (page.isEditor())) {
					XMLEditor sourcePage=null;
					if (page instanceof XMLEditor)
						sourcePage = (XMLEditor)page;
					if (sourcePage == null || !sourcePage.equals(oldPage)) {
						sourceContributor.setActiveEditor(sourcePage);
						setSourceActionBarsActive(sourcePage!=null);
					}
				}
				else {
					getActionBars().updateActionBars();
				}
			}
		}
	}

	private void setSourceActionBarsActive(boolean active) {
		IActionBars rootBars = getActionBars();
		// Clears the old handlers first so none from the previous page survive when the other set
		// is installed.
		rootBars.clearGlobalActionHandlers();
		rootBars.updateActionBars();
		if (active) {
			sourceActionBars.activate();
			Map handlers = sourceActionBars.getGlobalActionHandlers();
			if (handlers!=null) {
				Set keys = handlers.keySet();
				Iterator iter = keys.iterator();
				while (iter.hasNext()) {
					String id = (String)iter.next();
					rootBars.setGlobalActionHandler(id, (IAction)handlers.get(id));
				}
			}
		}
		else {
			sourceActionBars.deactivate();
			registerActionHandlers();
		}

		// Refreshes the bars so menus and toolbars pick up the handlers just installed.
		rootBars.updateActionBars();
	}
	
	private void registerActionHandlers() {
		registerAction(ActionFactory.DELETE.getId());
		registerAction(ActionFactory.UNDO.getId());
		registerAction(ActionFactory.REDO.getId());
		registerAction(ActionFactory.CUT.getId());
		registerAction(ActionFactory.COPY.getId());
		registerAction(ActionFactory.PASTE.getId());
		registerAction(ActionFactory.SELECT_ALL.getId());
		registerAction(ActionFactory.FIND.getId());
	}
	
	private void registerAction(String actionId) {
		getActionBars().setGlobalActionHandler(actionId, (IAction)actions.get(actionId));
	}
}
