/*
 * Parses XML into a DOM, strips the DOM to a form suited for rewriting, and prints it back as
 * indented text. readDOM runs the DOM parser and then cleanDOM. If a list of deprecated keys was
 * given, it then runs a second SAX pass over the same bytes, which reports deprecated elements,
 * attributes and values as warnings through the shared DOMErrorHandler. cleanDOM moves comments
 * into per-node user data, and writeDOM reads them back together with an optional PrinterHinter
 * that sets attribute order, child order and spacing. The user data lives in a static weak map
 * shared by every instance.
 */
package com.ibm.eec.fef.core.dom;

import com.ibm.eec.fef.core.CorePlugin;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DOMHandler {

	// ============
	// Constants
	// ============
	private static final String copyright = "(C) Copyright Sample Vendor 2005, 2010."; //$NON-NLS-1$
	/**
	 * Key under which callers store a PrinterHinter for an element with setUserData; writeDOM
	 * reads it to order and space that element's output.
	 */
	public static final String USER_FORMATTER = "user_formatter"; //$NON-NLS-1$
	/**
	 * Key for a Vector of comment strings: cleanDOM attaches them to the element that follows each
	 * comment, and writeDOM prints them before that element.
	 */
	private static final String USER_COMMENTS = "user_comments"; //$NON-NLS-1$
	// ===========
	// Variables
	// ===========
	private DocumentBuilder parser = null;
	/**
	 * Set to true only when the last readDOM parse threw; recoverable problems reported to the
	 * error handler are counted there instead.
	 */
	private boolean errors = false;
	private SAXParser deprecatedParser = null;
	private DefaultHandler deprecatedHandler = null;
	private DOMErrorHandler errorHandler = null;
	/**
	 * Keys for deprecated items, each built from the parent element's name; the handler in
	 * createDeprecatedParser shows the four shapes.
	 */
	private List deprecated = null;
	/**
	 * Static, so data set through one instance is seen through every other. Documents and nodes
	 * are weak keys, so their data goes with them once they are no longer used.
	 */
	private static Map documentDatamaps = new WeakHashMap();
	// ======
	// Setup
	// ======			
	public DOMHandler(IFile file, List deprecated, boolean validate, EntityResolver resolver) {
		// The handler must exist, and deprecated must be set, before createDeprecatedParser runs,
		// because it does nothing if either is null. Creating the handler also clears the file's
		// existing problem markers.
		setErrorHandler(new DOMErrorHandler(file));
		this.deprecated = deprecated;
		if(resolver == null) {
			// A plain DefaultHandler resolves every entity to null, so the parser falls back to
			// its own default resolution.
			resolver = new DefaultHandler();
		}
		createDOMParser(validate, resolver);
		createDeprecatedParser(validate);
	}
	private void createDOMParser(boolean validate, EntityResolver resolver) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// --do not expand external entities declared in the document
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			} catch (Exception e) {}
			// With validate set, the parser is namespace aware and validates against XML Schema;
			// if the schema-language attribute is rejected, validation stays off too, since both
			// calls share one try.
			factory.setNamespaceAware(validate);
			if(validate) {
				try {
					factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$ //$NON-NLS-2$
					factory.setValidating(validate);
				} catch (Exception e) {}
			}
			// A failure anywhere here is swallowed and leaves parser null; readDOM then hits an
			// exception inside its try and records an error.
			parser = factory.newDocumentBuilder();
			parser.setErrorHandler(getErrorHandler());
			parser.setEntityResolver(resolver);
		} catch (Exception e) {}
	}
	private void createDeprecatedParser(boolean validate) {
		if(getErrorHandler() != null && deprecated != null) {
			try { 
				// --setup a deprecation parser
				SAXParserFactory saxFactory = SAXParserFactory.newInstance();
				// --do not expand external entities declared in the document
				try {
					saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
					saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				} catch (Exception e) {}
				deprecatedParser = saxFactory.newSAXParser();

				deprecatedHandler = new DefaultHandler() {			
					// Set by the parser before the callbacks begin; without it, warnings report
					// line and column 0.
					private Locator locator = null;
					// Text gathered since the most recent start tag, used as the element's value
					// at its end tag.
					private String chars = ""; //$NON-NLS-1$
					// Local names of the open elements; while an element is being started or
					// ended, the top of the stack is its parent.
					private Stack elements = new Stack();
					private String getElementPrefix() {
						// Builds the parent prefix of every key: inside <config> it is "config><",
						// and at the root it is empty.
						return elements != null && !elements.isEmpty() ? elements.peek() + "><" : ""; //$NON-NLS-1$ //$NON-NLS-2$
					}
					public void setDocumentLocator(Locator l) {
						super.setDocumentLocator(l);
						locator = l;
					}
					public void endElement(String uri, String localName, String qName) throws SAXException {
						super.endElement(uri, localName, qName);
						// Popping before the key is built makes the prefix name the parent, not
						// the element itself. For <config><mode> old </mode></config>, the key
						// checked is "config><mode>old".
						elements.pop();

						String element = qName;
						if(element.indexOf(':') != -1) {
							element = element.substring(element.indexOf(':')+1);
						}
						String value = chars.trim();

						// As in startElement, the key uses the name without its namespace prefix.
						if(deprecated.contains(getElementPrefix() + element + ">" + value)) { //$NON-NLS-1$
							try {
								getErrorHandler().warning(new SAXParseException(CorePlugin.getDefault().format("dom_deprecated_value", new String[] {value}), value, value, locator == null ? 0 : locator.getLineNumber(), locator == null ? 0 : locator.getColumnNumber())); //$NON-NLS-1$
							} catch (Exception e) {
								CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
							}
						}
					}
					public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
						chars = ""; //$NON-NLS-1$
						super.startElement(uri, localName, qName, atts);
						String element = qName;
						if(element.indexOf(':') != -1) {
							element = element.substring(element.indexOf(':')+1);
						}						
						// Keys are checked before this element is pushed, so the prefix names its
						// parent; <config><ns:old/> checks "config><old".
						if(deprecated.contains(getElementPrefix() + element)) { // deprecated element 
							try {
								getErrorHandler().warning(new SAXParseException(CorePlugin.getDefault().format("dom_deprecated_element", new String[] {element}), element, element, locator == null ? 0 : locator.getLineNumber(), locator == null ? 0 : locator.getColumnNumber())); //$NON-NLS-1$
							} catch (Exception e) {
								CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
							}
						}
						for(int i=0; i<atts.getLength(); i++) {
							// Attributes keep their qualified name, including any prefix. For
							// <config><item a="1">, the keys tried are "config><item [a]" and
							// "config><item a".
							String attribute = atts.getQName(i);
							if(deprecated.contains(getElementPrefix() + element + " [" + attribute + "]")) { // deprecated element with attribute: elem + [attr] //$NON-NLS-1$ //$NON-NLS-2$
								try {
									getErrorHandler().warning(new SAXParseException(CorePlugin.getDefault().format("dom_deprecated_element_with_attribute", new String[] {element, attribute}), element, element, locator == null ? 0 : locator.getLineNumber(), locator == null ? 0 : locator.getColumnNumber())); //$NON-NLS-1$
								} catch (Exception e) {
									CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
								}
							}
							if(deprecated.contains(getElementPrefix() + element + " " + attribute)) { // deprecated attribute if attr //$NON-NLS-1$
								try {
									getErrorHandler().warning(new SAXParseException(CorePlugin.getDefault().format("dom_deprecated_attribute", new String[] {attribute}), attribute, attribute, locator == null ? 0 : locator.getLineNumber(), locator == null ? 0 : locator.getColumnNumber())); //$NON-NLS-1$
								} catch (Exception e) {
									CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
								}
							}
						}
						// Pushed last, so this element becomes the prefix for its children until
						// endElement pops it.
						elements.push(element);
					}
					public void characters(char[] ch, int start, int length) throws SAXException {
						chars += new String(ch, start, length);
					}
				};

			} catch (Exception e) {
				CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
			}
		}
	}
	// ============
	// I/O methods
	// ============	
	public Document readDOM(InputSource input) {
		// The deprecation pass below resets this byte stream to re-read it from this mark, and a
		// failed reset is swallowed and skips that pass. An input source without a byte stream
		// throws here, before any parsing.
		input.getByteStream().mark(0);
		Document document = null;
		try {
			setErrors(false);
			// One DocumentBuilder is kept per instance, so calls on it are serialized.
			synchronized(parser) {
				document = parser.parse(input);
			}
		} catch (Exception e) {
			// The document stays null here, and cleanDOM returns null unchanged, so readDOM
			// returns null.
			setErrors(true);
		}
		document = (Document)cleanDOM(document);
		// This pass runs even when the DOM parse failed; its warnings go to the same error handler
		// and do not change hasErrors.
		if(deprecatedParser != null) {
			try {
				input.getByteStream().reset();
				synchronized(deprecatedParser) {
					deprecatedParser.parse(input, deprecatedHandler);
				}
	        } catch (Exception e) {}
		}
		return document;
	}
	public static String writeDOM(Document document) {
		StringWriter writer = new StringWriter();
		// A null document gives an empty string, without even the XML declaration.
		if(document != null) {
			try {
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n"); //$NON-NLS-1$
				DOMHandler.writeDOM(writer, document.getDocumentElement(),""); //$NON-NLS-1$
				writer.close();
		    } catch (Exception e) {
		    	CorePlugin.getDefault().logException(e, null);
		    }
		}
		return writer.toString();
	}
	public static void writeDOM(Writer writer, Element node, String indent) throws IOException {
		
		// Both lookups create empty datamaps for the node as a side effect when none exist yet.
		PrinterHinter printerHinter = (PrinterHinter)DOMHandler.getUserData(node, USER_FORMATTER);
		Vector comments = (Vector)DOMHandler.getUserData(node, USER_COMMENTS);
		
		// --deal with comments
		if(comments != null) {
			// Comments are written before the element at its own indent. A multi-line comment is
			// trimmed and placed on its own lines, with the closing marker back at the indent.
			for(int i=0; i<comments.size(); i++) {
				String comment = (String)comments.elementAt(i);
				writer.write(indent + "<!--"); //$NON-NLS-1$
				if(comment.indexOf('\n') != -1) {
					writer.write("\n" + comment.trim() + "\n" + indent);   //$NON-NLS-1$ //$NON-NLS-2$
				}
				else {
					writer.write(comment);
				}
				writer.write("-->\n"); //$NON-NLS-1$
			}			
		}

		// --dump element name
		writer.write(indent + "<" + node.getNodeName()); //$NON-NLS-1$
		
		// --filter and arrange attributes
		NamedNodeMap attributesMap = node.getAttributes();
		Vector attributes = new Vector();
		// Attributes named in the hint come first, in hint order, and names the element lacks are
		// skipped; the rest follow in map order.
		if(printerHinter != null && printerHinter.attributeOrder != null) {
			Vector attributesOrder = printerHinter.attributeOrder;
			for(int i=0; i<attributesOrder.size(); i++) {
				Node n = attributesMap.getNamedItem(attributesOrder.elementAt(i).toString());
				if(n != null && !attributes.contains(n)) {
					attributes.add(n);
				}					
			}
		}
		for(int i=0; i<attributesMap.getLength(); i++) {
			Node n = attributesMap.item(i);
			if(!attributes.contains(n)) {
				attributes.add(n);
			}
		}
		// A single attribute stays on the tag line; with two or more, each goes on its own line,
		// indented two spaces past the tag. With none, nothing is written.
		if(attributes.size() == 1) {
			Attr attr = (Attr)attributes.elementAt(0);
			writer.write(" " + attr.getName() + "=\"" + DOMHandler.cleanString(attr.getNodeValue()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			for(int i=0; i<attributes.size(); i++) {
				Attr attr = (Attr)attributes.elementAt(i);
				writer.write("\n  " + indent + attr.getName() + "=\"" + DOMHandler.cleanString(attr.getNodeValue()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// --filter and arrange child nodes (only elements, text and cdata are kept)
		NodeList list = node.getChildNodes();				
		Vector children = new Vector();
		// Hinted names come first here too: each listed name pulls every matching child in
		// document order, and the unlisted children follow.
		if(printerHinter != null && printerHinter.elementOrder != null) {
			Vector elementsOrder = printerHinter.elementOrder;
			for(int i=0; i<elementsOrder.size(); i++) {
				String name =(String)elementsOrder.elementAt(i);
				for(int j=0; j<list.getLength(); j++) {
					Node n = list.item(j);
					short type = n.getNodeType();
					if(n.getNodeName().equals(name) && !children.contains(n) && (type == Node.ELEMENT_NODE || type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE)) {
						children.add(n);
					}
				}
			}
		}
		for(int i=0; i<list.getLength(); i++) {
			Node n = list.item(i);
			if(!children.contains(n)) {
				short type = n.getNodeType();
				if(type == Node.ELEMENT_NODE || type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE) {
					children.add(n);
				}
			}
		}
			
		// --manage children
		if(children.size() == 0) {
			writer.write(" />\n"); //$NON-NLS-1$
		}
		else {
			writer.write(">"); //$NON-NLS-1$
			boolean tight = true;
			// A single text or CDATA child is written inline, as in <name>abc</name>. A child
			// element, or more than one child, puts the content on new lines, and the closing tag
			// is then indented to match.
			if(children.size() > 1 || ((Node)children.elementAt(0)).getNodeType() == Node.ELEMENT_NODE) {
				tight = false;
				writer.write("\n"); //$NON-NLS-1$
				if(printerHinter != null) {
					for(int i=0; i<printerHinter.additionalLinesBetweenElements; i++) {
						writer.write("\n"); //$NON-NLS-1$
					}
				}
			}
			for(int i=0; i<children.size(); i++) {
				Node n = (Node)children.elementAt(i);
				if(n.getNodeType() == Node.ELEMENT_NODE) {
					// Each level of nesting indents four spaces more.
					DOMHandler.writeDOM(writer, (Element)n, indent + "    "); //$NON-NLS-1$
					if(printerHinter != null) {
						for(int j=0; j<printerHinter.additionalLinesBetweenElements; j++) {
							writer.write("\n"); //$NON-NLS-1$
						}
					}					
				}
				else {
					// --text and cdata
					if(n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
						// CDATA content is escaped the same way as text, so it is written as plain
						// text rather than as a CDATA section.
						writer.write(cleanString(n.getNodeValue()));						
					}
				}
			}			
			if(!tight) {
				writer.write(indent);
			}
			writer.write("</" + node.getNodeName() + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	public static Node cleanDOM(Node node) {
		if(node != null) {
			NodeList list = node.getChildNodes();
			// i advances only when a child is kept; removing a child shifts the live list, so the
			// same index then holds the next node.
			for(int i=0; i<list.getLength(); ) {
				Node n = list.item(i);
				short type = n.getNodeType();
				// --text is kept if it has content, or if it is the only child node and has no line break;
				// other whitespace-only text is removed
				if((type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE) && ((list.getLength() == 1 && n.getNodeValue().indexOf('\n') == -1) || n.getNodeValue().trim().length() > 0)) {
					i++;
				}
				else {
					if(type == Node.ELEMENT_NODE) {
						DOMHandler.cleanDOM(n);
						i++;
					}
					else {
						if(type == Node.COMMENT_NODE) {
							// --comments:
							// preserve comments by attaching them to the next element sibling
							Node sibling = n.getNextSibling();
							// Text and other nodes are skipped, and a comment with no later
							// element sibling is lost. At document level, comments before the root
							// attach to the root, so writeDOM prints them above it.
							while(sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
								sibling = sibling.getNextSibling();
							}
							if(sibling != null && sibling.getNodeType() == Node.ELEMENT_NODE) {
								Vector comments = (Vector)DOMHandler.getUserData(sibling, DOMHandler.USER_COMMENTS);								
								if(comments == null) {
									comments = new Vector();
								}
								// Several comments before one element accumulate in document
								// order.
								comments.add(n.getNodeValue());
								DOMHandler.setUserData(sibling, DOMHandler.USER_COMMENTS, comments);
							}
						}
						// Comments, whitespace-only text and any other node type not kept above
						// are removed here.
						node.removeChild(n);
					}
				}
			}
		}
		return node;
	}
	public static String cleanString(String source) {
		String output = ""; //$NON-NLS-1$
		// A null source gives an empty string.
		if(source != null) {
			for(int i=0; i<source.length(); i++) {
				char c = source.charAt(i);
				// Line feeds and carriage returns pass through unchanged, so multi-line text keeps
				// its breaks.
				if(c == '\n' || c == '\r') {
					output += c;
				}
				else {
					if(c >= 20 && c <= 126) {
						if(c == '&') {
							output += "&amp;"; //$NON-NLS-1$
						}
						else {
							if(c == '<') {
								output += "&lt;"; //$NON-NLS-1$
							}
							else {
								if(c == '>') {
									output += "&gt;"; //$NON-NLS-1$
								}
								else {
									if(c == '"') {
										output += "&quot;"; //$NON-NLS-1$
									}
									else {
										if(c == '\'') {
											output += "&apos;"; //$NON-NLS-1$
										}
										else {
											output += c;
										}
									}
								}
							}
						}
					}
					else {
						// Characters outside the range become decimal references, e.g. a tab (9)
						// gives "&#9;" and 'é' (233) gives "&#233;".
						output += "&#" + ((int)c) + ";"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		return output;
	}
	// ========
	// Getters
	// ========
	public boolean hasErrors() {
		return errors;
	}
	// ========
	// Setters
	// ========	
	public void setErrors(boolean hasErrors) {
		errors = hasErrors;
	}
	// =========
	// Datamaps
	// ========= 
	private static HashMap getNodeDatamap(Node node) {
		// Two levels: the owner document maps to a weak map from each node to its own HashMap of
		// values. Both levels are created on first access, so even a plain lookup leaves entries
		// behind.
		Map documentDatamap = (Map)documentDatamaps.get(node.getOwnerDocument());
		if(documentDatamap == null) {
			documentDatamap = new WeakHashMap();
			documentDatamaps.put(node.getOwnerDocument(), documentDatamap);		
		}
		HashMap nodeDatamap = (HashMap)documentDatamap.get(node);
		if(nodeDatamap == null) {
			nodeDatamap = new HashMap();
			documentDatamap.put(node, nodeDatamap);
		}
		return nodeDatamap;
	}
	public static Object getUserData(Node node, Object key) {
		return getNodeDatamap(node).get(key);
	}
	public static void setUserData (Node node, Object key, Object value) {
		getNodeDatamap(node).put(key, value);
	}
	// ===========================
	// Document ErrorHandler Mgmt
	// ===========================
	private void setErrorHandler(DOMErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	/**
	 * Callers use this to add listeners or read the error count after readDOM.
	 */
	public DOMErrorHandler getErrorHandler() {
		return this.errorHandler;
	}
}
