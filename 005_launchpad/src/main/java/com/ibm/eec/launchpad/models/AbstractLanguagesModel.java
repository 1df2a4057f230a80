/*
 * Keeps one LanguageModel child per supported locale under the "list" key, and binds each child to
 * a matching <language> element of this model's DOM node. Subclasses supply parallel arrays of
 * locale codes and labels. The constructor builds the children from these arrays in index order.
 * setupModel later pairs child i with the element whose text equals code i, and
 * getSelectedLanguages filters those children.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model for a languages tag.
 */

public abstract class AbstractLanguagesModel extends AbstractListModel {
static final String COPYRIGHT = com.ibm.eec.launchpad.Copyright.COPYRIGHT; //$NON-NLS-1$

  public static final String LANGUAGE = "language";   //$NON-NLS-1$
  
  public AbstractLanguagesModel(IFile file) {
    super(file);
    // Labels are read at the same index as codes, so getLanguageLabels() must be at least as long
    // as getLocaleCodes(). Both run inside this constructor, before any subclass fields are
    // initialised.
    for (int i = 0; i < getLocaleCodes().length; i++) {
      LanguageModel language = new LanguageModel();
      language.setOptional(true);
      language.setLanguage(getLocaleCodes()[i], getLanguageLabels()[i]);
      addChild("list", language);
    }
  }

  public abstract String[] getLocaleCodes();

  public abstract String[] getLanguageLabels();

  public boolean doAdd() {
    return false;
  }

  protected void setupModel() {
    if (isActive()) {
      Assert.isTrue(getNode().getNodeType() == Node.ELEMENT_NODE);
      NodeList list = ((Element) getNode()).getElementsByTagName(LANGUAGE);
      HashMap languageMap = new HashMap();
      for (int i = 0; i < list.getLength(); i++) {
        // The map is keyed by element text, so if two language elements carry the same code, the
        // later one in document order wins.
        languageMap.put(DOMHelper.getElementText((Element) list.item(i)),
            list.item(i));
      }
      Vector children = getChildren("list");
      for (int i = 0; i < children.size(); i++) {
        // Children past the number of locale codes have no element to bind to, so they are given
        // null nodes in the else branch.
        if (i < getLocaleCodes().length) {
          if (languageMap.containsKey(getLocaleCodes()[i])) {
            ((AbstractModel) children.elementAt(i)).setNodes(getNode(),
                (Element) languageMap.get(getLocaleCodes()[i]));
          } else {
            // A locale with no element gets a new <language> element whose text is its code. This
            // way every locale child within range ends up bound to a node.
            Node node = DOMHelper.createElement((Element) getNode(), LANGUAGE,
                false);
            DOMHelper.setElementText((Element) node, getLocaleCodes()[i]);
            ((AbstractModel) children.elementAt(i)).setNodes(getNode(), node);
          }
        } else {
          ((AbstractModel) children.elementAt(i)).setNodes(null, null);
        }
      }
    } else {
      // While inactive, every child is set to null nodes, whatever its index.
      Vector children = getChildren("list");
      for (int i = 0; i < children.size(); i++) {
        ((AbstractModel) children.elementAt(i)).setNodes(null, null);
      }
    }
  }

  protected void registerEditorPageIds() {
    registerEditorPageId(getClass(), "general");
  }

public Vector<LanguageModel> getSelectedLanguages() {
	Vector languages = getChildren("list");
	Vector selectedLanguages = new Vector();
 	for (int i = 0; i < languages.size(); i++){
 		LanguageModel languageModel = (LanguageModel) languages.get(i);
 		// The result keeps the children's locale order and is empty, not null, when no child is
 		// attached.
 		if (languageModel.isAttached()){
 			selectedLanguages.add(languageModel);
 		}
 	}
	return selectedLanguages;
}
}
